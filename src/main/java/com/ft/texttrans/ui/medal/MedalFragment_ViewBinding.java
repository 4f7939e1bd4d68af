/*
 * Copies the fragment's views from the root view it is given into the fragment's public fields,
 * and sets them to null on unbind, using ButterKnife's Unbinder interface. There is no back button
 * field and no one-argument constructor, so the caller has to pass the inflated fragment root.
 * Every lookup is required, so a missing id or a wrong view type fails at bind time.
 */
package com.ft.texttrans.ui.medal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ft.texttrans.R;
import com.ft.texttrans.widget.NoScrollGridView;

import butterknife.internal.Utils;

public class MedalFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private MedalFragment target;

    @UiThread
    public MedalFragment_ViewBinding(MedalFragment target, View source) {
        this.target = target;

        // One lookup for each @BindView field in MedalFragment; every id must exist in the
        // fragment's layout.
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", ViewGroup.class);
        target.gvWaitReceive = Utils.findRequiredViewAsType(source, R.id.gv_wait_receive, "field 'gvWaitReceive'", NoScrollGridView.class);
        target.gvShoucitupo = Utils.findRequiredViewAsType(source, R.id.gv_shoucitupo, "field 'gvShoucitupo'", NoScrollGridView.class);
        target.gvLianxudenglu = Utils.findRequiredViewAsType(source, R.id.gv_lianxudenglu, "field 'gvLianxudenglu'", NoScrollGridView.class);
        target.gvChengjiuweilai = Utils.findRequiredViewAsType(source, R.id.gv_chengjiuweilai, "field 'gvChengjiuweilai'", NoScrollGridView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.svMedals = Utils.findRequiredViewAsType(source, R.id.sv_medals, "field 'svMedals'", ScrollView.class);
        target.layoutReceive = Utils.findRequiredViewAsType(source, R.id.layout_receive, "field 'layoutReceive'", LinearLayout.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvMyMedal = Utils.findRequiredViewAsType(source, R.id.tv_my_medal, "field 'tvMyMedal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the fields after inflation matters because a fragment can outlive its
            // views, and stale references would keep the old view tree reachable.
            this.target = null;
            target.layoutEmpty = null;
            target.gvWaitReceive = null;
            target.gvShoucitupo = null;
            target.gvLianxudenglu = null;
            target.gvChengjiuweilai = null;
            target.swipeRefresh = null;
            target.svMedals = null;
            target.layoutReceive = null;
            target.tvLogin = null;
            target.tvMyMedal = null;
        }
    }
}
