/*
 * Fixed ad ids registered under "huawei" in AdConfigRegistry; each value equals DefaultAdConfig's,
 * and banner and splash share one id.
 */
package ads.mediation.config;

public class HuaweiAdConfig implements AdConfig {

    @Override
    public String getAppId() {
        return "";
    }


    @Override
    public String getRewardId() {
        return "887711503";
    }

    /**
     * 插屏广告ADID
     */
    @Override
    public String getInterstitialId() {
        return "948028564";
    }

    @Override
    public String getBannerId() {
        return "102113727";
    }

    @Override
    public String getFeedId() {
        return "102073628";
    }


    @Override
    public String getSplashId() {
        return "102113727";
    }

}
