/*
 * Settings screen. initView fills in the title and version text, shows the logout and
 * cancel-account rows only for a registered user, and links the push switch to a stored
 * preference. Row clicks open the privacy and protocol screens or the unregister screen, or ask to
 * confirm logout. After the server accepts the logout, the local user data, daily tasks and launch
 * state are reset and the screen closes.
 */
package com.ft.texttrans.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.ui.PrivacyPolicyActivity;

import app.core.base.activity.BaseActivity;
import app.api.ApiService;
import app.ui.dialog.MessageDialog;
import app.util.DailyTaskManager;
import app.util.UserManager;
import app.net.BaseObserver;
import app.net.NetworkClient;
import app.core.base.listener.DialogActionListener;
import app.core.net.storage.AppLaunchState;
import app.tracking.PreferenceStore;
import app.ui.dialog.LoadingDialog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserActivity extends BaseActivity {

    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;

    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;

    @BindView(R.id.Vx)
    public TextView titleBarTvTitle;

    @BindView(R.id.tw)
    public View statusBarView;

    @BindView(R.id.KA)
    public TextView tvTitle;

    @BindView(R.id.Dz)
    public TextView tvDesc;

    @BindView(R.id.y9)
    public ImageView ivCheck;

    @BindView(R.id.op)
    public RelativeLayout layoutPrivacy;

    @BindView(R.id.pp)
    public RelativeLayout layoutProtocol;

    @BindView(R.id.Ep)
    public RelativeLayout layoutVersion;

    @BindView(R.id.RA)
    public TextView tvVersionValue;

    @BindView(R.id.jp)
    public RelativeLayout layoutCancelAccount;

    @BindView(R.id.np)
    public RelativeLayout layoutLogout;

    @BindView(R.id.sv)
    public Switch swPush;

    /**
     * Declared but not used by any method here; loading is shown through showLoading and
     * hideLoading.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.W;
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBarTvTitle.setText("设置");
        tvVersionValue.setText("V3.1.2");

        // A null user info counts as not registered, so both rows are hidden as well.
        if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getIs_register() == 1) {
            layoutLogout.setVisibility(View.VISIBLE);
            layoutCancelAccount.setVisibility(View.VISIBLE);
        } else {
            layoutLogout.setVisibility(View.GONE);
            layoutCancelAccount.setVisibility(View.GONE);
        }

        // The switch shows push on, so it is stored inverted under "PUSH_SERVICE_OFF", with a
        // default of false, so it starts checked. The listener is attached after setChecked so
        // restoring the state does not write it back.
        swPush.setChecked(!PreferenceStore.getInstance().getBoolean("PUSH_SERVICE_OFF", false));
        swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceStore.getInstance().putBoolean("PUSH_SERVICE_OFF", !checked);
            }
        });
    }

    /**
     * The version row is listed here but reaches the default branch, so clicking it does nothing.
     */
    @OnClick({com.ft.net.R.id.o5, R.id.op, R.id.pp, R.id.jp, R.id.np, R.id.Ep})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ft.net.R.id.o5:
                finish();
                break;
            case R.id.op:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.pp:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.jp:
                // The unregister screen is started without a result request, so the RESULT_OK it
                // sets is not read here.
                UnregisterActivity.start(this);
                break;
            case R.id.np:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        // Only onConfirm acts; cancelling leaves the user logged in.
        new MessageDialog(this).setListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                logout();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void logout() {
        showLoading();

        NetworkClient.createService(ApiService.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(UserActivity.this, error, Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The local state is cleared only after the server accepts the logout. On
                        // failure it stays as it was and only a toast is shown.
                        UserManager.setUserInfo(null);
                        DailyTaskManager.resetDailyTask();
                        AppLaunchState.setState(-1);
                        // The rows are hidden before finish, matching what initView shows for a
                        // user who is not registered.
                        layoutLogout.setVisibility(View.GONE);
                        layoutCancelAccount.setVisibility(View.GONE);
                        hideLoading();
                        finish();
                    }
                });
    }
}
