// Stand-in for GroMore (com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo).
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {
    /**
     * Ignores both ids, which GroMore's class keeps for the request.
     */
    public PangleNetworkRequestInfo(String appId, String adUnitId) {
    }
}
