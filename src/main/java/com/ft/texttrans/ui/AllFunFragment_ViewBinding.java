/*
 * Connects AllFunFragment to its inflated layout. The constructor finds required views in source
 * by id, writes layoutRecommend and gvRecommend into the fragment, and gives fifteen views a
 * DebouncingOnClickListener that forwards to target.onClick, which then switches on the view id.
 * Each clicked view is kept in a field so unbind can detach its listener and drop the reference.
 * unbind must run at most once; the cleared target field marks that it already ran.
 */
package com.ft.texttrans.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AllFunFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared, and a second
   * unbind then throws.
   */
  private AllFunFragment target;

  /**
   * This and the following view fields exist only so unbind can remove the listeners attached
   * here. Adding a click id to onClick needs a matching field, lookup and clear in this class.
   */
  private View linkToTextView;

  private View recorderView;

  private View subtitlesView;

  private View videoToAudioView;

  private View audioToTextView;

  private View recordToTextView;

  private View picToAudioView;

  private View textToAudioView;

  private View translateView;

  private View splitTypeView;

  private View videoToTextView;

  private View scannerView;

  private View watermarkView;

  private View weatherView;

  private View y8View;

  /**
   * Must run on the UI thread. findRequiredView throws an IllegalStateException naming the field
   * or method when an id is missing from source, so a layout lacking any of these ids cannot be
   * bound.
   */
  @UiThread
  public AllFunFragment_ViewBinding(final AllFunFragment target, View source) {
    this.target = target;

    View view;
    // Looks up and casts to LinearLayout in one step; the view must have that type.
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.I0, "field 'layoutRecommend'", LinearLayout.class);
    target.gvRecommend = Utils.findRequiredViewAsType(source, R.id.Q6, "field 'gvRecommend'", GridView.class);
    // The local view variable is reused for each clickable view, so its value is copied to a
    // dedicated field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.F0, "method 'onClick'");
    linkToTextView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        // All fifteen listeners call the same method; onClick tells them apart by p0.getId().
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.J0, "method 'onClick'");
    recorderView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.L0, "method 'onClick'");
    subtitlesView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.P0, "method 'onClick'");
    videoToAudioView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.C0, "method 'onClick'");
    audioToTextView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.E0, "method 'onClick'");
    recordToTextView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.H0, "method 'onClick'");
    picToAudioView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.M0, "method 'onClick'");
    textToAudioView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.O0, "method 'onClick'");
    translateView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.D0, "method 'onClick'");
    splitTypeView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Q0, "method 'onClick'");
    videoToTextView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.K0, "method 'onClick'");
    scannerView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.R0, "method 'onClick'");
    watermarkView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.G0, "method 'onClick'");
    weatherView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.N0, "method 'onClick'");
    y8View = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFunFragment target = this.target;
    // Reading target into a local and nulling the field first makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clears the fragment's view fields so the fragment no longer references the layout after
    // unbinding.
    target.layoutRecommend = null;
    target.gvRecommend = null;
    // Removing each listener stops the view from forwarding clicks to a fragment that no longer
    // owns it.
    linkToTextView.setOnClickListener(null);
    linkToTextView = null;
    recorderView.setOnClickListener(null);
    recorderView = null;
    subtitlesView.setOnClickListener(null);
    subtitlesView = null;
    videoToAudioView.setOnClickListener(null);
    videoToAudioView = null;
    audioToTextView.setOnClickListener(null);
    audioToTextView = null;
    recordToTextView.setOnClickListener(null);
    recordToTextView = null;
    picToAudioView.setOnClickListener(null);
    picToAudioView = null;
    textToAudioView.setOnClickListener(null);
    textToAudioView = null;
    translateView.setOnClickListener(null);
    translateView = null;
    splitTypeView.setOnClickListener(null);
    splitTypeView = null;
    videoToTextView.setOnClickListener(null);
    videoToTextView = null;
    scannerView.setOnClickListener(null);
    scannerView = null;
    watermarkView.setOnClickListener(null);
    watermarkView = null;
    weatherView.setOnClickListener(null);
    weatherView = null;
    y8View.setOnClickListener(null);
    y8View = null;
  }
}
