/*
 * Drives SplashActivity through consent, the guide, the init and token calls, and device
 * registration until it starts MainActivity. It also checks that push extras reach MainActivity
 * and route from there. toMain() replays that path for any launch intent, passing consent and the
 * guide only when they show, and returns the intent it ends with. The tests share the backend, so
 * a path one test drops is restored before the test ends.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.ft.backend.Backend;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.user.ShareActivity;
import com.ft.texttrans.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiService;
import app.callback.ResultCallback;
import app.core.net.storage.AppLaunchState;
import app.net.NetworkClient;
import app.tracking.PreferenceStore;
import app.ui.dialog.PrivacyDialog;
import app.util.AppInitHolder;
import app.util.ConfigManager;
import app.util.UserManager;

/** Consent, guide, init, registration (the device user is made at launch) and splash ad, then the main screen; a push's extras route there. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchReachesTheMainScreen() throws Exception {
        // Clears the user and both tokens so this launch must fetch them all again.
        TestEnv.backend();
        UserManager.setUserInfo(null);
        ConfigManager.setQiNiuToken(null);
        ConfigManager.setAccessToken(null);
        // the app keeps its preferences object for the process; a first launch has not seen the guide
        PreferenceStore.getInstance().putBoolean("GUIDE_VIEW", false);
        // The first launch refuses consent: the splash finishes and consent stays unrecorded.
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.N5));
        assertTrue(refused.isFinishing());
        assertFalse(AppLaunchState.isPrivacyAgreed());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Clicking before the box is checked leaves the dialog open.
        TestEnv.click(consent.findViewById(R.id.y0));
        assertTrue("not agreed yet", consent.isShowing());
        ((CheckBox) consent.findViewById(com.ft.ads.R.id.j0)).setChecked(true);
        TestEnv.click(consent.findViewById(R.id.y0));
        assertFalse(consent.isShowing());
        ViewPager guide = splash.findViewById(R.id.Yv);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Jumps to the last guide page without animation; one idle then lets its views settle.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        TestEnv.idleUntil(() -> true);
        // The guide's page views are only known as children, so each one with a listener is
        // clicked.
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).hasOnClickListeners()) {
                TestEnv.click(guide.getChildAt(i));
            }
        }
        assertEquals(View.GONE, guide.getVisibility());
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so the started intent is captured in a
        // one-slot array.
        TestEnv.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // both token calls have answered: the main screen opened once, and the app keeps Baidu's token
        Backend backend = TestEnv.backend();
        TestEnv.idleUntil(() -> ConfigManager.hasQiNiuToken() && ConfigManager.hasAccessToken()
                && ConfigManager.getAccessToken().equals(backend.lastBdToken()));
        assertFalse(ShadowToast.showedToast("配置加载失败：BDToken"));
        // No second start means the main screen opened once, even though two token calls answered.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(AppInitHolder.getVersionInfo());
        assertNotNull(ConfigManager.getAliConfig().getTextRead().getAppkey());
        // the device user registered at launch: the server knows the session the app now sends
        assertEquals(1, NetworkClient.createService(ApiService.class).getDevice().blockingFirst().getCode());

        // a key the token service does not know is refused
        ConfigManager.getBdConfig().setSecretkey("wrong");
        // The callbacks are empty; the failure toast is what the test waits for.
        ConfigManager.refreshBdToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
            }

            @Override
            public void onFailure() {
            }
        });
        TestEnv.idleUntil(() -> ShadowToast.showedToast("配置加载失败：BDToken"));
    }

    @Test
    public void pushOpensItsRoute() throws Exception {
        TestEnv.backend();
        // The push's n_extras object must reach MainActivity unchanged as JExtras.
        Intent main = toMain(new Intent().putExtra("JMessageExtra", "{\"msg\":\"会员\",\"n_extras\":{\"act_type\":3,\"route_id\":22}}"));
        assertEquals("{\"act_type\":3,\"route_id\":22}", main.getStringExtra("JExtras"));
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(VipActivity.class.getName(), shadowOf(hub.get()).getNextStartedActivity().getComponent().getClassName());
        // a later push reaches the running main screen
        hub.newIntent(toMain(new Intent().putExtra("cn.jpush.android.EXTRA", "{\"act_type\":3,\"route_id\":23}")));
        assertEquals(ShareActivity.class.getName(), shadowOf(hub.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedRegistrationStillReachesTheMainScreen() throws Exception {
        Backend backend = TestEnv.backend();
        // The registration call is dropped by the backend; finally restores it because the backend
        // outlives this test.
        backend.dropped.add("/api/voicetotext/center");
        try {
            assertEquals(MainActivity.class.getName(), toMain(new Intent()).getComponent().getClassName());
        } finally {
            backend.dropped.remove("/api/voicetotext/center");
        }
    }

    /** Launches as the push does and returns the main screen's intent (consent and guide passed if shown). */
    private static Intent toMain(Intent launch) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Consent shows only while it has not yet been given, so it is passed only when showing.
        if (consent instanceof PrivacyDialog && consent.isShowing()) {
            ((CheckBox) consent.findViewById(com.ft.ads.R.id.j0)).setChecked(true);
            TestEnv.click(consent.findViewById(R.id.y0));
        }
        ViewPager guide = splash.findViewById(R.id.Yv);
        // Visits each guide page while the guide is visible, bounded by the page count, and clicks
        // any child that has a listener.
        for (int i = 0; guide.getVisibility() == View.VISIBLE && i < guide.getAdapter().getCount(); i++) {
            guide.setCurrentItem(i, false);
            TestEnv.idleUntil(() -> true);
            for (int c = 0; c < guide.getChildCount(); c++) {
                if (guide.getChildAt(c).hasOnClickListeners()) {
                    TestEnv.click(guide.getChildAt(c));
                }
            }
        }
        Intent[] next = new Intent[1];
        // Drives the looper until the splash starts its next activity, which is returned.
        TestEnv.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }
}
