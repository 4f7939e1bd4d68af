/*
 * Loads express banner ads through the openadsdk native loader and shows the first one in a
 * caller-supplied container. loadAd builds a fresh ad slot from the current size and count fields,
 * then keeps the returned list for destroy. It wires listeners onto the first ad and renders it.
 * Its view enters the container only on render success and leaves it on a dislike, and SDK events
 * go to that load's AdCallback.
 */
package ads.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import ads.mediation.callback.AdCallback;
import ads.mediation.util.AdLog;
import ads.mediation.util.DeviceUtils;

public class ExpressBannerAd implements AdProvider {
    private final String tag = "TTBannerAd";
    /**
     * A width of 0 makes loadAd request the screen width in pixels instead; height is always
     * passed as given.
     */
    private float expectedWidth = 0, height = 0;
    private Activity activity;
    /**
     * Number of ads requested per load, 3 unless changed; only the first returned ad is rendered,
     * and the rest are held until destroy.
     */
    private int adCount = 3;
    private ViewGroup container;
    /**
     * The ads of the last load, released by destroy.
     */
    private List<TTNativeExpressAd> loadedAds;


    public ExpressBannerAd(Activity activity, ViewGroup container, float expectedWidth, float height) {
        this.expectedWidth = expectedWidth;
        this.height = height;
        this.activity = activity;
        this.container = container;
    }


    /**
     * Forwards click and show events to the callback when one is given, and reports a failed
     * render as onError with the SDK's code and message.
     */
    private void setInteractionListener(TTNativeExpressAd mTTAd, final AdCallback adCallback) {

        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdLog.logDebug("onAdClicked");
                if (adCallback != null) {
                    adCallback.onClicked(view, type);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdLog.logDebug("onAdShow");
                if (adCallback != null) {
                    adCallback.onShown(view, type);
                }

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdLog.logDebug("onRenderFail" + " - msg = " + msg + ", code = " + code);
                if (adCallback != null) {
                    adCallback.onError(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdLog.logDebug("onRenderSuccess");
                // The view is added only after rendering succeeds, so a render failure leaves the
                // container as it was. It replaces an earlier banner, and shows the container
                // again after a dislike hid it.
                container.removeAllViews();
                container.addView(view);
                container.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Binds the dislike dialog to the stored activity; only a selection changes anything, while
     * showing or cancelling the dialog is ignored.
     */
    private void setDislikeCallback(TTNativeExpressAd mTTAd, final AdCallback adCallback) {

        mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The container stays GONE until a later banner renders. adCallback is called
                // here without a null check, so a callback is required.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                adCallback.onDismiss();
            }

            @Override
            public void onCancel() {
            }
        });


    }


    @Override
    public void loadAd(String adPlacementId, final AdCallback adCallback) {

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // For example, expectedWidth 0 and height 150 on a 1080-pixel-wide screen request an
        // accepted express size of 1080 by 150.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(expectedWidth == 0 ? DeviceUtils.getScreenWidth(activity) : expectedWidth, height)
                .setImageAcceptedSize(640, 260)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.logDebug("onError --" + code + "--" + message);
                if (adCallback != null) {
                    adCallback.onError(code, message);
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adRes) {

                // A null or empty list returns silently, so the caller gets neither onLoaded nor
                // onError for this load.
                if (adRes == null || adRes.size() == 0) {
                    return;
                }

                loadedAds = adRes;
                TTNativeExpressAd mTTAd = adRes.get(0);
                // 10 * 1000 gives 10000 ms between slides.
                mTTAd.setSlideIntervalTime(10 * 1000);
                setInteractionListener(mTTAd, adCallback);
                setDislikeCallback(mTTAd, adCallback);
                mTTAd.render();
                // onLoaded is called as soon as render() returns, without waiting for
                // onRenderSuccess, and has no null check, so this path needs a callback.
                adCallback.onLoaded();

            }
        });


    }


    /**
     * Takes effect on the next loadAd, since the slot is built there.
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setExpectedWidth(float expectedWidth) {
        this.expectedWidth = expectedWidth;
    }

    @Override
    public void destroy() {
        // Each held ad is destroyed and the list cleared, so a second call does nothing.
        if (loadedAds != null) {
            for (TTNativeExpressAd ad : loadedAds) {
                ad.destroy();
            }
            loadedAds = null;
        }
    }

}
