/*
 * Gives every okdownload DownloadListener callback an empty body, so nothing happens on any
 * download event. A subclass overrides only the callbacks it needs, for example taskEnd, and the
 * connect, fetch and breakpoint events stay silent. No state is kept here, so one instance can
 * serve several tasks unless a subclass adds state.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * 下载监听的空实现
 */
public class EmptyDownloadListener implements DownloadListener {

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }

    /**
     * Nothing reacts to completion or failure here. A subclass that needs to know when a task ends
     * overrides this method; e is nullable, as its annotation says.
     */
    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e) {
    }

    @Override
    public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
    }

    @Override
    public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> headerFields) {
    }

    /**
     * Called with a block index and a byte increment. It is empty, so progress is not tracked
     * unless a subclass overrides it.
     */
    @Override
    public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
    }

    @Override
    public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int responseCode, int statusCode, @NonNull Map<String, List<String>> headerFields) {
    }

    @Override
    public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> headerFields) {
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> headerFields) {
    }
}
