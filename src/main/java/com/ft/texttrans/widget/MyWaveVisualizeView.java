/*
 * A FilledWaveView with no drawing or data handling of its own. releaseVisualizer only calls the
 * parent's release, so whatever cleanup happens is entirely FilledWaveView's.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.view.FilledWaveView;

/**
 * The preview screen's visualizer: the wave of FilledWaveView under the name its layout uses.
 */
public class MyWaveVisualizeView extends FilledWaveView {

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
