/*
 * Extends the GroMore reward ad so that one load() call fetches a reward video and plays it once
 * it is cached. The constructor keeps the activity that showRewardAd later needs. load() passes an
 * empty slot from the builder and reacts to only two results: cached starts playback, failure goes
 * to the optional AdCallback. Reward and playback events go through the listener set with
 * setRewardAdListener.
 */
package ads.mediation;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import ads.mediation.callback.AdCallback;

/**
 * A GroMore reward video that is shown as soon as it is cached. Its events go to the listener set
 * with setRewardAdListener; a failed load goes to the AdCallback.
 */
public class RewardAd extends GMRewardAd {
    private final Activity activity;

    /**
     * serverVerify is the callers' flag; the reward is reported through the listener's
     * onRewardVerify either way.
     */
    public RewardAd(Activity activity, String adUnitId, boolean serverVerify) {
        super(activity, adUnitId);
        this.activity = activity;
    }

    /**
     * callback may be null; it is only used to report a failed load.
     */
    public void load(AdCallback callback) {
        loadAd(new GMAdSlotRewardVideo.Builder().build(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoCached() {
                // Playback starts at the cached event rather than at onRewardVideoAdLoad, so the
                // video plays from local data.
                showRewardAd(activity);
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // With a null callback a failed load is dropped silently and nothing is shown.
                if (callback != null) {
                    callback.onError(adError.code, adError.message);
                }
            }
        });
    }
}
