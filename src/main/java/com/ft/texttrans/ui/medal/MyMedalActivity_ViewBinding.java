/*
 * Connects the medal screen's title bar and medal list fields to views found by id, and clears
 * them again on unbind. The one-argument constructor searches the activity's window decor view.
 * Both lookups are required, so a missing or mistyped view fails at bind time.
 */
package com.ft.texttrans.ui.medal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;

public class MyMedalActivity_ViewBinding implements Unbinder {
  private MyMedalActivity target;

  @UiThread
  public MyMedalActivity_ViewBinding(MyMedalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMedalActivity_ViewBinding(MyMedalActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.ks, "field 'titleBar'", TitleBar.class);
    target.medalRv = Utils.findRequiredViewAsType(source, R.id.js, "field 'medalRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMedalActivity target = this.target;
    // Clearing target before the fields means a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.medalRv = null;
  }
}
