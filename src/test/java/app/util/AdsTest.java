/*
 * Three tests share UserManager's and AppInitHolder's static state. One builds UserInfoActivity
 * with and without an audit version in the init info and counts the banner views. One drives the
 * interstitial and banner providers through their callbacks by reflection and records what the
 * caller is told. One walks the VIP rule through its cases. Tests that change the shared state put
 * it back before returning.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.ui.user.UserInfoActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.mediation.ExpressBannerAd;
import ads.mediation.InterstitialAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.callback.InterstitialCallback;
import app.api.ApiService;
import app.net.NetworkClient;

/** A banner shows for a user without VIP, none for a VIP or in the audit version; the isVip rule it rests on; failed ads are told. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerOnlyWithoutVipOrAudit() throws Exception {
        TestEnv.signIn("13800001101");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(1, profile.layoutAd.getChildCount());

        // Only adInfo.version_audit is set; the rest of the init info is left to Gson's defaults.
        AppInitHolder.setAppInitInfo(new Gson().fromJson("{\"adInfo\":{\"version_audit\":\"3.1.2\"}}", AppInitInfo.class));
        UserInfoActivity audit = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Restored from the Backend right after setup and before the assertion. The ad decision
        // was already made during setup, and later tests see the server's init info again.
        AppInitHolder.setAppInitInfo(NetworkClient.createService(ApiService.class).getInitInfo().blockingFirst().getData());
        assertEquals(0, audit.layoutAd.getChildCount());
    }

    /** What an ad tells its caller, in order. */
    private static class Told extends AdCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onDismiss() {
            events.add("dismissed");
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code + " " + message);
        }

        @Override
        public void onLoaded() {
            events.add("loaded");
        }
    }

    /**
     * getDeclaredField searches only the runtime class itself, so the field must be declared there
     * and not in a superclass.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void failedAdsAreToldAndBannersReplaceEachOther() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdProvider interstitial = new InterstitialAdProvider(screen, new FrameLayout(screen));
        Told told = new Told();
        interstitial.loadAd("banner", told);
        ((InterstitialCallback) field(field(interstitial, "currentAd"), "callback")).onError("20001", "no fill");
        interstitial.loadAdWithFlag("banner", told, true);
        ((InterstitialCallback) field(field(interstitial, "currentAd"), "callback")).onError("20001", "no fill");
        assertEquals(Arrays.asList("error 20001 no fill", "error 20001 no fill"), told.events);

        FrameLayout container = new FrameLayout(screen);
        ExpressBannerAd banner = new ExpressBannerAd(screen, container, 320, 0);
        Told bannerTold = new Told();
        banner.loadAd("banner", bannerTold);
        TestEnv.idleUntil(() -> container.getChildCount() == 1);
        container.setVisibility(View.GONE);   // as a dislike leaves it
        // Loading again must replace the first banner rather than add a second view, and must show
        // the container again.
        banner.loadAd("banner", bannerTold);
        TestEnv.idleUntil(() -> bannerTold.events.size() == 2);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        // The first loaded ad's listener reports a render failure with code 107, which the banner
        // passes on to its caller as an error.
        TTNativeExpressAd ad = ((List<TTNativeExpressAd>) field(banner, "loadedAds")).get(0);
        ((TTNativeExpressAd.ExpressAdInteractionListener) field(ad, "listener")).onRenderFail(null, "render failed", 107);
        assertEquals(Arrays.asList("loaded", "loaded", "error 107 render failed"), bannerTold.events);
        banner.destroy();
        // destroy clears the listener it set on the ad.
        assertNull(field(ad, "listener"));
    }

    @Test
    public void vipNeedsTheFlagAndAnExpiryAfterServerTimeAndNow() {
        long now = System.currentTimeMillis();
        UserInfo user = new UserInfo();
        user.setIs_vip(1);
        // VIP needs is_vip 1 and an expiry later than both response_time and the current time.
        // Here the expiry of now+60000 beats both now-1000 and now.
        user.setResponse_time(now - 1000);
        user.setVip_expire_time(now + 60000);
        UserManager.setUserInfo(user);
        assertTrue(UserManager.isVip());
        assertFalse(AdDisplayHelper.shouldShowAds());
        // The test keeps changing this same object after setUserInfo, so the assertions rely on
        // UserManager reading it on each isVip call.
        user.setResponse_time(now + 120000);
        assertFalse("expired by the server's time", UserManager.isVip());
        assertTrue(AdDisplayHelper.shouldShowAds());
        user.setResponse_time(now - 1000);
        user.setVip_expire_time(now - 10);
        assertFalse("expired by now", UserManager.isVip());
        user.setVip_expire_time(now + 60000);
        user.setIs_vip(0);
        assertFalse(UserManager.isVip());
        UserManager.setUserInfo(null);
        assertFalse(UserManager.isVip());
        assertTrue(AdDisplayHelper.shouldShowAds());
    }
}
