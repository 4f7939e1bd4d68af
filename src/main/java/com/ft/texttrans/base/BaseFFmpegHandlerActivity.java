/*
 * Thin layer over TransTaskActivity. Task completion and failure go to the abstract ffmpegComplete
 * and ffmpegError, and the progress helpers only delegate.
 */
package com.ft.texttrans.base;

import app.trans.ui.TransTaskActivity;

/**
 * TransTaskActivity under the names the ffmpeg screens use: ffmpegComplete and ffmpegError are the
 * task hooks, and the progress dialog opens with showFFmpegProgress and closes with hideProgress.
 */
public abstract class BaseFFmpegHandlerActivity extends TransTaskActivity {

    @Override
    public void onTaskComplete() {
        // Subclasses get this callback through ffmpegComplete; overriding onTaskComplete directly
        // would skip it.
        ffmpegComplete();
    }

    @Override
    public void onTaskFailed() {
        ffmpegError();
    }

    public abstract void ffmpegComplete();

    public abstract void ffmpegError();

    public void showFFmpegProgress() {
        showProgressDialog();
    }

    public void hideProgress() {
        dismissProgressDialog();
    }
}
