/*
 * Static lookup for the active ad id config, chosen once from a two-entry map by key. Each getter
 * delegates to the selected config and selects one lazily on first use.
 */
package ads.mediation.config;

import java.util.HashMap;

public class AdConfigRegistry {

    private static AdConfig currentConfig;
    private static final HashMap<String, AdConfig> configs;

    static {
        configs = new HashMap<>();
        configs.put("bdsem", new BdsemAdConfig());
        configs.put("huawei", new HuaweiAdConfig());
    }

    /**
     * "1" is not a registered key, so a lazy first selection yields DefaultAdConfig.
     */
    private static AdConfig getCurrentConfig() {
        if (currentConfig == null) {
            selectConfig("1");
        }

        return currentConfig;
    }

    public static String getAppId() {
        return getCurrentConfig().getAppId();
    }

    public static String getBannerId() {
        return getCurrentConfig().getBannerId();
    }

    public static String getSplashId() {
        return getCurrentConfig().getSplashId();
    }

    public static String getFeedId() {
        return getCurrentConfig().getFeedId();
    }

    public static String getInterstitialId() {
        return getCurrentConfig().getInterstitialId();
    }

    public static String getRewardId() {
        return getCurrentConfig().getRewardId();
    }

    /**
     * Only the first call has effect; once currentConfig is set, later keys are ignored. An
     * unknown key such as "test" gets a new DefaultAdConfig.
     */
    public static void selectConfig(String env) {
        if (currentConfig == null) {
            if (configs.containsKey(env)) {
                currentConfig = configs.get(env);
            } else {
                currentConfig = new DefaultAdConfig();
            }
        }
    }
}
