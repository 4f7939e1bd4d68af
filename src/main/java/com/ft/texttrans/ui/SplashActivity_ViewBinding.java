/*
 * Looks up the splash ad container by id in the activity's decor view and assigns it to layoutAD;
 * unbind clears that field. The lookup fails at binding time if the view is missing or not a
 * FrameLayout, and a second unbind throws IllegalStateException because target is already null.
 */
package com.ft.texttrans.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.layoutAD = Utils.findRequiredViewAsType(source, R.id.Xv, "field 'layoutAD'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAD = null;
  }
}
