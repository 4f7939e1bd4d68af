/*
 * Connects a LanguageInputVoiceActivity to its layout. The constructor finds eleven views under
 * the given root and stores them in the activity's public fields. It also routes clicks on four of
 * them (the back icon, ok, tvDes and tvLanguageType) through debouncing listeners to the
 * activity's single onClick, which tells them apart by view id. unbind() nulls the fields, removes
 * the four listeners and nulls target, so it can run once; a second call throws
 * IllegalStateException. The one-argument constructor uses the window's decor view as root, so the
 * content view must be set first.
 */
package com.ft.texttrans.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.texttrans.R;
import com.ft.texttrans.widget.VoiceInputWaveView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LanguageInputVoiceActivity_ViewBinding implements Unbinder {
  private LanguageInputVoiceActivity target;

  /**
   * The four view fields here are kept only so unbind() can detach the listeners set on them.
   */
  private View viewTitleBarIvBack;

  private View viewOk;

  private View viewTvLanguageType;

  private View viewTvDes;

  @UiThread
  public LanguageInputVoiceActivity_ViewBinding(LanguageInputVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageInputVoiceActivity_ViewBinding(final LanguageInputVoiceActivity target,
      View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    viewTitleBarIvBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run on the main thread, so quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tA, "field 'tvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Ds, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.Ds, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.n2, "field 'bottomLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.Cz, "field 'tvDes' and method 'onClick'");
    target.tvDes = Utils.castView(view, R.id.Cz, "field 'tvDes'", TextView.class);
    viewTvDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.Yx, "field 'layoutToolbar'", ConstraintLayout.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.LD, "field 'waveView'", VoiceInputWaveView.class);
    view = Utils.findRequiredView(source, R.id.Tz, "field 'tvLanguageType' and method 'onClick'");
    target.tvLanguageType = Utils.castView(view, R.id.Tz, "field 'tvLanguageType'", TextView.class);
    viewTvLanguageType = view;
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
    LanguageInputVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.tvResult = null;
    target.ok = null;
    target.bottomLayout = null;
    target.tvDes = null;
    target.layoutToolbar = null;
    target.waveView = null;
    target.tvLanguageType = null;

    // Listeners are detached through these saved views because the activity's fields for the same
    // views were nulled just above.
    viewTitleBarIvBack.setOnClickListener(null);
    viewTitleBarIvBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewTvDes.setOnClickListener(null);
    viewTvDes = null;
    viewTvLanguageType.setOnClickListener(null);
    viewTvLanguageType = null;
  }
}
