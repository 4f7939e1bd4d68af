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

import e.c.c_2;
import e.c.g_2;

public class AudioClipActivity_ViewBinding implements Unbinder {
  private AudioClipActivity target;

  private View viewTitleBarIvBack;

  private View viewTvSave;

  private View viewIvPlay;

  private View viewTvCancel;

  @UiThread
  public AudioClipActivity_ViewBinding(AudioClipActivity target) {
    // Uses the window's decor view as the search root, so the content layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioClipActivity_ViewBinding(final AudioClipActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarView = g_2.e(source, R.id.tw, "field 'statusBarView'");
    target.titleBarTvTitle = g_2.f(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    // The back button id comes from the com.ft.net R class, not this module's R.
    view = g_2.e(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = g_2.c(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    // Clickable views are kept in fields so unbind can clear their listeners.
    viewTitleBarIvBack = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarLayoutRightExtras = g_2.f(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.ivMusicLogo = g_2.f(source, R.id.R9, "field 'ivMusicLogo'", ImageView.class);
    target.tvFileName = g_2.f(source, R.id.Lz, "field 'tvFileName'", TextView.class);
    target.layoutClipsFrame = g_2.f(source, R.id.mp, "field 'layoutClipsFrame'", FrameLayout.class);
    target.tvTip = g_2.f(source, R.id.JA, "field 'tvTip'", TextView.class);
    target.audioSeekBar = g_2.f(source, R.id.p1, "field 'audioSeekBar'", SeekBar.class);
    view = g_2.e(source, R.id.U9, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = g_2.c(view, R.id.U9, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = g_2.e(source, R.id.vz, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = g_2.c(view, R.id.vz, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = g_2.e(source, R.id.vA, "field 'tvSave' and method 'onClick'");
    target.tvSave = g_2.c(view, R.id.vA, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = g_2.f(source, R.id.av, "field 'scrollView'", ScrollView.class);
    target.layoutClip = g_2.f(source, R.id.lp, "field 'layoutClip'", ConstraintLayout.class);
    target.layoutAd = g_2.f(source, R.id.fp, "field 'layoutAd'", FrameLayout.class);
    target.tvStartTime = g_2.f(source, R.id.BA, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = g_2.f(source, R.id.Kz, "field 'tvEndTime'", TextView.class);
    target.tvPlayerTime = g_2.f(source, R.id.kA, "field 'tvPlayerTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioClipActivity target = this.target;
    // Unbinding twice throws. Afterwards the activity's view fields are null, which callbacks such
    // as onRangeChanged check for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
