/*
 * Drives MainActivity under Robolectric after TestEnv signs a user in. The first test goes through
 * the launch pop-up, the four-page pager, the demo audio and video files in external storage, a
 * ToFileEvent posted on the default EventBus, and the two-step exit dialog. The second test clicks
 * each bottom-menu button in turn and looks for the matching usage line logged under the ObsaZo
 * tag.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.event.ToFileEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import app.ui.dialog.ChoiceListDialog;
import app.ui.dialog.ExitConfirmDialog;

/** The hub's tabs, its launch pop-up, the demo media and the exit; tab switches are recorded as usage events. */
@RunWith(RobolectricTestRunner.class)
public class MainHubTest {

    @Test
    public void tabsPopupAndExit() throws Exception {
        TestEnv.signIn("13800000201");
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = hub.get();
        // setup() runs the activity through create, start and resume, so the launch pop-up is
        // already showing and is the latest dialog Robolectric recorded.
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof ChoiceListDialog && gift.isShowing());
        TestEnv.click(gift.findViewById(R.id.D4));
        assertFalse(gift.isShowing());
        assertEquals(4, main.viewPager.getAdapter().getCount());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "示例音频.wav").length() > 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "示例视频.mp4").length() > 0);
        TestEnv.click(main.bottomMenu.menuButtons[3]);
        assertEquals(3, main.viewPager.getCurrentItem());
        // The event moves the pager from index 3, where the menu click left it, to index 1, which
        // shows the live hub is registered on the default bus.
        EventBus.getDefault().post(new ToFileEvent());
        assertEquals(1, main.viewPager.getCurrentItem());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitConfirmDialog);
        // The first back press only shows the exit dialog. Clicking c5 closes it while the
        // activity keeps running, so a second back press and a click on d5 are needed before it
        // finishes.
        TestEnv.click(exit.findViewById(R.id.c5));
        // Because the two conditions are joined with OR, this asserts that both are false: the
        // dialog is gone and the activity is not finishing.
        assertFalse(exit.isShowing() || main.isFinishing());
        main.onBackPressed();
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.d5));
        assertTrue(main.isFinishing());
        hub.destroy(); // gone, it hears no more events
        assertFalse(EventBus.getDefault().isRegistered(main));
    }

    @Test
    public void tabSwitchesAreRecorded() throws Exception {
        TestEnv.signIn("13800001201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = {"文件库", "应用", "我的", "首页"};
        for (int i = 0; i < 4; i++) {
            // (i + 1) % 4 clicks buttons 1, 2, 3 and then 0, so names[i] lists the tab names in
            // that click order, and the first button is clicked last, after the hub has left it.
            TestEnv.click(main.bottomMenu.menuButtons[(i + 1) % 4]);
            String event = "event home_bottom_menu_click home_fun_type=" + names[i];
            // Every ObsaZo entry logged so far is searched, so each click only needs its own line
            // to exist somewhere. The expected text doubles as the failure message.
            assertTrue(event, ShadowLog.getLogsForTag("ObsaZo").stream().anyMatch(log -> log.msg.equals(event)));
        }
    }
}
