/*
 * Draws the same outward bars around a radius 150 circle as the circular bar view, and also joins
 * the bars' outer tips into one stroked outline. The bars and the outline are built in one pass
 * over the waveform, and the outline is drawn afterward.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 圆波实现
 */
public class CircleWaveView extends AudioVisualizerView {

    public CircleWaveView(Context context) {
        super(context);
    }

    public CircleWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyAttributes(TypedArray ta) {

    }

    @Override
    public void drawVisual(Canvas canvas) {
        float radius = 150;
        // With 60 bars and 12 px spacing, the stroke width is (2 * pi * 150 - 59 * 12) / 60, about
        // 3.91.
        float lineWidth = (float) ((2 * Math.PI * radius - (barCount - 1) * barSpacing) / barCount * 1);
        barWidth = lineWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        //绘制小圆边框
        canvas.drawCircle(centerX, centerY, radius, paint);
        //绘制矩形线条
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.FILL);
        path.moveTo(0, centerY);
        for (int i = 0; i < barCount; i++) {
            // Negative bytes become 127 in the shared array, so each bar reaches at most 127 times
            // amplitude beyond its start; the array must hold at least barCount bytes.
            if (waveform[i] < 0) {
                waveform[i] = 127;
            }
            // Bar i sits at 360 / barCount * (i + 1) degrees, measured from straight down through
            // the right side; with 60 bars the last bar lands at 360 degrees.
            double angle = 360.0 / barCount * 1.0 * (i + 1);
            //X1, Y1, X2, Y2
            double startX = centerX + (radius + lineWidth / 2) * Math.sin(Math.toRadians(angle));
            double startY = centerY + (radius + lineWidth / 2) * Math.cos(Math.toRadians(angle));
            double endX = centerX + (radius + lineWidth / 2 + amplitude * waveform[i]) * Math.sin(Math.toRadians(angle));
            double endY = centerY + (radius + lineWidth / 2 + amplitude * waveform[i]) * Math.cos(Math.toRadians(angle));
            canvas.drawLine((float) startX, (float) startY, (float) endX, (float) endY, paint);
            // The outline starts at the first bar's inner point, so its first segment runs along
            // that bar before connecting the tips in order; it is left open rather than closed
            // back to the start.
            if (i == 0) path.moveTo((float) startX, (float) startY);
            path.lineTo((float) endX, (float) endY);
        }
        // The outline is stroked with the bar stroke width still set on the paint.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        // The path field is shared across frames, so it is cleared here for the next draw to start
        // empty.
        path.reset();
    }
}
