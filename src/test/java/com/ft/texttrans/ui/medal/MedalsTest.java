/*
 * Checks the medal page through a signed-in account against the test backend: one translation
 * makes a medal claimable, and claiming it moves it into the user's medals. Each test opens the
 * page from a plain host activity and keeps its controller, so pause and resume can play a return
 * to the page. Grid items are made by measuring and laying out the grid. Taps go through
 * performItemClick, and each check reads the latest dialog.
 */
package com.ft.texttrans.ui.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.requestbody.AliTranslateRequest;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiService;
import app.net.NetworkClient;
import app.ui.dialog.MedalDialog;
import app.util.UserManager;

/** A reached medal is claimed after the reward video and joins my medals; locked ones point to their task. */
@RunWith(RobolectricTestRunner.class)
public class MedalsTest {

    @Test
    public void reachedMedalIsClaimedAfterTheRewardVideo() throws Exception {
        TestEnv.signIn("13800330001");
        // One translation request from the new account is enough to make exactly one medal, 首次翻译,
        // wait to be claimed.
        NetworkClient.createService(ApiService.class).translate(new AliTranslateRequest("你好", "zh", "en")).blockingFirst();
        ActivityController<MedalActivity> page = open();
        MedalActivity medals = page.get();
        // The medal list loads asynchronously, so the test waits both for the single claimable
        // item and for its section to show.
        TestEnv.idleUntil(() -> medals.gvWaitReceive.getCount() == 1 && medals.layoutReceive.getVisibility() == View.VISIBLE);
        TextView name = item(medals.gvWaitReceive, 0).findViewById(R.id.T8);
        assertEquals("首次翻译", name.getText().toString());

        TestEnv.click(item(medals.gvWaitReceive, 0).findViewById(R.id.U8));
        // Pausing and resuming plays a return to the page; after it a MedalDialog appears.
        page.pause().resume();
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MedalDialog);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.V4).getVisibility());
        assertEquals("10分钟", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.U4)).getText().toString());
        // With nothing left to claim, the claim section hides again.
        TestEnv.idleUntil(() -> medals.layoutReceive.getVisibility() == View.GONE);

        // Claimed: its dialog offers no task any more, and it is in my medals.
        tap(medals.gvShoucitupo, 2);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.W4).getVisibility());
        TestEnv.click(medals.tvMyMedal);
        // My medals opens from the intent the medal page started, and it lists the one claimed
        // medal.
        MyMedalActivity mine = Robolectric.buildActivity(MyMedalActivity.class, shadowOf(medals).getNextStartedActivity()).setup().get();
        RecyclerView list = mine.medalRv;
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void lockedMedalsPointToTheirTaskAndSignedOutSeesLogin() throws Exception {
        TestEnv.signIn("13800330002");
        ActivityController<MedalActivity> page = open();
        MedalActivity medals = page.get();
        // A fresh account with no translations sees three items in this grid and no claim section.
        TestEnv.idleUntil(() -> medals.gvShoucitupo.getCount() == 3);
        assertEquals(View.GONE, medals.layoutReceive.getVisibility());

        tap(medals.gvLianxudenglu, 0);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.W4).getVisibility());
        // Item 0 of this grid offers W4 in its dialog, while the first item of the other grid does
        // not; W4 leads to VipActivity.
        tap(medals.gvShoucitupo, 0);
        View go = ShadowDialog.getLatestDialog().findViewById(R.id.W4);
        assertEquals(View.VISIBLE, go.getVisibility());
        TestEnv.click(go);
        assertEquals(VipActivity.class.getName(), shadowOf(medals).getNextStartedActivity().getComponent().getClassName());

        UserManager.setUserInfo(null);
        // After sign-out a resume refreshes the page into its empty state, which leads to login.
        page.pause().resume();
        assertEquals(View.VISIBLE, medals.layoutEmpty.getVisibility());
        TestEnv.click(medals.tvLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(medals).getNextStartedActivity().getComponent().getClassName());
    }

    private static ActivityController<MedalActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MedalActivity.start(host);
        // Returns the controller already set up, so tests can pause and resume the page they
        // check.
        return Robolectric.buildActivity(MedalActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static View item(GridView grid, int position) {
        // The grid has no window, so it is measured and laid out at 1080x2000 to create its item
        // views; getChildAt matches the position only while every item fits from the top.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        return grid.getChildAt(position);
    }

    private static void tap(GridView grid, int position) throws Exception {
        // The position is passed as both the item position and its id.
        grid.performItemClick(item(grid, position), position, position);
        TestEnv.idleUntil(() -> true);
    }
}
