/*
 * Runs the membership purchase screen. It loads a product catalogue from the server and shows
 * level-based and time-based plans in two horizontal lists, switched by a tab. It then pays
 * through Alipay or WeChat, either natively with their SDKs or through an off-screen WebView that
 * hands payment-scheme URLs to the payment app. Shared boolean flags record which payment is still
 * outstanding, so that onResume, the sticky PaySuccessEvent subscriber and the Alipay callback can
 * query the order and then refresh user info through startSignQuery. initView must run first,
 * because it creates the dialog, the WeChat api object and the list layouts before loadVipProduct
 * fills the selected members that startPay and the tab listener read.
 */
package com.ft.texttrans.ui.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.ft.net.bean.response.CommentBean;
import com.ft.net.bean.response.SliderDatas;
import com.ft.net.bean.response.VipProduct;
import com.ft.texttrans.R;
import com.ft.texttrans.model.OrderStatusRequest;
import com.ft.texttrans.model.PayResult;
import com.ft.texttrans.model.SignInfo;
import com.ft.texttrans.model.SignStatusBean;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.model.VipPayRequest;
import com.ft.texttrans.model.VipPayResponse;
import com.ft.texttrans.model.WxPayModel;
import com.ft.texttrans.model.event.OrderBannerEvent;
import com.ft.texttrans.model.event.PaySuccessEvent;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.widget.AutoHeightViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import com.ft.extraslib.dialog.LoadingDialog;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.util.CommonUtils2;
import app.tracking.StatusBarUtils;
import app.tracking.ToastUtils;
import app.ui.adapter.BannerImageAdapter;
import app.ui.adapter.CommentAdapter;
import app.ui.adapter.VipDiscountAdapter;
import app.ui.adapter.VipProductAdapter;
import app.api.ApiService;
import app.ui.dialog.ConfirmDialog;
import app.util.BannerDataHolder;
import app.log.Logger;
import app.util.UserManager;
import app.util.VipProductHolder;
import app.ad.click.AdClickHandler;
import app.crop.view.HorizontalSpaceDecoration;
import app.net.BaseObserver;
import app.net.NetworkClient;
import app.common.net.rx.RxHelper;
import app.common.net.rx.SchedulerProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Suppresses the lint warning about switching on resource ids, which onClick does.
 */
@SuppressLint("NonConstantResourceId")
public class VipActivity extends BaseActivity2 {

    @BindView(R.id.tw)
    public View statusBarView;

    @BindView(R.id.aD)
    public Banner vipBanner;
    @BindView(R.id.rD)
    public TabLayout vipTypeTab;
    @BindView(R.id.iD)
    public RecyclerView vipLevelLv;
    @BindView(R.id.Nx)
    public RecyclerView timeLevelLv;
    @BindView(R.id.nD)
    public RadioButton vipRbPayAli;
    @BindView(R.id.oD)
    public RadioButton vipRbPayWx;
    @BindView(R.id.fD)
    public ConstraintLayout vipWxPayLayout;
    @BindView(R.id.pD)
    public RecyclerView rvComment;

    @BindView(R.id.gA)
    public TextView tvPay;
    @BindView(R.id.qA)
    public TextView tvRemainTime;
    @BindView(R.id.EA)
    public TextView tvSubscribeTip;

    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;

    @BindView(R.id.FB)
    public LinearLayout userInfoBar;

    @BindView(R.id.OC)
    public View viewHelp;
    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;

    @BindView(R.id.cD)
    public ImageView ivFun;

    @BindView(R.id.jD)
    public AutoHeightViewPager pagerExtras;
    @BindView(R.id.qD)
    public TabLayout extrasTab;
    @BindView(R.id.Vx)
    public TextView titleBarTvTitle; // 标题
    @BindView(R.id.sD)
    public TextView tvBuyTips;// 购买提示

    /**
     * These two values are compared with PayWay.payType from the server in requestVipPay.
     * selectedPayType starts as WeChat and is forced to Alipay whenever a subscription level
     * member becomes selected.
     */
    private final String payTypeAlipay = "zhifubao";
    private final String payTypeWeixin = "weixin";
    private String selectedPayType = payTypeWeixin; //记录付款方式
    private ConfirmDialog confirmDialog;
    /**
     * Boolean intent extra. When it is true, showTimeMemberList switches to the time tab once the
     * time list has loaded.
     */
    private static final String VIEW_TIME_EXTRA = "VIEW_TIME";
    private final Random random = new Random(System.currentTimeMillis());
    private BannerImageAdapter levelBannerAdapter;
    /**
     * Set in requestVipPay to the first server PayWay whose payType equals selectedPayType.
     */
    private VipProduct.PayWay selectedPayWay;
    private List<VipProduct.Member> memberList;// 等级会员列表
    /**
     * Holds the out_trade_no from createVipOrder. showPayError clears it to an empty string, and
     * onResume queries the signing result only while it is non-empty and orderQueryPending is
     * true.
     */
    public String outTradeNo; //保存购买的订单id
    /**
     * webPayPending is set for a non-native pay way and paySuccessPending by PaySuccessEvent;
     * either makes onResume query the order status. orderQueryPending is set once the subscription
     * confirm dialog is accepted. ordering is set in startPay and cleared when the user refresh
     * finishes or fails. statusQuerying is set when the WebView hands off to a payment app and
     * cleared in startSignQuery.
     */
    private boolean webPayPending, paySuccessPending, orderQueryPending,
            ordering, // 记录用户是否正在充值
            statusQuerying;
    private LoadingDialog loadingDialog;
    /**
     * Filled with a default when each list loads, then replaced by the adapter click listeners.
     * startPay and requestVipPay read whichever one matches the current tab.
     */
    private VipProduct.Member selectedTimeMember, selectedLevelMember; // 记录用户选择的会员

    private IWXAPI wxApi; // 微信支付api
    private TabLayout.Tab timeTab; // 充值按时计费标签页
    /**
     * Sent as the type argument of buyVip. The tab listener switches it between the two kind
     * constants.
     */
    private String memberKind = "member_level"; // 记录用户选择购买 会员类型 member_level/member_viptime

    private static final String MEMBER_LEVEL_KIND = "member_level";// 按等级计费
    private static final String MEMBER_VIP_TIME_KIND = "member_viptime";// 按时长计费

    /**
     * Becomes true once cached banner data has been shown, and after that onOrderBannerEvent
     * ignores banner events.
     */
    private boolean hasOrderBanner = false;

    @Override
    public int getLayoutId() {
        return R.layout.p0;
    }

    @Override
    public void handleListItems(List<ListItem> dataList) {

    }

    /**
     * Builds tabs, lists and dialogs, then starts the product request, and registers with EventBus
     * last. Registration comes last because a sticky PaySuccessEvent is delivered at once on
     * registering, and its handler uses loadingDialog, which must already exist.
     */
    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.setColor(this, Color.parseColor("#000000")); // 设置沉浸式模式状态栏颜色

        titleBarTvTitle.setText(R.string.A8);

        List<String> dataNames = new ArrayList<>();
        List<VipProduct.Member> memberList = new ArrayList<>();
        dataNames.add("会员充值");
        dataNames.add("时长充值");
        // Shows cached order banners right away, if any. Otherwise the banner stays empty until an
        // OrderBannerEvent arrives.
        loadOrderBanner();

        // The time tab is kept as a field so showTimeMemberList can select it later. The level tab
        // is added first and selected, so position 0 means level and position 1 means time;
        // requestVipPay uses the same positions.
        timeTab = vipTypeTab.newTab()
                .setText("时长充值");
        vipTypeTab.addTab(vipTypeTab.newTab()
                .setText("会员充值"), true);
        vipTypeTab.addTab(timeTab);
        // Reads the selected position rather than the tab argument. For the level tab, a
        // subscription member forces Alipay and hides the WeChat row. The tip then shows the price
        // with a yearly unit when type is "year" and a monthly unit otherwise; for example price
        // 30 and type "month" gives the month form.
        vipTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 0会员充值，1时长充值
                if (vipTypeTab.getSelectedTabPosition() == 0) {
                    ivFun.setImageResource(R.drawable.fe);
                    setMemberKind(VipActivity.this, MEMBER_LEVEL_KIND);

                    userInfoBar.setVisibility(View.GONE);
                    timeLevelLv.setVisibility(View.GONE);
                    vipLevelLv.setVisibility(View.VISIBLE);
                    tvPay.setText(String.format(getString(R.string.D4), getLevelMember(VipActivity.this).price));

                    if (getLevelMember(VipActivity.this).isSubscribe == 1) {
                        setPayType(VipActivity.this, payTypeAlipay);
                        refreshPayTypeTab(VipActivity.this);
                        vipWxPayLayout.setVisibility(View.INVISIBLE);
                        viewHelp.setVisibility(View.INVISIBLE);
                        tvSubscribeTip.setVisibility(View.VISIBLE);
                        tvSubscribeTip.setText(getString(R.string.x0,
                                String.valueOf(getLevelMember(VipActivity.this).price),
                                getLevelMember(VipActivity.this).type.equals("year") ? "年" : "月"));
                    } else {
                        vipWxPayLayout.setVisibility(View.VISIBLE);
                        viewHelp.setVisibility(View.VISIBLE);
                        tvSubscribeTip.setVisibility(View.GONE);
                    }

                } else {

                    // The time tab always shows the WeChat row again. selectedPayType is left as
                    // it was, so an earlier forced Alipay choice stays until the user taps the
                    // WeChat row.
                    setMemberKind(VipActivity.this, MEMBER_VIP_TIME_KIND);
                    ivFun.setImageResource(R.drawable.ee);

                    userInfoBar.setVisibility(View.VISIBLE);
                    timeLevelLv.setVisibility(View.VISIBLE);
                    vipLevelLv.setVisibility(View.GONE);
                    tvPay.setText(String.format(getString(R.string.D4), getTimeMember(VipActivity.this).price));

                    vipWxPayLayout.setVisibility(View.VISIBLE);
                    viewHelp.setVisibility(View.VISIBLE);

                    tvSubscribeTip.setVisibility(View.GONE);
                }
            }
        });

        // Position 0 shows the privileges image ivFun and position 1 shows the comment list; the
        // two views are toggled so only one is visible.
        extrasTab.addTab(extrasTab.newTab()
                .setText("尊享特权"), true);
        extrasTab.addTab(extrasTab.newTab()
                .setText("用户评论"));
        extrasTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 0尊享特权，1用户评论
                if (extrasTab.getSelectedTabPosition() == 0) {
                    rvComment.setVisibility(View.GONE);
                    ivFun.setVisibility(View.VISIBLE);
                } else {
                    rvComment.setVisibility(View.VISIBLE);
                    ivFun.setVisibility(View.GONE);
                }
            }
        });

        // 购买提示
        tvBuyTips.setOnClickListener(this::onBuyTipsClick);

        // 微信支付api
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // 等级会员列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // Both plan lists scroll horizontally and get the same spacing decoration.
        vipLevelLv.addItemDecoration(new HorizontalSpaceDecoration(this));
        vipLevelLv.setLayoutManager(linearLayoutManager);
        // 时长会员列表
        timeLevelLv.addItemDecoration(new HorizontalSpaceDecoration(this));
        timeLevelLv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // 评论列表
        rvComment.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With nested scrolling off, the comment list scrolls together with the enclosing page
        // instead of on its own.
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setHasFixedSize(true);

        loadingDialog = new LoadingDialog();

        // Fills the remaining-time label only for registered users.
        showRemainTime();

        loadVipProduct();

        EventBus.getDefault()
                .register(this);
    }

    private void onSubscribeRefresh() {
    }

    /**
     * 选择时长充值项
     */
    private void selectTimeMember(List<VipProduct.Member> members, int index) {
        selectedTimeMember = members.get(index);
        tvPay.setText(String.format(getString(R.string.D4), members.get(index).price));
    }

    /**
     * 选择会员等级充值项
     */
    private void selectLevelMember(List<VipProduct.Member> members, int index) {
        selectedLevelMember = members.get(index);
        tvPay.setText(String.format(getString(R.string.D4), members.get(index).price));

        if (selectedLevelMember.isSubscribe == 1) {
            // 订阅只支持支付宝，隐藏微信支付方式
            selectedPayType = payTypeAlipay;
            syncPayTypeRadio();
            vipWxPayLayout.setVisibility(View.INVISIBLE);
            viewHelp.setVisibility(View.INVISIBLE);
            tvSubscribeTip.setVisibility(View.VISIBLE);
            tvSubscribeTip.setText(getString(R.string.x0,
                    String.valueOf(members.get(index).price),
                    members.get(index).type.equals("year") ? "年" : "月"));
        } else {
            vipWxPayLayout.setVisibility(View.VISIBLE);
            viewHelp.setVisibility(View.VISIBLE);
            tvSubscribeTip.setVisibility(View.GONE);
        }
    }

    private void onBuyTipsClick(View view) {
        BuyTipsActivity.start(this);
    }

    /**
     * 加载商品信息 （包括会员类型 各会员等级充值金额）
     */
    private void loadVipProduct() {

        NetworkClient.createService(ApiService.class)
                .getVipProduct()
                .compose(SchedulerProvider.getInstance()
                        .transformer())
                .subscribe(new BaseObserver<VipProduct>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.show(errorMessage);
                        finish();
                    }

                    @Override
                    public void onSuccess(VipProduct vipProduct) {
                        VipProductHolder.setVipProduct(vipProduct);
                        // finish() does not return from this method, so with no pay ways the lists
                        // below are still filled while the activity closes.
                        if (vipProduct.getPayWays() == null || vipProduct.getPayWays().size() == 0) {
                            ToastUtils.show("支付渠道异常");
                            finish();
                        }
                        // The level list is filled before the time list. showTimeMemberList may
                        // select the time tab, which fires the tab listener, and the time list
                        // sets its own default member before doing so.
                        showComments(VipActivity.this, vipProduct.getEvaluation(), "评论获取异常");
                        showLevelMembers(VipActivity.this, vipProduct.getMemberLevels(), "商品信息获取异常");
                        showTimeMembers(VipActivity.this, vipProduct.getMember_viptime(), "商品信息获取异常");
                        setMemberList(VipActivity.this, vipProduct.getMemberLevels());
                        onProductLoaded(VipActivity.this);
                    }

                });
    }

    /**
     * 控件点击事件
     */
    @OnClick({com.ft.net.R.id.o5, R.id.gA, R.id.fD, R.id.eD})
    public void onClick(View view) {
        switch (view.getId()) {
            // 后退键
            case com.ft.net.R.id.o5:
                finish();
                break;
            case R.id.gA:
                startPay();
                break;
            case R.id.eD:// 支付宝
                selectedPayType = payTypeAlipay;
                syncPayTypeRadio();
                break;
            case R.id.fD:// 微信
                selectedPayType = payTypeWeixin;
                syncPayTypeRadio();
                break;
        }
    }

    /**
     * 1支付宝，是否安装
     * 2微信，是否安装
     * 3用户是否登录
     * 4支付
     */
    private void startPay() {

        // 1、2 检查支付应用是否安装
        if (selectedPayType.equals(payTypeAlipay)) {
            if (isPackageMissing(this, "com.eg.android.AlipayGphone")) {
                ToastUtils.show("请先安装支付宝");
                return;
            }
        } else {
            if (isPackageMissing(this, "com.tencent.mm")) {
                ToastUtils.show("请先安装微信");
                return;
            }
        }

        if (selectedTimeMember == null && selectedLevelMember == null) {
            ToastUtils.show("请稍候");
            return;
        }

        // 3登录
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo == null || (TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getName()))) {
            ToastUtils.show("请先登录");
            LoginActivity.start(this);
            return;
        }

        // 4支付
        ordering = true;
        // Only a subscription level member bought from the level kind goes through the signing
        // path. Everything else goes through buyVip.
        if (selectedLevelMember.isSubscribe == 1 // 订阅商品
                && memberKind.equals(MEMBER_LEVEL_KIND)) { // 选择的是按等级计费
            // The dialog is built once and reused. Its callback reads the level member when
            // confirmed, not when created, so a later change of selection is still honoured.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(VipActivity.this, v -> {
                    getConfirmDialog(VipActivity.this).dismiss();
                    orderQueryPending = true;
                    createVipOrder(getLevelMember(VipActivity.this).id);
                });
            }
            confirmDialog.show();
        } else {
            showLoading("正在生成订单");
            requestVipPay();
        }

    }

    /**
     * Requests a signing page for level member id. On success it saves the trade number and loads
     * mweb_url into a WebView that is never attached to the layout; PayWebViewClient then opens
     * the payment app. When the user returns, onResume sees orderQueryPending with a non-empty
     * outTradeNo and calls queryOrderByOrderNo. Any failure goes through showPayError, which
     * clears that state.
     */
    public void createVipOrder(int id) {
        showLoading("正在生成订单");
        NetworkClient.createService(ApiService.class)
                .getPageSign(NetworkClient.getInstance()
                        .getStepHeaders(), id)
                .compose(SchedulerProvider.getInstance()
                        .transformer())
                .subscribe(new BaseObserver<SignInfo>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        onCreateOrderError(VipActivity.this, errorMessage);
                    }

                    @Override
                    public void onSuccess(SignInfo signInfo) {
                        outTradeNo = signInfo.getOut_trade_no();
                        WebView webView = new WebView(VipActivity.this);
                        setupWebViewFor(VipActivity.this, webView);
                        webView.loadUrl(signInfo.getMweb_url());
                    }
                });
    }

    /**
     * 按订单号查询签约结果
     */
    public void queryOrderByOrderNo(String title) {
        addDisposable(NetworkClient.createService(ApiService.class)
                .getAgreementResult(NetworkClient.getInstance()
                        .getStepHeaders(), title)
                .compose(SchedulerProvider.childToMainThread())
                .compose(RxHelper.getInstance()
                        .transformer())
                .subscribe(signStatusBean -> handleSignStatus(signStatusBean),
                        throwable -> handleSignError(throwable)));
    }

    // region pay about

    private void requestVipPay() {

        if (selectedPayType.equals(payTypeAlipay)) {//支付宝
            for (VipProduct.PayWay payWay : VipProductHolder.getVipProduct().getPayWays()) {
                if (payWay.payType.equals(payTypeAlipay)) {
                    selectedPayWay = payWay;
                    break;
                }
            }
        } else { //其它方式
            for (VipProduct.PayWay payWay : VipProductHolder.getVipProduct().getPayWays()) {
                if (payWay.payType.equals(payTypeWeixin)) {
                    selectedPayWay = payWay;
                    break;
                }
            }
        }

        if (selectedPayWay == null) {
            dismissLoading();
            return;
        }

        // A non-native pay way completes outside the app, so the flag makes onResume poll the
        // order status when the user comes back.
        if (selectedPayWay.isNative == 0) {
            webPayPending = true;
        }

        if (vipTypeTab.getSelectedTabPosition() == 0) {
            requestPayment(selectedPayWay.id, memberKind, selectedLevelMember.id);
        } else {
            requestPayment(selectedPayWay.id, memberKind, selectedTimeMember.id);
        }
    }

    /**
     * Sends the app version code and a random nonce from 0 to 9999999. The success value is not
     * inspected; any success moves on to startSignQuery, while an error clears the loading,
     * ordering and querying state.
     */
    private void queryOrderStatus() {
        addDisposable(NetworkClient.createService(ApiService.class)
                .getOrderStatus(buildOrderStatusRequest(String.valueOf(CommonUtils2.getVersionCode(this)),
                        String.valueOf(new Random(System.currentTimeMillis()).nextInt(10000000))))
                .compose(SchedulerProvider.childToMainThread())
                .compose(RxHelper.getInstance()
                        .transformer())
                .subscribe((t) -> onOrderStatusResult(t), (throwable) -> onOrderStatusError(throwable)));
    }

    /**
     * Token, user id, version and nonce are filled only when a user with a non-empty user_id
     * exists; otherwise a blank request is returned and still sent.
     */
    private OrderStatusRequest buildOrderStatusRequest(String appVersionCode, String nonce) {
        OrderStatusRequest request = new OrderStatusRequest();
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_id())) {
            request.setToken(userInfo.getToken());
            request.setUser_id(userInfo.getUser_id());
            request.setApp_ver_code(appVersionCode);
            request.setNonce(nonce);
        }
        return request;
    }

    private VipPayRequest buildVipPayRequest(int id, String type, String orderName, String orderDetail,
                                             String payType, int outputType, String appVersionCode, String nonce) {
        UserInfo userInfo = UserManager.getUserInfo();
        VipPayRequest request = new VipPayRequest();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_id())) {
            request.setToken(userInfo.getToken());
            request.setUser_id(userInfo.getUser_id());
            if (!TextUtils.isEmpty(type)) {
                request.setType(type);
            }
            if (id >= 0) {
                request.setId(id);
                request.setBuytype("viptime");
            }
            request.setMhtOrderName(orderName);
            request.setMhtOrderDetail(orderDetail);
            request.setPayType(payType);
            request.setOutputType(outputType);
            request.setApp_ver_code(appVersionCode);
            request.setNonce(nonce);
            request.setPname(AppContext.getContext().getPackageName());
            request.setTds("1");
        }
        return request;
    }

    /**
     * A network failure is passed on as a null response, which handlePayResponse shows as a failed
     * purchase.
     */
    public void requestPayment(int productId, String type, int memberid) {
        NetworkClient.createService(ApiService.class)
                .buyVip(productId, type, memberid)
                .compose(SchedulerProvider.getInstance()
                        .transformer())
                .subscribe(new BaseObserver<VipPayResponse>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        onPayResponse(VipActivity.this, null);
                    }

                    @Override
                    public void onSuccess(VipPayResponse payResponse) {
                        onPayResponse(VipActivity.this, payResponse);
                    }
                });
    }

    public static void onPayResponse(VipActivity payResponse, VipPayResponse payResponse1) {
        payResponse.handlePayResponse(payResponse1);
    }

    /**
     * Branches on the pay method and then on isNative. For Alipay, an empty payInfo fails; a
     * native payInfo is an order string for the SDK, and otherwise it is a URL loaded into the
     * off-screen WebView. For WeChat, a native payInfo is JSON copied field by field into a PayReq
     * and sent through wxApi; a non-native WeChat response only dismisses loading.
     */
    private void handlePayResponse(VipPayResponse payResponse1) {
        if (payResponse1 == null) {
            loadingDialog.dismiss();
            ToastUtils.show("购买失败");
            return;
        }

        if (selectedPayType.equals(payTypeAlipay)) // 支付宝
        {

            if (TextUtils.isEmpty(payResponse1.getPayInfo())) {
                loadingDialog.dismiss();
                ToastUtils.show("购买失败");
                return;
            }

            if (payResponse1.getIsNative() == 1) // 原生方式
            {
                final String payInfo = payResponse1.getPayInfo();
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
                // result map is posted back to the UI thread before it is handled.
                Runnable payRunnable = new Runnable() {
                    private void handleResult(Map<String, String> result) {
                        handleAliResult(VipActivity.this, result);
                    }

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(VipActivity.this);
                        getLoadingDialog(VipActivity.this).dismiss();
                        // The second argument asks the Alipay SDK to show its own loading UI.
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        runOnUiThread(() -> handleResult(result));
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else // web url方式
            {
                WebView webview = new WebView(this);
                setupWebView(webview);
                webview.loadUrl(payResponse1.getPayInfo());
            }
        } else { // 其他方式 //微信
            if (payResponse1.getIsNative() == 1) {
                PayReq request = new PayReq();
                WxPayModel payModel = new Gson().fromJson(payResponse1.getPayInfo(), WxPayModel.class);
                request.appId = payModel.getAppid();
                request.partnerId = payModel.getPartnerid();
                request.prepayId = payModel.getPrepayid();
                request.nonceStr = payModel.getNoncestr();
                request.timeStamp = payModel.getTimestamp();
                request.packageValue = payModel.getPackageName();
                request.sign = payModel.getSign();
                request.extData = "app data";
                wxApi.sendReq(request);
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * On Alipay success it confirms with the server through queryOrderStatus. Any other status
     * shows the memo text returned by the SDK.
     */
    private void onAliPayResult(Map<String, String> result) {
        loadingDialog.dismiss();
        PayResult payResult = new PayResult(result);
        // 9000 表示支付宝支付成功
        if (payResult.getResultStatus().equals("9000")) {
            Logger.debug("VIP --checkAliNativePay");
            queryOrderStatus();
        } else {
            ToastUtils.show(payResult.getMemo());
        }
    }

    private void onOrderStatusResult(String result) throws Exception {
        startSignQuery();
    }

    private void onOrderStatusError(Throwable throwable) throws Exception {

        loadingDialog.dismiss();
        ordering = false;
        statusQuerying = false;
    }

    /**
     * Clears statusQuerying and calls bindDevice with the same request shape as the order query,
     * expecting fresh user info back. Both outcomes close the screen: success stores the user,
     * toasts completion and finishes, and an error just finishes.
     */
    private void startSignQuery() {
        statusQuerying = false;
        addDisposable(NetworkClient.createService(ApiService.class)
                .bindDevice(buildOrderStatusRequest(String.valueOf(CommonUtils2.getVersionCode(this)),
                        String.valueOf(new Random(System.currentTimeMillis()).nextInt(10000000))))
                .compose(SchedulerProvider.childToMainThread())
                .compose(RxHelper.getInstance()
                        .transformer())
                .subscribe((result) -> onUserInfoRefreshed(result), (throwable) -> onSignUpdateError(throwable)));
    }

    private void onUserInfoRefreshed(UserInfo userInfo) throws Exception {

        UserManager.setUserInfo(userInfo);

        loadingDialog.dismiss();
        ordering = false;
        ToastUtils.show("购买完成");
        finish();
    }

    private void onSignUpdateError(Throwable throwable) throws Exception {

        ordering = false;
        finish();

        loadingDialog.dismiss();
    }

    private void resetPayPending() {
        webPayPending = false;
        paySuccessPending = false;
    }
    // endregion

    // region utilities

    @Override
    public void onResume() {
        super.onResume();

        if (webPayPending || paySuccessPending) {
            queryOrderStatus();
        }

        if (orderQueryPending && !TextUtils.isEmpty(outTradeNo)) {
            queryOrderByOrderNo(outTradeNo);
        }
    }

    // 支付成功后刷新用户信息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        paySuccessPending = true;
        showLoading("请稍候");
        startSignQuery();
    }

    /**
     * Skipped when cached banners were already shown. hasOrderBanner is not set here, so each
     * later event rebuilds the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderBannerEvent(OrderBannerEvent event) {
        if (hasOrderBanner)
            return;
        showBanners(event.getBanners());
    }

    /**
     * 加载订单页banner
     */
    private void loadOrderBanner() {
        SliderDatas datas = BannerDataHolder.getSliderDatas();
        if (datas != null) {
            showBanners(datas.getOrder());
            hasOrderBanner = true;
        }
    }

    /**
     * 初始化banner
     *
     */
    private void showBanners(List<SliderDatas.BannerBean> banners) {
        if (banners != null && banners.size() > 0) {
            levelBannerAdapter = new BannerImageAdapter(banners, this);

            vipBanner.setAdapter(levelBannerAdapter);
            vipBanner.setIndicator(new CircleIndicator(this));
            vipBanner.setOnBannerListener((data, index) -> onBannerClick(banners, data, index));
            vipBanner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) { // ensure activity is active
                        AnalyticsUtils.onEvent(AppContext.getContext(), "banner_show", "type", "vip_" + banners.get(position)
                                .getId());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * The clicked data object is ignored; the index is looked up in the list captured when the
     * banner was built.
     */
    private void onBannerClick(List<SliderDatas.BannerBean> banners, Object data, int index) {
        SliderDatas.BannerBean bannerData = banners.get(index);
        AdClickHandler.handleLink(bannerData.getAct_type(), bannerData.getRoute_id(), bannerData.getAct_url(), this);

        AnalyticsUtils.onEvent(AppContext.getContext(), "banner_click", "type", "vip_" + bannerData.getId());
    }

    /**
     * Collects the package names of all installed packages and reports whether the target is
     * absent. A null list counts as empty, so the target is reported missing.
     */
    private boolean isPackageMissing(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);
            }
        }

        return !packageNames.contains(targetPackage);
    }

    // region Sign utils

    private void handleSignStatus(SignStatusBean signStatusBean) throws Exception {
        if (signStatusBean.getStatus() == 1) {
            startSignQuery();
        } else if (signStatusBean.getStatus() == 0) {
            showPayError("订阅失败");
        }
    }

    private void handleSignError(Throwable throwable) throws Exception {
        showPayError(throwable.getMessage());
    }

    /**
     * Resets the subscription and web-payment state so that onResume stops querying. It dismisses
     * the loading dialog only if it is shown, then toasts the failure text.
     */
    private void showPayError(String errorText) {
        outTradeNo = "";
        orderQueryPending = false;
        webPayPending = false;
        paySuccessPending = false;

        if (loadingDialog.isVisible() || loadingDialog.isResumed())
            loadingDialog.dismiss();
        ToastUtils.show("购买失败：" + errorText);
    }

    /**
     * The isAdded check keeps the dialog fragment from being added twice. Any exception from
     * showing it, such as after the state is saved, is swallowed so the caller's request still
     * goes out.
     */
    private void showLoading(String loadingMessage) {
        try {
            if (loadingDialog != null && !loadingDialog.isAdded()) {
                loadingDialog.show(getSupportFragmentManager(), "LOADING");
            }
        } catch (Exception e) {
        }
    }

    // endregion

    private void setupWebView(WebView webView) {
        webView.getSettings()
                .setJavaScriptEnabled(true);

        webView.setWebViewClient(new PayWebViewClient());
    }

    /**
     * 同步支付方式选中状态
     */
    public static void refreshPayTypeTab(VipActivity activity) {
        activity.syncPayTypeRadio();
    }

    /**
     * Any value other than the WeChat type checks the Alipay radio, so the two radios always show
     * a single choice.
     */
    private void syncPayTypeRadio() {
        if (selectedPayType.equals(payTypeWeixin)) {
            vipRbPayWx.setChecked(true);
            vipRbPayAli.setChecked(false);
        } else {
            vipRbPayWx.setChecked(false);
            vipRbPayAli.setChecked(true);
        }
    }

    // endregion

    // 按时计费显示列表
    public static void showTimeMembers(VipActivity activity, List timeMember, String s) {
        activity.showTimeMemberList(timeMember, s);
    }

    // 按等级计费显示列表
    public static void showLevelMembers(VipActivity activity, List vipProduct, String s) {
        activity.showLevelMemberList(vipProduct, s);
    }

    /**
     * The b6 string is filled with the user's viptime value; unregistered users keep the layout's
     * default text.
     */
    private void showRemainTime() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null && userInfo.getIs_register() == 1) {
            tvRemainTime.setText(getString(R.string.b6, String.valueOf(userInfo.getViptime())));
        }
    }

    public static void showComments(VipActivity v, List<CommentBean> commentList, String errorMsg) {
        v.showCommentList(commentList, errorMsg);
    }

    /**
     * An empty or null list only shows the toast and leaves the comment list without an adapter.
     */
    private void showCommentList(List<CommentBean> commentList, String errorMsg) {
        if (commentList == null || commentList.size() == 0) {
            ToastUtils.show(errorMsg);
        } else {
            CommentAdapter adapter = new CommentAdapter(commentList, this);
            rvComment.setAdapter(adapter);
        }
    }
    /**
     * A null list only toasts, while an empty list toasts and closes the screen. Otherwise the
     * first member with is_default 1 is marked chosen, falling back to index 0. For [A(is_default
     * 0), B(is_default 1)], B becomes selected and the pay button shows B's price; isChosen lets
     * the adapter highlight it.
     */
    private void showLevelMemberList(List<VipProduct.Member> members, String errorMsg) {
        if (members == null) {
            ToastUtils.show(errorMsg);
        } else if (members.size() == 0) {
            ToastUtils.show(TextUtils.isEmpty(errorMsg) ? "商品列表异常" : errorMsg);
            finish();
        } else {
            boolean hasDefault = false;

            for (VipProduct.Member member : members) {
                if (member.is_default == 1) {
                    member.isChosen = true;
                    hasDefault = true;
                    selectedLevelMember = member;
                    tvPay.setText(String.format(getString(R.string.D4), member.price));
                    break;
                }
            }
            if (!hasDefault) {
                members.get(0).isChosen = true;
                selectedLevelMember = members.get(0);
                tvPay.setText(String.format(getString(R.string.D4), members.get(0).price));
            }

            if (selectedLevelMember.isSubscribe == 1) {
                vipWxPayLayout.setVisibility(View.INVISIBLE);
                viewHelp.setVisibility(View.INVISIBLE);
                // 订阅只支持支付宝
                selectedPayType = payTypeAlipay;
                syncPayTypeRadio();

                tvSubscribeTip.setVisibility(View.VISIBLE);
                tvSubscribeTip.setText(getString(R.string.x0,
                        String.valueOf(selectedLevelMember.price),
                        selectedLevelMember.type.equals("year") ? "年" : "月"));
            } else {
                vipWxPayLayout.setVisibility(View.VISIBLE);
                viewHelp.setVisibility(View.VISIBLE);
                tvSubscribeTip.setVisibility(View.GONE);
            }
            VipProductAdapter vipProductAdapter = new VipProductAdapter(members, this);
            vipProductAdapter.setListener(selectIndex -> selectLevelMember(members, selectIndex));
            vipLevelLv.setAdapter(vipProductAdapter);
        }
    }

    /**
     * Uses the same default rule as the level list, but leaves the price label alone because the
     * level tab is shown at first. The type tab is made visible only after this list loads, and
     * the intent extra may then switch to the time tab.
     */
    private void showTimeMemberList(List<VipProduct.Member> members, String errorMsg) {
        if (members == null) {
            ToastUtils.show(errorMsg);
        } else if (members.size() == 0) {
            ToastUtils.show(TextUtils.isEmpty(errorMsg) ? "商品列表异常" : errorMsg);
            finish();
        } else {
            boolean hasDefault = false;
            for (VipProduct.Member member : members) {
                if (member.is_default == 1) {
                    member.isChosen = true;
                    hasDefault = true;
                    selectedTimeMember = member;
                    break;
                }
            }
            if (!hasDefault) {
                members.get(0).isChosen = true;
                selectedTimeMember = members.get(0);
            }

            VipDiscountAdapter vipDiscountAdapter = new VipDiscountAdapter(members, this);
            vipDiscountAdapter.setListener(selectIndex -> selectTimeMember(members, selectIndex));
            timeLevelLv.setAdapter(vipDiscountAdapter);
            vipTypeTab.setVisibility(View.VISIBLE);

            Intent intent = getIntent();
            if (intent.getBooleanExtra(VIEW_TIME_EXTRA, false)) {
                vipTypeTab.selectTab(timeTab);
            }
        }
    }

    /**
     * 支付 webview，拦截支付宝/微信的跳转链接
     */
    public class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("weixin://") || url.startsWith("alipay://") || url.startsWith("alipays://")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                statusQuerying = true;
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }
    }

    /**
     * Static helpers below let the inner classes and lambdas reach private members; each one
     * forwards a call or reads or writes a single field.
     */
    public static void onCreateOrderError(VipActivity activity, String errorMessage) {
        activity.showPayError(errorMessage);
    }

    public static void setupWebViewFor(VipActivity v, WebView webView) {
        v.setupWebView(webView);
    }
    public static VipProduct.Member getLevelMember(VipActivity activity) {
        return activity.selectedLevelMember;
    }

    public static ConfirmDialog getConfirmDialog(VipActivity v) {
        return v.confirmDialog;
    }

    public static void startVipActivity(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    /**
     * autoSelectTimeMode is stored under VIEW_TIME_EXTRA and read back in showTimeMemberList.
     */
    public static void startVipActivityWithTime(Context context, boolean autoSelectTimeMode) {
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra(VIEW_TIME_EXTRA, autoSelectTimeMode);
        context.startActivity(intent);
    }

    public static void onProductLoaded(VipActivity v) {
        v.onSubscribeRefresh();
    }
    /**
     * Despite its parameter name, this sets orderQueryPending and returns the value it was given.
     */
    public static boolean setOrderQueryPending(VipActivity v, boolean paySuccessPending) {
        v.orderQueryPending = paySuccessPending;
        return paySuccessPending;
    }
    public static String setMemberKind(VipActivity v, String extra) {
        v.memberKind = extra;
        return extra;
    }
    public static List<VipProduct.Member> setMemberList(VipActivity activity, List<VipProduct.Member> members) {
        activity.memberList = members;
        return members;
    }
    public static void handleAliResult(VipActivity activity, Map<String, String> result) {
        activity.onAliPayResult(result);
    }
    public static LoadingDialog getLoadingDialog(VipActivity activity) {
        return activity.loadingDialog;
    }
    /**
     * Sets statusQuerying from isPay and returns the same value.
     */
    public static boolean setStatusQuerying(VipActivity activity, boolean isPay) {
        activity.statusQuerying = isPay;
        return isPay;
    }

    public static String setPayType(VipActivity activity, String pay) {
        activity.selectedPayType = pay;
        return pay;
    }

    public static VipProduct.Member getTimeMember(VipActivity activity) {
        return activity.selectedTimeMember;
    }
}
