/*
 * Connects AuthCodeActivity to its layout. The constructor looks up each view by id, casts it to
 * the field's type and stores it in the activity's public fields. It also attaches click listeners
 * to the back icon, the resend link and the login button, and all three forward to the activity's
 * single onClick. unbind reverses this by clearing the fields and listeners, and it may run only
 * once.
 */
package com.ft.texttrans.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class AuthCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private AuthCodeActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View titleBarIvBackView;

  private View tvSendCodeView;

  private View tvLoginView;

  @UiThread
  public AuthCodeActivity_ViewBinding(AuthCodeActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthCodeActivity_ViewBinding(final AuthCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout and names the field in its
    // message, so a layout change that drops a view shows up at bind time.
    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    titleBarIvBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view to onClick,
    // which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yA, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.yA, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.Ap, "field 'layoutTitleBar'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.KA, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.Dz, "field 'tvDesc'", TextView.class);
    target.numIn1Et = Utils.findRequiredViewAsType(source, R.id.ys, "field 'numIn1Et'", EditText.class);
    target.numIn2Et = Utils.findRequiredViewAsType(source, R.id.zs, "field 'numIn2Et'", EditText.class);
    target.numIn3Et = Utils.findRequiredViewAsType(source, R.id.As, "field 'numIn3Et'", EditText.class);
    target.numIn4Et = Utils.findRequiredViewAsType(source, R.id.Bs, "field 'numIn4Et'", EditText.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.f6, "field 'editLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.Uz, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.Uz, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAgreeDesc = Utils.findRequiredViewAsType(source, R.id.lz, "field 'tvAgreeDesc'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.kz, "field 'tvAgree'", TextView.class);
    target.cbCode = Utils.findRequiredViewAsType(source, R.id.D1, "field 'cbCode'", CheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AuthCodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleBarIvBack = null;
    target.tvSendCode = null;
    target.layoutTitleBar = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.numIn1Et = null;
    target.numIn2Et = null;
    target.numIn3Et = null;
    target.numIn4Et = null;
    target.editLayout = null;
    target.tvLogin = null;
    target.tvAgreeDesc = null;
    target.tvAgree = null;
    target.cbCode = null;

    // Detaching the listeners drops the references to the activity held by the anonymous
    // listeners.
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
