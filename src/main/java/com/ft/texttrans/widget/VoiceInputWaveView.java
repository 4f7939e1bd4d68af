/*
 * updateVolume forwards directly to setVolume, so out-of-range levels are clamped and the redraw
 * is posted there; the bars are drawn exactly as WaveView draws them.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The voice-input screen's level bars; updateVolume takes the same 0-160 level as WaveView.
 */
public class VoiceInputWaveView extends WaveView {

    public VoiceInputWaveView(Context context) {
        super(context);
    }

    public VoiceInputWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceInputWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateVolume(int volume) {
        setVolume(volume);
    }
}
