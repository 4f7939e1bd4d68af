/*
 * Gives a ScrollView an overscroll stretch by translating its single child instead of scrolling
 * it. Each move is measured against lastY. While the view cannot scroll further in the drag
 * direction, half of the move goes into the child's translationY and the event is consumed. On
 * release or cancel, an animation returns the child to zero over 300 ms. The pulling flag records
 * that a stretch happened, so the spring-back runs only after one.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled past either end and springs it back on release.
 */
public class BounceScrollView extends ScrollView {

    /**
     * Y of the previous touch event; each move's dy is measured from it.
     */
    private float lastY;
    private boolean pulling;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        // With no child there is nothing to translate, so touch handling stays ordinary ScrollView
        // behaviour.
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // lastY is updated before the checks, so the next move is always measured from
                // this event, whichever branch runs.
                lastY = ev.getY();
                // canScrollVertically(-1) is false at the top and canScrollVertically(1) is false
                // at the bottom; content shorter than the view is at both ends at once.
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                // Past an end the content follows the finger at half speed.
                if ((atTop && (dy > 0 || content.getTranslationY() > 0))
                        || (atBottom && (dy < 0 || content.getTranslationY() < 0))) {
                    // Staying in the stretch while the translation is non-zero lets a reverse drag
                    // shrink it. For example, with translation 40 at the top, a move of dy = -20
                    // gives 30.
                    pulling = true;
                    content.setTranslationY(content.getTranslationY() + dy / 2);
                    // The event is consumed here so the ScrollView does not also scroll for this
                    // move.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The flag is cleared before the animation starts, so a later tap with no
                    // stretch does not animate again.
                    content.animate().translationY(0).setDuration(300).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
