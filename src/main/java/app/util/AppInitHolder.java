/*
 * Holds the latest app init info in a static field, and passes its slider show list to
 * BannerDataHolder when it is stored.
 */
package app.util;

import com.ft.net.bean.response.AppInitInfo;

public class AppInitHolder {
    private static AppInitInfo appInitInfo;


    public static AppInitInfo getAppInitInfo() {
        return appInitInfo;
    }

    public static AppInitInfo.VersionInfo getVersionInfo() {
        return appInitInfo == null ? null : appInitInfo.getVersionInfo();
    }

    public static void setAppInitInfo(AppInitInfo appInitInfo) {
        AppInitHolder.appInitInfo = appInitInfo;
        // A null slider list keeps the banner data already set. The argument must not be null,
        // because it is dereferenced here.
        if (appInitInfo.getSlidershow() != null) {
            BannerDataHolder.setSliderDatas(AppInitHolder.appInitInfo.getSlidershow());
        }
    }
}
