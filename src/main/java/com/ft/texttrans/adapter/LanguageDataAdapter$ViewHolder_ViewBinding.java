/*
 * Binds the name label and clickable container of LanguageDataAdapter.ViewHolder and clears them
 * on unbind. ButterKnife.bind in the holder's constructor finds this class by its name.
 */
package com.ft.texttrans.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class LanguageDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LanguageDataAdapter.ViewHolder holder;

    @UiThread
    public LanguageDataAdapter$ViewHolder_ViewBinding(LanguageDataAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.dA, "field 'tvName'", TextView.class);
        // Throws when the id is absent or the view is not a ConstraintLayout, naming the field in
        // the message.
        viewHolder.constraintLayout = Utils.findRequiredViewAsType(view, R.id.m3, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageDataAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            viewHolder.tvName = null;
            viewHolder.constraintLayout = null;
            return;
        }
        // Only a repeated unbind gets here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
