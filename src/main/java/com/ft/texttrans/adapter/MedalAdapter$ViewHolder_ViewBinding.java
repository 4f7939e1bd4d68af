/*
 * Fills the icon and name fields of MedalAdapter.ViewHolder and clears them on unbind.
 * MedalAdapter's holder constructor calls ButterKnife.bind, which finds this class by name.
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

public class MedalAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MedalAdapter.ViewHolder holder;

    @UiThread
    public MedalAdapter$ViewHolder_ViewBinding(MedalAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        // Each lookup throws if the id is absent or the view is of the wrong type.
        viewHolder.medalIv = Utils.findRequiredViewAsType(view, R.id.Q8, "field 'medalIv'", ImageView.class);
        viewHolder.medalTv = Utils.findRequiredViewAsType(view, R.id.R8, "field 'medalTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            viewHolder.medalIv = null;
            viewHolder.medalTv = null;
            return;
        }
        // A second unbind ends here because holder is already null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
