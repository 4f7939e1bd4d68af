/*
 * Connects UnregisterActivity to its layout. The constructor looks up six views by id, throwing
 * with the field name if one is missing or of the wrong type. It gives the back, confirm and
 * cancel views debounced listeners that forward to UnregisterActivity.onClick. unbind nulls every
 * bound field and detaches those three listeners, and it throws if called a second time.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  private View viewBack;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public UnregisterActivity_ViewBinding(UnregisterActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wB, "field 'unregisterLayoutIvBack' and method 'onClick'");
    target.unregisterLayoutIvBack = Utils.castView(view, R.id.wB, "field 'unregisterLayoutIvBack'", ImageView.class);
    // Each clickable view is stored in its own field, because unbind detaches listeners from these
    // after the activity fields are cleared.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title, logo and info views are only looked up. They get no click listener.
    target.unregisterLayoutTitle = Utils.findRequiredViewAsType(source, R.id.xB, "field 'unregisterLayoutTitle'", RelativeLayout.class);
    target.unregisterIvLogo = Utils.findRequiredViewAsType(source, R.id.uB, "field 'unregisterIvLogo'", ImageView.class);
    target.unregisterLayoutInfo = Utils.findRequiredViewAsType(source, R.id.vB, "field 'unregisterLayoutInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zB, "field 'unregisterTvOk' and method 'onClick'");
    target.unregisterTvOk = Utils.castView(view, R.id.zB, "field 'unregisterTvOk'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yB, "field 'unregisterTvCancel' and method 'onClick'");
    target.unregisterTvCancel = Utils.castView(view, R.id.yB, "field 'unregisterTvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnregisterActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unregisterLayoutIvBack = null;
    target.unregisterLayoutTitle = null;
    target.unregisterIvLogo = null;
    target.unregisterLayoutInfo = null;
    target.unregisterTvOk = null;
    target.unregisterTvCancel = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
