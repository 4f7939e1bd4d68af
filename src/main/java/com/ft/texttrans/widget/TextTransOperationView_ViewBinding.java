/*
 * Binds and releases the three view fields of TextTransOperationView. ButterKnife.bind(this) finds
 * this class by its name and runs the two-argument constructor.
 */
package com.ft.texttrans.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class TextTransOperationView_ViewBinding implements Unbinder {
    private TextTransOperationView target;

    @UiThread
    public TextTransOperationView_ViewBinding(TextTransOperationView target) {
        this(target, target);
    }

    @UiThread
    public TextTransOperationView_ViewBinding(TextTransOperationView target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts to the given type. A missing or
        // mistyped view fails here, with the quoted field name in the message.
        target.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
        target.cbMedia = Utils.findRequiredViewAsType(source, R.id.cb_media, "field 'cbMedia'", CheckBox.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextTransOperationView target = this.target;
        // A second call throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the host's references to its child views.
        target.ivCopy = null;
        target.cbMedia = null;
        target.ivShare = null;
    }
}
