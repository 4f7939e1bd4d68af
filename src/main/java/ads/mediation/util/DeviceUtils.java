/*
 * Android display helpers for status-bar icon darkness, navigation-bar detection and height,
 * screen size, dp conversion, system properties, ROM detection, window dimming and screenshots.
 * setStatusBarDarkMode uses the platform flag on API 23 and up; below that it tries reflection
 * hooks present only on certain ROMs, which return false instead of throwing when absent. ROM
 * detection runs getprop in a child process, and getScreenWidth, getScreenHeight and
 * getRealScreenWidth size the banner and splash ad slots.
 */
package ads.mediation.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {

    private static int cachedValue = -1;


    /**
     * 设置魅族status bar icon颜色
     *
     * @param dark   状态条图标是否处于黑色区域
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (null != window) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both are hidden members found by reflection; on a ROM without them
                // getDeclaredField throws and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // For example, flags 0b0101 with bit 0b0010 become 0b0111 when dark and go
                    // back to 0b0101 when cleared; other bits are untouched.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置MIUI status bar icon颜色
     *
     * @param dark   状态条图标是否处于黑色区域
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (null != window) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag value comes from a ROM class loaded by name, so any other ROM fails
                // here and the result stays false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: the flag as both sets it, while 0 with
                // the flag as mask clears only that bit.
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * andriod6.0设置statusBar的方法
     *
     * @param setDarkStatusIcon true则设置成黑色字体，false则设置成白色字体
     */
    public static void setAndroidDarkStatusBar(Activity activity, boolean setDarkStatusIcon) {
        // M and up, so this runs on API 23 and later. setSystemUiVisibility replaces all decor
        // flags, so any other system UI flags are cleared too.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (setDarkStatusIcon) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // API 23+ uses the platform flag. Below that the ROM paths run, MIUI checked before Flyme,
        // and other ROMs get no change.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setAndroidDarkStatusBar(activity, darkMode);
            return;
        }

        // for miui
        if (DeviceUtils.isMiuiRom()) {
            setMiuiDarkStatusBar(activity.getWindow(), darkMode);
            return;
        }

        // for flyme
        if (DeviceUtils.isFlymeRom()) {
            setMeizuDarkStatusBar(activity.getWindow(), darkMode);

        }
    }


    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // An id of 0 means the platform resource is absent, and the answer then stays false until
        // the override check.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;

        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // the emulator property overrides the resource value
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces false and "0" forces true; any other value or a reflection failure keeps
            // the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    public static int getRealScreenWidth(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int realWidth = 0;
        try {
            // getRealMetrics is called by reflection and includes system decorations; if the call
            // fails, the stack trace is printed and 0 is returned.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            realWidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realWidth;
    }

    /**
     * 获取navigationbar的高度
     */
    public static int getNavigationBarHeight(Context activity) {
        int navigationBarHeight = 0;
        // The test is whether the config resource exists, not its boolean value; if it does, the
        // height is the platform dimen in pixels, otherwise 0.
        if (activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }


    /**
     * 获取屏幕的实际尺寸
     */
    public static int[] getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dpy = wm.getDefaultDisplay();
        Point pt = new Point();
        // From API 19 the real size includes decorations such as the navigation bar; earlier
        // releases use getSize, which can be smaller.
        if (Build.VERSION.SDK_INT >= 19) {
            dpy.getRealSize(pt);
        } else {
            dpy.getSize(pt);
        }
        return new int[]{pt.x, pt.y};
    }


    /**
     * 获取手机屏幕高度
     *
     * @return 返回手机屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the app's usable area, so this can be less than the height from
        // getRealScreenSize.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取手机屏幕宽度
     *
     * @return 返回手机屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 读取系统属性
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and keeps only the first output line; an IOException
            // yields null, and readLine also yields null when there is no output.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            p.destroy();
        } catch (IOException ex) {

            return null;
        } finally {
            // The reader may already be closed in the try block; closing again has no effect, and
            // errors here are ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
        }
        return line;
    }


    /**
     * 判断当前手机是否是flyme系统
     */
    public static boolean isFlymeRom() {
        String key = "ro.build.display.id";
        String value = getSystemProperty(key);
        // A null or empty property means no match.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Lowercasing makes the match case-insensitive, so an upper-case variant also counts.
        if (value.contains("flyme") || value.toLowerCase().contains("flyme")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMiuiRom() {
        // Any non-empty value of this property counts as a match; a null from getSystemProperty
        // gives false.
        String nameProp = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(nameProp);
    }


    /**
     * set the alpha of window
     */
    public static void setWindowAlpha(boolean show, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (show) {
            // 0.7 dims the whole window while shown; 1 restores full opacity.
            lp.alpha = 0.7f;
        } else {
            lp.alpha = 1f;
        }
        activity.getWindow().setAttributes(lp);

    }

    public static Bitmap captureScreen(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The decor view's drawing cache is built so its bitmap can be copied, and
        // destroyDrawingCache frees it once the copy exists.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        // 获取屏幕长和高
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        // The crop uses screen metrics from origin 0,0; Bitmap.createBitmap throws
        // IllegalArgumentException if that rectangle goes past the cache bitmap.
        Bitmap screenshot = Bitmap.createBitmap(drawingCache, 0, 0, width, height);
        view.destroyDrawingCache();
        return screenshot;
    }

    public static Bitmap captureScreenExcludingStatusBar(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame serves as the status bar height.
        int statusBarHeight = frame.top;

        // 获取屏幕长和高
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        // 去掉标题栏
        Bitmap screenshot = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return screenshot;
    }

}
