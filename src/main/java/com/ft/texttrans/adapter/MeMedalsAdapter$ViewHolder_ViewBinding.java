/*
 * Sets and clears the single icon field of MeMedalsAdapter.ViewHolder. ButterKnife.bind in the
 * holder's constructor finds this class by name and runs its constructor.
 */
package com.ft.texttrans.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class MeMedalsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MeMedalsAdapter.ViewHolder holder;

    @UiThread
    public MeMedalsAdapter$ViewHolder_ViewBinding(MeMedalsAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        // Throws an exception if the id is missing or the view is not an ImageView.
        viewHolder.iv = Utils.findRequiredViewAsType(view, R.id.P8, "field 'iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeMedalsAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            viewHolder.iv = null;
            return;
        }
        // Thrown when unbind is called again after the fields were cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
