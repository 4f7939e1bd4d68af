/*
 * Drives the user profile screen: it shows the account header, VIP state, medal progress and a
 * banner carousel, and sends each tap on its controls to another screen, a chat intent or a
 * rewarded-video request. UserManager holds the shared account state. refreshUserInfo repaints
 * from it on every resume and after each network reply that updates it. Medals and user info are
 * fetched from ApiService on the io scheduler and delivered on the main thread, and Once tags
 * limit repeat fetches to one per three seconds. Banners arrive as a sticky EventBus event that is
 * delivered when initView registers the fragment, so a list posted earlier is still shown.
 */
package com.ft.texttrans.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import ads.mediation.callback.AdCallback;
import com.app.common.base.BaseFragment;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.ToastUtils;
import app.ui.adapter.BannerImageAdapter;
import app.api.ApiService;
import app.util.AdDisplayHelper;
import app.util.PageNavigator;
import app.util.UserManager;
import app.ad.click.AdClickHandler;
import app.net.BaseObserver;
import app.net.NetworkClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ft.net.bean.response.SliderDatas;
import com.ft.texttrans.R;
import com.ft.texttrans.adapter.MeMedalsAdapter;
import com.ft.texttrans.model.MedalMission;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.model.event.CenterBannerEvent;
import com.ft.texttrans.ui.MainActivity;
import com.ft.texttrans.ui.TutorialsActivity;
import com.ft.texttrans.ui.medal.MedalActivity;
import com.ft.texttrans.ui.vip.VipActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import com.blankj.utilcode.util.SizeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint is suppressed because onClick uses R.id values as switch case labels.
 */
@SuppressLint("NonConstantResourceId")
public class MeFragment extends BaseFragment {

    /**
     * Replaced each time a non-empty banner event arrives.
     */
    private BannerImageAdapter bannerAdapter;
    /**
     * Bound by MeFragment_ViewBinding from these IDs. Its unbind sets each of them to null, so
     * they are usable only between binding and unbinding.
     */
    @BindView(R.id.Nq)
    public ImageView meIvAvatar;
    @BindView(R.id.Zq)
    public TextView meTvName;
    @BindView(R.id.br)
    public TextView meTvVipStatus;
    @BindView(R.id.ar)
    public TextView meTvTime;
    @BindView(R.id.Oq)
    public ImageView meIvFun;
    @BindView(R.id.Rq)
    public RelativeLayout meLayoutKefu;
    @BindView(R.id.Vq)
    public RelativeLayout meLayoutTutorials;
    @BindView(R.id.Tq)
    public RelativeLayout meLayoutSetting;
    @BindView(R.id.OA)
    public TextView tvUnLogin;
    @BindView(R.id.uA)
    public TextView tvReward;
    @BindView(R.id.Mq)
    public Banner banner;
    @BindView(R.id.Wq)
    public RecyclerView rvMedals;
    @BindView(R.id.cr)
    public TextView viewMedalNotify;
    @BindView(R.id.Yq)
    public TextView tvMedalStatus;
    @BindView(R.id.VC)
    public View viewTopBg;
    @BindView(R.id.tw)
    public View statusBarView;
    @BindView(R.id.Pz)
    public TextView tvId;

    /**
     * Once tag for the reward-video cooldown. It is marked only when an ad loads, so a failed load
     * does not start the three-minute wait.
     */
    private final String rewardCdKey = "REWARD_CD";
    /**
     * Set at the end of initView. setUserVisibleHint checks it before touching the host's menu
     * badge, because the fragment visibility hint can change before the view exists.
     */
    private boolean viewCreated;
    /**
     * Set by dispatchMedalMission when the timeline is empty, so refreshUserInfo does not reveal
     * an empty medal grid for a registered user. It starts out false.
     */
    private boolean noMedals;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    public MeFragment() {
    }

    /**
     * Falls back from name to phone to an empty string, treating empty values as missing, so a
     * user with neither gets a blank name.
     */
    private String getDisplayName() {
        if (UserManager.getUserInfo() == null) {
            return "";
        }
        if (!TextUtils.isEmpty(UserManager.getUserInfo().getName())) {
            return UserManager.getUserInfo().getName();
        }
        if (!TextUtils.isEmpty(UserManager.getUserInfo().getPhone())) {
            return UserManager.getUserInfo().getPhone();
        }
        return "";
    }

    /**
     * Fires an ACTION_VIEW intent for the chat URI. If no installed app handles it, startActivity
     * throws and the catch shows a toast instead of crashing.
     */
    private void openQqChat() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("请检查是否安装QQ");
        }
    }

    /**
     * Finds the tapped slide by position in the captured list and passes its action type, route
     * and URL to AdClickHandler. It then logs a click tagged with the slide id after the me_
     * prefix, so id 12 gives me_12.
     */
    private void onBannerClick(List<SliderDatas.BannerBean> banners, Object data, int position) {
        AdClickHandler.handleLink(banners.get(position).getAct_type(),
                banners.get(position).getRoute_id(),
                banners.get(position).getAct_url(),
                requireActivity());
        AnalyticsUtils.onEventValue(AppContext.getContext(), "banner_click",
                "type", "me_" + banners.get(position).getId());
    }

    /**
     * Returns early when there is no user info, and in that case does not mark the MEDAL tag, so
     * the next onResume tries again.
     */
    private void loadMedals() {
        if (UserManager.getUserInfo() == null) return;
        NetworkClient.createService(ApiService.class)
                .getMyBadge()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MedalMission>() {
                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onSuccess(MedalMission mission) {
                        dispatchMedalMission(mission);
                    }
                });
        // Marked as soon as the request is sent, not when it succeeds, so a failed request still
        // blocks repeats from onResume for three seconds.
        Once.markDone("MEDAL");
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.A1;
    }

    /**
     * Registers for EventBus first so the sticky banner event is delivered now. It then shows the
     * stored user ID, or hides the label but keeps its space when no ID is stored.
     */
    @Override
    public void initView(View view) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        String uid = UserManager.getUserId();
        if (TextUtils.isEmpty(uid)) {
            tvId.setVisibility(View.INVISIBLE);
        } else {
            tvId.setText(getString(R.string.l8, uid));
        }
        viewCreated = true;
    }

    /**
     * Repaints the header from UserManager. Only is_register == 1 counts as logged in. A null user
     * or any other value takes the logged-out branch, which resets the avatar, name, medal and VIP
     * views.
     */
    public void refreshUserInfo() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null && userInfo.getIs_register() == 1) {
            tvUnLogin.setVisibility(View.GONE);
            // Keeps the medal grid hidden when the last medal response had no timeline.
            if (!noMedals) {
                rvMedals.setVisibility(View.VISIBLE);
            }
            meTvName.setText(getDisplayName());
            Glide.with(requireContext())
                    .load(userInfo.getIconurl()).error(R.drawable.m3)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(meIvAvatar);
            meTvVipStatus.setVisibility(View.VISIBLE);
            // Default badge background for the registered state; the non-VIP branch below replaces
            // it.
            meTvVipStatus.setBackgroundResource(R.drawable.d1);
            tvId.setVisibility(View.VISIBLE);
            if (UserManager.isVip()) {
                meTvTime.setVisibility(View.GONE);
                // Compares the remaining VIP milliseconds with a fixed threshold. Only above it
                // does the icon change; otherwise the icon keeps whatever image it already had.
                if (userInfo.getVip_expire_time() - System.currentTimeMillis() > 2522880000000L) {
                    meIvFun.setImageResource(R.drawable.i1);
                }
                viewTopBg.setBackgroundColor(Color.parseColor("#FFF9EA"));
                statusBarView.setBackgroundColor(Color.parseColor("#FFF9EA"));
            } else {
                meTvVipStatus.setBackgroundResource(R.drawable.c1);
                meTvTime.setVisibility(View.VISIBLE);
                tvId.setVisibility(View.VISIBLE);
                meIvFun.setVisibility(View.VISIBLE);
                meIvFun.setImageResource(R.drawable.xe);
                viewTopBg.setBackgroundColor(Color.parseColor("#ffffff"));
                statusBarView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // Set in both branches, although the label is visible only in the non-VIP branch.
            meTvTime.setText(getString(R.string.b6, String.valueOf(userInfo.getViptime())));
            // Repeats the ID logic from initView so that an ID stored after the first layout also
            // appears.
            String uid = UserManager.getUserId();
            if (TextUtils.isEmpty(uid)) {
                tvId.setVisibility(View.INVISIBLE);
            } else {
                tvId.setText(getString(R.string.l8, uid));
            }
            meTvName.setVisibility(View.VISIBLE);
        } else {
            rvMedals.setVisibility(View.INVISIBLE);
            tvUnLogin.setVisibility(View.VISIBLE);
            meTvVipStatus.setVisibility(View.GONE);
            meTvName.setVisibility(View.GONE);
            viewMedalNotify.setVisibility(View.GONE);
            tvMedalStatus.setText("");
            meTvTime.setVisibility(View.GONE);
            tvId.setVisibility(View.INVISIBLE);
            meIvAvatar.setImageResource(R.drawable.m3);
            viewTopBg.setBackgroundColor(Color.parseColor("#ffffff"));
            statusBarView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Shown only to registered non-VIP users while ads are allowed; every other state hides it.
        if (userInfo != null && userInfo.getIs_register() == 1
                && AdDisplayHelper.shouldShowAds() && !UserManager.isVip()) {
            tvReward.setVisibility(View.VISIBLE);
        } else {
            tvReward.setVisibility(View.GONE);
        }
    }

    /**
     * Calls adInspire with "0". On success it stores only the returned VIP time and repaints; the
     * loading indicator is hidden on both outcomes. observeOn comes before subscribeOn, which
     * RxJava still honours: the call runs on the io scheduler and the callbacks run on the main
     * thread.
     */
    public void claimVipReward() {
        NetworkClient.createService(ApiService.class)
                .adInspire("0")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        hideLoading();
                        UserManager.setVipTime(userInfo.getViptime());
                        refreshUserInfo();
                        ToastUtils.show("领取成功");
                    }
                });
    }

    /**
     * Sticky and main-thread, so a list posted before registration is delivered at registration
     * and can touch views directly. A null or empty list leaves the current banner as it is.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCenterBannerEvent(CenterBannerEvent event) {
        List<SliderDatas.BannerBean> banners = event.getBanners();
        if (banners != null && banners.size() > 0) {
            bannerAdapter = new BannerImageAdapter(banners, requireContext());
            banner.setAdapter(bannerAdapter);
            banner.setIndicator(new CircleIndicator(requireActivity()));
            // Captures this event's list so that clicks index into the same slides the adapter
            // shows.
            banner.setOnBannerListener((data, position) -> onBannerClick(banners, data, position));
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Logs an impression only while this page is the visible tab and the activity
                    // is resumed, so page changes while the page is hidden or the activity is not
                    // resumed are not counted.
                    if (getUserVisibleHint()
                            && requireActivity().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        AnalyticsUtils.onEventValue(AppContext.getContext(), "banner_show",
                                "type", "me_" + banners.get(position).getId());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Handles taps from every view wired in MeFragment_ViewBinding. The avatar, the name and Qq
     * follow one rule: with no user, or is_register other than 1, they open LoginActivity;
     * otherwise they open UserInfoActivity. They differ only in the analytics they log, and the
     * name logs none.
     */
    @OnClick({R.id.Zq, R.id.Rq, R.id.Nq, R.id.Qq, R.id.Oq, R.id.Vq, R.id.Tq, R.id.OA,
            R.id.Pq, R.id.uA, R.id.Sq, R.id.Uq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Oq://vip
                VipActivity.startVipActivity(requireActivity());
                AnalyticsUtils.onEvent(AppContext.getContext(), "me_to_vip");
                break;
            case R.id.Rq://客服
                openQqChat();
                AnalyticsUtils.onEvent(AppContext.getContext(), "me_to_kefu");
                break;
            case R.id.Vq://新手教程
                TutorialsActivity.launch(requireActivity());
                AnalyticsUtils.onEvent(AppContext.getContext(), "me_to_tutorials");
                break;
            case R.id.Tq://设置
                UserActivity.start(requireActivity());
                break;
            case R.id.Zq:
                if (UserManager.getUserInfo() == null || UserManager.getUserInfo().getIs_register() != 1) {
                    LoginActivity.start(requireActivity());
                } else {
                    UserInfoActivity.start(requireActivity());
                }
                break;
            case R.id.Qq:
                AnalyticsUtils.onEvent(requireActivity(), "user_info_click");
                if (UserManager.getUserInfo() == null || UserManager.getUserInfo().getIs_register() != 1) {
                    LoginActivity.start(requireActivity());
                } else {
                    UserInfoActivity.start(requireActivity());
                }
                break;
            case R.id.Nq:
                AnalyticsUtils.onEvent(requireActivity(), "user_avatar_click");
                if (UserManager.getUserInfo() == null || UserManager.getUserInfo().getIs_register() != 1) {
                    LoginActivity.start(requireActivity());
                } else {
                    UserInfoActivity.start(requireActivity());
                }
                break;
            case R.id.OA://登录
                LoginActivity.start(requireActivity());
                break;
            case R.id.uA://视频
                // Checks only that a user is stored, not that it is registered, unlike the profile
                // entries. The event is logged on either path.
                if (UserManager.getUserInfo() == null) {
                    LoginActivity.start(getContext());
                } else {
                    requestRewardVideo();
                }
                AnalyticsUtils.onEvent(AppContext.getContext(), "me_to_ad_video");
                break;
            case R.id.Pq://反馈
                PageNavigator.openFeedback(requireActivity());
                break;
            case R.id.Sq://勋章
                AnalyticsUtils.onEvent(requireActivity(), "user_medal_click");
                MedalActivity.start(requireActivity());
                break;
            case R.id.Uq://分享
                // Uses UserManager.isRegistered rather than the is_register check above.
                if (UserManager.isRegistered()) {
                    ShareActivity.start(requireActivity());
                } else {
                    LoginActivity.start(requireActivity());
                }
                break;
        }
    }

    /**
     * Repaints from cached state first. It then refetches medals and user info, each unless its
     * tag was marked in the last three seconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        hideLoading();
        if (!Once.beenDone(TimeUnit.SECONDS, 3, "MEDAL")) {
            loadMedals();
        }
        if (!Once.beenDone(TimeUnit.SECONDS, 3, "USER")) {
            loadUserInfo();
        }
        // Clears the tab badge at index 3 while this page is visible.
        if (getUserVisibleHint() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMenuBadge(3, false);
        }
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * Runs when the page is shown or hidden. It refreshes user info under the same three-second
     * limit. Once the view exists, it clears the tab badge whether the page became visible or
     * hidden.
     */
    @Override
    public void setUserVisibleHint(boolean value) {
        super.setUserVisibleHint(value);
        if (!Once.beenDone(TimeUnit.SECONDS, 3, "USER")) {
            loadUserInfo();
        }
        if (viewCreated && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMenuBadge(3, false);
        }
    }

    /**
     * Refreshes registered users only. USER is marked before the request so that close resume and
     * visibility callbacks do not send duplicates. Failures are ignored and the cached user stays
     * in place.
     */
    private void loadUserInfo() {
        if (!UserManager.isRegistered()) return;
        Once.markDone("USER");
        NetworkClient.createService(ApiService.class)
                .getDevice()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        UserManager.setUserInfo(userInfo);
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Loads medals directly, without the three-second check that onResume applies.
     */
    @Override
    public void initData() {
        loadMedals();
    }

    /**
     * Sorts the medals of the three mission lists by status: 1 goes to pending and raises the
     * notice, 2 to earned, and any other value to unearned. For example, 2 earned, 1 pending and 4
     * others give the text "(2/7)" and a notice showing 1.
     */
    private void dispatchMedalMission(MedalMission mission) {
        MedalMission.Missions missions = mission.getMissions();
        List<MedalMission.Medal> earnedMedals = new ArrayList<>();
        List<MedalMission.Medal> unearnedMedals = new ArrayList<>();
        List<MedalMission.Medal> pendingMedals = new ArrayList<>();
        boolean newMedal = false;
        for (MedalMission.Medal medal : missions.getFirst()) {
            if (medal.getStatus() == 1) {
                pendingMedals.add(medal);
                newMedal = true;
            }
            if (medal.getStatus() == 2) {
                earnedMedals.add(medal);
            }
            if (medal.getStatus() != 1 && medal.getStatus() != 2) {
                unearnedMedals.add(medal);
            }
        }
        for (MedalMission.Medal medal : missions.getFuture()) {
            if (medal.getStatus() == 1) {
                pendingMedals.add(medal);
                newMedal = true;
            }
            if (medal.getStatus() == 2) {
                earnedMedals.add(medal);
            }
            if (medal.getStatus() != 1 && medal.getStatus() != 2) {
                unearnedMedals.add(medal);
            }
        }
        for (MedalMission.Medal medal : missions.getContinueM()) {
            if (medal.getStatus() == 1) {
                pendingMedals.add(medal);
                newMedal = true;
            }
            if (medal.getStatus() == 2) {
                earnedMedals.add(medal);
            }
            if (medal.getStatus() != 1 && medal.getStatus() != 2) {
                unearnedMedals.add(medal);
            }
        }
        // Raises the tab badge only when this page is not visible, since the in-page notice covers
        // the visible case. With no pending medals, both are cleared.
        if (newMedal) {
            viewMedalNotify.setVisibility(View.VISIBLE);
            if (!getUserVisibleHint() && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setMenuBadge(3, true);
            }
            viewMedalNotify.setText(String.valueOf(pendingMedals.size()));
        } else {
            viewMedalNotify.setVisibility(View.GONE);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setMenuBadge(3, false);
            }
        }
        tvMedalStatus.setText("(" + earnedMedals.size() + "/" + (earnedMedals.size() + pendingMedals.size() + unearnedMedals.size()) + ")");
        // The timeline, not the mission lists, decides whether the grid shows and how tall it is.
        List<MedalMission.Medal> timelines = mission.getTimeline();
        if (timelines != null && timelines.size() > 0) {
            noMedals = false;
            rvMedals.setVisibility(View.VISIBLE);
            // 7 columns: fewer than 7 timeline items fit in one row and get the SizeUtils.dp2px(20F)
            // height; 7 or more get SizeUtils.dp2px(36F).
            rvMedals.setLayoutManager(new GridLayoutManager(requireActivity(), 7));
            MeMedalsAdapter medalsAdapter = new MeMedalsAdapter(timelines);
            rvMedals.setAdapter(medalsAdapter);
            if (timelines.size() < 7) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvMedals.getLayoutParams();
                params.height = SizeUtils.dp2px(20.0F);
                rvMedals.setLayoutParams(params);
            } else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvMedals.getLayoutParams();
                params.height = SizeUtils.dp2px(36.0F);
                rvMedals.setLayoutParams(params);
            }
        } else {
            // Records the empty state for refreshUserInfo, then shrinks the grid to the one-row
            // height and hides it.
            noMedals = true;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvMedals.getLayoutParams();
            params.height = SizeUtils.dp2px(20.0F);
            rvMedals.setLayoutParams(params);
            rvMedals.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refuses if an ad loaded within the last three minutes; otherwise it shows loading and asks
     * the host activity for a rewarded ad. Loading is hidden on load or error, and onDismiss does
     * nothing here.
     */
    private void requestRewardVideo() {
        if (Once.beenDone(TimeUnit.MINUTES, 3, rewardCdKey)) {
            ToastUtils.show("请稍候再试");
            return;
        }
        showLoading();
        ((MainActivity) getActivity()).loadRewardAd(new AdCallback() {
            @Override
            public void onLoaded() {
                MeFragment.this.hideLoading();
                Once.markDone(rewardCdKey);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onError(int code, String msg) {
                MeFragment.this.hideLoading();
                ToastUtils.show("请稍候再试");
            }
        });
    }

}
