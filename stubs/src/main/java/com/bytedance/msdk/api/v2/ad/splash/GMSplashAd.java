// Stand-in for GroMore (com.bytedance.msdk.api.v2.ad.splash.GMSplashAd): a load succeeds at once,
// with no network; showAd reports the ad shown and then dismissed. Callbacks come on the main thread.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot and network info are ignored; the load always succeeds in this stub, unlike
     * GroMore, which can also report a failure or onAdLoadTimeout.
     */
    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo requestInfo, GMSplashAdLoadCallback callback) {
        main.post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        main.post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onAdDismiss();
        });
    }

    public void destroy() {
        listener = null;
    }
}
