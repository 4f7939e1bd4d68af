/*
 * Binds the four option rows of FileOperateDialog. It looks each row up by id, stores it in the
 * dialog's field and routes its taps to the dialog's onClick. It keeps its own references to the
 * four views so that unbind can remove their click listeners as well as clear the dialog's fields.
 */
package com.ft.texttrans.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FileOperateDialog_ViewBinding implements Unbinder {
  private FileOperateDialog target;
  
  private View transView;
  
  private View renameView;
  private View shareView;
  private View deleteView;
  
  @UiThread
  public FileOperateDialog_ViewBinding(FileOperateDialog target) {
    // The one-argument form searches the dialog's window decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }
  
  @Override
  @CallSuper
  public void unbind() {
    FileOperateDialog target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.layoutTrans = null;
    target.layoutRename = null;
    target.layoutShare = null;
    target.layoutDelete = null;
    
    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer reference it.
    transView.setOnClickListener(null);
    transView = null;
    renameView.setOnClickListener(null);
    renameView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
  
  @UiThread
  public FileOperateDialog_ViewBinding(final FileOperateDialog target, View source) {
    this.target = target;
    
    // Each view is found once and then cast, because the same view serves as the typed field and
    // as the click source. A missing id or a view that is not a LinearLayout throws
    // IllegalStateException.
    View view = Utils.findRequiredView(source, R.id.w4, "field \'layoutTrans\' and method \'onClick\'");
    target.layoutTrans = Utils.castView(view, R.id.w4, "field \'layoutTrans\'", LinearLayout.class);
    this.transView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread. It passes the tapped view along so that onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.u4, "field \'layoutRename\' and method \'onClick\'");
    target.layoutRename = Utils.castView(view, R.id.u4, "field \'layoutRename\'", LinearLayout.class);
    this.renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v4, "field \'layoutShare\' and method \'onClick\'");
    target.layoutShare = Utils.castView(view, R.id.v4, "field \'layoutShare\'", LinearLayout.class);
    this.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t4, "field \'layoutDelete\' and method \'onClick\'");
    target.layoutDelete = Utils.castView(view, R.id.t4, "field \'layoutDelete\'", LinearLayout.class);
    this.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
