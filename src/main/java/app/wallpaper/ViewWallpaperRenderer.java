/*
 * Fills the wallpaper surface with black for one frame, and always posts back any canvas it
 * locked, even if drawing throws.
 */
package app.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

/**
 * Draws one frame of the live wallpaper onto the wallpaper's surface.
 */
public class ViewWallpaperRenderer {

    public void render(SurfaceHolder holder) {
        Canvas canvas = null;
        try {
            // lockCanvas can return null when the surface is not ready; then nothing is drawn or
            // posted.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
            }
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
