/*
 * Binds AudioClipActivity's annotated views and its click handler for Butter Knife. The
 * constructor looks up each required view by id and stores it in the matching public field of the
 * target. The play, save, cancel and title bar back views also get a debouncing click listener
 * that forwards to target.onClick. Those four views are kept in fields so unbind can remove their
 * listeners, and unbind clears every bound field and may run only once.
 */
package com.ft.texttrans.ui.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AudioClipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private AudioClipActivity target;

  private View viewTitleBarIvBack;

  private View viewTvSave;

  private View viewIvPlay;

  private View viewTvCancel;

  @UiThread
  public AudioClipActivity_ViewBinding(AudioClipActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioClipActivity_ViewBinding(final AudioClipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // layout.
    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    // Each clickable view is fetched once, cast for its field, kept for unbind, and given a
    // listener that passes the clicked view to the shared onClick, which tells the views apart by
    // id.
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    viewTitleBarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.ivMusicLogo = Utils.findRequiredViewAsType(source, R.id.R9, "field 'ivMusicLogo'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.Lz, "field 'tvFileName'", TextView.class);
    target.layoutClipsFrame = Utils.findRequiredViewAsType(source, R.id.mp, "field 'layoutClipsFrame'", FrameLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.JA, "field 'tvTip'", TextView.class);
    target.audioSeekBar = Utils.findRequiredViewAsType(source, R.id.p1, "field 'audioSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.U9, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.U9, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vz, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.vz, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vA, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.vA, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.av, "field 'scrollView'", ScrollView.class);
    target.layoutClip = Utils.findRequiredViewAsType(source, R.id.lp, "field 'layoutClip'", ConstraintLayout.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.fp, "field 'layoutAd'", FrameLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.BA, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.Kz, "field 'tvEndTime'", TextView.class);
    target.tvPlayerTime = Utils.findRequiredViewAsType(source, R.id.kA, "field 'tvPlayerTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioClipActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.statusBarView = null;
    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.ivMusicLogo = null;
    target.tvFileName = null;
    target.layoutClipsFrame = null;
    target.tvTip = null;
    target.audioSeekBar = null;
    target.ivPlay = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.scrollView = null;
    target.layoutClip = null;
    target.layoutAd = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvPlayerTime = null;

    // The listeners are removed from the kept views because each anonymous listener holds the
    // target.
    viewTitleBarIvBack.setOnClickListener(null);
    viewTitleBarIvBack = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
