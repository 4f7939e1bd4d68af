/*
 * Connects HomeFragment's annotated view fields and its onClick handler to the inflated layout.
 * The constructor looks up each required view by id, assigns nine fields on the fragment, and
 * wires seven clickable views to listeners that forward to target.onClick. It keeps those seven
 * views so that unbind can detach their listeners and null every field. A binding can be unbound
 * only once.
 */
package com.ft.texttrans.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.texttrans.R;
import com.ft.texttrans.widget.BounceScrollView;
import com.ft.texttrans.widget.DragImageView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private HomeFragment target;

  /**
   * The seven click views are held only so unbind can remove their listeners.
   */
  private View viewAllFun;

  private View viewVideoToText;

  private View viewRealtimeToText;

  private View viewLinkToText;

  private View viewAudioToText;

  private View viewTranslate;

  private View viewRecorder;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.k7, "field 'banner'", Banner.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.o7, "field 'layoutAd'", FrameLayout.class);
    target.tvAllFile = Utils.findRequiredViewAsType(source, R.id.D7, "field 'tvAllFile'", TextView.class);
    target.lvHomeFile = Utils.findRequiredViewAsType(source, R.id.A7, "field 'lvHomeFile'", ListView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.l7, "field 'ivEmpty'", ImageView.class);
    target.ivTutorials = Utils.findRequiredViewAsType(source, R.id.m7, "field 'ivTutorials'", DragImageView.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.z7, "field 'viewBottom'");
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.B7, "field 'layoutContent'", ConstraintLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.C7, "field 'sv'", BounceScrollView.class);
    View view;
    // Each click view gets a DebouncingOnClickListener, which filters rapid repeat clicks before
    // forwarding to the fragment's single onClick. onClick tells the buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.u7, "method 'onClick'");
    viewAllFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y7, "method 'onClick'");
    viewVideoToText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.q7, "method 'onClick'");
    viewRealtimeToText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.s7, "method 'onClick'");
    viewLinkToText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.p7, "method 'onClick'");
    viewAudioToText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.x7, "method 'onClick'");
    viewTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.w7, "method 'onClick'");
    viewRecorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views after the layout is released.
    target.banner = null;
    target.layoutAd = null;
    target.tvAllFile = null;
    target.lvHomeFile = null;
    target.ivEmpty = null;
    target.ivTutorials = null;
    target.viewBottom = null;
    target.layoutContent = null;
    target.sv = null;

    // Detaches each listener before dropping the view, so the views keep no reference back to the
    // fragment through the forwarding listeners.
    viewAllFun.setOnClickListener(null);
    viewAllFun = null;
    viewVideoToText.setOnClickListener(null);
    viewVideoToText = null;
    viewRealtimeToText.setOnClickListener(null);
    viewRealtimeToText = null;
    viewLinkToText.setOnClickListener(null);
    viewLinkToText = null;
    viewAudioToText.setOnClickListener(null);
    viewAudioToText = null;
    viewTranslate.setOnClickListener(null);
    viewTranslate = null;
    viewRecorder.setOnClickListener(null);
    viewRecorder = null;
  }
}
