/*
 * Looks up the six views of a medal row by resource id inside the row view, stores them in the
 * holder's public fields, and clears those fields on unbind. The holder's constructor reaches this
 * class through ButterKnife.bind, which finds it by the holder's binary class name plus the
 * _ViewBinding suffix.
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

public class MyMedalAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyMedalAdapter.ViewHolder target;

    @UiThread
    public MyMedalAdapter$ViewHolder_ViewBinding(MyMedalAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing from the
        // row layout or the view is not of the requested type.
        target.medalIv = Utils.findRequiredViewAsType(source, R.id.V8, "field \'medalIv\'", ImageView.class);
        target.medalTv = Utils.findRequiredViewAsType(source, R.id.W8, "field \'medalTv\'", TextView.class);
        target.viewTop = Utils.findRequiredView(source, R.id.a9, "field \'viewTop\'");
        target.viewCenter = Utils.findRequiredView(source, R.id.Z8, "field \'viewCenter\'");
        target.viewBottom = Utils.findRequiredView(source, R.id.Y8, "field \'viewBottom\'");
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.X8, "field \'tvDate\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMedalAdapter.ViewHolder target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.medalIv = null;
        target.medalTv = null;
        target.viewTop = null;
        target.viewCenter = null;
        target.viewBottom = null;
        target.tvDate = null;
    }
}
