/*
 * Horizontal title bar built in code rather than from a layout: a square back icon, a title that
 * takes the leftover width, and a right-hand container for actions. Sizes are converted from dp
 * and sp, so the bar scales with screen density and the user's font size. Until setBackToActivity
 * is called, tapping the back icon does nothing.
 */
package com.ft.extraslib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ft.extraslib.R;

/**
 * Title bar: a back icon, the title, and a right-hand area for actions added with addContent.
 */
public class TitleBar extends LinearLayout {

    private final ImageView ivBack;
    private final TextView tvTitle;
    private final LinearLayout layoutRight;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so the same child
     * views are built whether the bar is created in code or inflated from XML.
     */
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp serves as both the back icon's square and the right area's height.
        int size = dp(48);
        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.X4);
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        addView(ivBack, new LayoutParams(size, size));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // A single line keeps a long title from making the bar taller.
        tvTitle.setSingleLine(true);
        // Width 0 with weight 1 gives the title whatever width the icon and the right area leave.
        addView(tvTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layoutRight = new LinearLayout(context);
        layoutRight.setGravity(Gravity.CENTER_VERTICAL);
        // Padding on the right only, which keeps the last action off the screen edge.
        layoutRight.setPadding(0, 0, dp(12), 0);
        addView(layoutRight, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
    }

    private int dp(float value) {
        // applyDimension returns a float and the cast truncates it: 12 dp at density 1.33 is 15.96
        // and becomes 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The back icon finishes the given activity.
     */
    public void setBackToActivity(Activity activity) {
        ivBack.setOnClickListener(v -> activity.finish());
    }

    public void bindActivity(Activity activity) {
        // Same as setBackToActivity.
        setBackToActivity(activity);
    }

    public void addContent(View view, ViewGroup.LayoutParams params) {
        // Actions appear left to right in the order they are added.
        layoutRight.addView(view, params);
    }
}
