/*
 * System-bound live wallpaper service. Every engine it creates redraws when its surface changes
 * and whenever it becomes visible. It takes the renderer from the WallpaperController singleton,
 * creating and storing a default one when none was set.
 */
package com.ft.cash.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.wallpaper.ViewWallpaperRenderer;
import app.wallpaper.WallpaperController;

/**
 * The app's live wallpaper. Each time the surface changes or becomes visible it is drawn by the
 * renderer that WallpaperController holds.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // The system may create several engines, for example for a preview and for the home
        // screen; all of them share the controller's renderer.
        return new RenderEngine();
    }

    private class RenderEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Nothing is drawn while hidden; the next visible event repaints.
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        private void draw(SurfaceHolder holder) {
            ViewWallpaperRenderer renderer = WallpaperController.getInstance().getRenderer();
            // Lazy default so drawing works even if nothing set a renderer before the wallpaper
            // started, for example after the process was restarted.
            if (renderer == null) {
                renderer = new ViewWallpaperRenderer();
                WallpaperController.getInstance().setRenderer(renderer);
            }
            renderer.render(holder);
        }
    }
}
