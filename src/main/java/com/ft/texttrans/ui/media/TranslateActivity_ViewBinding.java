/*
 * Binds the translate screen's views to TranslateActivity's fields and sends clicks on eight of
 * them to its single onClick(View) method. The constructor looks up each view by resource id under
 * a source root and casts it to the field's type. For each clickable view it also keeps a private
 * reference and attaches a debouncing listener. unbind() reverses this: it nulls every activity
 * field, detaches each listener and drops the private references, and it may run only once.
 */
package com.ft.texttrans.ui.media;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TranslateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets this to null, which is how a second unbind()
   * is detected.
   */
  private TranslateActivity target;

  /**
   * Each of these View fields holds a clickable view only so that unbind() can remove its
   * listener; nothing else in this class reads them.
   */
  private View titleBarIvBackView;

  private View tvTranslateView;

  private View btAddView;

  private View btVoiceToTextView;

  private View tvLanguageOriginView;

  private View tvLanguageResultView;

  private View ivVoiceInputView;

  private View viewTextInputView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * inflated or every required lookup fails.
   */
  @UiThread
  public TranslateActivity_ViewBinding(TranslateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws IllegalStateException quoting the given field text when an id is
   * absent, so a layout missing any of these ids fails here rather than later with a null field.
   */
  @UiThread
  public TranslateActivity_ViewBinding(final TranslateActivity target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    View view;
    // The back button's id comes from the com.ft.net module's R class, unlike the others, so that
    // id must exist in the merged resources.
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    // castView reuses the view just found and throws if it is not an ImageView, so views that get
    // a listener are looked up once and type-checked separately.
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    titleBarIvBackView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so
    // fast taps do not run onClick twice. Every listener passes the clicked view, so onClick can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.NA, "field 'tvTranslate' and method 'onClick'");
    target.tvTranslate = Utils.castView(view, R.id.NA, "field 'tvTranslate'", TextView.class);
    tvTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.Pu, "field 'rvResult'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.t2, "field 'btAdd' and method 'onClick'");
    target.btAdd = Utils.castView(view, R.id.t2, "field 'btAdd'", Button.class);
    btAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.u2, "field 'btVoiceToText' and method 'onClick'");
    target.btVoiceToText = Utils.castView(view, R.id.u2, "field 'btVoiceToText'", Button.class);
    btVoiceToTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.Cz, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Rz, "field 'tvLanguageOrigin' and method 'onClick'");
    target.tvLanguageOrigin = Utils.castView(view, R.id.Rz, "field 'tvLanguageOrigin'", TextView.class);
    tvLanguageOriginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivTranslate = Utils.findRequiredViewAsType(source, R.id.da, "field 'ivTranslate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Sz, "field 'tvLanguageResult' and method 'onClick'");
    target.tvLanguageResult = Utils.castView(view, R.id.Sz, "field 'tvLanguageResult'", TextView.class);
    tvLanguageResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.Dp, "field 'layoutType'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.fa, "field 'ivVoiceInput' and method 'onClick'");
    target.ivVoiceInput = Utils.castView(view, R.id.fa, "field 'ivVoiceInput'", ImageView.class);
    ivVoiceInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // viewTextInput is stored as a plain View with no castView, so any view type with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.UC, "field 'viewTextInput' and method 'onClick'");
    target.viewTextInput = view;
    viewTextInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.m3, "field 'container'", ConstraintLayout.class);
  }

  /**
   * target is cleared first, so a repeated call fails at the null check instead of nulling the
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    TranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields without listeners are nulled as well, so the activity holds no view references after
    // unbinding.
    target.statusBarView = null;
    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.tvTranslate = null;
    target.rvResult = null;
    target.btAdd = null;
    target.btVoiceToText = null;
    target.tvDes = null;
    target.tvLanguageOrigin = null;
    target.ivTranslate = null;
    target.tvLanguageResult = null;
    target.layoutType = null;
    target.ivVoiceInput = null;
    target.viewTextInput = null;
    target.container = null;

    // Removing each listener releases the anonymous listeners that capture target, so the views no
    // longer keep the activity reachable.
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;
    tvTranslateView.setOnClickListener(null);
    tvTranslateView = null;
    btAddView.setOnClickListener(null);
    btAddView = null;
    btVoiceToTextView.setOnClickListener(null);
    btVoiceToTextView = null;
    tvLanguageOriginView.setOnClickListener(null);
    tvLanguageOriginView = null;
    tvLanguageResultView.setOnClickListener(null);
    tvLanguageResultView = null;
    ivVoiceInputView.setOnClickListener(null);
    ivVoiceInputView = null;
    viewTextInputView.setOnClickListener(null);
    viewTextInputView = null;
  }
}
