/*
 * Loads a rewarded ad through RewardAd and maps its listener events onto an AdCallback. Each
 * loadAd creates a new RewardAd from the stored activity and verify flag, installs the listener,
 * then loads it with the same callback. destroy releases the latest one, and reward verification
 * is recorded in the public rewardVerified flag rather than sent to the callback.
 */
package ads.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

import ads.mediation.callback.AdCallback;
import ads.mediation.util.AdLog;

public class RewardAdProvider implements AdProvider {
    private Activity activity;
    private RewardAd rewardAd;
    /**
     * Set true on reward verification; loadAd does not reset it.
     */
    public boolean rewardVerified;
    /**
     * False unless the two-argument constructor sets it; handed to each RewardAd this provider
     * creates.
     */
    private boolean serverVerify;

    public RewardAdProvider(Activity activity) {
        this.activity = activity;
    }

    public RewardAdProvider(Activity activity, boolean verify) {
        this.activity = activity;
        this.serverVerify = verify;
    }

    @Override
    public void loadAd(String adPlacementId, final AdCallback callback) {
        rewardAd = new RewardAd(activity, adPlacementId, serverVerify);

        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                rewardVerified = true;

            }

            @Override
            public void onRewardedAdShow() {
                if (callback != null) {
                    // The callback's onLoaded is signalled when the ad is shown, not when loading
                    // ends.
                    callback.onLoaded();
                }
            }

            @Override
            public void onRewardClick() {

            }

            @Override
            public void onRewardedAdClosed() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onSkippedVideo() {
                // This event has no null check, so a null callback throws here on a skip.
                callback.onSkipped();
            }

            @Override
            public void onRewardedAdShowFail(@NonNull AdError adError) {
                AdLog.logDebug("reward ad Error" + "-" + adError.code + "-" + adError.message);
                if (callback != null) {
                    callback.onError(adError.code, adError.message);
                }
            }

        });
        rewardAd.load(callback);
    }


    @Override
    public void destroy() {
        // RewardAd is used through its GMRewardAd type; the field is cleared, so a repeat call
        // does nothing.
        GMRewardAd rewardAd = this.rewardAd;
        if (rewardAd != null) {
            rewardAd.destroy();
            this.rewardAd = null;

        }

    }
}
