/*
 * Copies the activity's layout views into its public fields, and sets those fields to null again
 * on unbind, using ButterKnife's Unbinder interface. The one-argument constructor binds against
 * the window's decor view, so it has to run after the content view is set. Every lookup is
 * required: a missing id or a view of another type throws while binding, and the quoted field name
 * appears in that error message.
 */
package com.ft.texttrans.ui.medal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class MedalActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value means the bindings were already
     * cleared.
     */
    private MedalActivity target;

    @UiThread
    public MedalActivity_ViewBinding(MedalActivity target) {
        // Uses the decor view as the root, so all ids are looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedalActivity_ViewBinding(MedalActivity target, View source) {
        this.target = target;

        // One lookup for each @BindView field in MedalActivity; every id must exist in the
        // activity's layout.
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", ViewGroup.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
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
        MedalActivity target = this.target;
        // A second call to unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first, and then each field, removes every view reference that the
            // binder set on the activity.
            this.target = null;
            target.layoutEmpty = null;
            target.ivBack = null;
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
