/*
 * Logging entry points with empty bodies, so calls here produce no output.
 */
package ads.mediation.util;

public class AdLog {

    private static final String TAG = "TTAdsLog";

    public static void logInfo(String message) {
    }

    public static void logDebug(String message) {
    }

    public static void logWarn(String message) {
    }


}
