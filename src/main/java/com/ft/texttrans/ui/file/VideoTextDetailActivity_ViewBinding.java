/*
 * ButterKnife view binding for VideoTextDetailActivity: the constructor finds each annotated view
 * by id and assigns it to the activity's public field, and unbind clears those fields.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so a layout that lacks
 * any of the six ids fails at bind time, not later.
 */
package com.ft.texttrans.ui.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.widget.MyJzvdStd;
import com.ft.texttrans.widget.TextTransOperationView;
import com.ft.texttrans.widget.TransTextView;

public class VideoTextDetailActivity_ViewBinding implements Unbinder {
  private VideoTextDetailActivity target;

  @UiThread
  public VideoTextDetailActivity_ViewBinding(VideoTextDetailActivity target) {
    // Uses the window's decor view as the search root, so this must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoTextDetailActivity_ViewBinding(VideoTextDetailActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.BC, "field 'titlebar'", TitleBar.class);
    target.transTextView = Utils.findRequiredViewAsType(source, R.id.CC, "field 'transTextView'", TransTextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.EC, "field 'tvTotal'", TextView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.FC, "field 'tvVideoDuration'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.GC, "field 'videoView'", MyJzvdStd.class);
    target.operationView = Utils.findRequiredViewAsType(source, R.id.AC, "field 'operationView'", TextTransOperationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTextDetailActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.transTextView = null;
    target.tvTotal = null;
    target.tvVideoDuration = null;
    target.videoView = null;
    target.operationView = null;
  }
}
