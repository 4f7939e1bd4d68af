// Stand-in for Pangle (com.bytedance.sdk.openadsdk.TTAdSdk): ads that load at once, with no
// network, and show nothing.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
