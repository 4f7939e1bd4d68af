/*
 * Connects MeFragment to its layout. The constructor looks up each view by ID, stores it in the
 * fragment's field, and attaches a click listener that forwards to MeFragment.onClick for every ID
 * the fragment's @OnClick lists. Views that only take clicks get no fragment field, but every
 * clicked view is kept here so unbind can detach its listener. unbind ends the pairing by nulling
 * the fragment fields and listeners, and it may run only once.
 */
package com.ft.texttrans.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ft.texttrans.R;
import com.youth.banner.Banner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MeFragment target;

  /**
   * Each of these holds one clicked view until unbind removes its listener.
   */
  private View viewAvatar;

  private View viewName;

  private View viewFun;

  private View viewKefu;

  private View viewTutorials;

  private View viewSetting;

  private View viewUnLogin;

  private View viewReward;

  private View viewUserInfo;

  private View viewFeedback;

  private View viewMedal;

  private View viewShare;

  /**
   * Must run on the UI thread. findRequiredView throws with the given description when an ID is
   * missing from the source view, so a layout without one of these IDs fails here rather than
   * later in the fragment.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Nq, "field 'meIvAvatar' and method 'onClick'");
    target.meIvAvatar = Utils.castView(view, R.id.Nq, "field 'meIvAvatar'", ImageView.class);
    viewAvatar = view;
    // DebouncingOnClickListener from ButterKnife ignores further clicks until the main thread
    // re-enables it, so a rapid double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Zq, "field 'meTvName' and method 'onClick'");
    target.meTvName = Utils.castView(view, R.id.Zq, "field 'meTvName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views used only for display are looked up and cast in one call and get no listener.
    target.meTvVipStatus = Utils.findRequiredViewAsType(source, R.id.br, "field 'meTvVipStatus'", TextView.class);
    target.meTvTime = Utils.findRequiredViewAsType(source, R.id.ar, "field 'meTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Oq, "field 'meIvFun' and method 'onClick'");
    target.meIvFun = Utils.castView(view, R.id.Oq, "field 'meIvFun'", ImageView.class);
    viewFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Rq, "field 'meLayoutKefu' and method 'onClick'");
    target.meLayoutKefu = Utils.castView(view, R.id.Rq, "field 'meLayoutKefu'", RelativeLayout.class);
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Vq, "field 'meLayoutTutorials' and method 'onClick'");
    target.meLayoutTutorials = Utils.castView(view, R.id.Vq, "field 'meLayoutTutorials'", RelativeLayout.class);
    viewTutorials = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Tq, "field 'meLayoutSetting' and method 'onClick'");
    target.meLayoutSetting = Utils.castView(view, R.id.Tq, "field 'meLayoutSetting'", RelativeLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.OA, "field 'tvUnLogin' and method 'onClick'");
    target.tvUnLogin = Utils.castView(view, R.id.OA, "field 'tvUnLogin'", TextView.class);
    viewUnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.uA, "field 'tvReward' and method 'onClick'");
    target.tvReward = Utils.castView(view, R.id.uA, "field 'tvReward'", TextView.class);
    viewReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.Mq, "field 'banner'", Banner.class);
    target.rvMedals = Utils.findRequiredViewAsType(source, R.id.Wq, "field 'rvMedals'", RecyclerView.class);
    target.viewMedalNotify = Utils.findRequiredViewAsType(source, R.id.cr, "field 'viewMedalNotify'", TextView.class);
    target.tvMedalStatus = Utils.findRequiredViewAsType(source, R.id.Yq, "field 'tvMedalStatus'", TextView.class);
    // Plain View fields need no cast, so findRequiredView is used directly.
    target.viewTopBg = Utils.findRequiredView(source, R.id.VC, "field 'viewTopBg'");
    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    target.tvId = Utils.findRequiredViewAsType(source, R.id.Pz, "field 'tvId'", TextView.class);
    // This ID and the three after it only take clicks; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.Qq, "method 'onClick'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Pq, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Sq, "method 'onClick'");
    viewMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Uq, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The null check on target makes a second call throw at once.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to its views so they are not held after unbinding.
    target.meIvAvatar = null;
    target.meTvName = null;
    target.meTvVipStatus = null;
    target.meTvTime = null;
    target.meIvFun = null;
    target.meLayoutKefu = null;
    target.meLayoutTutorials = null;
    target.meLayoutSetting = null;
    target.tvUnLogin = null;
    target.tvReward = null;
    target.banner = null;
    target.rvMedals = null;
    target.viewMedalNotify = null;
    target.tvMedalStatus = null;
    target.viewTopBg = null;
    target.statusBarView = null;
    target.tvId = null;

    // Each listener is an anonymous class that captures target, so removing it stops the views
    // from keeping the fragment reachable.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewFun.setOnClickListener(null);
    viewFun = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;
    viewTutorials.setOnClickListener(null);
    viewTutorials = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewUnLogin.setOnClickListener(null);
    viewUnLogin = null;
    viewReward.setOnClickListener(null);
    viewReward = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewMedal.setOnClickListener(null);
    viewMedal = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
