/*
 * A ViewPager whose finger swiping can be switched off. Swiping starts off, and setScrollEnable
 * turns drag paging on or back off.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollEnabled = false;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning false leaves the gesture to the page's own children, so buttons
        // and lists inside still get their touches.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to ViewPager's drag handling, so
        // swipes never move pages.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }
}
