/*
 * Exercises VipActivity purchases against the test backend, with Robolectric shadows standing in
 * for installed payment apps and for WeChat's reply. Each test opens the page through open, which
 * starts VipActivity from a host activity, waits for its list and records it in OPENED, and the
 * @After method takes every recorded page off the EventBus. New orders are seen as a change in
 * backend.lastOrderNo, and an order is paid only by backend.markPaid, so the checks show that VIP
 * or minutes follow the server's paid state and not the reply the client receives.
 */
package com.ft.texttrans.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.backend.Backend;
import com.ft.net.bean.request.RegisterRequest;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiService;
import app.net.NetworkClient;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/** Buy VIP or minutes; orders stay unpaid until the test marks them paid, and only then does the app see VIP. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipTest {
    /** Pages opened here. VipActivity never leaves the event bus, so a later WeChat reply would reach them too,
     *  and their answers would land in another test: they leave it when the test ends. */
    private static final List<VipActivity> OPENED = new ArrayList<>();

    @After
    public void leaveTheEventBus() {
        // Also called in the middle of ordersGiveNothingUntilPaid; clearing the list keeps the
        // later @After from unregistering those pages a second time.
        OPENED.forEach(EventBus.getDefault()::unregister);
        OPENED.clear();
    }

    @Test
    public void weChatPurchaseOfThePaidOrderMakesTheUserVip() throws Exception {
        Backend backend = TestEnv.backend();
        TestEnv.signIn("13800300001");
        // Registers the WeChat package with the shadow package manager so the page sees WeChat as
        // installed.
        installed("com.tencent.mm");
        ActivityController<VipActivity> page = open(false);
        VipActivity vip = page.get();
        assertTrue(vip.tvPay.getText().toString().contains("98"));
        assertTrue(vip.vipRbPayWx.isChecked());

        // before is null when the backend has made no order yet; String.valueOf turns it into
        // "null", so the waits below compare against it without a NullPointerException.
        String before = backend.lastOrderNo();
        TestEnv.click(vip.tvPay);
        // Waiting for both a new order number and the loading dialog to be gone means WeChat's
        // reply below arrives after the page holds its order.
        TestEnv.idleUntil(() -> !String.valueOf(before).equals(backend.lastOrderNo()) && !VipActivity.getLoadingDialog(vip).isAdded());
        // The user cancels in WeChat: nothing changes.
        weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL);
        TestEnv.idleUntil(() -> true);
        // A cancel reply must neither close the page nor make the user VIP.
        assertFalse(vip.isFinishing() || UserManager.isVip());

        // The order is marked paid before WeChat's OK, so the server check that follows finds it
        // paid; the last part of ordersGiveNothingUntilPaid sends the same OK for an unpaid order
        // and expects nothing.
        backend.markPaid(backend.lastOrderNo());
        weChatReplies(BaseResp.ErrCode.ERR_OK);
        TestEnv.idleUntil(vip::isFinishing);
        assertTrue(UserManager.isVip());
        assertEquals("购买完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersGiveNothingUntilPaid() throws Exception {
        Backend backend = TestEnv.backend();
        installed("com.tencent.mm");
        String before = backend.lastOrderNo();
        // A device user without a phone is sent to sign in: no order is made.
        RegisterRequest device = new RegisterRequest();
        device.setApp_uuid("u30-device");
        // Registers a device user through the app's own API client against the test backend and
        // stores the result, so the page sees a user with no phone; blockingFirst waits for the
        // response.
        UserManager.setUserInfo(NetworkClient.createService(ApiService.class).registerCenter(device).blockingFirst().getData());
        VipActivity guest = open(false).get();
        TestEnv.click(guest.tvPay);
        // Paying as this user must start LoginActivity instead of making an order.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestEnv.signIn("13800300002");
        // The balance is read here so the grant is checked as an increase: a user with 30 minutes
        // must end with 90.
        int minutes = UserManager.getVipTime();
        // No Alipay on the device: no order is made.
        ActivityController<VipActivity> page = open(true);
        VipActivity vip = page.get();
        assertEquals(1, vip.vipTypeTab.getSelectedTabPosition());
        TestEnv.click(vip.findViewById(R.id.eD));
        TestEnv.click(vip.tvPay);
        TestEnv.idleUntil(() -> "请先安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged lastOrderNo shows that neither the guest tap nor the tap without Alipay
        // made an order.
        assertEquals(before, backend.lastOrderNo());

        // Alipay on the web: the order stays unpaid on each return, and gives its minutes once paid.
        installed("com.eg.android.AlipayGphone");
        TestEnv.click(vip.tvPay);
        TestEnv.idleUntil(() -> !String.valueOf(before).equals(backend.lastOrderNo()));
        // pause().resume() stands for coming back from Alipay's page; while the order is unpaid
        // the page must stay open once its loading dialog goes away.
        page.pause().resume();
        TestEnv.idleUntil(() -> !VipActivity.getLoadingDialog(vip).isAdded());
        assertFalse(vip.isFinishing());
        backend.markPaid(backend.lastOrderNo());
        // After markPaid the next return must finish the page and add the order's minutes.
        page.pause().resume();
        TestEnv.idleUntil(vip::isFinishing);
        assertEquals(minutes + 60, UserManager.getVipTime());
        // Buying minutes must not make the user VIP.
        assertFalse(UserManager.isVip());

        // WeChat reports success for an order nobody paid: the app asks the server, which grants nothing.
        leaveTheEventBus(); // the pages before are left: only this one hears WeChat's reply
        VipActivity second = open(false).get();
        // lastOrderNo here is the Alipay order and is never null, so equals is called on it
        // directly to spot the new WeChat order.
        String alipayOrder = backend.lastOrderNo();
        TestEnv.click(second.tvPay);
        TestEnv.idleUntil(() -> !alipayOrder.equals(backend.lastOrderNo()) && !VipActivity.getLoadingDialog(second).isAdded());
        // This order is never marked paid, so WeChat's OK alone must grant neither VIP nor
        // minutes, though the page still finishes.
        weChatReplies(BaseResp.ErrCode.ERR_OK);
        TestEnv.idleUntil(second::isFinishing);
        assertFalse(UserManager.isVip());
        assertEquals(minutes + 60, UserManager.getVipTime());
    }

    @Test
    public void subscriptionIsSignedOnlyWhenPaid() throws Exception {
        Backend backend = TestEnv.backend();
        TestEnv.signIn("13800300003");
        installed("com.eg.android.AlipayGphone");
        ActivityController<VipActivity> page = open(false);
        VipActivity vip = page.get();
        // Picking the third item of vipLevelLv must switch payment to Alipay, make the WeChat row
        // INVISIBLE (it keeps its space) and show the subscription tip.
        pick(vip.vipLevelLv, 2);
        assertTrue(vip.vipRbPayAli.isChecked());
        assertEquals(View.INVISIBLE, vip.vipWxPayLayout.getVisibility());
        assertEquals(View.VISIBLE, vip.tvSubscribeTip.getVisibility());

        // The first pass leaves the order unpaid and expects the subscription-failed toast with no
        // VIP; the second marks it paid, after which the page closes once the loop ends.
        for (boolean paid : new boolean[]{false, true}) {
            String before = backend.lastOrderNo();
            TestEnv.click(vip.tvPay);
            // The latest dialog is the one the pay tap just opened; the order appears only after
            // the click inside it.
            TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.CA));
            // Waiting until outTradeNo matches the backend's latest order makes markPaid and the
            // resume check act on the order this page holds; the null check comes first because
            // outTradeNo is unset until then.
            TestEnv.idleUntil(() -> !String.valueOf(before).equals(backend.lastOrderNo()) && vip.outTradeNo != null
                    && vip.outTradeNo.equals(backend.lastOrderNo()));
            if (paid) backend.markPaid(backend.lastOrderNo());
            page.pause().resume();
            if (!paid) {
                TestEnv.idleUntil(() -> "购买失败：订阅失败".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(UserManager.isVip());
            }
        }
        TestEnv.idleUntil(vip::isFinishing);
        assertTrue(UserManager.isVip());
    }

    @Test
    public void buyingNotesLinkToTheRenewalTerms() throws Exception {
        // Called only for its setup; the user is not signed in for this test.
        TestEnv.backend();
        VipActivity vip = open(false).get();
        // in the scrolling page (no height limit) the extras pager is as tall as its page
        android.widget.TextView extras = new android.widget.TextView(vip);
        extras.setText("会员权益");
        vip.pagerExtras.addView(extras);
        // Width is fixed at 1000 and height left UNSPECIFIED, as a scrolling parent measures its
        // child; the hand-added text view is the only page, so the pager's height must equal that
        // page's measured height.
        vip.pagerExtras.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(extras.getMeasuredHeight() > 0);
        assertEquals(extras.getMeasuredHeight(), vip.pagerExtras.getMeasuredHeight());
        TestEnv.click(vip.tvBuyTips);
        BuyTipsActivity tips = Robolectric.buildActivity(BuyTipsActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        Spanned rule = (Spanned) tips.tvSubscribeRule.getText();
        // The first ClickableSpan must cover exactly the renewal-terms title; calling onClick
        // directly needs no layout or touch event.
        ClickableSpan[] links = rule.getSpans(0, rule.length(), ClickableSpan.class);
        assertEquals("《自动续费服务协议》", rule.subSequence(rule.getSpanStart(links[0]), rule.getSpanEnd(links[0])).toString());
        links[0].onClick(tips.tvSubscribeRule);
        assertEquals(SubscribeProtocolActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        TestEnv.click(tips.titleBarIvBack);
        assertTrue(tips.isFinishing());
    }

    /**
     * Adds a package with only its name to the shadow package manager, so lookups by that name
     * find it for the rest of the test.
     */
    private static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ActivityController<VipActivity> open(boolean time) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (time) {
            VipActivity.startVipActivityWithTime(host, true);
        } else {
            VipActivity.startVipActivity(host);
        }
        ActivityController<VipActivity> page = Robolectric.buildActivity(VipActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TestEnv.idleUntil(() -> page.get().timeLevelLv.getAdapter() != null);
        OPENED.add(page.get());
        return page;
    }

    private static void pick(RecyclerView list, int index) {
        // measure(0, 0) passes a spec of 0, which is UNSPECIFIED with size 0, and layout to 3000
        // by 1000 gives the list children to click; getChildAt counts laid-out children, which
        // match adapter positions only while the list is not scrolled.
        list.measure(0, 0);
        list.layout(0, 0, 3000, 1000);
        TestEnv.click(list.getChildAt(index));
    }

    /** WeChat's answer to the pay request, sent to the app's entry screen as WeChat sends it. */
    private static void weChatReplies(int errCode) {
        // The PayResp is written into a bundle and sent through MMessageActV2 to
        // WXPayEntryActivity; Robolectric only records that start, so the recorded intent is taken
        // and built into WXPayEntryActivity, which passes the result on to the open pages.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup();
    }
}
