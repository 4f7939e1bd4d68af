/*
 * Base activity that runs a fixed start-up order: the layout from getLayoutId(), ButterKnife view
 * binding, then initView() and initData(). At most one LoadingDialog is shown at a time:
 * showLoading creates it only when none is open, and hideLoading dismisses it and clears the
 * field. Subscriptions registered with addDisposable are all disposed in onDestroy, so their
 * results never reach a destroyed screen.
 */
package app.core.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ft.extraslib.dialog.LoadingDialog;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: sets the layout of getLayoutId(), binds its views, then runs
 * initView and initData. Holds the screen's one loading dialog and the subscriptions that end
 * with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, or the bound fields would find no
        // views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // initView runs before initData, so data loading can rely on views that are already set
        // up.
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void showLoading() {
        // The null check keeps repeated showLoading calls from stacking several dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(false, getSupportFragmentManager());
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            // Allowing state loss lets hideLoading run even after the activity has saved its
            // state, for example when a result arrives while the app is in the background.
            loadingDialog.dismissAllowingStateLoss();
            // Clearing the field lets the next showLoading create a new dialog.
            loadingDialog = null;
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending requests from calling back into the
        // closing screen; a CompositeDisposable that has been disposed also disposes anything
        // added to it later.
        disposables.dispose();
        super.onDestroy();
    }
}
