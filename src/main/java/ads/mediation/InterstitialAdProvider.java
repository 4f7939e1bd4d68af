/*
 * Adapts InterstitialAd, whose callback reports string error codes, to the AdCallback contract.
 * Each load builds a new InterstitialAd from the context, placement id, width truncated to int and
 * container. It stores that ad in currentAd and calls load on it.
 */
package ads.mediation;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;

import ads.mediation.callback.AdCallback;
import ads.mediation.callback.InterstitialCallback;

public class InterstitialAdProvider implements AdProvider {
    private InterstitialAd currentAd;
    private Context context;
    private ViewGroup container;
    private TTAdNative adNative;

    private float width, height;


    /**
     * Width and height default to 0 with this constructor.
     */
    public InterstitialAdProvider(Context context, ViewGroup container) {
        this.width = this.height = 0;
        this.context = context;
        this.container = container;
    }

    public InterstitialAdProvider(Context context, ViewGroup container, float width, float height) {
        this.context = context;
        this.container = container;
        this.width = width;
        this.height = height;
    }

    @Override
    public void loadAd(String adLoadId, AdCallback adCallback) {
        // InterstitialCallback.show() is mapped to onLoaded, and onError to adCallback.onError
        // with its code read back as an int.
        currentAd = new InterstitialAd(context, adLoadId, (int) width, container, new InterstitialCallback() {
            @Override
            public void show() {
                adCallback.onLoaded();

            }

            @Override
            public void onError(String code, String msg) {
                // A code that is not a decimal integer makes parseInt throw NumberFormatException
                // inside this callback.
                adCallback.onError(Integer.parseInt(code), msg);
            }
        });
        currentAd.load();

    }


    /**
     * Same wiring as loadAd, with isUserDirectCall passed to the InterstitialAd constructor as an
     * extra argument.
     */
    public void loadAdWithFlag(String adLoadId, AdCallback adCallback, boolean isUserDirectCall) {
        // The float width is cast down, so 320.7 becomes 320.
        currentAd = new InterstitialAd(context, adLoadId, (int) width, container, new InterstitialCallback() {
            @Override
            public void show() {
                adCallback.onLoaded();

            }

            @Override
            public void onError(String code, String msg) {
                adCallback.onError(Integer.parseInt(code), msg);
            }
        }, isUserDirectCall);
        currentAd.load();

    }

    @Override
    public void destroy() {

    }
}
