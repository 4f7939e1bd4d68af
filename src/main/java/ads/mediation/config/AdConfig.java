/*
 * Getters for one environment's app id and its ad unit ids for banner, splash, feed, interstitial
 * and reward ads.
 */
package ads.mediation.config;

/**
 * The ad ids of one environment (see AdConfigRegistry).
 */
public interface AdConfig {

    String getAppId();

    String getBannerId();

    String getSplashId();

    String getFeedId();

    String getInterstitialId();

    String getRewardId();
}
