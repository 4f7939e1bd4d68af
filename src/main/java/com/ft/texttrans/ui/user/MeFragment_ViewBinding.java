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

import e.c.c_2;
import e.c.g_2;

/**
 * Binds MeFragment's fields and click handling by view id. Each clickable view is kept in a field
 * so unbind() can detach its listener.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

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

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Every listener forwards to target.onClick, where MeFragment's switch on the view id picks
    // the action. An id bound here but missing from that switch does nothing on click.
    view = g_2.e(source, R.id.Nq, "field 'meIvAvatar' and method 'onClick'");
    target.meIvAvatar = g_2.c(view, R.id.Nq, "field 'meIvAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.Zq, "field 'meTvName' and method 'onClick'");
    target.meTvName = g_2.c(view, R.id.Zq, "field 'meTvName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    // Display-only views get no listener and no stored view.
    target.meTvVipStatus = g_2.f(source, R.id.br, "field 'meTvVipStatus'", TextView.class);
    target.meTvTime = g_2.f(source, R.id.ar, "field 'meTvTime'", TextView.class);
    view = g_2.e(source, R.id.Oq, "field 'meIvFun' and method 'onClick'");
    target.meIvFun = g_2.c(view, R.id.Oq, "field 'meIvFun'", ImageView.class);
    viewFun = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.Rq, "field 'meLayoutKefu' and method 'onClick'");
    target.meLayoutKefu = g_2.c(view, R.id.Rq, "field 'meLayoutKefu'", RelativeLayout.class);
    viewKefu = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.Vq, "field 'meLayoutTutorials' and method 'onClick'");
    target.meLayoutTutorials = g_2.c(view, R.id.Vq, "field 'meLayoutTutorials'", RelativeLayout.class);
    viewTutorials = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.Tq, "field 'meLayoutSetting' and method 'onClick'");
    target.meLayoutSetting = g_2.c(view, R.id.Tq, "field 'meLayoutSetting'", RelativeLayout.class);
    viewSetting = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.OA, "field 'tvUnLogin' and method 'onClick'");
    target.tvUnLogin = g_2.c(view, R.id.OA, "field 'tvUnLogin'", TextView.class);
    viewUnLogin = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.uA, "field 'tvReward' and method 'onClick'");
    target.tvReward = g_2.c(view, R.id.uA, "field 'tvReward'", TextView.class);
    viewReward = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.banner = g_2.f(source, R.id.Mq, "field 'banner'", Banner.class);
    target.rvMedals = g_2.f(source, R.id.Wq, "field 'rvMedals'", RecyclerView.class);
    target.viewMedalNotify = g_2.f(source, R.id.cr, "field 'viewMedalNotify'", TextView.class);
    target.tvMedalStatus = g_2.f(source, R.id.Yq, "field 'tvMedalStatus'", TextView.class);
    target.viewTopBg = g_2.e(source, R.id.VC, "field 'viewTopBg'");
    target.statusBarView = g_2.e(source, R.id.tw, "field 'statusBarView'");
    target.tvId = g_2.f(source, R.id.Pz, "field 'tvId'", TextView.class);
    // Click-only views with no field in MeFragment. They are still stored so unbind() can reach
    // them.
    view = g_2.e(source, R.id.Qq, "method 'onClick'");
    viewUserInfo = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.Pq, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.Sq, "method 'onClick'");
    viewMedal = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = g_2.e(source, R.id.Uq, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws. target is cleared first, then the fragment's view fields, so the
   * fragment no longer holds views from this layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each listener captures the fragment, so the listeners are removed from the stored views
    // before those references are dropped.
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
