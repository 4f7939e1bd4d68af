/*
 * Extends GMSplashAd to load a splash ad and show it in a fixed container as soon as it arrives.
 * loadSplashAd registers the caller's listener, builds a full-screen slot and loads with request
 * info built from AdIds constants. Load failure and timeout both reach that listener as
 * onAdShowFail.
 */
package ads.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import ads.mediation.util.AdIds;
import ads.mediation.util.DeviceUtils;

public class PangleSplashAd extends GMSplashAd {
    private Activity activity;
    private final ViewGroup container;


    public PangleSplashAd(Activity activity, String adUnitId, ViewGroup container) {
        super(activity, adUnitId);
        this.activity = activity;
        this.container = container;
    }


    public void loadSplashAd(final GMSplashAdListener splashAdListener) {
        // Registered before loading so the show events after showAd reach the caller.
        setAdSplashListener(splashAdListener);
        // Width comes from the real display metrics and height from the app-area metrics; the load
        // waits at most 4000 ms.
        GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(DeviceUtils.getRealScreenWidth(activity), DeviceUtils.getScreenHeight(activity))
                .setMuted(false)
                .setTimeOut(4000)
                .setSplashButtonType(2)
                .setDownloadType(1).build();

        PangleNetworkRequestInfo pangleRequestInfo = new PangleNetworkRequestInfo(AdIds.PANGLE_APP_ID, AdIds.PANGLE_SPLASH_ID);
        loadAd(gmAdSlotSplash, pangleRequestInfo, new GMSplashAdLoadCallback() {

            @Override
            public void onSplashAdLoadSuccess() {
                // Shows at once into the container given at construction.
                showAd(container);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                if (splashAdListener != null) {
                    splashAdListener.onAdShowFail(adError);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                if (splashAdListener != null) {
                    // A timeout carries no SDK error, so one is built with code 100000 and the
                    // text AdLoadTimeout.
                    splashAdListener.onAdShowFail(new AdError(100000, "AdLoadTimeout"));
                }
            }
        });


    }


}
