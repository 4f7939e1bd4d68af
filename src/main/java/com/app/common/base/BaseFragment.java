/*
 * Fragment base with a fixed startup order. onCreateView inflates getLayoutId() and binds the
 * annotated fields; onViewCreated then runs initView, initListeners and initData, which are empty
 * hooks for subclasses. showLoading and hideLoading manage at most one dialog through the child
 * fragment manager, and addDisposable collects RxJava subscriptions that are disposed in
 * onDestroy.
 */
package com.app.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ft.extraslib.dialog.LoadingDialog;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's tabs: inflates the layout of getLayoutId(), binds its views, then runs
 * initView, initListeners and initData. Holds the tab's one loading dialog and the
 * subscriptions that end with the tab.
 */
public abstract class BaseFragment extends Fragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Non-null exactly while a dialog from showLoading is up, and it doubles as the guard against
     * stacking dialogs.
     */
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding before returning means the bound fields are set by the time the init hooks run
        // in onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views first, then listeners on them, then data loading that may update
        // them.
        initView(view);
        initListeners(view);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void onError(Throwable e);

    public void initView(View view) {
    }

    public void initListeners(View view) {
    }

    public void initData() {
    }

    public void showLoading() {
        // Repeated calls while a dialog is up do nothing, so one hideLoading closes it however
        // many shows came before.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.show(false, getChildFragmentManager());
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            // Allowing state loss lets the dialog close even after the fragment's state was saved,
            // where a plain dismiss would throw.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // A disposed CompositeDisposable also disposes anything added to it later, so
        // subscriptions added after this point are cancelled at once.
        disposables.dispose();
        super.onDestroy();
    }
}
