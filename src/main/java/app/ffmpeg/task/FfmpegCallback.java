/*
 * Receives the lifecycle events of one ffmpeg command run: start, progress, completion, cancel and
 * error.
 */
package app.ffmpeg.task;

public interface FfmpegCallback {
    void onStart();
    void onProgress(int progress, long progressTime);
    void onComplete();
    void onCancel();
    void onError(String errorInfo);
}
