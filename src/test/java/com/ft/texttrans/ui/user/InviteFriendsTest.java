/*
 * Signs in, shares the invite link from ShareActivity, then opens that link over HTTP for four
 * other phone numbers so the server records them. After the first invitee and then the inviter
 * sign in, a fresh ShareActivity is built and its invite list, summary line and reward buttons are
 * checked. A claim turns its status into a disabled claimed state and adds 30 minutes to the
 * total.
 */
package com.ft.texttrans.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import app.ui.dialog.HomeRedirectDialog;
import app.ui.dialog.PromptDialog;

/** Invite friends through the shared link, see them in the list, claim the reward of one who signed in. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    @Test
    public void inviteeWhoSignedInGivesMinutesOnce() throws Exception {
        TestEnv.signIn("13800340001");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        TestEnv.idleUntil(() -> share.lvInvites.getAdapter() != null);
        TestEnv.click(share.tvInvite);
        // The share dialog's button starts a chooser. The intent wrapped inside it carries the
        // message text, and the link is everything from its first "http".
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.o8));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("http"));
        // Four friends open the link; the first then signs in with the phone given there.
        for (int i = 2; i <= 5; i++) {
            // Appending the phone numbers 13800340002 to 13800340005 records four invitees.
            new URL(link + "&phone=1380034000" + i).openStream().close();
        }
        TestEnv.signIn("13800340002");
        // Signing back in as the inviter makes the later screen show the inviter's list.
        TestEnv.signIn("13800340001");

        ShareActivity again = Robolectric.buildActivity(ShareActivity.class).setup().get();
        TestEnv.idleUntil(() -> again.lvInvites.getAdapter() != null);
        assertEquals(3, again.lvInvites.getCount() - again.lvInvites.getFooterViewsCount());
        // Three rows show at first, and tapping the child after them loads the fourth.
        TestEnv.click(row(again, 3));
        assertEquals(4, again.lvInvites.getCount() - again.lvInvites.getFooterViewsCount());
        assertTrue(again.tvInfoCurrent.getText().toString().contains("已邀请4位好友，共获得时长0分钟"));

        // Tapping the status of a row that cannot be claimed shows a PromptDialog instead.
        TestEnv.click(status(again, 1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        TextView claim = status(again, 0);
        assertEquals("点击领取", claim.getText().toString());
        TestEnv.click(claim);
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeRedirectDialog);
        assertEquals("已领取", status(again, 0).getText().toString());
        assertFalse(status(again, 0).isEnabled());
        assertTrue(again.tvInfoCurrent.getText().toString().contains("共获得时长30分钟"));
    }

    /**
     * Measures and lays out the list at 1080 by 4000 pixels so its rows exist as children before
     * one is taken by index.
     */
    private static View row(ShareActivity share, int index) {
        share.lvInvites.measure(0, 0);
        share.lvInvites.layout(0, 0, 1080, 4000);
        return share.lvInvites.getChildAt(index);
    }

    private static TextView status(ShareActivity share, int index) {
        return row(share, index).findViewById(R.id.L8);
    }
}
