/*
 * Fragment version of the medal screen, hosted in MainActivity. It has the same server fetch,
 * three mission grids, claimable strip and claim request as MedalActivity. Refreshes come from
 * initData, pull to refresh and onResume. Each refresh of a signed-in user marks "MEDAL" in Once,
 * so onResume skips reloading within 3 seconds of the last refresh. Claims with ads go through
 * MainActivity.loadRewardAd, while the path without ads calls claimMedal directly.
 */
package com.ft.texttrans.ui.medal;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.ft.texttrans.R;
import com.ft.texttrans.adapter.MedalAdapter;
import com.ft.texttrans.adapter.MedalReceiveAdapter;
import com.ft.texttrans.model.MedalMission;
import com.ft.texttrans.ui.MainActivity;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.widget.NoScrollGridView;

import ads.mediation.callback.AdCallback;
import com.app.common.base.BaseFragment;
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

@SuppressLint("NonConstantResourceId")
public class MedalFragment extends BaseFragment {
    /**
     * Last successful response; null until the first fetch succeeds. The grid clicks and the
     * my-medal button read it.
     */
    private MedalMission missions;
    private MedalReceiveAdapter receiveAdapter;
    private MedalAdapter firstAdapter;
    private MedalAdapter futureAdapter;
    private MedalAdapter continueAdapter;
    /**
     * Same key as in MedalActivity, so both screens read and write one shared Once cooldown.
     */
    private static final String rewardTag = "TAG_MEDAL_REWARD";

    @BindView(R.id.layout_empty)
    public ViewGroup layoutEmpty;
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
     * Medal chosen for claiming. claimMedal reads its id, and onReceiveComplete clears it after a
     * successful claim.
     */
    private MedalMission.Medal pendingMedal;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_medal;
    }

    /**
     * Loads as soon as the fragment is set up. The Once mark set during that refresh lets onResume
     * skip a second load right after.
     */
    @Override
    public void initData() {
        refreshMedals();
    }

    /**
     * The item click handlers index into missions, which stays null until the first fetch
     * succeeds.
     */
    @Override
    public void initListeners(View v) {
        // 刷新Listeners
        swipeRefresh.setOnRefreshListener(this::refreshMedals);

        // 勋章点击
        gvShoucitupo.setOnItemClickListener(this::onFirstMissionClick);
        gvLianxudenglu.setOnItemClickListener(this::onContinueMissionClick);
        gvChengjiuweilai.setOnItemClickListener(this::onFutureMissionClick);

    }

    /**
     * Each grid gets its own adapter, and taps on a claimable medal go to onReceiveClick; the data
     * arrives later through bindMissions.
     */
    @Override
    public void initView(View v) {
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
    }

    /**
     * The position indexes the list that bindMissions passed to this grid's adapter, so the two
     * must keep the same order.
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

    /**
     * Without a signed-in user, or when AdDisplayHelper says no ads are shown, the medal is
     * claimed at once. Otherwise tryReceiveMedal handles the ad cooldown and the ad request.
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
        // Uses the host activity as the Context; requireActivity throws if the fragment is not
        // attached.
        LoginActivity.start(requireActivity());
    }

    private void onMyMedalClick(View view) {
        if (UserManager.getUserInfo() == null) {
            LoginActivity.start(requireActivity());
            return;
        }

        // Sends a copy of the timeline, or an empty list before the first load, so MyMedalActivity
        // never gets a null list.
        if (missions != null && missions.getTimeline() != null) {
            MyMedalActivity.start(requireActivity(), new ArrayList<>(missions.getTimeline()));
        } else {
            MyMedalActivity.start(requireActivity(), new ArrayList<>());
        }
    }

    /**
     * Visibility follows the sign-in state first. Signed-out users then return early, with the
     * spinner off and no request sent.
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
        // Marked when the request is sent, not when it finishes, and only for signed-in users
        // because of the early return above.
        Once.markDone("MEDAL");
    }

    /**
     * Runs only after a successful claim: it shows the medal with no visit event, logs the claim,
     * clears pendingMedal and reloads the lists.
     */
    private void onReceiveComplete(MedalMission.Medal medal) {
        showMedalDialog(medal, false);
        AnalyticsUtils.onEventValue(requireActivity(), "medal_receive", "medal", medal.getName());
        pendingMedal = null;
        refreshMedals();
    }

    /**
     * Medals with status 1 from first, future and continue, in that order, fill the claimable
     * strip. Example: statuses first [0, 1] and continue [1] give a strip of two medals. With no
     * matches the strip is hidden, and the grids still get the full lists.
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

        firstAdapter.setMedals(m.getFirst());
        futureAdapter.setMedals(m.getFuture());
        continueAdapter.setMedals(m.getContinueM());
    }

    /**
     * fromGrid true means a grid tap and logs a locked or unlocked visit event. The value false,
     * used after a claim, logs nothing.
     */
    private void showMedalDialog(MedalMission.Medal entity, boolean fromGrid) {
        if (fromGrid) {
            // Status 0 is logged as a locked visit, and every other status is logged as an
            // unlocked visit.
            String tag = entity.getStatus() == 0 ? "medal_lock_visit" : "medal_unlock_visit";
            AnalyticsUtils.onEventValue(requireActivity(), tag, "medal", entity.getName());
        }
        MedalDialog dialog = new MedalDialog(requireActivity(), entity, fromGrid);
        dialog.show();
    }

    /**
     * The 15-second cooldown starts when an ad loads, because onLoaded marks the tag; a failed
     * load leaves it unmarked so the user can try again. The ad is requested only when the host is
     * MainActivity.
     */
    private void tryReceiveMedal() {
        if (Once.beenDone(TimeUnit.SECONDS, 15, rewardTag)) {
            ToastUtils.show("广告冷却中，请稍候");
        } else {
            showLoading();
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).loadRewardAd(new AdCallback() {
                    @Override
                    public void onLoaded() {
                        hideLoading();
                        Once.markDone(rewardTag);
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
        }
    }

    /**
     * Errors passed to this override are ignored.
     */
    @Override
    public void onError(Throwable e){

    }

    /**
     * Requires pendingMedal to be set. Both callbacks hide the loading indicator, and a failure
     * keeps pendingMedal for another attempt.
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

    @Override
    public void onResume() {
        super.onResume();
        // 3秒内刷新过则不再刷新
        if (!Once.beenDone(TimeUnit.SECONDS, 3, "MEDAL")) {
            refreshMedals();
        }
    }
}
