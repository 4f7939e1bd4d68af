/*
 * Drives one media-to-text job on top of TransTaskActivity. A subclass sets mediaPath, optional
 * convertedPath, durationMs and transType, then calls prepareAndCheckQuota and, when it returns
 * true, startTask. Those steps choose wavPath, check the user's remaining minutes and run an
 * ffmpeg conversion to WAV. When conversion completes, onTaskComplete checks login, uploads the
 * WAV to Qiniu (refreshing the token first if none is held), builds a file URL and creates a
 * transcription task through ApiService. On success, non-VIP users go through vipOp first. The
 * task is then stored in TransFileRepository and a ToFileDialog offers to close the screen. The
 * progress bar runs 0–50 for conversion and 50–100 for upload.
 */
package app.trans.ui;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.ft.net.base.BaseResponse;
import com.ft.texttrans.model.AliTransTaskCreate;
import com.ft.texttrans.model.QiNiuToken;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.model.TransTaskCreate;
import com.ft.texttrans.model.VipTimeResult;
import com.ft.texttrans.ui.media.TransTipsActivity;
import com.ft.texttrans.widget.LanguageChooser;

import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.EventNames;
import app.tracking.ToastUtils;
import app.net.BaseObserver;
import app.net.NetworkClient;
import app.api.ApiService;
import app.callback.ResultCallback;
import app.ui.dialog.ToFileDialog;
import app.data.transfile.TransFileRepository;
import app.data.transfile.TransStatusCodes;
import app.util.AudioUtils;
import app.util.CommonUtils2;
import app.util.ConfigManager;
import app.util.FileChecker;
import app.log.Logger;
import app.util.RequestClientHolder;
import app.util.UserManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public abstract class TransUploadActivity extends TransTaskActivity {
    /**
     * Output of conversion and input of the upload; set by prepareWavPath.
     */
    public String wavPath;
    public String mediaPath;
    public String timestamp;
    /**
     * When non-empty, it replaces mediaPath as the conversion input and is deleted after a task is
     * saved.
     */
    public String convertedPath;
    /**
     * When non-null, the save methods update this record instead of inserting a new one.
     */
    public TransFile transFile;
    public String transType;
    /**
     * Drives the rounded minute count and, in onResume, the choice between short and long
     * conversion commands.
     */
    public long durationMs = 0;



    /**
     * Passed to TransTipsActivity and matched again in onActivityResult.
     */
    public final int requestCode = 10001;
    /**
     * Set when the tips screen returns RESULT_OK. The next successful task creation then skips
     * vipOp once and clears it.
     */
    public boolean retryAfterVip = false;
    /**
     * Makes the next onResume rerun the conversion; cleared there.
     */
    public boolean awaitingVipResult = false;

    private int neededMinutes;
    /**
     * Set in onDestroy and read by isUploadCancelled, the upload's cancellation check, so an
     * upload in flight stops after the activity is destroyed.
     */
    private boolean destroyed;
    private void startPermissionFlow() {
        checkPermissionAndUpload();
    }

    /**
     * The request runs on the io scheduler, and results are handled on the main thread.
     */
    private void createAliTask(final String url) {
        NetworkClient
                .createService(ApiService.class)
                .createAliTransTask(url, LanguageChooser.getLanguageName(getLanguageType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<AliTransTaskCreate>>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<AliTransTaskCreate> resonseEntity) {
                        // Only code 1 counts as success. Any other code shows the server message
                        // both as a toast and through showError.
                        if (resonseEntity.getCode() != 1) {
                            ToastUtils.show(resonseEntity.getMsg());
                            showError(resonseEntity.getMsg());
                        } else {
                            // VIP users save directly. Non-VIP users go through vipOp first,
                            // unless retryAfterVip is set, in which case the flag is cleared and
                            // the task is saved without vipOp.
                            if (UserManager.isVip()) {
                                saveSubmittedTask(resonseEntity.getData());
                            } else if (!retryAfterVip) {
                                checkVipThenSave(resonseEntity.getData());
                            } else {
                                retryAfterVip = false;
                                saveSubmittedTask(resonseEntity.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Network or parsing errors are reduced to one fixed message for
                        // showError.
                        showError("\u521b\u5efa\u4efb\u52a1\u5931\u8d25");
                    }

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * The dialog's click finishes the activity. The record is written whether or not the user
     * clicks.
     */
    private void saveSubmittedTask(TransTaskCreate task) {
        dismissProgressDialog();
        new ToFileDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransUploadActivity.this.finish();
            }
        }).show();
        if (transFile == null) {
            TransFile transFile = new TransFile();
            transFile.setTaskId(task.getTaskId());
            transFile.setMediaPath(mediaPath);
            transFile.setTaskType(task.getTaskType());
            transFile.setFileName(FileChecker.getFileName(mediaPath));
            // A submitted task is marked translating. saveTextResult marks success together with
            // the result text.
            transFile.setTransStatus(TransStatusCodes.STATUS_TRANSLATING);
            transFile.setCreateDate(System.currentTimeMillis());
            // A new record gets the task id and type from the server, the file name derived from
            // mediaPath and the current time.
            TransFileRepository.insertFiles(transFile);
        } else {
            transFile.setTaskId(task.getTaskId());
            transFile.setTransStatus(TransStatusCodes.STATUS_TRANSLATING);
            transFile.setTaskType(task.getTaskType());
            TransFileRepository.updateFiles(transFile);
        }

        // Only the intermediate converted file is removed; wavPath is left on disk.
        if (!TextUtils.isEmpty(convertedPath)) {
            FileChecker.delete(convertedPath);
        }

        // Each of the three transType values logs its own event; any other value logs nothing.
        if (TextUtils.equals(transType, "linkToText")) {
            AnalyticsUtils.onEvent(AppContext.getContext(), EventNames.SUBMIT_VIDEO_SUCCESSFUL);
        } else if (TextUtils.equals(transType, "videoToText")) {
            AnalyticsUtils.onEvent(AppContext.getContext(), EventNames.VIDEO_TO_TEXT_SUBMIT_VIDEO_SUCCESSFUL);
        } else if (TextUtils.equals(transType, "audioToText")) {
            AnalyticsUtils.onEvent(AppContext.getContext(), EventNames.AUDIO_TO_TEXT_SUBMIT_VIDEO_SUCCESSFUL);
        }
    }

    /**
     * Same dialog and analytics as saveSubmittedTask, but the given text is stored as the result
     * and the record is marked successful at once, with task type 1. Here a new record is also
     * kept in the field.
     */
    private void saveTextResult(String token) {
        dismissProgressDialog();
        new ToFileDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransUploadActivity.this.finish();
            }
        }).show();
        if (transFile == null) {
            TransFile transFile = new TransFile();

            transFile.setMediaPath(mediaPath);
            transFile.setFileName(FileChecker.getFileName(mediaPath));
            transFile.setTransResult(token);
            transFile.setTaskType(1);
            transFile.setTransStatus(TransStatusCodes.STATUS_SUCCESS);
            transFile.setCreateDate(System.currentTimeMillis());
            TransFileRepository.insertFiles(transFile);
            this.transFile = transFile;
        } else {
            transFile.setTransStatus(TransStatusCodes.STATUS_SUCCESS);
            transFile.setTransResult(token);
            TransFileRepository.updateFiles(transFile);
        }

        if (TextUtils.equals(transType, "linkToText")) {
            AnalyticsUtils.onEvent(AppContext.getContext(), EventNames.SUBMIT_VIDEO_SUCCESSFUL);
        } else if (TextUtils.equals(transType, "videoToText")) {
            AnalyticsUtils.onEvent(AppContext.getContext(), EventNames.VIDEO_TO_TEXT_SUBMIT_VIDEO_SUCCESSFUL);
        } else if (TextUtils.equals(transType, "audioToText")) {
            AnalyticsUtils.onEvent(AppContext.getContext(), EventNames.AUDIO_TO_TEXT_SUBMIT_VIDEO_SUCCESSFUL);
        }
    }

    // Called when the Qiniu upload finishes; on success the uploaded file is submitted for transcription
    private void onQiniuUploadDone(String key, com.qiniu.android.http.ResponseInfo qiNiuInfo, JSONObject jsonObject) {
        if (qiNiuInfo.isOK()) {
            // The URL is the token's domain, a separator and the key Qiniu reports, so domain D
            // and key K give "D/K".
            String fileUrl = ConfigManager.getQiNiuToken().getDomain() + File.separator + key;
            Logger.debug("upload qiniu success -- " + fileUrl);
            createAliTask(fileUrl);
        } else {
            Logger.debug(qiNiuInfo.error);
            dismissProgressDialog();
            ToastUtils.show("\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73");
        }
    }

    private void updateUploadProgress(double percent) {
        // Maps an upload fraction of 0.0–1.0 to 50–100. For 0.37 the steps are 37, then 18 after
        // integer halving, then 68.
        updateProgress(((int) (percent * 100.0)) / 2 + 50);
    }

    private void onUploadProgress(String key, double percent) {
        Logger.debug(key + ": " + percent);
        // The dialog is touched only on the UI thread, so progress is posted there.
        runOnUiThread(() -> updateUploadProgress(percent));
    }

    private boolean isUploadCancelled() {
        return destroyed;
    }

    private void prepareWavPath() {
        wavPath = CommonUtils2.getTransDataDir() + File.separator + System.currentTimeMillis() + ".wav";
    }

    private void uploadMedia() {
        Random random = new Random();
        // With no token cached, it refreshes and calls itself again on success; a failed refresh
        // only closes the dialog.
        if (!ConfigManager.hasQiNiuToken()) {
            ConfigManager.refreshQiNiuToken(new ResultCallback<QiNiuToken>() {
                @Override
                public void onFailure() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(QiNiuToken result) {
                    uploadMedia();
                }
            });
        } else {
            try {
                String wavFileName = (new File(wavPath)).getName();
                // The name hashes a random UUID, the WAV file name and the time, so repeated
                // uploads of one file get distinct keys.
                String key = CommonUtils2.md5(UUID.randomUUID() + wavFileName + System.currentTimeMillis());
                // Storage path = the token's file_path prefix + hashed key + the WAV file's
                // extension.
                String filePath = ConfigManager.getQiNiuToken().getFile_path() + key + FileChecker.getExtension(wavFileName);
                RequestClientHolder.getInstance().put(wavPath, filePath, ConfigManager.getQiNiuToken().getQtoken(),
                        (uploadedKey, qiNiuInfo, jsonObject) -> onQiniuUploadDone(uploadedKey, qiNiuInfo, jsonObject),
                        new com.qiniu.android.storage.UploadOptions(null, null, false, (progressKey, percent) -> onUploadProgress(progressKey, percent), () -> isUploadCancelled()));
            } catch (Exception e) {
                // A failure while starting the upload is only printed; the progress dialog stays
                // open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Login success starts the upload. Login failure closes the dialog, and the String success
     * callback does nothing.
     */
    private void checkPermissionAndUpload() {
        UserManager.checkLogin(this, 3,
                () -> {
                    uploadMedia();
                }, new ResultCallback<String>() {
                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {

                    }
                });
    }

    private void checkVipThenSave(TransTaskCreate create) {
        // Minutes are rounded up in steps of half a minute: 30 s gives 0.5+0.5 → 1, 90 s gives 2.0
        // → 2, and exactly 60 s gives 1.5 → 2. A zero duration gives 0.5 → 1.
        String neededMinutes = String.valueOf(Math.round(durationMs / 1000f / 60f + 0.5f));

        // subscribeOn applies to the request wherever it sits in the chain, so the call runs on io
        // and results come back on the main thread.
        NetworkClient.createService(ApiService.class)
                .vipOp(neededMinutes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<VipTimeResult>() {
                    @Override
                    public void onFailure(String s) {
                        showError(s);
                    }

                    @Override
                    public void onSuccess(VipTimeResult vipStatusEntity) {
                        // The returned vip time is stored before saving, so later getVipTime
                        // checks use the server's value.
                        UserManager.setVipTime(vipStatusEntity.getViptime());
                        saveSubmittedTask(create);
                    }
                });
    }

    private void checkVipThenSaveText(String token) {
        // Same minute rounding as checkVipThenSave; on success the text result is saved instead of
        // a task.
        String neededMinutes = String.valueOf(Math.round(durationMs / 1000f / 60f + 0.5f));

        NetworkClient.createService(ApiService.class)
                .vipOp(neededMinutes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<VipTimeResult>() {
                    @Override
                    public void onFailure(String s) {
                        showError(s);
                    }

                    @Override
                    public void onSuccess(VipTimeResult vipStatusEntity) {
                        UserManager.setVipTime(vipStatusEntity.getViptime());
                        saveTextResult(token);
                    }
                });
    }

    public abstract void showError(String msg);

    /**
     * Converted to a language name by LanguageChooser when the task is created.
     */
    public abstract int getLanguageType();

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onTaskComplete() {
        Logger.debug("chooseTransType");
        startPermissionFlow();
    }

    @Override
    public void onTaskFailed() {
        // Conversion failure only shows a toast; the dialog was already closed by the base class.
        ToastUtils.show("\u97f3\u9891\u63d0\u53d6\u5931\u8d25");
    }

    /**
     * Sets wavPath on every path, VIP or not. For non-VIP users with fewer stored minutes than
     * needed, it opens the tips screen for a result and returns false. Otherwise it returns true.
     */
    public boolean prepareAndCheckQuota() {
        prepareWavPath();
        if (UserManager.isVip()) {
            return true;
        }
        // With durationMs of 150000 this gives 2.5+0.5 → 3 minutes.
        neededMinutes = Math.round(durationMs / 1000f / 60f + 0.5f);

        if (UserManager.getVipTime() < neededMinutes) {
            TransTipsActivity.startForResult(this, requestCode, durationMs, transType);
            return false;
        }

        return true;
    }

    public void startTask() {
        showProgressDialog();
        // An old WAV at the target path is removed first so the conversion writes a fresh file.
        if (FileChecker.exists(wavPath)) {
            FileChecker.delete(wavPath);
        }

        if (TextUtils.isEmpty(convertedPath)) {
            // startTask always uses the short-audio command; only the rerun in onResume chooses by
            // duration.
            taskRunner.runCommand(AudioUtils.buildShortAudioCommand(mediaPath, wavPath));
        } else {
            taskRunner.runCommand(AudioUtils.buildShortAudioCommand(convertedPath, wavPath));
        }
    }

    /**
     * Also records the chosen millisecond timestamp in the timestamp field. Only the last
     * directory level is created, and an existing file at the returned path is deleted.
     */
    public String createPcmPath() {
        String sdCardDir = Environment.getExternalStorageDirectory().getPath();
        String dir = sdCardDir + File.separator + "TransData";
        if(FileChecker.exists(dir)) {

        } else {
            new File(dir).mkdir();
        }
        timestamp = String.valueOf(System.currentTimeMillis());
        String pcmPath = dir + File.separator + timestamp + ".pcm";
        if (FileChecker.exists(pcmPath))
            FileChecker.delete(pcmPath);

        return pcmPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both flags are needed: one makes onResume rerun conversion, the other skips vipOp on the
        // following task creation.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            retryAfterVip = true;
            awaitingVipResult = true;
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before the base teardown so an upload polling isUploadCancelled sees it
        // as early as possible.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs first, so a deferred completion from the base class is delivered
        // before this rerun starts.
        if (awaitingVipResult) {
            // Media longer than one minute uses the long-audio conversion command
            if (durationMs > 60 * 1000) {
                if (TextUtils.isEmpty(convertedPath)) {
                    taskRunner.runCommand(AudioUtils.buildLongAudioCommand(mediaPath, wavPath));
                } else {
                    taskRunner.runCommand(AudioUtils.buildLongAudioCommand(convertedPath, wavPath));
                }

            } else {
                if (TextUtils.isEmpty(convertedPath)) {
                    taskRunner.runCommand(AudioUtils.buildShortAudioCommand(mediaPath, wavPath));
                } else {
                    taskRunner.runCommand(AudioUtils.buildShortAudioCommand(convertedPath, wavPath));
                }

            }
            // Cleared so each tips-screen result triggers one rerun.
            awaitingVipResult = false;
        }
    }
}
