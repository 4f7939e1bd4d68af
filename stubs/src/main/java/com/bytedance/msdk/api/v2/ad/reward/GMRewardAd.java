// Stand-in for GroMore (com.bytedance.msdk.api.v2.ad.reward.GMRewardAd): a load succeeds at once,
// with no network; showRewardAd reports shown, video complete, reward verified and closed, in
// that order, on the main thread.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored and no failure is ever reported in this stub, unlike GroMore, which can
     * call onRewardVideoLoadFail.
     */
    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        main.post(() -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void showRewardAd(Activity activity) {
        main.post(() -> {
            if (listener == null) return;
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem() {
            });
            listener.onRewardedAdClosed();
        });
    }

    public void destroy() {
        listener = null;
    }
}
