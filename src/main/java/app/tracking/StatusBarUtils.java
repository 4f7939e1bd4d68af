/*
 * Sets a screen's status bar: the icon style through DeviceUtils, a solid colour, or an immersive
 * layout under a transparent bar. Most public methods are aliases: setLightStatusBar,
 * setStatusBarLight, setDarkMode and setStyle all call setLightMode with the same flag, and
 * setColor calls setStatusBarColor. setup() changes the layout flags and then sets the colour
 * through setStatusBarColor.
 */
package app.tracking;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ads.mediation.util.DeviceUtils;

/**
 * The status bar of a screen: its colour, dark or light icons, and the immersive form in which
 * the content is laid out under a transparent bar.
 */
public class StatusBarUtils {

    /** darkIcons true: dark icons, for a light bar. */
    public static void setLightMode(Activity activity, boolean darkIcons) {
        // Passes the flag on unchanged: true gives dark icons whatever the name of the alias used.
        DeviceUtils.setStatusBarDarkMode(activity, darkIcons);
    }

    public static void setLightStatusBar(Activity activity, boolean darkIcons) {
        setLightMode(activity, darkIcons);
    }

    public static void setStatusBarLight(Activity activity, boolean darkIcons) {
        setLightMode(activity, darkIcons);
    }

    public static void setDarkMode(Activity activity, boolean darkIcons) {
        setLightMode(activity, darkIcons);
    }

    public static void setStyle(Activity activity, boolean darkIcons) {
        setLightMode(activity, darkIcons);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the system bar backgrounds itself for the colour to be used.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** Immersive: the content starts at the top of the screen under a transparent status bar. */
    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // The new flags are ORed in, so flags already set on the decor view are kept;
        // LAYOUT_FULLSCREEN lets content reach under the bar, and LAYOUT_STABLE keeps the insets
        // the same while the bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Setting the colour last makes the bar transparent over content that now starts at the
        // top of the screen.
        setStatusBarColor(activity, Color.TRANSPARENT);
    }
}
