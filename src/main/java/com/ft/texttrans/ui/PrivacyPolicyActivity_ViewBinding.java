/*
 * Wires PrivacyPolicyActivity's back button and WebView to its fields, and routes back-button
 * clicks to the activity's onClick, which finishes the screen. unbind nulls both fields and
 * removes the click listener.
 */
package com.ft.texttrans.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.texttrans.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {

    private PrivacyPolicyActivity target;

    /**
     * The button view is kept so that unbind() can remove its click listener when the bindings are
     * cleared.
     */
    private View view2131230863;

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View first so the same reference can take the listener and be kept
        // for unbind, then cast to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.mg, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.mg, "field 'backBtn'", ImageView.class);
        view2131230863 = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
        // tap calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.privacyPolicyWebview = Utils.findRequiredViewAsType(source, R.id.nt, "field 'privacyPolicyWebview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first so a repeat call fails at the check above.
        this.target = null;

        target.backBtn = null;
        target.privacyPolicyWebview = null;

        view2131230863.setOnClickListener(null);
        view2131230863 = null;

    }
}
