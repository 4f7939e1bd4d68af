/*
 * Looks up the origin text, result text and two icon views of a translation row by resource id,
 * stores them in the holder's fields, and clears them on unbind. ButterKnife.bind in the holder
 * constructor finds this class by its name.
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

public class TranslateAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TranslateAdapter.ViewHolder target;

    @UiThread
    public TranslateAdapter$ViewHolder_ViewBinding(TranslateAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws IllegalStateException, and the message
        // includes the field description string.
        target.tvOrigin = Utils.findRequiredViewAsType(source, R.id.fA, "field \'tvOrigin\'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tA, "field \'tvResult\'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.P9, "field \'ivMore\'", ImageView.class);
        target.ivMoreLanguages = Utils.findRequiredViewAsType(source, R.id.Q9, "field \'ivMoreLanguages\'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TranslateAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target makes any later unbind throw at the check above.
        this.target = null;

        target.tvOrigin = null;
        target.tvResult = null;
        target.ivMore = null;
        target.ivMoreLanguages = null;
    }
}
