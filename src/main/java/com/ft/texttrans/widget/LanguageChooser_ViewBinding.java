/*
 * A ButterKnife binding for LanguageChooser: the constructor finds four required checkboxes under
 * source and stores them in cbTypes in the order cp, ap, bp, dp. That order fixes the positions
 * LanguageChooser maps to language codes. unbind drops the array and the target.
 */
package com.ft.texttrans.widget;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class LanguageChooser_ViewBinding implements Unbinder {
    private LanguageChooser target;

    @UiThread
    public LanguageChooser_ViewBinding(LanguageChooser target) {
        // Uses the chooser itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public LanguageChooser_ViewBinding(LanguageChooser target, View source) {
        this.target = target;

        target.cbTypes = Utils.arrayFilteringNull(new CheckBox[]{Utils.findRequiredViewAsType(source, R.id.cp, "field 'cbTypes'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.ap, "field 'cbTypes'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.bp, "field 'cbTypes'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.dp, "field 'cbTypes'", CheckBox.class)});


    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageChooser target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbTypes = null;


    }
}
