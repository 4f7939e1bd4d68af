package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging is off until setSlide(true) is called.
 */
public class SlidableViewPager extends ViewPager {

    private boolean slideEnabled = false;

    public SlidableViewPager(Context context) {
        super(context);
    }

    public SlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, it returns false, so touches are neither intercepted nor consumed and
        // stay with the children.
        return (slideEnabled) ? super.onInterceptTouchEvent(ev) : slideEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (slideEnabled) ? super.onTouchEvent(event) : slideEnabled;
    }

    public void setSlide(boolean slideEnabled) {
        // The new value takes effect from the next touch event.
        this.slideEnabled = slideEnabled;
    }

}
