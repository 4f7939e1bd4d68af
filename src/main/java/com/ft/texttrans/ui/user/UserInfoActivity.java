/*
 * Shows the signed-in user's profile: name, id, avatar, VIP expiry, remaining minutes and the
 * JPush registration id, plus an optional banner ad. initData sets up the title bar, starts the ad
 * load and shows the registration id. onResume rereads UserManager's user info each time the
 * screen comes to the front, so it shows what UserManager holds then, including after a return
 * from VipActivity. The renew and time-charge buttons both open VipActivity and log an analytics
 * event.
 */
package com.ft.texttrans.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.ui.vip.VipActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import ads.mediation.InterstitialAdProvider;
import ads.mediation.config.AdConfigRegistry;
import ads.mediation.callback.AdCallback;
import app.util.AdDisplayHelper;
import app.util.UserManager;
import app.tracking.AnalyticsUtils;
import app.core.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.IB)
    public TitleBar titleBar;
    @BindView(R.id.OB)
    public TextView tvUserName;
    @BindView(R.id.NB)
    public TextView tvUserId;
    @BindView(R.id.GB)
    public ImageView ivAvatar;
    @BindView(R.id.QB)
    public TextView tvVipTime;
    @BindView(R.id.JB)
    public TextView userInfoTvRenew;
    @BindView(R.id.MB)
    public TextView tvUseTime;
    @BindView(R.id.KB)
    public TextView tvTimeCharge;
    @BindView(R.id.HB)
    public FrameLayout layoutAd;
    @BindView(R.id.hp)
    public ConstraintLayout layoutAvailableTime;
    @BindView(R.id.HA)
    public TextView tvRegistrationId;
    /**
     * Formats millisecond timestamps as a year-month-day date with Chinese unit characters, using
     * the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.getDefault());

    /**
     * Returns the name if it is non-empty, else the phone number if that is non-empty. It returns
     * an empty string when both are empty or when no user info exists.
     */
    private String getDisplayName() {
        if (UserManager.getUserInfo() != null) {
            if (!TextUtils.isEmpty(UserManager.getUserInfo().getName())) {
                return UserManager.getUserInfo().getName();
            } else if (!TextUtils.isEmpty(UserManager.getUserInfo().getPhone())) {
                return UserManager.getUserInfo().getPhone();
            }
        }
        return "";
    }

    /**
     * userInfo is dereferenced without a null check, so UserManager must hold a user info object
     * whenever the screen resumes.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = UserManager.getUserInfo();
        tvUserName.setText(getDisplayName());
        tvUserId.setText(userInfo.getId());
        Glide.with(this)
                .load(userInfo.getIconurl())
                .error(R.drawable.m3)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivAvatar);
        if (UserManager.isVip()) {
            //剩余会员时长超过80年时显示为永久
            if (userInfo.getVip_expire_time() - System.currentTimeMillis() > 2522880000000L) {
                tvVipTime.setText("永久");
                // A permanent membership gets a different renew background, and the button stops
                // accepting clicks. tvUseTime is left unchanged in this branch.
                userInfoTvRenew.setBackgroundResource(R.drawable.v1);
                userInfoTvRenew.setClickable(false);
                userInfoTvRenew.setEnabled(false);
            } else {
                tvVipTime.setText(dateFormat.format(new Date(userInfo.getVip_expire_time())));
                tvUseTime.setText(userInfo.getViptime() + "分钟");
            }
            // Hides the available-time panel for VIP users in both branches; the non-VIP branch
            // does not change its visibility.
            layoutAvailableTime.setVisibility(View.GONE);
        } else {
            tvVipTime.setText(dateFormat.format(new Date(userInfo.getVip_expire_time())));
            tvUseTime.setText(userInfo.getViptime() + "分钟");
        }
    }

    private void loadAd() {
        if (AdDisplayHelper.shouldShowAds()) {
            // The ad width in dp is 20 less than the screen width. For example, a 1080 px screen
            // at density 3 gives 360 − 20 = 340.
            int adWidth = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 20;
            InterstitialAdProvider adsProvider = new InterstitialAdProvider(this,
                    layoutAd,
                    adWidth, 0.0F);
            // All three callbacks are empty, so a failed load leaves layoutAd as it was and is not
            // retried.
            adsProvider.loadAd(AdConfigRegistry.getBannerId(), new AdCallback() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onError(int code, String error) {

                }
            });
        }
    }

    public static void start(Context context) {
        // Uses a plain intent with no extras; the screen reads its data from UserManager and
        // JPush.
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        titleBar.setTitle("个人资料");
        titleBar.setBackToActivity(this);
        loadAd();
        String registrationID = JPushInterface.getRegistrationID(this);
        tvRegistrationId.setText(registrationID);
    }

    /**
     * These ids match the views whose listeners UserInfoActivity_ViewBinding wires; any other id
     * falls through to default and is ignored.
     */
    @OnClick({R.id.JB, R.id.KB})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.KB:
                // Passes true only for the time-charge button; the renew button uses the plain
                // launcher.
                VipActivity.startVipActivityWithTime(this, true);
                AnalyticsUtils.onEvent(this, "user_info_time_charge_click");
                break;
            case R.id.JB:
                VipActivity.startVipActivity(this);
                AnalyticsUtils.onEvent(this, "user_info_vip_click");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.k0;
    }
}
