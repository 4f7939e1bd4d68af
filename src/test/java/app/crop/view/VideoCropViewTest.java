/*
 * Feeds single-pointer MotionEvents into a 900x600 VideoCropView and checks getCurrentRect after
 * each gesture. The rect carries over between gestures, so each step starts from the previous
 * result.
 */
package app.crop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop overlay (no screen reaches it): the crop box moves inside the view, resizes by a corner, and closes on a tap of its top-right handle. */
@RunWith(RobolectricTestRunner.class)
public class VideoCropViewTest {

    @Test
    public void boxMovesResizesAndCloses() {
        // Laid out at 900x600, the initial box is 300x200 at the origin, a third of each side.
        VideoCropView crop = new VideoCropView(RuntimeEnvironment.getApplication(), 50, 50);
        int[] closed = {0};
        crop.setListener(() -> closed[0]++);
        crop.layout(0, 0, 900, 600);
        assertEquals(new RectF(0, 0, 300, 200), crop.getCurrentRect());

        // Dragging the body moves it; a drag past the left edge leaves it where it was.
        touch(crop, MotionEvent.ACTION_DOWN, 150, 100);
        touch(crop, MotionEvent.ACTION_MOVE, 250, 150);
        // A drag of +100 in x and +50 in y from inside the body moves all four edges by that
        // amount.
        assertEquals(new RectF(100, 50, 400, 250), crop.getCurrentRect());
        touch(crop, MotionEvent.ACTION_MOVE, -300, 150);
        assertEquals(new RectF(100, 50, 400, 250), crop.getCurrentRect());

        // A corner resizes, but not below its handles' size; a press outside the box is not taken.
        touch(crop, MotionEvent.ACTION_DOWN, 400, 250);
        // A press at (400,250), the box's bottom-right corner, grabs that corner, and this move
        // drags it to (600,400).
        touch(crop, MotionEvent.ACTION_MOVE, 600, 400);
        touch(crop, MotionEvent.ACTION_MOVE, 105, 55);
        // The move to (105,55) would shrink the box to 5x5, so the corner stays at (600,400).
        assertEquals(new RectF(100, 50, 600, 400), crop.getCurrentRect());
        // (800,550) lies outside the box, so dispatchTouchEvent returns false and the gesture is
        // not tracked.
        assertFalse(crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 550, 0)));

        // (600,50) is the top-right corner after the resize; releasing 3 px right and 2 px lower
        // still counts as a tap and calls the listener exactly once.
        touch(crop, MotionEvent.ACTION_DOWN, 600, 50);
        touch(crop, MotionEvent.ACTION_UP, 603, 52);
        assertEquals(1, closed[0]);
    }

    private static void touch(VideoCropView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
