/*
 * Fixed ad ids registered under "bdsem" in AdConfigRegistry; each getter returns a constant, and
 * the banner and splash getters return the same id.
 */
package ads.mediation.config;

public class BdsemAdConfig implements AdConfig {

    @Override
    public String getAppId() {
        return "";
    }


    @Override
    public String getRewardId() {
        return "102087805";
    }

    /**
     * 插屏广告ADID
     */
    @Override
    public String getInterstitialId() {
        return "102087803";
    }

    @Override
    public String getBannerId() {
        return "102087707";
    }

    @Override
    public String getFeedId() {
        return "102087804";
    }


    @Override
    public String getSplashId() {
        return "102087707";
    }

}
