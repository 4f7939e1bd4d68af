/*
 * Binds TextToAudioActivity: the constructor looks up each required view by id, assigns it to the
 * activity's fields, and routes four views' clicks to onClick through debouncing listeners. unbind
 * reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.ft.texttrans.ui.file;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.widget.BaseMediaController;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TextToAudioActivity_ViewBinding implements Unbinder {
  private TextToAudioActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View viewTry;

  private View viewSave;

  private View viewClear;

  private View viewVoice;

  @UiThread
  public TextToAudioActivity_ViewBinding(TextToAudioActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextToAudioActivity_ViewBinding(final TextToAudioActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.rx, "field 'titlebar'", TitleBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.sx, "field 'etContent'", EditText.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.vx, "field 'tvTotal'", TextView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.xx, "field 'tvVideoDuration'", TextView.class);
    // A single lookup serves as both the tvTry field and a click target; castView checks the type.
    view = Utils.findRequiredView(source, R.id.wx, "field 'tvTry' and method 'onClick'");
    target.tvTry = Utils.castView(view, R.id.wx, "field 'tvTry'", TextView.class);
    viewTry = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.yx, "field 'tvVoice'", TextView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.nx, "field 'mediaController'", BaseMediaController.class);
    view = Utils.findRequiredView(source, R.id.tx, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ox, "method 'onClick'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qx, "method 'onClick'");
    viewVoice = view;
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
    TextToAudioActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etContent = null;
    target.tvTotal = null;
    target.tvVideoDuration = null;
    target.tvTry = null;
    target.tvVoice = null;
    target.mediaController = null;

    // Removing listeners stops the views from holding onto the activity.
    viewTry.setOnClickListener(null);
    viewTry = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
  }
}
