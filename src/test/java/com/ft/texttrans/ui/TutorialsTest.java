/*
 * Starts TutorialsActivity through its static launch from a plain host activity, then builds the
 * screen from the intent that was captured. Each of the four tabs is checked for its title and for
 * moving the pager to the same index. The drawable resource ids of all pager children are
 * collected in a set, so four distinct ids mean each page shows its own picture. Clicking the
 * first child of the title bar must finish the screen.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ft.texttrans.TestEnv;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tutorials open on four tabs, each a picture page. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    @Test
    public void fourTabsEachShowTheirPicture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TutorialsActivity.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        TutorialsActivity tutorials = Robolectric.buildActivity(TutorialsActivity.class, started).setup().get();

        Set<Integer> pictures = new HashSet<>();
        String[] titles = {"视频链接转文字", "视频转文字", "音频转文字", "录音实时转文字"};
        assertEquals(titles.length, tutorials.tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tutorials.tabLayout.getTabAt(i).getText().toString());
            tutorials.tabLayout.getTabAt(i).select();
            // The always-true condition gives idleUntil nothing to wait for, so only its idling
            // runs after the tab is selected and before the pager is read.
            TestEnv.idleUntil(() -> true);
            assertEquals(i, tutorials.viewPager.getCurrentItem());
            // A pager may hold neighbouring pages as children too, so one tab can add several ids.
            // The set drops the repeats, which leaves exactly one id per page.
            for (int c = 0; c < tutorials.viewPager.getChildCount(); c++) {
                ImageView image = (ImageView) ((ViewGroup) tutorials.viewPager.getChildAt(c)).getChildAt(0);
                pictures.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        assertEquals(4, pictures.size());
        TestEnv.click(tutorials.titleBar.getChildAt(0));
        assertTrue(tutorials.isFinishing());
    }
}
