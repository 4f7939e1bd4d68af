/*
 * A plain text label for a cut handle; setTime only sets the text, so the caller formats the time
 * string and also positions and shows the view.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Time label shown above a cut handle; callers move it with setX and show or hide it.
 */
public class CutTimeView extends AppCompatTextView {

    public CutTimeView(Context context) {
        super(context);
    }

    public CutTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTime(String time) {
        setText(time);
    }
}
