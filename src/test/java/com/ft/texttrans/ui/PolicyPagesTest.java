/*
 * Opens the three policy screens directly with Robolectric. PrivacyPolicyActivity needs
 * TestEnv.backend() first, because its WebView text arrives after a network answer.
 * UserProtocolActivity and SubscribeProtocolActivity need no server, so for them only the back
 * control finishing the screen is checked.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.user.UserProtocolActivity;
import com.ft.texttrans.ui.vip.SubscribeProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy comes from the server into a WebView; the agreement and the terms are static pages. */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    @Test
    public void privacyPolicyShowsTheServersText() throws Exception {
        TestEnv.backend();
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = page.privacyPolicyWebview;
        // The page is loaded asynchronously, so the test waits until the shadow WebView records a
        // loadDataWithBaseURL call before it reads the data passed in.
        TestEnv.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("隐私政策"));
        TestEnv.click(page.backBtn);
        assertTrue(page.isFinishing());
    }

    @Test
    public void staticPagesCloseWithBack() {
        Activity agreement = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        // This screen has no field for its back control, so the view is looked up by resource id
        // and clicked with a plain performClick.
        agreement.findViewById(R.id.back).performClick();
        assertTrue(agreement.isFinishing());
        SubscribeProtocolActivity terms = Robolectric.buildActivity(SubscribeProtocolActivity.class).setup().get();
        TestEnv.click(terms.backBtn);
        assertTrue(terms.isFinishing());
    }
}
