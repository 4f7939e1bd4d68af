/*
 * Looks up a file row's name, date, option and status views by resource id and stores them in the
 * holder's fields, then clears those fields on unbind. The holder reaches this class through
 * ButterKnife.bind, which matches it by class name.
 */
package com.ft.texttrans.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.Utils;

public class TransFileAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TransFileAdapter.ViewHolder target;

    @UiThread
    public TransFileAdapter$ViewHolder_ViewBinding(TransFileAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws IllegalStateException, and the message
        // includes the field description string.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.E8, "field \'tvName\'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.D8, "field \'tvDate\'", TextView.class);
        target.ivOption = Utils.findRequiredViewAsType(source, R.id.C8, "field \'ivOption\'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.F8, "field \'tvStatus\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransFileAdapter.ViewHolder target = this.target;
        // The target reference is nulled along with the fields, so a second unbind throws instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvDate = null;
        target.ivOption = null;
        target.tvStatus = null;
    }
}
