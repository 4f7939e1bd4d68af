/*
 * Runs an ffmpeg command through RxFFmpegInvoke and passes its events on to an FfmpegCallback,
 * recording success or failure in public flags.
 */
package app.ffmpeg.task;

import android.util.Log;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class FfmpegTask {

    private final FfmpegCallback callback;
    private CommandSubscriber subscriber;
    /**
     * Set true only when a run finishes, and reset at each runCommand.
     */
    public boolean completed;

    public boolean failed = false;

    public FfmpegTask(FfmpegCallback callback) {
        this.callback = callback;
    }

    public void runCommand(String[] command) {
        // Each run gets a fresh subscriber, so the inner class's dispose calls act on the current
        // run.
        subscriber = new CommandSubscriber();

        callback.onStart();
        // Flags are reset after onStart and before the command is subscribed.
        completed = false;
        failed = false;

        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(subscriber);
    }

    public class CommandSubscriber extends RxFFmpegSubscriber {

        @Override
        public void onCancel() {
            callback.onCancel();
            subscriber.dispose();
        }

        @Override
        public void onError(String message) {
            Log.i("--rxffmpeg--", "message = " + message);
            // Unlike cancel, an error also marks failure and calls exit on the shared invoker.
            failed = true;
            callback.onError(message);
            subscriber.dispose();
            RxFFmpegInvoke.getInstance().exit();
        }

        @Override
        public void onFinish() {
            Log.i("--rxffmpeg--", "onFinish");
            completed = true;
            callback.onComplete();
            subscriber.dispose();
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            Log.i("--rxffmpeg--", "progress = " + progress + "-- progressTime = " + progressTime);
            // Negative progress is clamped to zero, so -1 becomes 0.
            progress = progress<0?0:progress;
            callback.onProgress(progress, progressTime);
        }

        @Override
        public void onError(Throwable throwable) {
            Log.i("--rxffmpeg--", "Throwable = " + throwable.getMessage());
            super.onError(throwable);
        }
    }
}
