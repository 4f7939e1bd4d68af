// Stand-in for GroMore (com.bytedance.msdk.api.v2.GMNetworkRequestInfo): the ad network to ask.
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {
}
