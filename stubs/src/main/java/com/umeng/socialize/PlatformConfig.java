// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): platform keys (unused here).
package com.umeng.socialize;

public class PlatformConfig {
    /**
     * Keeps nothing, while Umeng's setWeixin records the WeChat keys.
     */
    public static void setWeixin(String appId, String appSecret) {
    }
}
