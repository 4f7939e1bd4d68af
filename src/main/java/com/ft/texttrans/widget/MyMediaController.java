/*
 * A FrameLayout that inflates a layout holding a horizontal SeekBar and passes max, progress and
 * listener calls on to it. Each call checks the bar for null first, so if the layout has no such
 * id the setters do nothing and getMax returns -1.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.ft.texttrans.R;

/**
 * 自定义的媒体控制栏,包含一个进度 SeekBar
 */

public class MyMediaController extends FrameLayout {
    /**
     * Holds the same context the view was built with.
     */
    public Context context;
    private SeekBar progressSeekBar;


    public MyMediaController(Context context) {
        this(context, null);
    }

    public MyMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }


    /**
     * 加载这种水平 SeekBar
     */
    private void initView() {
        View.inflate(getContext(), R.layout.A6, this);
        // Stays null if the inflated layout has no view with this id.
        progressSeekBar = findViewById(R.id.h6);
    }

    public int getMax() {
        SeekBar seekBar = getProgressSeekBar();
        if (seekBar != null) {
            return seekBar.getMax();
        }
        // -1 signals that there is no seek bar, since a real max is never negative.
        return -1;
    }

    public SeekBar getProgressSeekBar() {
        return progressSeekBar;

    }

    public void setMax(int length) {
        SeekBar seekBar = getProgressSeekBar();
        if (seekBar != null) {
            seekBar.setMax(length);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        SeekBar seekBar = getProgressSeekBar();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    /**
     * Values above the max are clamped by the SeekBar itself, so set the max first.
     */
    public void setProgress(int current) {
        SeekBar seekBar = getProgressSeekBar();
        if (seekBar != null) {
            seekBar.setProgress(current);
        }
    }

    public void onControllerHidden() {

    }
}
