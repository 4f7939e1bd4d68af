/*
 * Converts between dp and pixels with the system display density and passes screen size queries to
 * DeviceUtils. Both conversions round to the nearest whole value by adding 0.5 before truncating.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;

import ads.mediation.util.DeviceUtils;

/**
 * Screen size (from DeviceUtils) and dp/px conversion with the display's density.
 */
public class ScreenUtils2 {

    private static float density() {
        // The system resources are read, so the result does not depend on any particular context.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which is 28 px.
        return (int) (dp * density() + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(int dp) {
        return dp2px((float) dp);
    }

    public static int pxToDp(int px) {
        // At density 2.75, 28 px gives about 10.18 + 0.5, which truncates to 10 dp.
        return (int) (px / density() + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtils.getScreenHeight(context);
    }
}
