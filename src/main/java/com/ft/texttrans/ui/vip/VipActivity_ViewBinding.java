/*
 * ButterKnife binder that fills VipActivity's view fields from the decor view or a given root. It
 * routes clicks from four views to the activity's single onClick(View) method. Because all four
 * click targets share that handler, the activity must tell them apart by the clicked view's id.
 * Each click view is also kept in a private field so unbind can remove its listener. unbind clears
 * every bound field on the activity and throws if called a second time.
 */
package com.ft.texttrans.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ft.texttrans.R;
import com.ft.texttrans.widget.AutoHeightViewPager;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View titleBarIvBackView;

  private View tvPayView;

  private View vipWxPayLayoutView;

  /**
   * The view with id eD has no activity field, only a click handler, so this reference is the only
   * handle for detaching its listener.
   */
  private View clickView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Binds against the window's decor view, so it must run after the content view is set;
    // otherwise every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the field if the id is absent or
    // the view has the wrong type, so the layout and the field types must match.
    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    // The back icon id comes from the com.ft.net resource class while the other ids use
    // com.ft.texttrans, so the view from that library's resources must be present in the bound
    // hierarchy.
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    titleBarIvBackView = view;
    // Passes the clicked view through so that onClick(View) can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.vipBanner = Utils.findRequiredViewAsType(source, R.id.aD, "field 'vipBanner'", Banner.class);
    target.vipTypeTab = Utils.findRequiredViewAsType(source, R.id.rD, "field 'vipTypeTab'", TabLayout.class);
    target.extrasTab = Utils.findRequiredViewAsType(source, R.id.qD, "field 'extrasTab'", TabLayout.class);
    target.tvBuyTips = Utils.findRequiredViewAsType(source, R.id.sD, "field 'tvBuyTips'", TextView.class);
    // pagerExtras is the custom AutoHeightViewPager, so the layout must declare that class or the
    // cast fails at bind time.
    target.pagerExtras = Utils.findRequiredViewAsType(source, R.id.jD, "field 'pagerExtras'", AutoHeightViewPager.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.pD, "field 'rvComment'", RecyclerView.class);
    target.ivFun = Utils.findRequiredViewAsType(source, R.id.cD, "field 'ivFun'", ImageView.class);
    target.timeLevelLv = Utils.findRequiredViewAsType(source, R.id.Nx, "field 'timeLevelLv'", RecyclerView.class);
    target.vipLevelLv = Utils.findRequiredViewAsType(source, R.id.iD, "field 'vipLevelLv'", RecyclerView.class);
    // The Ali and Wx radio buttons get no listener here. Of the payment views, only tvPay and
    // vipWxPayLayout route clicks to the activity.
    target.vipRbPayAli = Utils.findRequiredViewAsType(source, R.id.nD, "field 'vipRbPayAli'", RadioButton.class);
    target.vipRbPayWx = Utils.findRequiredViewAsType(source, R.id.oD, "field 'vipRbPayWx'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.gA, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.gA, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRemainTime = Utils.findRequiredViewAsType(source, R.id.qA, "field 'tvRemainTime'", TextView.class);
    target.userInfoBar = Utils.findRequiredViewAsType(source, R.id.FB, "field 'userInfoBar'", LinearLayout.class);
    target.tvSubscribeTip = Utils.findRequiredViewAsType(source, R.id.EA, "field 'tvSubscribeTip'", TextView.class);
    // vipWxPayLayout is both a field and a click target, so it is fetched as a plain View first
    // and cast in a separate step.
    view = Utils.findRequiredView(source, R.id.fD, "field 'vipWxPayLayout' and method 'onClick'");
    target.vipWxPayLayout = Utils.castView(view, R.id.fD, "field 'vipWxPayLayout'", ConstraintLayout.class);
    vipWxPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewHelp = Utils.findRequiredView(source, R.id.OC, "field 'viewHelp'");
    // eD is bound only for its click, so no field is assigned and the cast step is skipped.
    view = Utils.findRequiredView(source, R.id.eD, "method 'onClick'");
    clickView = view;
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
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references. The listener removal below
    // uses the private copies, which stay valid after these fields are cleared.
    target.statusBarView = null;
    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.vipBanner = null;
    target.vipTypeTab = null;
    target.extrasTab = null;
    target.tvBuyTips = null;
    target.pagerExtras = null;
    target.rvComment = null;
    target.ivFun = null;
    target.timeLevelLv = null;
    target.vipLevelLv = null;
    target.vipRbPayAli = null;
    target.vipRbPayWx = null;
    target.tvPay = null;
    target.tvRemainTime = null;
    target.userInfoBar = null;
    target.tvSubscribeTip = null;
    target.vipWxPayLayout = null;
    target.viewHelp = null;

    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    vipWxPayLayoutView.setOnClickListener(null);
    vipWxPayLayoutView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
