/*
 * Binds the three row views of HomeTransFileAdapter.ViewHolder and clears them again.
 * ButterKnife.bind in that holder's constructor finds this class by its name and runs the
 * constructor, which fills the holder's public fields. A later unbind sets those fields back to
 * null.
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

public class HomeTransFileAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeTransFileAdapter.ViewHolder holder;

    @UiThread
    public HomeTransFileAdapter$ViewHolder_ViewBinding(HomeTransFileAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        // Throws if the id is missing or the view is not a TextView, and the quoted text names the
        // field in that error.
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.J8, "field 'tvName'", TextView.class);
        viewHolder.tvDate = Utils.findRequiredViewAsType(view, R.id.I8, "field 'tvDate'", TextView.class);
        viewHolder.ivOption = Utils.findRequiredViewAsType(view, R.id.H8, "field 'ivOption'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTransFileAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            viewHolder.tvName = null;
            viewHolder.tvDate = null;
            viewHolder.ivOption = null;
            return;
        }
        // Reached only on a second unbind, because the first one already set holder to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
