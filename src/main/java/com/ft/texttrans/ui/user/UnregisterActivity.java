/*
 * Confirms and carries out account cancellation. Back and cancel close the screen, while the
 * confirm view opens a choice dialog whose confirm action calls the server. On success, the launch
 * state is reset to -1, the stored user info is cleared, RESULT_OK is set and the screen closes.
 */
package com.ft.texttrans.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;

import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import com.ft.extraslib.dialog.LoadingDialog;
import app.api.ApiService;
import app.ui.dialog.ChoiceDialog;
import app.util.UserManager;
import app.net.NetworkClient;
import app.common.net.error.ApiException;
import app.core.base.listener.DialogActionListener;
import app.common.net.rx.SchedulerProvider;
import app.core.net.storage.AppLaunchState;
import app.common.net.rx.RxHelper;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class UnregisterActivity extends BaseActivity2 {

    @BindView(R.id.wB)
    public ImageView unregisterLayoutIvBack;

    @BindView(R.id.xB)
    public RelativeLayout unregisterLayoutTitle;

    @BindView(R.id.uB)
    public ImageView unregisterIvLogo;

    @BindView(R.id.vB)
    public LinearLayout unregisterLayoutInfo;

    @BindView(R.id.zB)
    public TextView unregisterTvOk;

    @BindView(R.id.yB)
    public TextView unregisterTvCancel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UnregisterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.j0;
    }

    @Override
    public void handleListItems(List<ListItem> items) {
    }

    /**
     * Back and cancel both just finish. Only the confirm view leads to the server call, and only
     * through the dialog.
     */
    @OnClick({R.id.wB, R.id.yB, R.id.zB})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wB:
                finish();
                break;
            case R.id.yB:
                finish();
                break;
            case R.id.zB:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        ChoiceDialog dialog = new ChoiceDialog(this);
        // Dismissing the dialog through onCancel does nothing, so the screen stays open.
        dialog.setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                cancelAccount();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void cancelAccount() {
        // The loading dialog is passed into the success path, which dismisses it before the screen
        // closes.
        LoadingDialog dialog = new LoadingDialog();
        dialog.showDialog(false, getSupportFragmentManager());
        NetworkClient.createService(ApiService.class)
                .cancelMember()
                .compose(RxHelper.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(s -> onCancelAccountSuccess(dialog, s), throwable -> {
                    // Only an ApiException dismisses the loading dialog and shows the retry toast.
                    if (throwable instanceof ApiException) {
                        dialog.dismissAllowingStateLoss();
                        ToastUtils.showShort("请稍候再试");
                    }
                });
    }

    /**
     * The steps are ordered so the dialog is dismissed first, then local login data is cleared and
     * the result is set before finish.
     */
    private void onCancelAccountSuccess(LoadingDialog dialog, String s) throws Exception {
        dialog.dismissAllowingStateLoss();
        AppLaunchState.setState(-1);
        UserManager.setUserInfo(null);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
