/*
 * Fills the audio picker's ten view fields by looking each id up under a source view, and sets
 * them all to null on unbind. The one-argument constructor uses the window decor view as the
 * source. Every lookup is required and fails at bind time if its view is absent. The typed lookups
 * also fail if the view has the wrong type, while viewAvoid is fetched as a plain View with no
 * type check.
 */
package com.ft.texttrans.ui.media;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.google.android.material.tabs.TabLayout;

public class AudioActivity_ViewBinding implements Unbinder {
  private AudioActivity target;

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.y1, "field 'titleBar'", TitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.o1, "field 'recycler'", RecyclerView.class);
    target.tvScanStatus = Utils.findRequiredViewAsType(source, R.id.A1, "field 'tvScanStatus'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.C1, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.q1, "field 'tabLayout'", TabLayout.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.d1, "field 'ivClear'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.e1, "field 'ivSearch'", ImageView.class);
    target.viewAvoid = Utils.findRequiredView(source, R.id.B1, "field 'viewAvoid'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.c1, "field 'etSearch'", EditText.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.z1, "field 'tvReload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioActivity target = this.target;
    // Unbind works once per binding: clearing target first makes a repeat call throw instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recycler = null;
    // Once this runs, tvScanStatus is null, which is the condition AudioActivity checks before
    // updating its UI from scan callbacks.
    target.tvScanStatus = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.ivClear = null;
    target.ivSearch = null;
    target.viewAvoid = null;
    target.etSearch = null;
    target.tvReload = null;
  }
}
