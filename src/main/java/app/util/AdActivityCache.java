/*
 * Keeps the ad activities from app init info in a static map keyed by each activity's keyname, and
 * updateActivities fills that map. The is...Enabled checks and the getters read fixed keys from
 * it. A check is true only when an entry exists and its switch value is 1; a getter returns the
 * entry or null. Calls made before the first update see an empty map, so every check is false.
 */
package app.util;

import com.ft.net.bean.response.AdActivityBean;
import com.ft.net.bean.response.AppInitInfo;

import java.util.HashMap;
import java.util.Map;

public class AdActivityCache {
    private static final String splashKey = "ad_act_splash";
    private static final String act11DialogKey = "act_11_dialog";
    private static final String homeTabKey = "act_home_tab";
    private static final String homeDialogKey = "act_home_dialog";
    private static final String homeFloatKey = "act_home_float";
    private static final String homeItemKey = "act_home_item";
    private static final String homeBannerKey = "act_home_banner";
    private static final String worksBannerKey = "act_works_banner";

    /**
     * Shared by all callers, and replaced as a whole on each update that carries an activity list.
     */
    private static final Map<String, AdActivityBean> adCache = new HashMap<>();

    public static boolean isAct11DialogEnabled() {
        return isActivityEnabled(act11DialogKey);
    }

    public static boolean isHomeBannerEnabled() {
        return isActivityEnabled(homeBannerKey);
    }

    public static boolean isHomeDialogEnabled() {
        return isActivityEnabled(homeDialogKey);
    }

    public static boolean isHomeFloatEnabled() {
        return isActivityEnabled(homeFloatKey);
    }

    public static boolean isHomeItemEnabled() {
        return isActivityEnabled(homeItemKey);
    }

    public static boolean isHomeTabEnabled() {
        return isActivityEnabled(homeTabKey);
    }

    public static boolean isSplashEnabled() {
        return isActivityEnabled(splashKey);
    }

    public static boolean isWorksBannerEnabled() {
        return isActivityEnabled(worksBannerKey);
    }

    /**
     * A key absent from the last update, such as no entry named act_home_float, gives false, the
     * same as a switch value other than 1.
     */
    private static boolean isActivityEnabled(String key) {
        AdActivityBean bean = adCache.get(key);
        if (bean == null) {
            return false;
        }
        return bean.getSwitchX() == 1;
    }

    public synchronized static void updateActivities(final AppInitInfo appInitInfo) {
        // A null argument, no ad info or a null activity list keeps the previous cache contents.
        if (appInitInfo == null || appInitInfo.getAdInfo() == null || appInitInfo.getAdInfo().adActivity == null) {
            return;
        }
        // Clearing first means an activity dropped from the new list stops being enabled instead
        // of keeping its old entry.
        adCache.clear();

        // If two activities share a keyname, the later one in the list overwrites the earlier one.
        for (AdActivityBean activity : appInitInfo.getAdInfo().adActivity) {
            adCache.put(activity.getKeyname(), activity);
        }
    }

    public static AdActivityBean getAct11Dialog() {
        return adCache.get(act11DialogKey);
    }

    public static AdActivityBean getHomeBanner() {
        return adCache.get(homeBannerKey);
    }

    public static AdActivityBean getHomeDialog() {
        return adCache.get(homeDialogKey);
    }

    public static AdActivityBean getHomeFloat() {
        return adCache.get(homeFloatKey);
    }

    public static AdActivityBean getHomeItem() {
        return adCache.get(homeItemKey);
    }

    public static AdActivityBean getHomeTab() {
        return adCache.get(homeTabKey);
    }

    public static AdActivityBean getSplash() {
        return adCache.get(splashKey);
    }

    public static AdActivityBean getWorksBanner() {
        return adCache.get(worksBannerKey);
    }
}
