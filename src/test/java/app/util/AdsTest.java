package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ft.net.bean.response.AppInitInfo;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.ui.user.UserInfoActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiService;
import app.net.NetworkClient;

/** S11: a banner shows for a user without VIP, none for a VIP or in the audit version; the isVip rule it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerOnlyWithoutVipOrAudit() throws Exception {
        TestEnv.signIn("13800001101");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(1, profile.layoutAd.getChildCount());

        AppInitHolder.setAppInitInfo(new Gson().fromJson("{\"adInfo\":{\"version_audit\":\"3.1.2\"}}", AppInitInfo.class));
        UserInfoActivity audit = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AppInitHolder.setAppInitInfo(NetworkClient.createService(ApiService.class).getInitInfo().blockingFirst().getData());
        assertEquals(0, audit.layoutAd.getChildCount());
    }

    @Test
    public void vipNeedsTheFlagAndAnExpiryAfterServerTimeAndNow() {
        long now = System.currentTimeMillis();
        UserInfo user = new UserInfo();
        user.setIs_vip(1);
        user.setResponse_time(now - 1000);
        user.setVip_expire_time(now + 60000);
        UserManager.setUserInfo(user);
        assertTrue(UserManager.isVip());
        assertFalse(AdDisplayHelper.shouldShowAds());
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
