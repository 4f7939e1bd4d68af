/*
 * ButterKnife binder that collects BottomMenu's four required MenuButtons, in the id order lq, kq,
 * jq, mq, into its menuButtons array. unbind only clears that array, and throws if called twice.
 */
package com.ft.texttrans.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.Utils;

public class BottomMenu_ViewBinding implements Unbinder {
  private BottomMenu target;

  @UiThread
  public BottomMenu_ViewBinding(BottomMenu target) {
    this(target, target);
  }

  @UiThread
  public BottomMenu_ViewBinding(BottomMenu target, View source) {
    this.target = target;

    // arrayFilteringNull drops null entries, but findRequiredViewAsType already throws on a
    // missing view, so the array has four elements whenever binding succeeds.
    target.menuButtons = Utils.arrayFilteringNull(new MenuButton[]{Utils.findRequiredViewAsType(source, R.id.lq, "field 'menuButtons'", MenuButton.class),
            Utils.findRequiredViewAsType(source, R.id.kq, "field 'menuButtons'", MenuButton.class),
            Utils.findRequiredViewAsType(source, R.id.jq, "field 'menuButtons'", MenuButton.class),
            Utils.findRequiredViewAsType(source, R.id.mq, "field 'menuButtons'", MenuButton.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuButtons = null;
  }
}
