/*
 * Shared id constants: each CSJ value also appears among DefaultAdConfig's ids, and the two PANGLE
 * constants build PangleSplashAd's request info.
 */
package ads.mediation.util;

public class AdIds {
    public static final String CSJ_INTERSTITIAL_ID = "948028564";

    public static final String CSJ_FEED_ID = "102113727";
    public static final String CSJ_BANNER_ID = "102113727";


    public static final String CSJ_NATIVE_ID = "102073628";

    public static final String CSJ_REWARD_ID = "887711503";


    public static final String PANGLE_SPLASH_ID = "887760930";

    public static final String EMPTY_ID = "";
    public static final String PANGLE_APP_ID = "YOUR_PANGLE_APP_ID";


}
