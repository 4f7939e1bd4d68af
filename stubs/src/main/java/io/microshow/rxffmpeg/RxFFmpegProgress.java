// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): one report of a running command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    static final int STATE_RUNNING = 0, STATE_FINISH = 1, STATE_CANCEL = 2;

    final int state;
    /** 0-100 */
    final int progress;
    /** Position reached in the output, in ms. */
    final long progressTime;

    RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
