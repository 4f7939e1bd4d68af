package com.ft.texttrans.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import e.c.c_2;
import e.c.g_2;

/**
 * This binding keeps the back, ok and cancel views so unbind can remove their listeners. All three
 * route to UnregisterActivity.onClick, which branches on the view id.
 */
public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  private View viewBack;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public UnregisterActivity_ViewBinding(UnregisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and cast both use R.id.wB. The field and the click listener therefore point at
    // the same view.
    view = g_2.e(source, R.id.wB, "field 'unregisterLayoutIvBack' and method 'onClick'");
    target.unregisterLayoutIvBack = g_2.c(view, R.id.wB, "field 'unregisterLayoutIvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    target.unregisterLayoutTitle = g_2.f(source, R.id.xB, "field 'unregisterLayoutTitle'", RelativeLayout.class);
    target.unregisterIvLogo = g_2.f(source, R.id.uB, "field 'unregisterIvLogo'", ImageView.class);
    target.unregisterLayoutInfo = g_2.f(source, R.id.vB, "field 'unregisterLayoutInfo'", LinearLayout.class);
    view = g_2.e(source, R.id.zB, "field 'unregisterTvOk' and method 'onClick'");
    target.unregisterTvOk = g_2.c(view, R.id.zB, "field 'unregisterTvOk'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = g_2.e(source, R.id.yB, "field 'unregisterTvCancel' and method 'onClick'");
    target.unregisterTvCancel = g_2.c(view, R.id.yB, "field 'unregisterTvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnregisterActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing. target is cleared before any
    // field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unregisterLayoutIvBack = null;
    target.unregisterLayoutTitle = null;
    target.unregisterIvLogo = null;
    target.unregisterLayoutInfo = null;
    target.unregisterTvOk = null;
    target.unregisterTvCancel = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
