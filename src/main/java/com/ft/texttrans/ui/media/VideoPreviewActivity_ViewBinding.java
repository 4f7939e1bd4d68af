/*
 * Binds VideoPreviewActivity's four view fields from a source root and sends clicks on the submit
 * view to its no-argument onClick(). unbind() nulls those fields and detaches the listener, and it
 * throws if called twice.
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
import com.ft.texttrans.widget.MyVideo;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  /**
   * The submit view has no activity field and is kept only so that unbind() can remove its
   * listener.
   */
  private View submitButtonView;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when its id is missing or the view has the wrong type, so a mismatched
   * layout fails here.
   */
  @UiThread
  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.xC, "field 'videoView'", MyVideo.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.qC, "field 'controller'", BaseMediaController.class);
    target.layoutAD = Utils.findRequiredViewAsType(source, R.id.tC, "field 'layoutAD'", FrameLayout.class);
    target.languageChooser = Utils.findRequiredViewAsType(source, R.id.sC, "field 'languageChooser'", LanguageChooser.class);
    View view;
    view = Utils.findRequiredView(source, R.id.wC, "method 'onClick'");
    submitButtonView = view;
    // The clicked view is ignored because onClick() takes no arguments.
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
    // Clearing target first makes a second unbind() throw at the null check.
    VideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.controller = null;
    target.layoutAD = null;
    target.languageChooser = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
