/*
 * Shows the signed-in user's medal missions in three grids, plus a strip of medals waiting to be
 * claimed, and lets the user claim one, either at once or after a reward ad. refreshMedals fetches
 * a MedalMission from the server, and bindMissions splits it across the four adapters. The
 * response is kept in missions so that grid clicks can index back into the same lists. A claim tap
 * stores the medal in pendingMedal and then either calls claimMedal directly or starts an ad;
 * onResume claims the pending medal once the ad provider's rewardVerified flag is set. Signed-out
 * users see the empty layout, and no request is made.
 */
package com.ft.texttrans.ui.medal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ft.texttrans.R;
import com.ft.texttrans.adapter.MedalAdapter;
import com.ft.texttrans.adapter.MedalReceiveAdapter;
import com.ft.texttrans.model.MedalMission;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.widget.NoScrollGridView;

import ads.mediation.RewardAdProvider;
import ads.mediation.config.AdConfigRegistry;
import ads.mediation.callback.AdCallback;
import app.core.base.activity.BaseActivity;
import app.tracking.AnalyticsUtils;
import app.tracking.ToastUtils;
import app.api.ApiService;
import app.ui.dialog.MedalDialog;
import app.util.AdDisplayHelper;
import app.util.UserManager;
import app.net.BaseObserver;
import app.net.NetworkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * 成就
 */
@SuppressLint("NonConstantResourceId")
public class MedalActivity extends BaseActivity {
    /**
     * Last successful server response; null until the first refresh succeeds. The grid click
     * handlers and the my-medal button read it.
     */
    private MedalMission missions;
    /**
     * A new provider is created for each ad shown. onResume reads its rewardVerified flag and
     * clears it, so one verified ad leads to one claim.
     */
    private RewardAdProvider rewardTask;
    private MedalReceiveAdapter receiveAdapter;
    private MedalAdapter firstAdapter;
    private MedalAdapter futureAdapter;
    private MedalAdapter continueAdapter;
    /**
     * Key for the Once cooldown checked in tryReceiveMedal. MedalFragment uses the same string, so
     * both screens read the same Once record.
     */
    private static final String rewardTag = "TAG_MEDAL_REWARD";

    @BindView(R.id.layout_empty)
    public ViewGroup layoutEmpty;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.gv_wait_receive)
    public NoScrollGridView gvWaitReceive;
    @BindView(R.id.gv_shoucitupo)
    public NoScrollGridView gvShoucitupo;
    @BindView(R.id.gv_lianxudenglu)
    public NoScrollGridView gvLianxudenglu;
    @BindView(R.id.gv_chengjiuweilai)
    public NoScrollGridView gvChengjiuweilai;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.sv_medals)
    public ScrollView svMedals;
    @BindView(R.id.layout_receive)
    public LinearLayout layoutReceive;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_my_medal)
    public TextView tvMyMedal;
    /**
     * Medal whose claim is under way. It is set before the ad or the request starts because
     * claimMedal reads its id, and only a successful claim clears it.
     */
    private MedalMission.Medal pendingMedal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal;
    }

    /**
     * Each grid gets its own adapter, and the receive adapter reports taps on a claimable medal to
     * onReceiveClick. Nothing is loaded here; the first refresh comes from onResume.
     */
    @Override
    public void initView() {
        firstAdapter = new MedalAdapter();
        continueAdapter = new MedalAdapter();
        futureAdapter = new MedalAdapter();

        receiveAdapter = new MedalReceiveAdapter();
        receiveAdapter.setListener(this::onReceiveClick);


        gvShoucitupo.setAdapter(firstAdapter);
        gvChengjiuweilai.setAdapter(futureAdapter);
        gvLianxudenglu.setAdapter(continueAdapter);
        gvWaitReceive.setAdapter(receiveAdapter);

        tvLogin.setOnClickListener(this::onLoginClick);
        tvMyMedal.setOnClickListener(this::onMyMedalClick);

        bindListeners();
    }

    private void bindListeners() {
        // 刷新Listeners
        swipeRefresh.setOnRefreshListener(this::refreshMedals);

        // 勋章点击
        gvShoucitupo.setOnItemClickListener(this::onFirstMissionClick);
        gvLianxudenglu.setOnItemClickListener(this::onContinueMissionClick);
        gvChengjiuweilai.setOnItemClickListener(this::onFutureMissionClick);

        // 返回点击
        ivBack.setOnClickListener(this::onBackClick);
    }

    /**
     * The click position indexes the same list that bindMissions gave this grid's adapter, so the
     * grid and the list must stay in the same order.
     */
    private void onFirstMissionClick(AdapterView<?> parent, View view, int position, long id) {
        showMedalDialog(missions.getMissions().getFirst().get(position), true);
    }

    private void onContinueMissionClick(AdapterView<?> parent, View view, int position, long id) {
        showMedalDialog(missions.getMissions().getContinueM().get(position), true);
    }

    private void onFutureMissionClick(AdapterView<?> parent, View view, int position, long id) {
        showMedalDialog(missions.getMissions().getFuture().get(position), true);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Signed-out users, and users for whom AdDisplayHelper says no ads are shown, claim directly.
     * Everyone else goes through the ad cooldown, and the claim then runs from onResume.
     */
    private void onReceiveClick(MedalMission.Medal medal) {
        pendingMedal = medal;
        if (UserManager.getUserInfo() == null || !AdDisplayHelper.shouldShowAds()) {
            claimMedal();
        } else {
            tryReceiveMedal();
        }
    }

    private void onLoginClick(View view) {
        LoginActivity.start(this);
    }

    /**
     * Passes a copy of the timeline, or an empty list when nothing has loaded yet, so
     * MyMedalActivity always receives a non-null list.
     */
    private void onMyMedalClick(View view) {
        if (UserManager.getUserInfo() == null) {
            LoginActivity.start(this);
            return;
        }

        if (missions != null && missions.getTimeline() != null) {
            MyMedalActivity.start(this, new ArrayList<>(missions.getTimeline()));
        } else {
            MyMedalActivity.start(this, new ArrayList<>());
        }
    }

    /**
     * Visibility is set before the sign-in check returns early, so a user who signed out sees the
     * empty layout on the next resume.
     */
    private void refreshMedals() {
        if (UserManager.getUserInfo() != null) {
            layoutEmpty.setVisibility(View.GONE);
            svMedals.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
            svMedals.setVisibility(View.GONE);
        }

        if (UserManager.getUserInfo() == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        // The spinner is switched on here and switched off in both callbacks, so a pull to refresh
        // and a refresh started from code behave the same way.
        swipeRefresh.setRefreshing(true);
        NetworkClient
                .createService(ApiService.class)
                .getMyBadge()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MedalMission>() {
                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(errorMsg);
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(MedalMission data) {
                        bindMissions(data);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Called only after a successful claim. It shows the returned medal without a visit event,
     * logs the claim, clears pendingMedal and reloads the lists from the server.
     */
    private void onReceiveComplete(MedalMission.Medal medal) {
        showMedalDialog(medal, false);
        AnalyticsUtils.onEventValue(this, "medal_receive", "medal", medal.getName());
        pendingMedal = null;
        refreshMedals();
    }

    /**
     * Gathers every medal with status 1 into the claimable strip, taking the lists in the order
     * first, future, continue. Example: if first has statuses [1, 0] and future has [0, 1], the
     * strip shows two medals. When none match, the strip is hidden and its adapter keeps its
     * previous list.
     */
    private void bindMissions(MedalMission missions) {
        this.missions = missions;
        MedalMission.Missions m = missions.getMissions();

        List<MedalMission.Medal> list = new ArrayList<>();
        for (MedalMission.Medal item : m.getFirst()) {
            if (item.getStatus() == 1)
                list.add(item);
        }
        for (MedalMission.Medal item : m.getFuture()) {
            if (item.getStatus() == 1)
                list.add(item);
        }
        for (MedalMission.Medal item : m.getContinueM()) {
            if (item.getStatus() == 1)
                list.add(item);
        }

        if (list.size() > 0) {
            layoutReceive.setVisibility(View.VISIBLE);
            receiveAdapter.setMedals(list);
        } else {
            layoutReceive.setVisibility(View.GONE);
        }

        // The grids still receive the full lists, including the medals with status 1.
        firstAdapter.setMedals(m.getFirst());
        futureAdapter.setMedals(m.getFuture());
        continueAdapter.setMedals(m.getContinueM());
    }

    /**
     * fromGrid is true for taps on a grid, which also log a locked or unlocked visit (status 0
     * counts as locked). It is false after a claim, which logs no visit.
     */
    private void showMedalDialog(MedalMission.Medal entity, boolean fromGrid) {
        if (fromGrid) {
            // Any status other than 0, claimable medals included, is logged as an unlocked visit.
            String tag = entity.getStatus() == 0 ? "medal_lock_visit" : "medal_unlock_visit";
            AnalyticsUtils.onEventValue(this, tag, "medal", entity.getName());
        }
        MedalDialog dialog = new MedalDialog(this, entity, fromGrid);
        dialog.show();
    }

    /**
     * Once.beenDone blocks a new ad while the tag was marked done less than 15 seconds ago. The
     * loading indicator shown here is hidden by the ad callbacks.
     */
    private void tryReceiveMedal() {
        if (Once.beenDone(TimeUnit.SECONDS, 15, rewardTag)) {
            ToastUtils.show("广告冷却中，请稍候");
        } else {
            showLoading();
            showRewardAd();
        }
    }

    /**
     * Opens the medal screen with no extras; all of its data comes from refreshMedals.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MedalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requires pendingMedal to be set. Both outcomes hide the loading indicator, and a failure
     * leaves pendingMedal in place.
     */
    public void claimMedal() {
        NetworkClient
                .createService(ApiService.class)
                .getBadge(pendingMedal.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MedalMission.Medal>() {
                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoading();
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    public void onSuccess(MedalMission.Medal medal) {
                        hideLoading();
                        onReceiveComplete(medal);
                    }
                });
    }

    /**
     * Replaces rewardTask, so onResume only sees the reward flag of the newest ad. These callbacks
     * only manage the loading indicator; the claim happens in onResume.
     */
    public void showRewardAd() {
        rewardTask = new RewardAdProvider(this, true);
        rewardTask.loadAd(AdConfigRegistry.getInterstitialId(), new AdCallback() {
            @Override
            public void onLoaded() {
                hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                ToastUtils.show("请稍候再试");
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 激励广告返回后领取勋章
        if (rewardTask != null && rewardTask.rewardVerified) {
            rewardTask.rewardVerified = false;
            // The claim starts before the refresh below, so both requests run, and a successful
            // claim triggers one more refresh from onReceiveComplete.
            claimMedal();
        }
        refreshMedals();
    }
}
