/*
 * Shows a SafeDialogFragment twice under one tag on a plain AppCompatActivity. It then shows a
 * LoadingFragment and recreates the activity, to see the fragment manager restore that fragment
 * under its tag.
 */
package app.trans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.dialog.LoadingFragment;

/** The dialogs of the task screens: one a tag, and the progress dialog outlives a rotation. */
@RunWith(RobolectricTestRunner.class)
public class SafeDialogFragmentTest {

    @Test
    public void oneDialogATagAndARotation() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new SafeDialogFragment(screen.get()).showByTag("notice");
        // Fragment transactions commit through the main looper; idling here adds the first dialog
        // before the second showByTag looks for the tag.
        shadowOf(Looper.getMainLooper()).idle();
        new SafeDialogFragment(screen.get()).showByTag("notice");
        shadowOf(Looper.getMainLooper()).idle();
        // The plain activity adds no fragments of its own, so one fragment means the second call
        // added nothing.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());

        new LoadingFragment(screen.get()).show(screen.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("LoadingFragment") instanceof LoadingFragment);
    }
}
