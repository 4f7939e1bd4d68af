/*
 * Base activity that runs an FfmpegTask and mirrors its progress in a LoadingFragment dialog.
 * Subclasses react through onTaskComplete and onTaskFailed. initView must run before taskRunner is
 * used, because the runner and its callback are built there. Progress updates and dialog creation
 * happen only while the activity is RESUMED. A completion that arrives while the activity is not
 * resumed is stored in completePending and replayed in onResume. The dialog field is shared by the
 * show, update and dismiss methods, and dismissing it resets the field to null.
 */
package app.trans.ui;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import app.core.base.activity.BaseActivity;
import app.log.Logger;
import app.ui.dialog.LoadingFragment;
import app.ffmpeg.task.FfmpegCallback;
import app.ffmpeg.task.FfmpegTask;

public abstract class TransTaskActivity extends BaseActivity {

    /**
     * Null when no dialog is showing; dismissProgressDialog resets it.
     */
    private LoadingFragment progressDialog;

    /**
     * Last title given to showProgress; updateProgress and refreshProgressDialog reuse it.
     */
    private String progressTitle;

    /**
     * Null until initView runs initTaskRunner.
     */
    public FfmpegTask taskRunner;

    /**
     * Set when the task completes while the activity is not resumed; onResume consumes it.
     */
    private boolean completePending;

    private void initTaskRunner() {
        taskRunner = new FfmpegTask(new FfmpegCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onStart() {
                Logger.debug("onBegin");
                showProgressDialog();
            }

            @Override
            public void onProgress(int progress, long progressTimes) {
                Logger.debug("onProgress -- " + progress);
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    // Task progress fills only the first half of the bar, so 80 shows as 40.
                    // Updates arriving while not resumed are dropped.
                    updateProgress(progress / 2);
                }
            }

            @Override
            public void onError(String message) {
                // The dialog is closed before the subclass hook runs, so onTaskFailed starts with
                // no dialog.
                dismissProgressDialog();
                onTaskFailed();
            }

            @Override
            public void onComplete() {
                Logger.debug("onComplete");
                // If the activity is not resumed when the task completes, onTaskComplete waits
                // for onResume.
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    onTaskComplete();
                } else {
                    completePending = true;
                }

            }
        });
    }

    @Override
    public void initView() {
        initTaskRunner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the hook runs, so each deferred completion is delivered once.
        if (completePending) {
            completePending = false;
            onTaskComplete();
        }
    }

    public abstract void onTaskComplete();

    public abstract void onTaskFailed();

    public void dismissProgressDialog() {
        Logger.debug("closeProgressDialog");
        if (progressDialog != null) {
            // The state-loss variant can dismiss even after the activity's state has been saved.
            // Nulling the field lets showProgressDialog build a new dialog.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    public void updateProgress(int progress) {
        showProgress(progressTitle, progress);
    }

    public void showProgress(String title, int progress) {
        this.progressTitle = title;
        // showProgressDialog only builds a dialog when the field is null or detached, so when the
        // dialog is already attached this call leaves it as is.
        if (this.progressDialog == null || this.progressDialog.isVisible()) {
            showProgressDialog();
        }
        this.progressDialog.setProgress(progress);
        // An empty title keeps whatever title the dialog already shows.
        if (TextUtils.isEmpty(this.progressTitle)) {
            return;
        }
        this.progressDialog.setTitle(this.progressTitle);
    }

    public void showProgressDialog() {
        // Outside RESUMED nothing is shown and the field keeps its value.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            if (this.progressDialog == null || progressDialog.isDetached()) {
                this.progressDialog = new LoadingFragment(this);
                this.progressDialog.show(getSupportFragmentManager());
            }
        }
    }

    /**
     * Reapplies the stored title and refreshes only a visible dialog; otherwise does nothing.
     */
    public void refreshProgressDialog() {
        if (this.progressDialog != null && progressDialog.isVisible()) {
            this.progressDialog.setTitle(this.progressTitle);
            this.progressDialog.refresh();
        }
    }
}
