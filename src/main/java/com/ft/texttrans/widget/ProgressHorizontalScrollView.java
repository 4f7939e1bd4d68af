/*
 * A horizontal scroller that reports its x offset to one ScrollListener and exposes whether a
 * finger is on it. Every scroll change forwards the new left offset. Lifting or cancelling a touch
 * forwards the current offset again, so the listener can get the same value twice. The public
 * touching flag is true from the first touch event until that release.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ProgressHorizontalScrollView extends HorizontalScrollView {

    /**
     * Read by outside code. It becomes true on any touch event and false on up, cancel or outside,
     * so a fling that continues after release reports scrolls while it is false.
     */
    public boolean touching = false;

    private ScrollListener listener;

    public ProgressHorizontalScrollView(Context context) {
        super(context);
    }

    public ProgressHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 惯性释放事件监听
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {

        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // l is the new horizontal scroll position in pixels; the vertical values are not
            // passed on.
            listener.onScrolled(l);
        }
    }

    // 拖动状态监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touching = true;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (listener != null) {
                listener.onScrolled(getScrollX());
            }
            touching = false;
        }
        // Super still runs for every event, so dragging and flinging behave as in
        // HorizontalScrollView.
        return super.onTouchEvent(event);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }


    public interface ScrollListener {

        public void onScrolled(int x);
    }
}
