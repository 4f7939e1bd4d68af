/*
 * setVolume clamps the level, stores it in a volatile field and posts an invalidate, so any thread
 * can feed it. onDraw then reads that single value and draws nine bars centred on the view's
 * middle line, taller toward the middle, in one fixed colour.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars whose height follows the microphone level. The level is 0 (silence) to 160, and may be set
 * from any thread.
 */
public class WaveView extends View {

    private static final int BAR_COUNT = 9;
    private static final int MAX_VOLUME = 160;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * volatile so that onDraw on the UI thread sees the latest level written by another thread.
     */
    private volatile int volume;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#3C7BFF"));
    }

    public void setVolume(int volume) {
        // For example, 200 becomes 160 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar gets an equal slot of the width and fills the middle half of it, with a quarter
        // of the slot as a gap on each side.
        float slot = getWidth() / (float) BAR_COUNT;
        float centerY = getHeight() / 2f;
        float level = volume / (float) MAX_VOLUME;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Middle bars are the tallest; each bar keeps a small height in silence.
            float shape = 1f - Math.abs(i - BAR_COUNT / 2) / (float) BAR_COUNT;
            // BAR_COUNT / 2 is 4 by integer division, so bar 4 has shape 1 and the end bars have 1
            // - 4/9, about 0.56. At level 1 the middle bar fills the full height; at level 0 every
            // bar is held at a half-height of 2 px.
            float half = Math.max(2f, getHeight() / 2f * level * shape);
            float left = i * slot + slot / 4;
            canvas.drawRect(left, centerY - half, left + slot / 2, centerY + half, paint);
        }
    }
}
