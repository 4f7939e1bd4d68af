/*
 * Connects MainActivity's pager and bottom-menu fields to views in its layout. The single-argument
 * constructor uses the window's decor view as the search root and passes it to the two-argument
 * one.
 */
package com.ft.texttrans.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;
import com.ft.texttrans.widget.BottomMenu;
import com.ft.texttrans.widget.NoScrollViewPager;

import butterknife.internal.Utils;

/**
 * Binds the pager and the bottom menu by id. unbind() clears them and throws if it is called a second
 * time.
 */
public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is absent or the view
        // has another type, so the layout must contain both views.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.nq, "field 'viewPager'", NoScrollViewPager.class);
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.iq, "field 'bottomMenu'", BottomMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.viewPager = null;
        target.bottomMenu = null;

    }
}
