/*
 * Puts AudioPreviewActivity's language chooser, media controller, visualizer and ad container into
 * its fields and sends submit clicks to its onClick. The submit view is kept here so unbind can
 * remove its listener later.
 */
package com.ft.texttrans.ui.media;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;
import com.ft.texttrans.widget.BaseMediaController;
import com.ft.texttrans.widget.LanguageChooser;
import com.ft.texttrans.widget.MyWaveVisualizeView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds four fields of AudioPreviewActivity and routes the submit button's click to
 * target.onClick(). unbind() may run only once.
 */
public class AudioPreviewActivity_ViewBinding implements Unbinder {
  private AudioPreviewActivity target;

  private View submitButtonView;

  @UiThread
  public AudioPreviewActivity_ViewBinding(AudioPreviewActivity target) {
    // The decor view is the root of the window, so every view in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioPreviewActivity_ViewBinding(final AudioPreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the field from this text in the error.
    target.languageChooser = Utils.findRequiredViewAsType(source, R.id.i1, "field 'languageChooser'", LanguageChooser.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.g1, "field 'controller'", BaseMediaController.class);
    target.visualizer = Utils.findRequiredViewAsType(source, R.id.n1, "field 'visualizer'", MyWaveVisualizeView.class);
    target.layoutAD = Utils.findRequiredViewAsType(source, R.id.j1, "field 'layoutAD'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.t1, "method 'onClick'");
    submitButtonView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so one
    // press submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.languageChooser = null;
    target.controller = null;
    target.visualizer = null;
    target.layoutAD = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
