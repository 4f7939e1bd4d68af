/*
 * Fills and clears the five view fields of InviteAdapter.ViewHolder for ButterKnife. The holder's
 * constructor calls ButterKnife.bind, which finds this class by name and runs the constructor
 * below. The ids used here are the ones that take effect at runtime, and they mirror the holder's
 * @BindView annotations.
 */
package com.ft.texttrans.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class InviteAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InviteAdapter.ViewHolder holder;

    @UiThread
    public InviteAdapter$ViewHolder_ViewBinding(InviteAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        // Each lookup throws if the view is absent or of another type, and the quoted text names
        // the field in the error.
        viewHolder.tvNum = Utils.findRequiredViewAsType(view, R.id.O8, "field 'tvNum'", TextView.class);
        viewHolder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.K8, "field 'ivAvatar'", ImageView.class);
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.N8, "field 'tvName'", TextView.class);
        viewHolder.tvCommonStatus = Utils.findRequiredViewAsType(view, R.id.M8, "field 'tvCommonStatus'", TextView.class);
        viewHolder.tvStatus = Utils.findRequiredViewAsType(view, R.id.L8, "field 'tvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            viewHolder.tvNum = null;
            viewHolder.ivAvatar = null;
            viewHolder.tvName = null;
            viewHolder.tvCommonStatus = null;
            viewHolder.tvStatus = null;
            return;
        }
        // A second unbind lands here because the first one cleared holder.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
