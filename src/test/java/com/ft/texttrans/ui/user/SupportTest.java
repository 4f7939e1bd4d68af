/*
 * Signs in through TestEnv, opens MainActivity, switches to its fourth bottom menu button and
 * takes the view of the MeFragment shown, then clicks views on it and checks the intents they
 * start, the toast when no app takes the chat intent, and the page built from the feedback intent.
 */
package com.ft.texttrans.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ft.extraslib.view.WebViewActivity;
import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's support entry opens a QQ chat (or says QQ is missing), and feedback opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void qqChatAndFeedbackPage() throws Exception {
        TestEnv.signIn("13800350001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the fourth button; the lookup below assumes it shows MeFragment, and get()
        // throws NoSuchElementException if no MeFragment is attached.
        TestEnv.click(main.bottomMenu.menuButtons[3]);
        View me = main.getSupportFragmentManager().getFragments().stream()
                .filter(MeFragment.class::isInstance).findFirst().get().requireView();
        // Intents queued while MainActivity was set up are cleared, so the next
        // getNextStartedActivity returns the one started by the click.
        shadowOf(main).clearNextStartedActivities();

        TestEnv.click(me.findViewById(R.id.Rq));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", shadowOf(main).getNextStartedActivity().getDataString());
        // With checkActivities(true) Robolectric throws ActivityNotFoundException for an intent no
        // installed activity resolves; nothing handles the chat uri here, so the second click must
        // reach the app's failure path and its toast.
        shadowOf(main.getApplication()).checkActivities(true);
        TestEnv.click(me.findViewById(R.id.Rq));
        TestEnv.idleUntil(() -> "请检查是否安装QQ".equals(ShadowToast.getTextOfLatestToast()));

        TestEnv.click(me.findViewById(R.id.Pq));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        // The feedback intent is turned into a real WebViewActivity so its WebView and title bar
        // can be inspected.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, feedback).setup().get();
        WebView web = page.findViewById(com.ft.extraslib.R.id.V5);
        // The shadow WebView records the url passed to it without fetching anything.
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", shadowOf(web).getLastLoadedUrl());
        TitleBar title = page.findViewById(com.ft.extraslib.R.id.web_title_bar);
        // Child 1 of the TitleBar is taken as the title TextView and child 0 as the back control;
        // another child order would fail the cast or click the wrong view.
        assertEquals("用户反馈", ((android.widget.TextView) title.getChildAt(1)).getText().toString());
        TestEnv.click(title.getChildAt(0));
        assertTrue(page.isFinishing());
    }
}
