/*
 * Signs in, opens MainActivity, switches to the fourth bottom menu button and finds the MeFragment
 * among its fragments. It checks the masked phone and minutes, and which screen each entry starts.
 * It then runs the reward flow, driven by pausing and resuming the activity. Last, it checks the
 * signed-out state after the user info is cleared.
 */
package com.ft.texttrans.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.MainActivity;
import com.ft.texttrans.ui.TutorialsActivity;
import com.ft.texttrans.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.UserManager;

/** The Me tab shows the account and opens its entries; a reward video there adds minutes, once per 3 minutes. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void accountEntriesAndRewardVideo() throws Exception {
        int minutes = TestEnv.signIn("13800002501").getViptime();
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = hub.get();
        TestEnv.click(main.bottomMenu.menuButtons[3]);
        MeFragment me = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        assertEquals("138****2501", me.meTvName.getText().toString());
        assertEquals("剩余时长 " + minutes + " 分钟", me.meTvTime.getText().toString());
        assertEquals(View.GONE, me.tvUnLogin.getVisibility());
        assertOpens(main, me.meLayoutSetting, UserActivity.class);
        assertOpens(main, me.meLayoutTutorials, TutorialsActivity.class);
        assertOpens(main, me.meIvFun, VipActivity.class);
        assertOpens(main, me.meTvName, UserInfoActivity.class);

        assertEquals(View.VISIBLE, me.tvReward.getVisibility());
        TestEnv.click(me.tvReward);
        // the reward video has played and its reward is verified; back on the tab the minutes are asked for
        hub.pause().resume();
        TestEnv.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reward adds 10 minutes, both in UserManager and on the tab's label.
        assertEquals(minutes + 10, UserManager.getVipTime());
        assertEquals("剩余时长 " + (minutes + 10) + " 分钟", me.meTvTime.getText().toString());
        // A second tap right away is refused with the try-later toast.
        TestEnv.click(me.tvReward);
        assertEquals("请稍候再试", ShadowToast.getTextOfLatestToast());

        // Clearing the user and calling refreshUserInfo shows the signed-out state without
        // rebuilding the tab.
        UserManager.setUserInfo(null);
        me.refreshUserInfo();
        assertEquals(View.GONE, me.tvReward.getVisibility());
        assertOpens(main, me.tvUnLogin, LoginActivity.class);
    }

    /**
     * Taps entry and checks that the next activity the host started is screen.
     */
    private static void assertOpens(Activity host, View entry, Class<?> screen) {
        TestEnv.click(entry);
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
