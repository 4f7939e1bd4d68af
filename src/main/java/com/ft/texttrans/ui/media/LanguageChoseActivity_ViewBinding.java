/*
 * Connects a LanguageChoseActivity to its layout. The constructor finds the status bar view, title
 * text, back icon, right-side extras container and language list under the given root and stores
 * them in the activity's fields. It also sends back-icon clicks to the activity's onClick through
 * a debouncing listener. unbind() clears those fields and the listener, then nulls target, so it
 * can run once; a second call throws IllegalStateException. The one-argument constructor uses the
 * window's decor view as root, so the activity's content view must already be set.
 */
package com.ft.texttrans.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LanguageChoseActivity_ViewBinding implements Unbinder {
  private LanguageChoseActivity target;

  /**
   * Kept only so unbind() can remove the click listener, since the activity's own field for this
   * view is cleared first.
   */
  private View viewTitleBarIvBack;

  @UiThread
  public LanguageChoseActivity_ViewBinding(LanguageChoseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageChoseActivity_ViewBinding(final LanguageChoseActivity target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
    target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
    target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", ImageView.class);
    viewTitleBarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", LinearLayout.class);
    target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.Nu, "field 'rvLanguage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageChoseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleBarTvTitle = null;
    target.titleBarIvBack = null;
    target.titleBarLayoutRightExtras = null;
    target.rvLanguage = null;

    viewTitleBarIvBack.setOnClickListener(null);
    viewTitleBarIvBack = null;
  }
}
