/*
 * ButterKnife binder for SubscribeProtocolActivity. It finds the required back button, stores it
 * in backBtn, and routes its debounced clicks to onClick. unbind clears both the field and the
 * listener, and may run only once.
 */
package com.ft.texttrans.ui.vip;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubscribeProtocolActivity_ViewBinding implements Unbinder {
  private SubscribeProtocolActivity target;

  /**
   * Held apart from target.backBtn so the listener can still be removed after unbind nulls the
   * activity's field.
   */
  private View backBtnView;

  @UiThread
  public SubscribeProtocolActivity_ViewBinding(SubscribeProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeProtocolActivity_ViewBinding(final SubscribeProtocolActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mg, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.mg, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeProtocolActivity target = this.target;
    // Calling unbind twice throws IllegalStateException here instead of failing on the nulled
    // backBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
