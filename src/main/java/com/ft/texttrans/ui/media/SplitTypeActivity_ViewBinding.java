/*
 * Binds SplitTypeActivity's views for ButterKnife. The constructor looks up each required view
 * under a root view, casts it to the expected widget type and stores it in the activity's fields.
 * It also attaches debounced click listeners to the back, video and audio views, and all three
 * forward to the activity's single onClick. The binding keeps its own references to those three
 * clickable views so that unbind can detach their listeners later. unbind may run only once after
 * construction; a second call throws because the target reference is already cleared.
 */
package com.ft.texttrans.ui.media;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class SplitTypeActivity_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which also marks the bindings as released.
     */
    private SplitTypeActivity target;

    private android.view.View titleBarIvBackView;

    private android.view.View ivVideoView;

    private android.view.View ivAudioView;

    /**
     * Uses the window's decor view as the search root, so every id must exist somewhere in the
     * activity's inflated layout.
     */
    @androidx.annotation.UiThread
    public SplitTypeActivity_ViewBinding(com.ft.texttrans.ui.media.SplitTypeActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @androidx.annotation.UiThread
    public SplitTypeActivity_ViewBinding(final com.ft.texttrans.ui.media.SplitTypeActivity target,
            android.view.View source)
    {
        this.target = target;

        // findRequiredView throws when the id is absent from the root and names the field in the
        // message, so a layout missing any of these views fails at bind time rather than later
        // through a null field.
        target.statusBarView = Utils.findRequiredView(source, R.id.tw, "field 'statusBarView'");
        target.titleBarTvTitle = Utils.findRequiredViewAsType(source, R.id.Vx, "field 'titleBarTvTitle'", android.widget.TextView.class);
        android.view.View view;
        // The same view object serves as both the field and the click source; the local view
        // variable is reused for each clickable view in turn.
        view = Utils.findRequiredView(source, com.ft.net.R.id.o5, "field 'titleBarIvBack' and method 'onClick'");
        target.titleBarIvBack = Utils.castView(view, com.ft.net.R.id.o5, "field 'titleBarIvBack'", android.widget.ImageView.class);
        titleBarIvBackView = view;
        // ButterKnife's DebouncingOnClickListener drops taps that arrive before the previous click
        // has been handled, so a quick double tap cannot call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onClick(v);
            }
        });
        target.titleBarLayoutRightExtras = Utils.findRequiredViewAsType(source, R.id.Ux, "field 'titleBarLayoutRightExtras'", android.widget.LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ea, "field 'ivVideo' and method 'onClick'");
        target.ivVideo = Utils.castView(view, R.id.ea, "field 'ivVideo'", android.widget.TextView.class);
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.x9, "field 'ivAudio' and method 'onClick'");
        target.ivAudio = Utils.castView(view, R.id.x9, "field 'ivAudio'", android.widget.TextView.class);
        ivAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onClick(v);
            }
        });
        target.titleBarContainer = Utils.findRequiredViewAsType(source, R.id.Yx, "field 'titleBarContainer'", androidx.constraintlayout.widget.ConstraintLayout.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.fp, "field 'layoutAd'", android.widget.FrameLayout.class);
    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind()
    {
        com.ft.texttrans.ui.media.SplitTypeActivity target = this.target;
        if (target != null)
        {
            this.target = null;
            
            target.statusBarView = null;
            target.titleBarTvTitle = null;
            target.titleBarIvBack = null;
            target.titleBarLayoutRightExtras = null;
            target.ivVideo = null;
            target.ivAudio = null;
            target.titleBarContainer = null;
            target.layoutAd = null;
            
            // Listeners are detached through the binding's own references because the activity's
            // fields were already nulled above.
            titleBarIvBackView.setOnClickListener(null);
            titleBarIvBackView = null;
            ivVideoView.setOnClickListener(null);
            ivVideoView = null;
            ivAudioView.setOnClickListener(null);
            ivAudioView = null;
        }
        else
        {
            throw new java.lang.IllegalStateException("Bindings already cleared.");
        }
    }
}
