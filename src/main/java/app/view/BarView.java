/*
 * Draws the waveform as a row of vertical bars mirrored above and below the drawing area's
 * midline, one bar per waveform byte up to barCount.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 条形实现
 */
public class BarView extends AudioVisualizerView {

    public BarView(Context context) {
        super(context);
    }

    public BarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyAttributes(TypedArray ta) {

    }

    @Override
    public void drawVisual(Canvas canvas) {
        //计算单条线宽
        barWidth = (bounds.width() - (barCount - 1) * barSpacing) / barCount * 1;
        paint.setStrokeWidth(barWidth);
        paint.setStyle(Paint.Style.FILL);
        //矩形线
        for (int i = 0; i < barCount; i++) {
            // Negative bytes are replaced with 127 inside the shared array, so every drawn length
            // lies between 0 and 127 times amplitude; indexes 0 to barCount - 1 are read, so the
            // array must hold at least barCount bytes.
            if (waveform[i] < 0) {
                waveform[i] = 127;
            }
            // Bar i starts at width * i / barCount, so with width 1080 and 60 bars, bar 30 sits at
            // x = 540; both halves end 2 px lower than a pure mirror would.
            canvas.drawLine(bounds.width() * i / barCount,
                    bounds.height() / 2,
                    bounds.width() * i / barCount,
                    bounds.height() / 2 + 2 - amplitude * waveform[i], paint);
            canvas.drawLine(bounds.width() * i / barCount,
                    bounds.height() / 2,
                    bounds.width() * i / barCount,
                    bounds.height() / 2 + 2 + amplitude * waveform[i], paint);
        }
    }
}
