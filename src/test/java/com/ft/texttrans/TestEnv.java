package com.ft.texttrans;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ft.backend.Backend;
import com.ft.texttrans.model.LoginPhoneRequest;
import com.ft.texttrans.model.UserInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.api.ApiService;
import app.core.net.storage.AppLaunchState;
import app.net.NetworkClient;
import app.util.UserManager;

/** What the job tests share: the backend stand-in the app is pointed at, a signed-in user, the main looper. */
public final class TestEnv {

    private TestEnv() {
    }

    /** The backend stand-in (one a JVM), with the app pointed at it as the start does. */
    public static Backend backend() throws IOException {
        Backend backend = Backend.start();
        NetworkClient.BASE_URL = backend.baseUrl();
        NetworkClient.init();
        return backend;
    }

    /** Signs the phone's user in with the code the backend sent, and keeps it as AuthCodeActivity does. */
    public static UserInfo signIn(String phone) throws IOException {
        Backend backend = backend();
        ApiService api = NetworkClient.createService(ApiService.class);
        api.sendPhoneCode(phone).blockingFirst();
        UserInfo user = api.loginPhone(new LoginPhoneRequest(phone, backend.lastCode(phone))).blockingFirst().getData();
        UserManager.setUserInfo(user);
        AppLaunchState.setState(1);
        return user;
    }

    /**
     * Clicks the view and runs the main looper: ButterKnife's click listeners ignore further clicks
     * until the main looper has run, and that state outlives a test.
     */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, and so the callbacks that the app's background work posts, until done holds (20 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
