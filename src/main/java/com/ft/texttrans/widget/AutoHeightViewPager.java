/*
 * ViewPager that sizes its height to the page at the current index and ignores swipes unless
 * setSlide(true) is called. onMeasure first measures normally, then re-measures that child with
 * the incoming specs. It then applies measureHeight while keeping the pager's own measured width.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutoHeightViewPager extends ViewPager {
    /**
     * False by default, so both touch methods return false and paging happens only through
     * setCurrentItem.
     */
    private boolean slideEnabled=false;
    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height for the spec: the exact size, the child's height capped by the spec, or the child's
     * height when unspecified.
     */
    private int measureHeight(int measureSpec, View view) {
        int mode = MeasureSpec.getMode(measureSpec);
        int ret = MeasureSpec.getSize(measureSpec);
        // For example, AT_MOST 500 with a child 320 tall gives 320, while EXACTLY 500 keeps 500
        // whatever the child's height.
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                ret = Math.min(view.getMeasuredHeight(), ret);
            } else {
                // With UNSPECIFIED the height is the child's, as no limit applies.
                ret = view.getMeasuredHeight();
            }
        }
        return ret;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Looks up the child at the current item's index. If no child has that index, the size
        // measured by super is kept.
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            view.measure(widthMeasureSpec, heightMeasureSpec);
            int height = measureHeight(heightMeasureSpec, view);
            int width = getMeasuredWidth();
            setMeasuredDimension(width, height);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(slideEnabled){
            return super.onTouchEvent(ev);
        }
        // Returning false leaves the event unconsumed, so dragging never scrolls the pager.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(slideEnabled){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setSlide(boolean enabled){
        this.slideEnabled = enabled;
    }
}
