/*
 * Puts sixteen views from the activity's layout into its fields, using the decor view when only
 * the activity is given. The three clickable views are kept here so unbind can detach their
 * listeners. unbind clears every field and throws if it is called twice.
 */
package com.ft.texttrans.ui.media;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;
import com.ft.texttrans.widget.WaveView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the activity's view fields from its layout (written in the form ButterKnife generates).
 * Clicks on record, retake and save go to the one onClick, which switches on view id; the back
 * icon gets its listener in initData.
 */
public class InTimeTransformActivity_ViewBinding implements Unbinder {
  private InTimeTransformActivity target;

  private View viewIvRecord;

  private View viewIvRetake;

  private View viewIvSave;

  @UiThread
  public InTimeTransformActivity_ViewBinding(InTimeTransformActivity target) {
    // The decor view is the window's root, so any view in the activity's content can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InTimeTransformActivity_ViewBinding(final InTimeTransformActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View, so no type check is made.
    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    // This id comes from com.ft.net's R class rather than the app's own.
    target.titleBarIvBack = Utils.findRequiredViewAsType(source, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.LD, "field 'waveView'", WaveView.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.ou, "field 'resultLayout'", ScrollView.class);
    // One lookup serves both the ivRecord field and its listener. The text names both, so an error
    // for a missing view says which binding failed.
    view = Utils.findRequiredView(source, R.id.X9, "field 'ivRecord' and method 'onClick'");
    // castView throws if the view found is not an ImageView.
    target.ivRecord = Utils.castView(view, R.id.X9, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    // All three buttons pass their view to the shared onClick, which tells them apart by id. The
    // debouncing listener drops a repeat tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Y9, "field 'ivRetake' and method 'onClick'");
    target.ivRetake = Utils.castView(view, R.id.Y9, "field 'ivRetake'", ImageView.class);
    viewIvRetake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Z9, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.Z9, "field 'ivSave'", ImageView.class);
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvResult is bound with type EditText, so the view at this id must be an EditText or a
    // subclass.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tA, "field 'tvResult'", EditText.class);
    target.tvDesc1 = Utils.findRequiredViewAsType(source, R.id.Ez, "field 'tvDesc1'", TextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.Fz, "field 'tvDesc2'", TextView.class);
    target.tvRemainValue = Utils.findRequiredViewAsType(source, R.id.sA, "field 'tvRemainValue'", TextView.class);
    target.tvRemainDesc = Utils.findRequiredViewAsType(source, R.id.pA, "field 'tvRemainDesc'", TextView.class);
    target.tvRecordDuration = Utils.findRequiredViewAsType(source, R.id.oA, "field 'tvRecordDuration'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.JA, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InTimeTransformActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.titleBarTvTitle = null;
    target.waveView = null;
    target.resultLayout = null;
    target.ivRecord = null;
    target.ivRetake = null;
    target.ivSave = null;
    target.tvResult = null;
    target.tvDesc1 = null;
    target.tvDesc2 = null;
    target.tvRemainValue = null;
    target.tvRemainDesc = null;
    target.tvRecordDuration = null;
    target.tvTip = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewIvRetake.setOnClickListener(null);
    viewIvRetake = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
  }
}
