/*
 * Binds the eleven annotated fields of a UserInfoActivity to views found by id. Clicks on the
 * renew and time-charge views go through debounced listeners to the activity's onClick. Those two
 * views are also kept here, so unbind can detach their listeners after clearing the activity's
 * fields. unbind throws if it is called a second time.
 */
package com.ft.texttrans.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * Held only so unbind can clear its listener; clickViewTimeCharge serves the same purpose.
   */
  private View clickViewRenew;

  private View clickViewTimeCharge;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the whole window's view tree, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or the view is not a
    // TitleBar, so layout mismatches surface at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.IB, "field 'titleBar'", TitleBar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.OB, "field 'tvUserName'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.NB, "field 'tvUserId'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.GB, "field 'ivAvatar'", ImageView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.QB, "field 'tvVipTime'", TextView.class);
    View view;
    // The same view instance fills userInfoTvRenew and gets the listener, so onClick sees R.id.JB
    // as its id.
    view = Utils.findRequiredView(source, R.id.JB, "field 'userInfoTvRenew' and method 'onClick'");
    target.userInfoTvRenew = Utils.castView(view, R.id.JB, "field 'userInfoTvRenew'", TextView.class);
    clickViewRenew = view;
    // Debounced so a quick double tap opens VipActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.MB, "field 'tvUseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.KB, "field 'tvTimeCharge' and method 'onClick'");
    target.tvTimeCharge = Utils.castView(view, R.id.KB, "field 'tvTimeCharge'", TextView.class);
    clickViewTimeCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.HB, "field 'layoutAd'", FrameLayout.class);
    target.layoutAvailableTime = Utils.findRequiredViewAsType(source, R.id.hp, "field 'layoutAvailableTime'", ConstraintLayout.class);
    target.tvRegistrationId = Utils.findRequiredViewAsType(source, R.id.HA, "field 'tvRegistrationId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after the binding is marked cleared.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvUserName = null;
    target.tvUserId = null;
    target.ivAvatar = null;
    target.tvVipTime = null;
    target.userInfoTvRenew = null;
    target.tvUseTime = null;
    target.tvTimeCharge = null;
    target.layoutAd = null;
    target.layoutAvailableTime = null;
    target.tvRegistrationId = null;

    // The listeners are removed after the activity's fields are nulled; the views can still be
    // reached through this binding's own fields.
    clickViewRenew.setOnClickListener(null);
    clickViewRenew = null;
    clickViewTimeCharge.setOnClickListener(null);
    clickViewTimeCharge = null;
  }
}
