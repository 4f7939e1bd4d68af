/*
 * ButterKnife view binding for VoiceActivity: it assigns the three annotated views to the
 * activity's fields and sends clicks on the back and OK views to the activity's single onClick,
 * which switches on the view id. backView and okView are kept so unbind can detach the click
 * listeners it installed.
 */
package com.ft.texttrans.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class VoiceActivity_ViewBinding implements Unbinder {
  private VoiceActivity target;

  private View backView;

  private View okView;

  @UiThread
  public VoiceActivity_ViewBinding(VoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceActivity_ViewBinding(final VoiceActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, then cast and given a listener, because it is both a bound field
    // and a click target.
    view = Utils.findRequiredView(source, R.id.vD, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.vD, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap on OK does not set
    // the result and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voiceLv = Utils.findRequiredViewAsType(source, R.id.wD, "field 'voiceLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.xD, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.xD, "field 'tvOk'", TextView.class);
    okView = view;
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
    VoiceActivity target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.voiceLv = null;
    target.tvOk = null;

    // Removing the listeners stops the views from calling onClick on an activity whose fields have
    // been cleared.
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
