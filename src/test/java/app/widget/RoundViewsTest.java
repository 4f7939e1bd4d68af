/*
 * Lays each rounded view out at 200x200 and draws it, then lays it out at 100x50 and draws again.
 * It reads the clipPath field to check that the clip was rebuilt for the second size.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rounded views (no screen reaches them): each draw clips to the view's size of that draw. */
@RunWith(RobolectricTestRunner.class)
public class RoundViewsTest {

    @Test
    public void theClipFollowsASmallerSize() {
        for (View view : new View[]{new RoundImageView(RuntimeEnvironment.getApplication()),
                new RoundCornerTextView(RuntimeEnvironment.getApplication())}) {
            view.layout(0, 0, 200, 200);
            view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
            view.layout(0, 0, 100, 50);
            view.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
            RectF clip = new RectF();
            ((Path) ReflectionHelpers.getField(view, "clipPath")).computeBounds(clip, true);
            assertEquals(new RectF(0, 0, 100, 50), clip);
        }
    }
}
