/*
 * Connects ShareActivity to its layout. The constructor looks up each bound view by id and throws,
 * naming the field, if a view is missing or of the wrong type. It attaches debounced click
 * listeners to the invite and rule views, which forward to ShareActivity.onClick. unbind reverses
 * this by nulling the activity's fields and detaching the listeners, and it may run only once.
 */
package com.ft.texttrans.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.widget.BingoSwitcher;
import com.ft.texttrans.widget.NoScrollListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View viewInvite;

  private View viewRule;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Uses the window's decor view as the search root, so this must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.Bv, "field 'titleBar'", TitleBar.class);
    target.bingoSwitcher = Utils.findRequiredViewAsType(source, R.id.wv, "field 'bingoSwitcher'", BingoSwitcher.class);
    target.tvInfoCurrent = Utils.findRequiredViewAsType(source, R.id.Ev, "field 'tvInfoCurrent'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.Dv, "field 'tvInfo'", TextView.class);
    // The view is also kept in viewInvite so unbind can detach its listener after the activity
    // field is nulled.
    view = Utils.findRequiredView(source, R.id.Cv, "field 'tvInvite' and method 'onClick'");
    target.tvInvite = Utils.castView(view, R.id.Cv, "field 'tvInvite'", TextView.class);
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvInvites = Utils.findRequiredViewAsType(source, R.id.Av, "field 'lvInvites'", NoScrollListView.class);
    view = Utils.findRequiredView(source, R.id.Fv, "field 'tvRule' and method 'onClick'");
    target.tvRule = Utils.castView(view, R.id.Fv, "field 'tvRule'", TextView.class);
    viewRule = view;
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
    ShareActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.bingoSwitcher = null;
    target.tvInfoCurrent = null;
    target.tvInfo = null;
    target.tvInvite = null;
    target.lvInvites = null;
    target.tvRule = null;

    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
  }
}
