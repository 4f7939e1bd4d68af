package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.view.WaveView3;

/**
 * The preview screen's visualizer: the wave of WaveView3 under the name its layout uses.
 */
public class MyWaveVisualizeView extends WaveView3 {

    public MyWaveVisualizeView(Context context) {
        super(context);
    }

    public MyWaveVisualizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWaveVisualizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void releaseVisualizer() {
        release();
    }
}
