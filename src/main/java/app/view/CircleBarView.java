/*
 * Draws a circle of radius 150 around the view center with one bar per waveform byte pointing
 * outward from its edge, each bar's length set by its byte.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 圆动画实现
 */
public class CircleBarView extends AudioVisualizerView {

    public CircleBarView(Context context) {
        super(context);
    }

    public CircleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyAttributes(TypedArray ta) {

    }

    @Override
    public void drawVisual(Canvas canvas) {
        float radius = 150;
        // Stroke width comes from the circumference shared among the bars after the gaps; with 60
        // bars and 12 px spacing this is (942.48 - 708) / 60, about 3.91.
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
            // Negative bytes become 127 in the shared array, keeping every bar length between 0
            // and 127 times amplitude; the array needs at least barCount bytes.
            if (waveform[i] < 0) {
                waveform[i] = 127;
            }
            // Angles run from 360 / barCount up to 360 degrees; with sin for x and cos for y, 0
            // degrees points straight down and 90 degrees points right, so with 60 bars, bar 0
            // sits at 6 degrees.
            double angle = 360.0 / barCount * 1.0 * (i + 1);
            // Bars start half a stroke width outside the radius so their ends do not overlap the
            // drawn circle.
            double startX = centerX + (radius + lineWidth / 2) * Math.sin(Math.toRadians(angle));
            double startY = centerY + (radius + lineWidth / 2) * Math.cos(Math.toRadians(angle));
            double endX = centerX + (radius + lineWidth / 2 + amplitude * waveform[i]) * Math.sin(Math.toRadians(angle));
            double endY = centerY + (radius + lineWidth / 2 + amplitude * waveform[i]) * Math.cos(Math.toRadians(angle));
            canvas.drawLine((float) startX, (float) startY, (float) endX, (float) endY, paint);
        }
    }
}
