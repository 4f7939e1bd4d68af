/*
 * Binds the icon, name and receive button of MedalReceiveAdapter.ViewHolder and releases them on
 * unbind. ButterKnife.bind in the holder's constructor finds this class by name and calls its
 * constructor.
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

public class MedalReceiveAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MedalReceiveAdapter.ViewHolder holder;

    @UiThread
    public MedalReceiveAdapter$ViewHolder_ViewBinding(MedalReceiveAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        // A lookup throws if an id is absent or the view type differs, and the quoted text names
        // the field.
        viewHolder.medalIv = Utils.findRequiredViewAsType(view, R.id.S8, "field 'medalIv'", ImageView.class);
        viewHolder.medalTv = Utils.findRequiredViewAsType(view, R.id.T8, "field 'medalTv'", TextView.class);
        viewHolder.medalReceiveTv = Utils.findRequiredViewAsType(view, R.id.U8, "field 'medalReceiveTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalReceiveAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            viewHolder.medalIv = null;
            viewHolder.medalTv = null;
            viewHolder.medalReceiveTv = null;
            return;
        }
        // A repeated unbind reaches this line because holder was cleared the first time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
