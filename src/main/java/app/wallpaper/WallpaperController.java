/*
 * A single shared controller holds the wallpaper state. The renderer and mode are plain,
 * unsynchronized fields: callers set them, and the wallpaper service reads the renderer each time
 * it draws. isLiveWallpaperActive checks the system's current wallpaper against this package and
 * LiveWallpaperService.
 */
package app.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.ft.cash.wallpaper.LiveWallpaperService;

/**
 * Holds what the live wallpaper draws: the renderer and its mode, set before the wallpaper picker
 * opens.
 */
public class WallpaperController {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final WallpaperController INSTANCE = new WallpaperController();

    private ViewWallpaperRenderer renderer;
    private int mode;

    public static WallpaperController getInstance() {
        return INSTANCE;
    }

    /**
     * True when this app's LiveWallpaperService is the current wallpaper.
     */
    public static boolean isLiveWallpaperActive(Context context) {
        // getWallpaperInfo returns null when the current wallpaper is a static image, and the null
        // check turns that into false.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // Both the package and the service class must match, so another app's live wallpaper, or
        // another service of this package, gives false.
        return info != null
                && context.getPackageName().equals(info.getPackageName())
                && LiveWallpaperService.class.getName().equals(info.getServiceName());
    }

    public ViewWallpaperRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ViewWallpaperRenderer renderer) {
        this.renderer = renderer;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
