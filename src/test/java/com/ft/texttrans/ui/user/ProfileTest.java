/*
 * Signs in and builds UserInfoActivity to check the masked phone, user id and minutes. It also
 * checks that the charge button opens VipActivity with VIEW_TIME set and the renew entry opens
 * VipActivity too. It then buys a membership through the API, has the test backend mark the last
 * order paid and reloads the account. Finally it pauses and resumes the screen so it redraws for a
 * VIP.
 */
package com.ft.texttrans.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ft.backend.Backend;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.api.ApiService;
import app.net.NetworkClient;
import app.util.UserManager;

/** The profile shows the account and its minutes; a VIP (paid through the test's own order) sees no minutes block. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileAndVipBranch() throws Exception {
        Backend backend = TestEnv.backend();
        UserInfo user = TestEnv.signIn("13800002701");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity profile = controller.get();
        assertEquals("138****2701", profile.tvUserName.getText().toString());
        assertEquals(user.getId(), profile.tvUserId.getText().toString());
        assertEquals(user.getViptime() + "分钟", profile.tvUseTime.getText().toString());
        assertEquals(View.VISIBLE, profile.layoutAvailableTime.getVisibility());
        TestEnv.click(profile.tvTimeCharge);
        Intent buyTime = shadowOf(profile).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), buyTime.getComponent().getClassName());
        assertTrue(buyTime.getBooleanExtra("VIEW_TIME", false));
        TestEnv.click(profile.userInfoTvRenew);
        assertEquals(VipActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        ApiService api = NetworkClient.createService(ApiService.class);
        // The order is placed and marked paid on the backend directly, so no payment screen is
        // involved.
        api.buyVip(1, "member_level", 1).blockingFirst();
        backend.markPaid(backend.lastOrderNo());
        // The refreshed device data replaces the stored user, so isVip sees the membership.
        UserManager.setUserInfo(api.getDevice().blockingFirst().getData());
        // Pausing and resuming make the profile read the new user state and hide the minutes
        // block.
        controller.pause().resume();
        assertTrue(UserManager.isVip());
        assertEquals(View.GONE, profile.layoutAvailableTime.getVisibility());
    }
}
