/*
 * Checks the new-user gift on the hub. After sign-in the launch dialog is a ChoiceListDialog, and
 * clicking E4 leads on to the reward video. When the hub resumes, a GiftSuccessDialog appears. The
 * VIP time must grow by exactly 30 and stay at that total after the device record is reloaded from
 * the server, whose viptime_newdev_status then reads 1.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiService;
import app.net.NetworkClient;
import app.ui.dialog.ChoiceListDialog;
import app.ui.dialog.GiftSuccessDialog;
import app.util.UserManager;

/** The new user's gift: the dialog at launch, a reward video, then the server's minutes, once. */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {

    @Test
    public void claimTheGiftOnce() throws Exception {
        // signIn returns the user info, and its viptime is the baseline for both +30 checks.
        int before = TestEnv.signIn("13800003111").getViptime();
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof ChoiceListDialog);
        TestEnv.click(gift.findViewById(R.id.E4));
        // the reward video has played (shown, reward verified, closed); back on the hub the gift is asked for
        hub.pause().resume();
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GiftSuccessDialog);
        assertEquals(before + 30, UserManager.getVipTime());
        // Reloading the user from getDevice replaces the cached info. An unchanged VIP time then
        // shows that the server's own record holds the same total, not a second grant.
        UserManager.setUserInfo(NetworkClient.createService(ApiService.class).getDevice().blockingFirst().getData());
        assertEquals(1, UserManager.getUserInfo().getViptime_newdev_status());
        assertEquals(before + 30, UserManager.getVipTime());
    }
}
