/*
 * Draws one frame of the waveform as a closed, filled shape. drawVisual uses the bounds, bar
 * count, paint, path and waveform bytes from AudioVisualizerView. It goes from the left edge at
 * centerY through one point per bar and back to centerY at the right edge, then fills the shape.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 波浪实现
 */
public class FilledWaveView extends AudioVisualizerView {

    public FilledWaveView(Context context) {
        super(context);
    }

    public FilledWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilledWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so this view reads no custom XML attributes.
     */
    @Override
    public void applyAttributes(TypedArray ta) {

    }

    /**
     * Example: width 1000, barCount 10 and barSpacing 10 give (1000 - 90) / 10 = 91 as the stroke
     * width.
     */
    @Override
    public void drawVisual(Canvas canvas) {
        //计算单条线宽
        this.barWidth = (this.bounds.width() - (this.barCount - 1) * this.barSpacing) / this.barCount * 1;
        this.paint.setStrokeWidth(this.barWidth);
        this.paint.setStyle(Paint.Style.FILL);
        //矩形线
        this.path.moveTo(0, this.centerY);
        for (int i = 0; i < this.barCount; i++) {
            // waveform must hold at least barCount bytes; negative bytes become 127 in place.
            if (this.waveform[i] < 0) this.waveform[i] = 127;
            // Bars are spaced evenly from x = 0. Each point sits height / 2 + 2 + value down from
            // the top, so larger magnitudes reach further down the view.
            this.path.lineTo(this.bounds.width() * i / this.barCount,
                    this.bounds.height() / 2 + 2 + this.waveform[i]);
        }
        this.path.lineTo(this.bounds.width(), this.centerY);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        // path is a shared field; reset keeps each frame's shape from adding to the last.
        this.path.reset();
    }
}
