/*
 * Looks up the file list fragment's four views by id under the given root and assigns them to its
 * public fields; unbind() nulls them again.
 */
package com.ft.texttrans.ui.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  /**
   * Takes the root explicitly because a fragment's views live under its own view, not the activity
   * window.
   */
  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.y6, "field 'recycler'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.x6, "field 'layoutEmpty'", ConstraintLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.z6, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.A6, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // A second unbind() throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.layoutEmpty = null;
    target.swipeRefresh = null;
    target.tvEmpty = null;
  }
}
