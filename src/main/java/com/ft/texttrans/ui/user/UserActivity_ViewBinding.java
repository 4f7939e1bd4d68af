/*
 * Connects a UserActivity to its inflated views. The constructor looks up fourteen views by
 * resource id and stores them in the activity's fields. It also wires six of them so that their
 * clicks go to the activity's single onClick method. Each clickable view is kept in this binding's
 * own fields as well, because unbind needs them to detach listeners after the activity's fields
 * are cleared. unbind may run only once after construction; a second call throws.
 */
package com.ft.texttrans.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null marks the binding as cleared.
   */
  private UserActivity target;

  /**
   * The back button view, held only so unbind can remove its click listener; the five click-view
   * fields below serve the same purpose.
   */
  private View clickViewBack;

  private View clickViewVersion;

  private View clickViewProtocol;

  private View clickViewPrivacy;

  private View clickViewCancelAccount;

  private View clickViewLogout;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent from
    // source. A layout missing any bound view therefore fails here, not later with a null pointer.
    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    View view;
    // The back button's id constant comes from com.ft.net's R class, unlike the app ids used for
    // the other views.
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    // castView checks that the found view is an ImageView and throws with the field name
    // otherwise.
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    clickViewBack = view;
    // DebouncingOnClickListener drops a click that arrives right after an accepted one, so a
    // double tap reaches onClick once. All six listeners forward the clicked view, so the shared
    // onClick must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, com.ft.texttrans.R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.tvVersionValue = Utils.findRequiredViewAsType(source, com.ft.texttrans.R.id.RA, "field 'tvVersionValue'", TextView.class);
    view = Utils.findRequiredView(source, com.ft.texttrans.R.id.Ep, "field 'layoutVersion' and method 'onClick'");
    target.layoutVersion = Utils.castView(view, com.ft.texttrans.R.id.Ep, "field 'layoutVersion'", RelativeLayout.class);
    clickViewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCheck = Utils.findRequiredViewAsType(source, com.ft.texttrans.R.id.y9, "field 'ivCheck'", ImageView.class);
    view = Utils.findRequiredView(source, com.ft.texttrans.R.id.pp, "field 'layoutProtocol' and method 'onClick'");
    target.layoutProtocol = Utils.castView(view, com.ft.texttrans.R.id.pp, "field 'layoutProtocol'", RelativeLayout.class);
    clickViewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ft.texttrans.R.id.op, "field 'layoutPrivacy' and method 'onClick'");
    target.layoutPrivacy = Utils.castView(view, com.ft.texttrans.R.id.op, "field 'layoutPrivacy'", RelativeLayout.class);
    clickViewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.ft.texttrans.R.id.KA, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, com.ft.texttrans.R.id.Dz, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, com.ft.texttrans.R.id.jp, "field 'layoutCancelAccount' and method 'onClick'");
    target.layoutCancelAccount = Utils.castView(view, com.ft.texttrans.R.id.jp, "field 'layoutCancelAccount'", RelativeLayout.class);
    clickViewCancelAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ft.texttrans.R.id.np, "field 'layoutLogout' and method 'onClick'");
    target.layoutLogout = Utils.castView(view, com.ft.texttrans.R.id.np, "field 'layoutLogout'", RelativeLayout.class);
    clickViewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swPush = Utils.findRequiredViewAsType(source, com.ft.texttrans.R.id.sv, "field 'swPush'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local first so its fields can still be cleared after this.target is
    // nulled.
    UserActivity target = this.target;
    // Stops a second unbind, because by then the click-view fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.tvVersionValue = null;
    target.layoutVersion = null;
    target.ivCheck = null;
    target.layoutProtocol = null;
    target.layoutPrivacy = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.layoutCancelAccount = null;
    target.layoutLogout = null;
    target.swPush = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so these
    // views no longer keep the activity reachable.
    clickViewBack.setOnClickListener(null);
    clickViewBack = null;
    clickViewVersion.setOnClickListener(null);
    clickViewVersion = null;
    clickViewProtocol.setOnClickListener(null);
    clickViewProtocol = null;
    clickViewPrivacy.setOnClickListener(null);
    clickViewPrivacy = null;
    clickViewCancelAccount.setOnClickListener(null);
    clickViewCancelAccount = null;
    clickViewLogout.setOnClickListener(null);
    clickViewLogout = null;
  }
}
