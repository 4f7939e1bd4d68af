/*
 * Runs the share screen. On initView it starts a banner that cycles through ten locally built
 * masked strings every five seconds, then fetches the share activity and fills in a highlighted
 * summary, a slogan and an invite list. The list first shows at most three entries. A footer,
 * added only when more came back, first reveals the rest and then pulls further server pages,
 * treating a page of fewer than twenty as the last. Receiving a reward for an entry calls the
 * server, marks that entry with status 2 and refreshes the summary. onDestroy stops the banner
 * loop.
 */
package com.ft.texttrans.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.extraslib.widget.TitleBar;
import com.ft.net.base.BasePageModel;
import com.ft.texttrans.R;
import com.ft.texttrans.adapter.InviteAdapter;
import com.ft.texttrans.model.BingoUser;
import com.ft.texttrans.model.ShareAct;
import com.ft.texttrans.widget.BingoSwitcher;
import com.ft.texttrans.widget.BingoView;
import com.ft.texttrans.widget.NoScrollListView;

import app.core.base.activity.BaseActivity;
import app.tracking.ToastUtils;
import app.api.ApiService;
import app.ui.dialog.HomeRedirectDialog;
import app.ui.dialog.LinkShareDialog;
import app.ui.dialog.SimpleDialog;
import app.net.BaseObserver;
import app.net.NetworkClient;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Random;

public class ShareActivity extends BaseActivity implements InviteAdapter.InviteReceiveListener {

    @BindView(R.id.Bv)
    public TitleBar titleBar;

    @BindView(R.id.wv)
    public BingoSwitcher bingoSwitcher;

    @BindView(R.id.Ev)
    public TextView tvInfoCurrent;

    @BindView(R.id.Dv)
    public TextView tvInfo;

    @BindView(R.id.Cv)
    public TextView tvInvite;

    @BindView(R.id.Av)
    public NoScrollListView lvInvites;

    @BindView(R.id.Fv)
    public TextView tvRule;

    /**
     * Filled once by generateBingoUsers, before startBingoScroll indexes into it, so it always
     * holds ten entries while the banner runs.
     */
    private ArrayList<BingoUser> bingoUsers;
    private Runnable bingoRunnable;
    /**
     * Counts banner ticks and is taken modulo the list size, so it only grows and never indexes
     * out of range.
     */
    private int bingoIndex = 0;

    private InviteAdapter inviteAdapter;

    /**
     * Users shown in the invite list. Later pages are appended here and the adapter count is then
     * raised to the new size.
     */
    private ArrayList<ShareAct.ShareUser> shareUsers;
    /**
     * Value 1 means the next footer click only expands the loaded list. From 2 on, it is the
     * server page to request next, and it rises only after a successful load.
     */
    private int page = 1;

    /**
     * Stays null unless the first response had more than three users.
     */
    private View footerView;

    /**
     * Null until the share activity has loaded; it is passed to the link-share dialog.
     */
    private String shareLink;


    @Override
    public int getLayoutId() {
        return R.layout.X;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    @Override
    public void initView() {
        titleBar.bindActivity(this);
        titleBar.setTitle("分享");

        // The banner is started before the network call so it runs while loadShareAct waits for
        // its asynchronous response.
        generateBingoUsers();

        loadShareAct();
    }

    // masked phone numbers shown in the scrolling banner
    private void generateBingoUsers() {
        // Example: for i = 4, 4 % 3 = 1 gives "13", nextInt(9) adds one digit from 0 to 8, then
        // "****", then nextInt(8999) + 1000 adds four digits from 1000 to 9998, for example
        // "135****4321".
        Random rand = new Random();
        bingoUsers = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            StringBuilder sb = new StringBuilder();
            switch (i % 3) {
                case 0:
                    sb.append("15");
                    break;
                case 1:
                    sb.append("13");
                    break;
                case 2:
                    sb.append("18");
                    break;
            }

            sb.append(rand.nextInt(9));
            sb.append("****");
            sb.append(rand.nextInt(8999) + 1000);
            bingoUsers.add(new BingoUser(sb.toString()));
        }

        // Called only after the loop so the runnable never reads an empty list.
        startBingoScroll();
    }

    private void startBingoScroll() {
        // The switcher uses this factory to build its child views, so it must be set before the
        // first setBingo call.
        bingoSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return new BingoView(ShareActivity.this);
            }
        });

        bingoSwitcher.setInAnimation(this, R.anim.S);
        bingoSwitcher.setOutAnimation(this, R.anim.T);
        bingoRunnable = new Runnable() {
            @Override
            public void run() {
                // The index is incremented before use, so the first entry shown is index 1. After
                // 12 ticks it shows 12 % 10 = 2.
                bingoIndex++;
                bingoSwitcher.setBingo(bingoUsers.get(bingoIndex % bingoUsers.size()));
                // The runnable re-posts itself every 5000 ms until onDestroy removes it.
                bingoSwitcher.postDelayed(this, 5000);
            }
        };
        // post runs the first tick on the next pass of the UI loop, not after five seconds.
        bingoSwitcher.post(bingoRunnable);
    }

    private void loadShareAct() {
        // subscribeOn runs the request on the io scheduler and observeOn delivers the callbacks on
        // the main thread, so the views can be touched in them.
        NetworkClient.createService(ApiService.class)
                .getShareAct()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ShareAct>() {
                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(error);
                        // The screen closes on failure because nothing in it can be shown without
                        // this response.
                        finish();
                    }

                    @Override
                    public void onSuccess(ShareAct shareAct) {
                        showShareAct(shareAct);
                    }
                });
    }

    private void showShareAct(ShareAct shareAct) {
        ShareAct.ShareInfo shareInfo = shareAct.getShare_info();

        shareLink = shareAct.getShare_link();

        // Example: if the share count is "3" and sits at index 5 of the formatted text, the first
        // span covers 5 to 6. The second starts at 5 + 1 + 9 = 15 and runs for the length of the
        // VIP time string.
        String info = String.format(getString(R.string.k1), shareInfo.getShare_num(), shareInfo.getTotal_viptime());
        SpannableString span = new SpannableString(info);
        ForegroundColorSpan colorShareMan = new ForegroundColorSpan(Color.parseColor("#1D69FF"));
        ForegroundColorSpan colorShareTime = new ForegroundColorSpan(Color.parseColor("#1D69FF"));
        int index = info.indexOf(shareInfo.getShare_num());
        span.setSpan(colorShareMan, index, index + shareInfo.getShare_num().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // the VIP time follows the share count after 9 characters of fixed text
        index = index + shareInfo.getShare_num().length() + 9;
        span.setSpan(colorShareTime, index, index + shareInfo.getTotal_viptime().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfoCurrent.setText(span);

        tvInfo.setText(shareAct.getShare_info().getSlogan());

        // The activity is passed as both context and InviteAdapter.InviteReceiveListener, so the
        // adapter's receive action comes back to onReceive.
        inviteAdapter = new InviteAdapter(this, this);

        shareUsers = new ArrayList<>();
        shareUsers.addAll(shareAct.getShare_list().getData());
        inviteAdapter.setShareUsers(shareUsers);

        // Example: with 8 users, 3 are shown and a footer is added below. With 2 users, both are
        // shown and there is no footer.
        inviteAdapter.setCount(Math.min(shareUsers.size(), 3));

        lvInvites.setAdapter(inviteAdapter);

        if (shareUsers.size() > 3) {
            footerView = LayoutInflater.from(this).inflate(R.layout.x6, null, false);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMoreUsers();
                }
            });
            lvInvites.addFooterView(footerView);
        }
    }

    private void loadMoreUsers() {
        // The footer needs two clicks before a request is made: the first lists every user already
        // loaded, and the next ones fetch page 2, 3 and so on.
        if (page == 1) {
            // the first click only expands the already loaded list
            inviteAdapter.setCount(shareUsers.size());
            page++;
        } else {
            showLoading();

            NetworkClient.createService(ApiService.class)
                    .getSharePage(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<BasePageModel<ShareAct.ShareUser>>() {
                        @Override
                        public void onFailure(String error) {
                            ToastUtils.show(error);
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(BasePageModel<ShareAct.ShareUser> model) {
                            hideLoading();

                            // page rises only here, so a failed request is retried with the same
                            // page number on the next click.
                            page++;
                            // a short page means there is nothing more to load
                            if (model.getData() == null || model.getData().size() < 20) {
                                lvInvites.removeFooterView(footerView);
                            }

                            // A null or empty page leaves the list as it is and shows a toast
                            // instead.
                            if (model.getData() != null && model.getData().size() != 0) {
                                shareUsers.addAll(model.getData());
                                inviteAdapter.setCount(shareUsers.size());
                            } else {
                                ToastUtils.show("没有更多数据了");
                            }
                        }
                    });
        }
    }

    @Override
    public void onReceive(int position, int shareId) {
        showLoading();

        NetworkClient.createService(ApiService.class)
                .shareDo(shareId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ShareAct.ShareInfo>() {
                    @Override
                    public void onFailure(String error) {
                        hideLoading();
                        ToastUtils.show(error);
                    }

                    @Override
                    public void onSuccess(ShareAct.ShareInfo shareInfo) {
                        // The entry is marked with status 2 before the adapter is notified, so the
                        // redraw shows the new state.
                        shareUsers.get(position).setStatus(2);
                        inviteAdapter.notifyDataSetChanged();

                        // The summary is rebuilt from the ShareInfo returned by the server, not
                        // from the one loaded at start.
                        setInfoText(shareInfo);

                        new HomeRedirectDialog(ShareActivity.this).show();
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the same highlighted summary as showShareAct, with the same offset of 9 characters
     * between the two spans.
     */
    private void setInfoText(ShareAct.ShareInfo shareInfo) {
        String info = String.format(getString(R.string.k1), shareInfo.getShare_num(), shareInfo.getTotal_viptime());
        SpannableString span = new SpannableString(info);
        ForegroundColorSpan colorShareMan = new ForegroundColorSpan(Color.parseColor("#1D69FF"));
        ForegroundColorSpan colorShareTime = new ForegroundColorSpan(Color.parseColor("#1D69FF"));
        int index = info.indexOf(shareInfo.getShare_num());
        span.setSpan(colorShareMan, index, index + shareInfo.getShare_num().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = index + shareInfo.getShare_num().length() + 9;
        span.setSpan(colorShareTime, index, index + shareInfo.getTotal_viptime().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfoCurrent.setText(span);
    }

    @OnClick({R.id.Cv, R.id.Fv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Cv:
                // shareLink is null if this is tapped before loadShareAct has finished.
                new LinkShareDialog(this, shareLink).show();
                break;
            case R.id.Fv:
                new SimpleDialog(this).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // bingoRunnable is null only if initView never got as far as startBingoScroll. The
        // anonymous runnable holds this activity, so its pending post is removed so the 5-second
        // loop ends with the screen.
        if (bingoRunnable != null) {
            bingoSwitcher.removeCallbacks(bingoRunnable);
        }
        super.onDestroy();
    }
}
