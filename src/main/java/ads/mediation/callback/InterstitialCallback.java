/*
 * Load-result callback for InterstitialAd, with the error code passed as a string.
 */
package ads.mediation.callback;

public interface InterstitialCallback {
    void show();

    void onError(String code, String message);
}
