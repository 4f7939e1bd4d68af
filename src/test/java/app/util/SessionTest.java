/*
 * Signs a user in and runs UserManager.checkLogin three times from one screen. With a live session
 * it calls the next step. After a logout on the server it calls onFailure, clears the user, shows
 * a toast and starts LoginActivity. When the device endpoint is refused it calls onFailure without
 * calling the next step.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.ui.user.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiService;
import app.callback.ResultCallback;
import app.net.NetworkClient;

/** The session check goes on while the server knows the session, and asks to sign in again on its 402. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void sessionCheck() throws Exception {
        TestEnv.signIn("13800000401");
        Activity screen = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        // next counts the next-step calls and failed counts the onFailure calls; onSuccess is not
        // counted.
        AtomicInteger next = new AtomicInteger(), failed = new AtomicInteger();
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure() {
                failed.incrementAndGet();
            }
        };
        UserManager.checkLogin(screen, 0, next::incrementAndGet, callback);
        TestEnv.idleUntil(() -> next.get() == 1);
        assertTrue(UserManager.isRegistered());

        // Logging out through the API ends the session on the Backend while the app still holds
        // its user.
        NetworkClient.createService(ApiService.class).logout().blockingFirst();
        UserManager.checkLogin(screen, 0, next::incrementAndGet, callback);
        TestEnv.idleUntil(() -> failed.get() == 1);
        // Still 1, because the failed check did not run the next step.
        assertEquals(1, next.get());
        assertNull(UserManager.getUserInfo());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // any other answer of the server is a failure too
        TestEnv.signIn("13800000402");
        TestEnv.backend().refuseNext("/api/voicetotext/device", "系统繁忙");
        UserManager.checkLogin(screen, 0, next::incrementAndGet, callback);
        TestEnv.idleUntil(() -> failed.get() == 2);
        assertEquals(1, next.get());
        // Ends this session on the Backend and clears the app's user, so later tests start signed
        // out.
        NetworkClient.createService(ApiService.class).logout().blockingFirst();
        UserManager.setUserInfo(null);
    }
}
