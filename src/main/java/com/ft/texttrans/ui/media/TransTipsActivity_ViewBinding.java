/*
 * Binds TransTipsActivity's views for ButterKnife. It finds the duration and time labels, both
 * check boxes and the ad container under a root view and stores them in the activity. It also
 * wires debounced click listeners on the VIP row, the ad row and a confirm view, all forwarding to
 * the activity's onClick, which tells them apart by id. The confirm view is bound only for its
 * click and has no activity field. unbind clears the fields and listeners once and throws if it is
 * called again.
 */
package com.ft.texttrans.ui.media;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ft.texttrans.R;

public class TransTipsActivity_ViewBinding implements Unbinder
{
    private TransTipsActivity target;

    private android.view.View layoutVipView;

    private android.view.View layoutAdTypeView;

    /**
     * Held only here, since the activity has no field for the confirm view, so that unbind can
     * detach its listener.
     */
    private android.view.View confirmView;

    @androidx.annotation.UiThread
    public TransTipsActivity_ViewBinding(TransTipsActivity target)
    {
        // Searches the whole decor view, so the ids must exist in the layout the activity set as
        // its content.
        this(target, target.getWindow().getDecorView());
    }

    @androidx.annotation.UiThread
    public TransTipsActivity_ViewBinding(final TransTipsActivity target,
            android.view.View source)
    {
        this.target = target;

        // Each lookup throws when its id is missing or the view has a different type, naming the
        // field in the message.
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.vy, "field 'tvDuration'", android.widget.TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.xy, "field 'tvTime'", android.widget.TextView.class);
        target.cbVip = Utils.findRequiredViewAsType(source, R.id.ly, "field 'cbVip'", android.widget.CheckBox.class);
        target.cbAd = Utils.findRequiredViewAsType(source, R.id.ky, "field 'cbAd'", android.widget.CheckBox.class);
        android.view.View view;
        view = Utils.findRequiredView(source, R.id.uy, "field 'layoutVip' and method 'onClick'");
        target.layoutVip = Utils.castView(view, R.id.uy, "field 'layoutVip'", android.widget.RelativeLayout.class);
        layoutVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.py, "field 'layoutAdType' and method 'onClick'");
        target.layoutAdType = Utils.castView(view, R.id.py, "field 'layoutAdType'", android.widget.RelativeLayout.class);
        layoutAdTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onClick(v);
            }
        });
        target.layoutAD = Utils.findRequiredViewAsType(source, R.id.qy, "field 'layoutAD'", android.widget.FrameLayout.class);
        // The message names only the method because this view is bound for its click alone.
        view = Utils.findRequiredView(source, R.id.wy, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    @androidx.annotation.CallSuper
    public void unbind()
    {
        TransTipsActivity target = this.target;
        if (target != null)
        {
            // Clearing target first makes a second unbind reach the exception below instead of
            // touching nulled fields.
            this.target = null;
            
            target.tvDuration = null;
            target.tvTime = null;
            target.cbVip = null;
            target.cbAd = null;
            target.layoutVip = null;
            target.layoutAdType = null;
            target.layoutAD = null;
            
            layoutVipView.setOnClickListener(null);
            layoutVipView = null;
            layoutAdTypeView.setOnClickListener(null);
            layoutAdTypeView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
        }
        else
        {
            throw new java.lang.IllegalStateException("Bindings already cleared.");
        }
    }
}
