/*
 * Loads one express ad through the TTAdSdk ad manager and places its rendered view in the caller's
 * container. load() builds a one-ad slot from the stored id and width and starts the load. On
 * load, the first ad gets an interaction listener and is then rendered. A render success swaps the
 * view into the container and calls callback.show(); a load error or render failure reaches
 * callback.onError with the numeric code as a string. Clicks and impressions are ignored, and the
 * ad object is not kept once its view is shown.
 */
package ads.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import ads.mediation.callback.InterstitialCallback;

/**
 * An express ad of the given width (the SDK fits the height) placed in the caller's container.
 * show() comes once it has rendered there; a failed load or render goes to onError.
 */
public class InterstitialAd {
    private final Context context;
    private final String adId;
    private final int width;
    private final ViewGroup container;
    private final InterstitialCallback callback;

    public InterstitialAd(Context context, String adId, int width, ViewGroup container, InterstitialCallback callback) {
        this.context = context;
        this.adId = adId;
        this.width = width;
        this.container = container;
        this.callback = callback;
    }

    /**
     * isUserDirectCall is the caller's channel flag; the ad loads the same either way.
     */
    public InterstitialAd(Context context, String adId, int width, ViewGroup container, InterstitialCallback callback,
                          boolean isUserDirectCall) {
        this(context, adId, width, container, callback);
    }

    public void load() {
        // A new ad loader is made from the stored context on every load() call; nothing is reused
        // between loads.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Ad count 1 matches the listener below, which only ever reads the first ad of the list.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK gives an int code, so it is turned into a string for the callback's
                // (String, String) error signature, e.g. 40004 becomes "40004".
                callback.onError(String.valueOf(code), message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = ads.get(0);
                // The listener is attached before render() so that the render result, success or
                // failure, reaches it.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Same code-to-string form as a load error, so the caller handles both
                        // failures through one onError path.
                        callback.onError(String.valueOf(code), msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first keeps exactly one ad view in the container when load()
                        // runs again into the same container.
                        container.removeAllViews();
                        container.addView(view);
                        // show() comes only after the view is attached, so the caller can rely on
                        // the ad being in its layout.
                        callback.show();
                    }
                });
                // Rendering is what produces the view; without this call neither onRenderSuccess
                // nor onRenderFail would ever run.
                ad.render();
            }
        });
    }
}
