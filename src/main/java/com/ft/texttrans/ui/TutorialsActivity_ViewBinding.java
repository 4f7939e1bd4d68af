/*
 * Binds the title bar, tab strip and pager of TutorialsActivity by id from the decor view, and
 * unbind sets all three back to null. Each lookup fails at binding time when its view is absent or
 * of another type, and a second unbind throws IllegalStateException since the target reference is
 * cleared on the first call.
 */
package com.ft.texttrans.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.google.android.material.tabs.TabLayout;

public class TutorialsActivity_ViewBinding implements Unbinder {
  private TutorialsActivity target;

  @UiThread
  public TutorialsActivity_ViewBinding(TutorialsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialsActivity_ViewBinding(TutorialsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.Zy, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.Yy, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.bz, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
