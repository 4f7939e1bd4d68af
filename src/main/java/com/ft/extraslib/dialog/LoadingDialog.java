/*
 * DialogFragment wrapper whose dialog is built in onCreateDialog, so the fragment manager can
 * rebuild it after a configuration change. show sets whether it can be cancelled and adds it under
 * a fixed tag.
 */
package com.ft.extraslib.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The loading dialog of a screen, as a DialogFragment so that it follows the screen's
 * lifecycle. Its content is the app's loading dialog (app.ui.dialog.LoadingDialog).
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Public no-argument constructor, which the fragment manager needs to re-create the fragment
     * by reflection.
     */
    public LoadingDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireContext throws when the fragment is detached; onCreateDialog only runs while it
        // is attached.
        return new app.ui.dialog.LoadingDialog(requireContext());
    }

    public void show(boolean cancelable, FragmentManager manager) {
        setCancelable(cancelable);
        // The tag is fixed, so with several dialogs up, findFragmentByTag returns only one of
        // them.
        show(manager, "LoadingDialog");
    }

    public void showDialog(boolean cancelable, FragmentManager manager) {
        show(cancelable, manager);
    }
}
