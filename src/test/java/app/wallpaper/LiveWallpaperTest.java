/*
 * Replaces Robolectric's WallpaperManager shadow with a minimal one whose current wallpaper the
 * test sets. It then calls WallpaperDaemon.init on an activity twice. With no current wallpaper,
 * the daemon must start the live-wallpaper picker for LiveWallpaperService and register a
 * screen-off receiver; once that service is current, it must start nothing. In between, an engine
 * from the service draws into a proxied SurfaceHolder.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.ft.cash.wallpaper.LiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** WallpaperDaemon offers the app's live wallpaper until it is the current one, and the wallpaper draws through the renderer it set. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveWallpaperTest.Wallpapers.class)
public class LiveWallpaperTest {

    /** Takes the place of Robolectric's WallpaperManager shadow, which refers to a class SDK 35 lacks and so cannot load. */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Null until the test sets it, which stands for no live wallpaper chosen.
         */
        static WallpaperInfo current;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Builds a WallpaperManager through reflection on every getInstance call, so no state
            // lives in it; getWallpaperInfo reads the static field instead.
            return ReflectionHelpers.callConstructor(WallpaperManager.class);
        }

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return current;
        }
    }

    @Test
    public void daemonOpensThePickerUntilChosenAndTheEngineDraws() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperDaemon.init(activity);
        // getNextStartedActivityForResult removes the intent it returns, so the check at the end
        // sees only starts made by the second init.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), service.getClassName());
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)));

        // The engine draws a frame through the renderer that the daemon set.
        List<Canvas> posted = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Only lockCanvas and unlockCanvasAndPost do anything. Every other method returns null,
        // which a dynamic proxy turns into a NullPointerException for primitive return types, so
        // the engine must call no such method while drawing.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) return canvas;
                    if (method.getName().equals("unlockCanvasAndPost")) posted.add((Canvas) args[0]);
                    return null;
                });
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        // One surface change draws exactly one frame onto the canvas that lockCanvas handed out.
        engine.onSurfaceChanged(holder, 0, 4, 4);
        assertEquals(1, posted.size());
        assertSame(canvas, posted.get(0));
        assertEquals(2, WallpaperController.getInstance().getMode());

        // Once the user chose it, the daemon opens no picker.
        Intent chosen = new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(service);
        // WallpaperInfo is built from the resolved service entry with its meta-data, so the
        // service must resolve from the manifest.
        Wallpapers.current = new WallpaperInfo(activity, activity.getPackageManager().resolveService(chosen, PackageManager.GET_META_DATA));
        WallpaperDaemon.init(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
