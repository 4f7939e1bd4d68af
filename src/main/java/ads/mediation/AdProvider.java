/*
 * Common contract for the ad providers: load by placement id, then release.
 */
package ads.mediation;

import ads.mediation.callback.AdCallback;

public interface AdProvider {
    void loadAd(String adPlacementId, AdCallback adCallback);

    void destroy();
}
