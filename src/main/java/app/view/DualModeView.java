/*
 * Draws the waveform as a row of bars extending from the midline in a single direction, chosen
 * from the waveMode attribute when the view is built.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zjy.obsazo.R;

/**
 * 双重模式实现
 */
public class DualModeView extends AudioVisualizerView {

    // 绘制方向: 1 向上, 2 向下
    private int mode;

    public DualModeView(Context context) {
        super(context);
    }

    public DualModeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DualModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawVisual(Canvas canvas) {
        //计算单条线宽
        this.barWidth = (this.bounds.width() - (this.barCount - 1) * this.barSpacing) / this.barCount * 1;
        this.paint.setStrokeWidth(this.barWidth);
        this.paint.setStyle(Paint.Style.FILL);
        //矩形线
        for (int i = 0; i < this.barCount; i++) {
            // Negative bytes become 127 in the shared array; amplitude is not applied here, so bar
            // lengths are 0 to 127 px.
            if (this.waveform[i] < 0) this.waveform[i] = 127;
            // Only modes 1 and 2 draw anything; any other value, including 0 when attribute
            // loading failed before applyAttributes ran, leaves the view blank.
            switch (this.mode) {
                case 1:
                    canvas.drawLine(this.bounds.width() * i / this.barCount,
                            this.bounds.height() / 2,
                            this.bounds.width() * i / this.barCount,
                            this.bounds.height() / 2 + 2 - this.waveform[i], this.paint);
                    break;
                case 2:
                    canvas.drawLine(this.bounds.width() * i / this.barCount,
                            this.bounds.height() / 2,
                            this.bounds.width() * i / this.barCount,
                            this.bounds.height() / 2 + 2 + this.waveform[i], this.paint);
                    break;
            }

        }
    }

    @Override
    public void applyAttributes(TypedArray ta) {
        // Defaults to 1, the upward mode, when the layout does not set waveMode.
        this.mode = ta.getInteger(R.styleable.D3_waveMode, 1);
    }
}
