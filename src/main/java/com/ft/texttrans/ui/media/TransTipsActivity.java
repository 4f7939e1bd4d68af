/*
 * Asks the user how to cover a conversion of a given length: go to the VIP screen or watch a
 * reward ad. startForResult passes the media duration in milliseconds and the entry source.
 * initView formats the duration and shows the VIP minutes, and onClick makes the two rows act as a
 * single choice before the confirm button routes to VipActivity or loads a reward ad. The reward
 * provider is kept in a field so that onResume, which runs when the ad screen closes, can check
 * whether the reward was verified and then return RESULT_OK to the caller.
 */
package com.ft.texttrans.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.ui.vip.VipActivity;

import com.blankj.utilcode.util.SizeUtils;
import ads.mediation.InterstitialAdProvider;
import ads.mediation.RewardAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.config.AdConfigRegistry;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.ScreenUtils2;
import app.tracking.StatusBarUtils;
import app.tracking.ToastUtils;
import app.util.AdDisplayHelper;
import app.util.UserManager;
import app.core.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TransTipsActivity extends BaseActivity
{
    @BindView(R.id.vy)
    public TextView tvDuration;

    @BindView(R.id.xy)
    public TextView tvTime;

    @BindView(R.id.ly)
    public CheckBox cbVip;

    @BindView(R.id.ky)
    public CheckBox cbAd;

    @BindView(R.id.uy)
    public RelativeLayout layoutVip;

    @BindView(R.id.py)
    public RelativeLayout layoutAdType;

    @BindView(R.id.qy)
    public FrameLayout layoutAD;

    /**
     * Null until the ad path is chosen; onResume reads its rewardVerified flag.
     */
    private RewardAdProvider adTask;

    private static final String PARAMS_DURATION_KEY = "PARAMS_DURATION";

    private String whereFrom;// 哪里进来的，是从视频转换还是音频转换还是链接转换

    /**
     * The caller receives RESULT_OK only after a verified reward; the VIP path finishes without
     * setting a result, so the caller gets Android's default cancelled result.
     */
    public static void startForResult(Activity activity, int requestCode, long duration, String whereFrom)
    {
        Intent intent = new Intent(activity, TransTipsActivity.class);
        intent.putExtra(PARAMS_DURATION_KEY, duration);
        intent.putExtra("where_from", whereFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView()
    {
        StatusBarUtils.setLightMode(this, false);
        // A missing extra yields 0, which displays as 00:00.
        long duration = getIntent().getLongExtra(PARAMS_DURATION_KEY, 0);
        whereFrom = getIntent().getStringExtra("where_from");
        // 00:01:23 秒
        if (duration >= 1000L * 60 * 60)
        {
            // Durations of an hour or more are split by hand. For example, 3,723,000 ms gives
            // 3,723,000 / 3,600,000 = 1 hour, a remainder of 123,000 / 60,000 = 2 minutes, and
            // 123,000 % 60,000 / 1000 = 3 seconds, shown as 01:02:03; the hour field is not capped
            // at 24.
            String durationStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", duration / (1000L * 60 * 60),
                    duration % (1000L * 60 * 60) / (1000L * 60), duration % (1000L * 60) / 1000L);
            tvDuration.setText(durationStr);
        }
        else
        {
            // Shorter durations are formatted as the minutes and seconds of a Date that far from
            // the epoch, e.g. 83,000 ms shows as 01:23.
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
            // A length, not a time of day: no time zone offset applies.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            tvDuration.setText(sdf.format(new Date(duration)));
        }
        // Shows the value from UserManager.getVipTime with a minutes suffix; onResume refreshes it
        // the same way.
        tvTime.setText(UserManager.getVipTime() + "分钟");

        if (!AdDisplayHelper.shouldShowAds())
        {
            // When ads are disabled the ad option row is hidden, so only the VIP row is left to
            // tap.
            layoutAdType.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.uy, R.id.py, R.id.wy})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The two option rows behave as a radio pair: tapping one checks its box and clears
            // the other.
            case R.id.uy:
                cbVip.setChecked(true);
                cbAd.setChecked(false);
                break;
            case R.id.py:
                cbVip.setChecked(false);
                cbAd.setChecked(true);
                break;
            case R.id.wy:
                // Only a checked VIP box takes this branch; anything else, including neither box
                // checked, goes to the reward ad path.
                if (cbVip.isChecked())
                {
                    VipActivity.startVipActivity(this);
                    // The analytics event name depends on whereFrom; any other source, or null,
                    // logs nothing.
                    if (TextUtils.equals(whereFrom, "linkToText"))
                    {
                        AnalyticsUtils.onEvent(AppContext.getContext(), "link_to_text_to_vip");
                    }
                    else if (TextUtils.equals(whereFrom, "videoToText"))
                    {
                        AnalyticsUtils.onEvent(AppContext.getContext(), "video_to_text_to_vip");
                    }
                    else if (TextUtils.equals(whereFrom, "audioToText"))
                    {
                        AnalyticsUtils.onEvent(AppContext.getContext(), "audio_to_text_to_vip");
                    }
                    finish();
                }
                else
                {
                    // The loading indicator stays visible until the ad reports an error or is
                    // dismissed.
                    showLoading();
                    loadRewardAd();
                    if (TextUtils.equals(whereFrom, "linkToText"))
                    {
                        AnalyticsUtils.onEvent(AppContext.getContext(), "link_to_text_to_ad");
                    }
                    else if (TextUtils.equals(whereFrom, "videoToText"))
                    {
                        AnalyticsUtils.onEvent(AppContext.getContext(), "video_to_text_to_ad");
                    }
                    else if (TextUtils.equals(whereFrom, "audioToText"))
                    {
                        AnalyticsUtils.onEvent(AppContext.getContext(), "audio_to_text_to_ad");
                    }
                }
                break;
        }
    }

    private void showAd()
    {
        // The ad width in dp is the screen width converted from pixels minus 30, e.g. 1080 px at
        // density 3 gives 360 - 30 = 330 dp.
        int screenWidth = ScreenUtils2.getScreenWidth(this);
        int width = SizeUtils.px2dp(screenWidth) - 30;
        // This local provider is separate from the reward provider held in the adTask field.
        InterstitialAdProvider adTask = new InterstitialAdProvider(this, layoutAD, width, 0.0F);
        adTask.loadAd(AdConfigRegistry.getBannerId(), new AdCallback()
        {
            @Override
            public void onLoaded()
            {

            }

            @Override
            public void onError(int code, String msg)
            {

            }

            @Override
            public void onDismiss()
            {

            }
        });
    }

    private void loadRewardAd()
    {
        // Stored in the field so that onResume can read rewardVerified once the ad activity
        // closes.
        adTask = new RewardAdProvider(this, true);
        adTask.loadAd(AdConfigRegistry.getInterstitialId(), new AdCallback()
        {
            @Override
            public void onLoaded()
            {

            }

            @Override
            public void onError(int code, String msg)
            {
                // On failure the user is told to try again later, and the screen stays open for
                // another choice.
                hideLoading();
                ToastUtils.show("请稍候再试");
            }

            @Override
            public void onDismiss()
            {
                hideLoading();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (tvTime != null)
        {
            tvTime.setText(UserManager.getVipTime() + "分钟");
        }
        // Returning from a reward ad with a verified reward ends this screen with RESULT_OK;
        // before the ad path is chosen adTask is null and nothing happens here.
        if (adTask != null && adTask.rewardVerified)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.e0;
    }
}
