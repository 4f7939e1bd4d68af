/*
 * ButterKnife binder that finds BingoView's label and avatar inside the view itself and assigns
 * them to its public fields. unbind nulls both and throws IllegalStateException if called a second
 * time.
 */
package com.ft.texttrans.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.Utils;

public class BingoView_ViewBinding implements Unbinder {
  private BingoView target;

  @UiThread
  public BingoView_ViewBinding(BingoView target) {
    // The view is its own search root, because its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public BingoView_ViewBinding(BingoView target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.g2, "field 'tvDesc'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.f2, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BingoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.ivAvatar = null;
  }
}
