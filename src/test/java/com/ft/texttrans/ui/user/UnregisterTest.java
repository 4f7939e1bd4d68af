/*
 * Signs a phone in, checks that cancelling UnregisterActivity closes it and keeps the stored user,
 * then confirms deletion through the dialog and expects RESULT_OK, no stored user, and a new user
 * id when the same phone signs in again.
 */
package com.ft.texttrans.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.UserManager;

/** Delete the account; the same phone then signs in to a new account. */
@RunWith(RobolectricTestRunner.class)
public class UnregisterTest {

    @Test
    public void deleteAccount() throws Exception {
        String phone = "13800002901";
        // The first user id is kept so both the cancelled and the confirmed path can be compared
        // against it.
        String oldId = TestEnv.signIn(phone).getUser_id();
        UnregisterActivity cancel = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        TestEnv.click(cancel.unregisterTvCancel);
        assertTrue(cancel.isFinishing());
        assertEquals(oldId, UserManager.getUserInfo().getUser_id());

        UnregisterActivity page = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        TestEnv.click(page.unregisterTvOk);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TestEnv.click(confirm.findViewById(R.id.y5));
        TestEnv.idleUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNull(UserManager.getUserInfo());
        // A different id on signing in again shows the account was removed on the server, not only
        // cleared from UserManager.
        assertNotEquals(oldId, TestEnv.signIn(phone).getUser_id());
    }
}
