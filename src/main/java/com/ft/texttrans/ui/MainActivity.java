/*
 * Runs the main screen: a four-tab pager driven by a bottom menu, a chain of startup popups, and
 * reward handling. initView runs the update check and the guide/share/gift popup chain, copies
 * demo media to external storage, builds the pager, registers for tab-switch bus events and routes
 * any push payload in the launch intent. A reward ad started from the gift dialog is settled later
 * in onResume through the provider's rewardVerified flag, which grants either through the Me tab
 * or through a first-gift request to the server. Back presses go through a confirm dialog, and
 * onDestroy undoes the bus registration and releases the ad provider.
 */
package com.ft.texttrans.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ft.net.bean.response.AppInitInfo;
import com.ft.texttrans.R;
import com.ft.texttrans.model.JPushExtras;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.model.event.ToAllFunEvent;
import com.ft.texttrans.model.event.ToFileEvent;
import com.ft.texttrans.model.event.ToHomeEvent;
import com.ft.texttrans.ui.file.FileFragment;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.ui.user.MeFragment;
import com.ft.texttrans.widget.BottomMenu;
import com.ft.texttrans.widget.NoScrollViewPager;

import ads.mediation.RewardAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.config.AdConfigRegistry;
import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.StatusBarUtils;
import app.tracking.ToastUtils;
import app.ui.adapter.FragmentTabAdapter;
import app.api.ApiService;
import app.ui.dialog.AdPopupDialog;
import app.ui.dialog.ChoiceListDialog;
import app.ui.dialog.GiftSuccessDialog;
import app.ui.dialog.ExitConfirmDialog;
import app.ui.dialog.ShareDialog;
import app.ui.dialog.ToAllFunDialog;
import app.util.AdActivityCache;
import app.util.AdDisplayHelper;
import app.util.ApkDownloadTask;
import app.util.AppInitHolder;
import app.util.CommonUtils2;
import app.util.FileChecker;
import app.util.JsonUtils;
import app.log.Logger;
import app.util.UserManager;
import app.ad.click.AdClickHandler;
import app.net.BaseObserver;
import app.net.NetworkClient;
import app.modules.net.dialog.UpdateDialog;
import app.core.base.listener.DialogActionListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity2 {

    @BindView(R.id.nq)
    public NoScrollViewPager viewPager;
    @BindView(R.id.iq)
    public BottomMenu bottomMenu;

    /**
     * Both popup dialogs are created on first need and then reused, so the click listener built
     * into giftDialog is set only once.
     */
    private ChoiceListDialog giftDialog;
    private AdPopupDialog firstGiftDialog;
    /**
     * Reused across calls; its force flag comes from the version info seen when it was first
     * built.
     */
    private UpdateDialog updateDialog;
    /**
     * Holds the most recent reward ad provider from loadRewardAd, and is null until an ad is
     * requested; onResume reads its rewardVerified flag and onDestroy destroys it.
     */
    private RewardAdProvider adLoader;
    /**
     * Kept as fields because showGiftSuccessDialog and onResume call into these tabs directly.
     */
    private MeFragment meFragment;
    private AllFunFragment allFunFragment;

    private long lastBackPressTime = 0;

    /**
     * True until the first onResume has passed; that first resume returns early, so the reward
     * check and checkInvitedGuide in onResume only run on later resumes, such as coming back from
     * an ad or another screen.
     */
    private boolean skipFirstResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.O;
    }

    @Override
    public void initView() {
        super.initView();
        RxFFmpegInvoke.getInstance().setDebug(false);
        StatusBarUtils.setLightStatusBar(this, false);
        checkAppUpdate();
        checkInvitedGuide();
        copyDemoFiles();
        initViewPager();
        // Registered here and unregistered in onDestroy; the three @Subscribe methods below
        // receive tab-switch events while the activity exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Handles a push payload that launched the activity; payloads sent to a running instance
        // arrive through onNewIntent.
        handleJPushIntent(getIntent());
    }

    @Override
    public void handleListItems(List<ListItem> list) {

    }

    private void checkInvitedGuide() {
        // Once.beenDone with a 20-minute window: the guide is offered at most once per 20 minutes,
        // and only to a registered user whose info reports isShared() == 1.
        if (!Once.beenDone(TimeUnit.MINUTES, 20, "INVITED_GUIDE")) {
            if (UserManager.isRegistered() && UserManager.getUserInfo().isShared() == 1) {
                Once.markDone("INVITED_GUIDE");
                // Returning here skips checkOldUser, so on this pass only the guide dialog shows.
                new ToAllFunDialog(this).show();
                return;
            }
        }
        // Any other case falls through to the share prompt and first-gift chain.
        checkOldUser();
    }

    /**
     * 弹出登录赠送的会员权益
     */
    private void checkFirstGift() {
        // When home dialogs are enabled, the ad popup replaces the gift flow and shows on every
        // call, with no Once limit.
        if (AdActivityCache.isHomeDialogEnabled()) {
            if (firstGiftDialog == null) {
                firstGiftDialog = new AdPopupDialog(this);
            }
            firstGiftDialog.show();
            return;
        }
        if (Once.beenDone(TimeUnit.MINUTES, 20, "CHECK_FIRST_GIFT")) {
            return;
        }
        // Marked before the user checks below, so a user who is already VIP or has already claimed
        // the newcomer reward still uses up the 20-minute window.
        Once.markDone("CHECK_FIRST_GIFT");
        /** 领取过新人奖励 */
        if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getViptime_newdev_status() == 1) {
            return;
        }
        /** 已经是会员 */
        if (UserManager.getUserInfo() != null && UserManager.isVip()) {
            return;
        }
        if (giftDialog == null) {
            giftDialog = new ChoiceListDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login and the dialog closes without claiming
                    // anything.
                    if (UserManager.getUserInfo() == null) {
                        LoginActivity.start(MainActivity.this);
                        ToastUtils.showToast("请先登录");
                        giftDialog.dismiss();
                        return;
                    }
                    AnalyticsUtils.trackEvent(MainActivity.this, "first_gift_receive_click");
                    // With ads on, the gift is not requested here: the reward ad plays, and a
                    // later onResume that sees rewardVerified calls requestFirstGift, or the Me
                    // tab's claim on tab 3. Loading is hidden when the ad loads or fails.
                    if (AdDisplayHelper.shouldShowAds()) {
                        showLoading();
                        loadRewardAd(new AdCallback() {
                            @Override
                            public void onLoaded() {
                                hideLoading();
                            }

                            @Override
                            public void onError(int code, String message) {
                                hideLoading();
                                ToastUtils.showToast("广告加载失败");
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    } else {
                        // Without ads the gift is requested at once; requestFirstGift hides the
                        // loading on both success and failure.
                        showLoading();
                        requestFirstGift();
                    }
                    // Dismissed right after either path starts; the result arrives as a toast or
                    // the success dialog.
                    giftDialog.dismiss();
                }
            });
        }
        AnalyticsUtils.trackEvent(this, "first_gift");
        giftDialog.show();
    }

    /**
     * 三天内未弹过且非今日注册时弹出分享弹窗，否则检查新人礼包
     */
    private void checkOldUser() {
        // Within three days of the last share prompt, or for a user registered today, the flow
        // moves on to checkFirstGift; otherwise the share dialog shows, the 3-day window starts,
        // and the gift check is skipped on this pass.
        if (Once.beenDone(TimeUnit.DAYS, 3, "CHECK_OLD")) {
            checkFirstGift();
            return;
        }
        if (UserManager.isRegisteredToday()) {
            checkFirstGift();
            return;
        }
        Once.markDone("CHECK_OLD");
        new ShareDialog(this).show();
    }

    private void handleJPushIntent(Intent intent) {
        // The payload is a JSON string under the JExtras key; a missing or empty value leaves the
        // screen unchanged.
        String jExtras = intent.getStringExtra("JExtras");
        if (TextUtils.isEmpty(jExtras)) {
            return;
        }
        Logger.debug(jExtras);
        JPushExtras extras = JsonUtils.fromJson(jExtras, JPushExtras.class);
        // Routes by the payload's act_type and route_id, with an empty string as the third
        // argument.
        AdClickHandler.handleLink(extras.act_type, extras.route_id, "", this);
    }

    private void checkAppUpdate() {
        AppInitInfo.VersionInfo versionInfo = AppInitHolder.getVersionInfo();
        if (versionInfo == null) {
            return;
        }
        /** 服务端版本号高于 312 时才提示更新 */
        if (versionInfo.version_code <= 312) {
            return;
        }
        if (versionInfo.show_dialog != 1) {
            return;
        }
        if (updateDialog == null) {
            // The force flag is fixed when the dialog is first built; later calls reuse it and
            // only replace its version info and listener.
            updateDialog = new UpdateDialog(this, versionInfo.force == 1);
        }
        updateDialog.setVersionInfo(versionInfo);
        updateDialog.setActionListener(new DialogActionListener() {
            // Holds the permission subscription so onCancel can dispose it if the user cancels
            // while the request is pending.
            private Disposable disposable;

            @Override
            public void onConfirm() {

                // RxPermissions emits true only when both storage permissions are granted. Only
                // then does the download start, with versionInfo.file as the first two arguments
                // and the version code as a string, e.g. 313 becomes "313".
                disposable = new com.tbruyelle.rxpermissions2.RxPermissions(MainActivity.this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    new ApkDownloadTask(MainActivity.this, true).execute(
                                            versionInfo.file,
                                            versionInfo.file,
                                            String.valueOf(versionInfo.version_code));
                                } else {
                                    Toast.makeText(MainActivity.this, "没有存储权限，无法更新", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


            }

            @Override
            public void onCancel() {
                if (disposable != null) {
                    disposable.dispose();
                }
                updateDialog.dismiss();
            }
        });
        // Keeps a repeat call from showing the dialog a second time while it is already visible.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }

    }

    private void initViewPager() {
        // Tab order sets the indexes used elsewhere: 0 home, 1 file library, 2 all-functions, 3
        // Me. The bus handlers, trackMenuClick and the index-3 check in onResume depend on this
        // order.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        meFragment = MeFragment.newInstance();
        allFunFragment = new AllFunFragment();
        tabAdapter.addFragments(new HomeFragment(), FileFragment.newInstance(), allFunFragment, meFragment);
        viewPager.setAdapter(tabAdapter);
        // A limit of 4 with four pages keeps every tab fragment alive, so meFragment stays
        // attached for the direct calls made on it.
        viewPager.setOffscreenPageLimit(4);
        bottomMenu.setupViewPager(viewPager);
        bottomMenu.setOnMenuSelectedListener(this::trackMenuClick);
    }

    private void trackMenuClick(int index) {
        // Index 0 and any index outside 1 to 3 keep the home label; case 3 needs no break because
        // the switch ends there.
        String tabName = "首页";
        switch (index) {
            case 1:
                tabName = "文件库";
                break;
            case 2:
                tabName = "应用";
                break;
            case 3:
                tabName = "我的";
        }
        AnalyticsUtils.trackEventWithParam(AppContext.getContext(), "home_bottom_menu_click",
                "home_fun_type", tabName);
        // Only the home tab passes false, matching the false set in initView; tabs 1 to 3 pass
        // true.
        StatusBarUtils.setLightStatusBar(this, index == 1 || index == 2 || index == 3);
    }

    private void copyDemoFiles() {
        // Both demo files sit at the external storage root, e.g. /storage/emulated/0/示例视频.mp4.
        // Their paths are stored in CommonUtils2 before the existence check, so they are set on
        // every launch even when no copy happens.
        String extRoot = Environment.getExternalStorageDirectory().getPath();
        String demoVideoPath = extRoot + File.separator + "示例视频" + ".mp4";
        CommonUtils2.lastPath = demoVideoPath;
        if (!FileChecker.exists(demoVideoPath)) {
            // Copied from assets only when missing, so an existing file is never overwritten.
            CommonUtils2.copyAssetToFile(this, "video_demo.mp4", new File(demoVideoPath));
        }
        String demoAudioPath = extRoot + File.separator + "示例音频" + ".wav";
        CommonUtils2.lastUrl = demoAudioPath;
        if (!FileChecker.exists(demoAudioPath)) {
            CommonUtils2.copyAssetToFile(this, "audio_demo.wav", new File(demoAudioPath));
        }
    }

    /**
     * The index follows the pager's tab order.
     */
    public void setMenuBadge(int index, boolean visible) {
        bottomMenu.setDotVisible(index, visible);
    }

    public void loadRewardAd(AdCallback callback) {
        AnalyticsUtils.trackEvent(this, "main_reward_ad_apply");
        // Each call builds a new provider and replaces adLoader, so onResume and onDestroy only
        // see the latest one.
        adLoader = new RewardAdProvider(this, true);
        adLoader.loadAd(AdConfigRegistry.getInterstitialId(), callback);
    }

    private void requestFirstGift() {
        // The request runs on the io scheduler and its callbacks on the main thread, so the UI
        // calls inside them are made on the main thread.
        NetworkClient.createService(ApiService.class)
                .adInspire("1")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        AnalyticsUtils.trackEvent(AppContext.getContext(), "first_gift_receive_success");
                        hideLoading();
                        // The VIP time from the returned user info is saved before the success
                        // dialog is shown.
                        UserManager.setVipTime(info.getViptime());
                        showGiftSuccessDialog();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    private void showGiftSuccessDialog() {
        // Relies on meFragment having been set in initViewPager.
        meFragment.refreshUserInfo();
        new GiftSuccessDialog(this).show();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * The three bus handlers select tabs by pager index: 2 all-functions, 1 file library, 0 home.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchToAllFun(ToAllFunEvent event) {
        viewPager.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchToFile(ToFileEvent event) {
        viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchToHome(ToHomeEvent event) {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never exits directly: a confirm dialog is shown, and only its confirm listener runs
        // the default back handling.
        Dialog dialog = new ExitConfirmDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superBackPressed();
            }
        });
        // Not cancelable, so a second back press or a tap outside does not close it without a
        // choice.
        dialog.setCancelable(false);
        dialog.show();
        AnalyticsUtils.trackEvent(AppContext.getContext(), "home_back_ensure_dialog_show");
    }

    /**
     * Needed because calling onBackPressed from the listener would only show the dialog again;
     * this reaches the base class's handling instead.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; without it the bus would keep a reference to a
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Payloads delivered to an existing instance are routed the same way as at launch.
        handleJPushIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        /** 激励广告奖励已到账，按当前页面发放奖励 */
        if (adLoader != null && adLoader.rewardVerified) {
            // Cleared before granting so a later resume does not grant the same reward twice. On
            // the Me tab (index 3) the Me fragment claims it; on any other tab it counts as the
            // first-gift reward.
            adLoader.rewardVerified = false;
            if (viewPager.getCurrentItem() == 3) {
                meFragment.claimVipReward();
            } else {
                requestFirstGift();
            }
        }
        // Reruns the popup chain on every later resume; the Once windows limit how often most of
        // its dialogs reappear.
        checkInvitedGuide();
    }
}
