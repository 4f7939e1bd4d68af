/*
 * Media control bar that inflates a seek bar and two time labels into itself and exposes setters
 * that update them. formatTime turns milliseconds into clock text for updateTimeDisplay and
 * setPlayTime; it clears and refills one shared buffer on each call. isFullscreen and onCompletion
 * are hooks a subclass can override. Returning true from isFullscreen adds a tenths digit to every
 * time shown.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ft.texttrans.R;

import java.util.Formatter;
import java.util.Locale;

public class BaseMediaController extends FrameLayout {
    public Context context;
    private SeekBar progressBar;
    private TextView playTimeView, totalTimeView;

    /**
     * 0:00/0:00显示格式
     */
    private StringBuilder formatBuilder;
    /**
     * Writes into formatBuilder. Because format appends rather than replaces, formatTime has to
     * clear the builder before each use.
     */
    private Formatter formatter;

    public BaseMediaController(Context context) {
        this(context, null);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        formatBuilder = new StringBuilder();
        // Uses the default locale, so the digits follow the device locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Views are looked up during construction, so the getters return them right after the
        // constructor, or null if the layout lacks an id.
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.K6,this);
        progressBar = findViewById(R.id.h6);
        playTimeView = findViewById(R.id.g6);
        totalTimeView = findViewById(R.id.i6);
    }

    public boolean isFullscreen() {
        return false;
    }

    public void onCompletion(){

    }

    /**
     * Example: 3725600 ms gives totalSeconds 3725, hours 1, minutes 2, seconds 5 and tenths 6,
     * which prints "1:02:05" normally and "1:02:05.6" in fullscreen. Hours are not wrapped.
     */
    public String formatTime(int msec) {
        int tenths = (msec / 100) % 10;
        int totalSeconds = msec / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The reset is required because format appends to the builder; without it, each result
        // would contain every earlier one.
        formatBuilder.setLength(0);
        if (isFullscreen()) {
            if (hours > 0) {
                return formatter.format("%d:%02d:%02d.%1d", hours, minutes, seconds, tenths)
                        .toString();
            } else {
                return formatter.format("%02d:%02d.%1d", minutes, seconds, tenths)
                        .toString();
            }
        } else {
            if (hours > 0) {
                return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                        .toString();
            } else {
                // Under an hour, minutes are zero-padded to two digits, so 65000 ms shows as
                // "01:05".
                return formatter.format("%02d:%02d", minutes, seconds)
                        .toString();
            }
        }
    }

    public void updateTimeDisplay(int msecPlaying, int msecDuration) {
        TextView totalTimeTextView = getTotalTimeTextView();
        if (totalTimeTextView != null) {
            totalTimeTextView.setText(formatTime(msecDuration));
        }
        TextView playTimeTextView = getPlayTimeTextView();
        if (playTimeTextView != null) {
            playTimeTextView.setText(formatTime(msecPlaying));
        }
    }

    /**
     * update progressbar and timebar
     */
    public void updateProgress(int msecPlaying, int msecDuration) {
        // A zero or negative duration leaves both the bar and the labels unchanged.
        if (msecDuration > 0) {
            // Progress is set in milliseconds, so setMax must have been given the duration in the
            // same unit for the bar to fill in proportion.
            setProgress(msecPlaying);
            updateTimeDisplay(msecPlaying, msecDuration);
        }
    }

    public int getMax() {
        SeekBar progressbar = getProgressSeekBar();
        if (progressbar != null) {
            return progressbar.getMax();
        }
        // -1 signals that the layout has no seek bar.
        return -1;
    }

    public TextView getPlayTimeTextView() {
        return playTimeView;
    }

    public SeekBar getProgressSeekBar() {
        return progressBar;
    }

    public TextView getTotalTimeTextView() {
        return totalTimeView;
    }

    public void setMax(int max) {
        SeekBar progressbar = getProgressSeekBar();
        if (progressbar != null) {
            progressbar.setMax(max);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        SeekBar progressbar = getProgressSeekBar();
        if (progressbar != null) {
            progressbar.setOnSeekBarChangeListener(l);
        }
    }

    public void setPlayTime(int msecPlaying) {
        TextView playTimeTextView = getPlayTimeTextView();
        if (playTimeTextView != null) {
            playTimeTextView.setText(formatTime(msecPlaying));
        }
    }

    /**
     * set progressbar progress
     */
    public void setProgress(int progress) {
        SeekBar progressbar = getProgressSeekBar();
        if (progressbar != null) {
            progressbar.setProgress(progress);
        }
    }

}
