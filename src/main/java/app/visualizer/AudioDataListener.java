/*
 * Implemented by the drawing code. VisualizerController passes a new array each frame, so a
 * listener may change it in place.
 */
package app.visualizer;

/**
 * Receives one frame of VisualizerController's data: one magnitude byte per bar.
 */
public interface AudioDataListener {
    void onWaveform(byte[] waveform);
}
