/*
 * Decides whether ads are shown: never in the audit build named by init info, and otherwise only
 * for users who are not VIP.
 */
package app.util;

import android.text.TextUtils;

import com.ft.net.bean.response.AppInitInfo;

public class AdDisplayHelper {

    /**
     * 判断是否为审核版本
     */
    public static boolean isAuditVersion() {
        // Before init info is stored this returns false, so ads then depend on VIP status alone.
        if (AppInitHolder.getAppInitInfo() == null) {
            return false;
        }
        AppInitInfo.AdInfo adInfo = AppInitHolder.getAppInitInfo().getAdInfo();
        return adInfo != null && TextUtils.equals(adInfo.version_audit, "3.1.2");
    }

    /**
     * 综合判断是否应该显示广告
     */
    public static boolean shouldShowAds() {
        // 先判断审核版本
        if (isAuditVersion()) {
            return false;
        }
        // 再判断 VIP 状态
        return !UserManager.isVip();
    }
}
