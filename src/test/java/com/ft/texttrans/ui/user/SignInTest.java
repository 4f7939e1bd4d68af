/*
 * Drives phone sign-in through LoginActivity and AuthCodeActivity against the test backend from
 * TestEnv. It first rejects a short number, then opens the code screen for a result and reads the
 * code the backend issued for that phone. It then tries a wrong code, an unticked agreement and a
 * dropped login request, each of which must leave the login button usable, before the right code
 * ends with RESULT_OK and a stored user. The second test drops device registration and expects the
 * code screen to close itself. UserManager and the NetworkClient instance hold state across tests,
 * so each test sets or restores what it changes.
 */
package com.ft.texttrans.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ft.backend.Backend;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.net.NetworkClient;
import app.util.UserManager;

/** Sign in with the phone number and the code the backend sent. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void phoneAndCodeSignIn() throws Exception {
        Backend backend = TestEnv.backend();
        // UserManager keeps the signed-in user across tests; clearing it here means the final
        // isRegistered and phone checks can only pass because of this sign-in.
        UserManager.setUserInfo(null);
        String phone = "13800002601";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText etPhone = login.findViewById(R.id.login_et_phone);
        // Seven digits is too short for a phone number, so the app must only toast ("please enter
        // a correct phone number") and start no screen.
        etPhone.setText("1380000");
        TestEnv.click(login.findViewById(R.id.login_tv_next));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        etPhone.setText(phone);
        TestEnv.click(login.findViewById(R.id.login_tv_next));
        // LoginActivity starts AuthCodeActivity for a result; the intent is kept both to build the
        // code screen and to hand the result back to LoginActivity at the end.
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class, next.intent).setup().get();
        // The code is sent asynchronously, so this polls until the backend holds a code for this
        // phone and tvDesc is shown; the code read next is then the one this screen requested.
        TestEnv.idleUntil(() -> backend.lastCode(phone) != null && auth.tvDesc.getVisibility() == android.view.View.VISIBLE);
        String code = backend.lastCode(phone);

        // A wrong code is made by replacing the first digit with 9, or with 0 when it already is
        // 9, so it differs from the real code in exactly one place; "4821" becomes "9821" and
        // "9821" becomes "0821".
        type(auth, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        TestEnv.click(auth.tvLogin);
        // With the agreement box unticked the tap is refused with a toast before any code check.
        assertEquals("请先勾选同意", ShadowToast.getTextOfLatestToast());
        auth.cbCode.setChecked(true);
        TestEnv.click(auth.tvLogin);
        TestEnv.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong code the button must be clickable again, or the user could not retry.
        assertTrue(auth.tvLogin.isClickable());
        // a login that the network drops can be tried again
        type(auth, code);
        // The right code is typed first, so the failure toast can only come from the request that
        // the backend drops; the path is taken off the dropped set in finally so a timed-out wait
        // cannot break the successful login that follows.
        backend.dropped.add("/api/voicetotext/loginphone");
        try {
            TestEnv.click(auth.tvLogin);
            TestEnv.idleUntil(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.dropped.remove("/api/voicetotext/loginphone");
        }
        assertTrue(auth.tvLogin.isClickable());

        type(auth, code);
        TestEnv.click(auth.tvLogin);
        // The screen finishing is the sign that it has set its result and the user is stored.
        TestEnv.idleUntil(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(UserManager.isRegistered());
        assertEquals(phone, UserManager.getUserInfo().getPhone());
        // The two activities were built separately, so the test hands AuthCodeActivity's RESULT_OK
        // to LoginActivity itself through its shadow; LoginActivity must then finish.
        shadowOf(login).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aFailedDeviceRegistrationClosesTheCodeScreen() throws Exception {
        Backend backend = TestEnv.backend();
        // NetworkClient.getInstance() is shared, so the current user-id header is saved here and
        // put back in finally after being cleared for this test.
        String userId = NetworkClient.getInstance().getStepHeaders().get("user-id");
        NetworkClient.getInstance().setUserId("");
        backend.dropped.add("/api/voicetotext/center");
        try {
            // The code screen is built directly with only the PhoneNum extra, without going
            // through LoginActivity.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthCodeActivity.class).putExtra("PhoneNum", "13800002602");
            AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class, open).setup().get();
            // With the /center request dropped the screen must close on its own and toast the
            // code-fetch error.
            TestEnv.idleUntil(auth::isFinishing);
            assertEquals("获取验证码错误，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.dropped.remove("/api/voicetotext/center");
            NetworkClient.getInstance().setUserId(userId);
        }
    }

    /**
     * Puts the first four characters of code into the four boxes, one character each; a shorter
     * code throws StringIndexOutOfBoundsException and characters past the fourth are ignored.
     */
    private static void type(AuthCodeActivity auth, String code) {
        EditText[] boxes = {auth.numIn1Et, auth.numIn2Et, auth.numIn3Et, auth.numIn4Et};
        for (int i = 0; i < 4; i++) {
            boxes[i].setText(code.substring(i, i + 1));
        }
    }
}
