package com.ft.texttrans.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiService;
import app.net.NetworkClient;
import app.util.UserManager;

/** U28: the settings screen's pages, and log out, which the server sees. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void logOut() throws Exception {
        TestEnv.signIn("13800002801");
        UserActivity settings = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.layoutLogout.getVisibility());
        assertEquals(View.VISIBLE, settings.layoutCancelAccount.getVisibility());
        TestEnv.click(settings.layoutPrivacy);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        TestEnv.click(settings.layoutCancelAccount);
        assertEquals(UnregisterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        TestEnv.click(settings.layoutLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TestEnv.click(confirm.findViewById(R.id.eq));
        TestEnv.idleUntil(settings::isFinishing);
        assertNull(UserManager.getUserInfo());
        // the old session's token is no longer valid on the server
        assertEquals(402, NetworkClient.createService(ApiService.class).getDevice().blockingFirst().getCode());

        UserActivity signedOut = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(View.GONE, signedOut.layoutLogout.getVisibility());
        assertTrue(signedOut.layoutCancelAccount.getVisibility() == View.GONE);
    }
}
