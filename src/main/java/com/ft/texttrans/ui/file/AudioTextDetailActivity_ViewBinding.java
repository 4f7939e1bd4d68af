/*
 * Looks up the detail activity's six views by id and assigns them to its public fields; unbind()
 * sets them back to null. A required view missing from the layout makes the lookup fail at
 * construction.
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
import com.ft.texttrans.widget.MyMediaController;
import com.ft.texttrans.widget.TextTransOperationView;
import com.ft.texttrans.widget.TransTextView;

public class AudioTextDetailActivity_ViewBinding implements Unbinder {
  private AudioTextDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set.
   */
  @UiThread
  public AudioTextDetailActivity_ViewBinding(AudioTextDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioTextDetailActivity_ViewBinding(AudioTextDetailActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.t1, "field 'titlebar'", TitleBar.class);
    target.transTextView = Utils.findRequiredViewAsType(source, R.id.u1, "field 'transTextView'", TransTextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.w1, "field 'tvTotal'", TextView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.x1, "field 'tvVideoDuration'", TextView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.r1, "field 'mediaController'", MyMediaController.class);
    target.operationView = Utils.findRequiredViewAsType(source, R.id.s1, "field 'operationView'", TextTransOperationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioTextDetailActivity target = this.target;
    // A second unbind() throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets this binding no longer hold the activity once unbound.
    this.target = null;

    target.titlebar = null;
    target.transTextView = null;
    target.tvTotal = null;
    target.tvVideoDuration = null;
    target.mediaController = null;
    target.operationView = null;
  }
}
