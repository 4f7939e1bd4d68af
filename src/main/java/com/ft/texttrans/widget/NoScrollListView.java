/*
 * Gives ListView an AT_MOST height spec far larger than any screen, so every row is measured and
 * laid out and the list grows to its full content height instead of scrolling. The width spec is
 * left as the parent gave it.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all its rows, so it can sit inside a scroll view without scrolling
 * itself.
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size that fits in the spec's 30 bits, so every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming height spec is dropped entirely, so a fixed or match_parent height set in a
        // layout has no effect on this list.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
