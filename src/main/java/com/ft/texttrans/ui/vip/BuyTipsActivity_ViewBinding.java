/*
 * ButterKnife binder for BuyTipsActivity. The constructor finds the three required views in the
 * decor view or a given root, stores them in the activity's public fields, and wires the back icon
 * to onClick. unbind reverses this and may run only once.
 */
package com.ft.texttrans.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BuyTipsActivity_ViewBinding implements Unbinder {
  private BuyTipsActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after the activity's own field
   * is cleared.
   */
  private View titleBarIvBackView;

  @UiThread
  public BuyTipsActivity_ViewBinding(BuyTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyTipsActivity_ViewBinding(final BuyTipsActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    // The title and back ids come from two different R classes, so views from both resource sets
    // must be in the bound hierarchy. A missing view makes findRequiredView throw.
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    titleBarIvBackView = view;
    // The debouncing listener ignores a second click that arrives before the first has been let
    // through again, so a double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvSubscribeRule = Utils.findRequiredViewAsType(source, R.id.DA, "field 'tvSubscribeRule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTipsActivity target = this.target;
    // A second unbind call fails fast here instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.tvSubscribeRule = null;

    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;
  }
}
