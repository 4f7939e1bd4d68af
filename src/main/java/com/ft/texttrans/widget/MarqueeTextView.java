/*
 * A TextView that reports itself as focused while attached to a window, so a single-line marquee
 * keeps scrolling without real focus. Attaching turns the override on, and detaching turns it off
 * again. Focus-loss callbacks, both for the view and for its window, are not passed to the
 * superclass, so losing focus does not stop the scrolling.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义 TextView ,让没有获取焦点的TextView 也能滚动(跑马灯)
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * While false, isFocused returns true whatever the real focus is.
     */
    private boolean focusAllowed;

    public MarqueeTextView(Context context) {
        super(context);
        this.focusAllowed = false;
    }

    /**
     * attrs 有 singleLine 属性可跑马灯
     *
     * @param context
     * @param attrs
     */
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.focusAllowed = false;
    }


    /**
     * attrs 有 singleLine 属性可跑马灯
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.focusAllowed = false;
    }

    public void blockFocus() {
        this.focusAllowed = false;
    }

    public void allowFocus() {
        this.focusAllowed = true;
    }

    @Override
    public boolean isFocused() {
        if (focusAllowed) {
            return super.isFocused();
        }
        return true;
    }


    @Override
    public void onDetachedFromWindow() {
        // Once detached, isFocused reports the real focus state, until attached again.
        allowFocus();
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        blockFocus();
    }


    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is forwarded; a loss is dropped, so the text keeps scrolling.
        if (focused) {
            super.onFocusChanged(true, direction, previouslyFocusedRect);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Like onFocusChanged, this forwards only gaining window focus.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(true);
        }
    }
}
