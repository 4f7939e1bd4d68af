/*
 * Runs a Visualizer on one audio session and turns each FFT capture into barCount byte magnitudes
 * for the listener. setBarCount and setListener may be called at any time, because the capture
 * callback reads both fields on every frame. start releases any earlier visualizer first, and
 * release turns capture off and frees it.
 */
package app.visualizer;

import android.media.audiofx.Visualizer;

/**
 * Wraps android.media.audiofx.Visualizer on a player's audio session and hands each FFT frame
 * to the listener as barCount magnitudes (bytes, so values over 127 wrap negative).
 */
public class VisualizerController {
    private Visualizer visualizer;
    private AudioDataListener listener;
    private int barCount;

    public void setListener(AudioDataListener listener) {
        this.listener = listener;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }

    public void start(int audioSessionId) {
        release();
        visualizer = new Visualizer(audioSessionId);
        // Uses the largest capture size the device offers, which gives the most FFT bins per
        // frame.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                // A new array each frame. If barCount was never set it has length 0, and the
                // listener still gets that empty frame.
                byte[] bars = new byte[barCount];
                // fft[0] is the DC term; real/imaginary pairs follow from index 2 on.
                for (int i = 0; i < barCount && 2 * i + 1 < fft.length; i++) {
                    bars[i] = (byte) (i == 0 ? Math.abs(fft[0]) : Math.hypot(fft[2 * i], fft[2 * i + 1]));
                }
                if (listener != null) {
                    listener.onWaveform(bars);
                }
            }
        }, Visualizer.getMaxCaptureRate() / 2, false, true);
        visualizer.setEnabled(true);
    }

    /**
     * Safe to call again or before start: the field is cleared, so a second call does nothing.
     */
    public void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }
}
