/*
 * Turns typed text, or text read from an image, into speech with the NUI TTS engine, then either
 * plays it as a preview or saves it as a stored record. initView asks for a token, and the token
 * callback initializes the engine. Preview and save clicks go through startSynthesis, which opens
 * the shared outputStream on a temporary WAV or on the chosen save path and starts synthesis.
 * Engine callbacks write audio chunks to that stream, close it at the end event, and then branch
 * on saveMode to either initPlayer or saveToRecords. Preview files are tracked in tempFiles and
 * removed after a save succeeds. Non-VIP users get a 60-character limit and one free save, and
 * previews can be gated behind a reward ad that onResume detects.
 */
package com.ft.texttrans.ui.file;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.model.VoiceModel;
import com.ft.texttrans.widget.BaseMediaController;

import ads.mediation.RewardAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.config.AdConfigRegistry;

import app.core.base.activity.BaseActivity;
import app.tracking.AppContext;
import app.tracking.AnalyticsUtils;
import app.tracking.ToastUtils;
import app.trans.net.TextReadHttpsClient;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.SingleInputDialog;
import app.ui.dialog.VipDialog;
import app.ui.dialog.LoadingFragment;
import app.util.AdDisplayHelper;
import app.util.DeviceUtils;
import app.util.TimeFormatter;
import app.util.BitmapUtils;
import app.util.CommonUtils2;
import app.util.ConfigManager;
import app.util.UserManager;
import app.log.Logger;
import app.core.trans.util.tts.TtsTokenHelper;
import app.data.transfile.TransFileRepository;
import app.data.transfile.TransStatusCodes;

import com.alibaba.cloudapi.sdk.constant.SdkConstant;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

//文本转语音
@SuppressLint("NonConstantResourceId")
public class TextToAudioActivity extends BaseActivity {
    /**
     * Bound by TextToAudioActivity_ViewBinding from the layout ids as they stand.
     */
    @BindView(R.id.rx)
    public TitleBar titlebar;
    @BindView(R.id.sx)
    public EditText etContent;
    @BindView(R.id.vx)
    public TextView tvTotal;
    @BindView(R.id.xx)
    public TextView tvVideoDuration;
    @BindView(R.id.wx)
    public TextView tvTry;
    @BindView(R.id.yx)
    public TextView tvVoice;
    /**
     * Shows playback progress; its seek bar also drives mediaPlayer seeks once startPlayProgress
     * has set the listener.
     */
    @BindView(R.id.nx)
    public BaseMediaController mediaController;
    /**
     * Recreated for each preview in initPlayer and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Assigned in loadRewardAd; onResume reads and resets its rewardVerified flag.
     */
    private RewardAdProvider rewardAdProvider;
    private String pendingText = "";
    //音色编号
    private String voiceCode = "4";
    /**
     * One engine instance, used for both preview and save runs, so only one synthesis should run
     * at a time.
     */
    private NativeNui nui = new NativeNui(Constants.ModeType.MODE_TTS);
    /**
     * Set to true only when initTts returns 0 from the token callback; while false, startSynthesis
     * initializes again before starting.
     */
    public boolean ttsReady = false;
    private String tempWavPath;
    /**
     * Shared between startSynthesis, which opens it, and the engine callbacks, which write to it
     * and close it.
     */
    private OutputStream outputStream = null;
    /**
     * Accumulates every preview path until deleteTempFiles runs after a save.
     */
    private List<String> tempFiles = new ArrayList<>();
    /**
     * Decides where the current run writes and how it ends. It is set by saveWithFileName and
     * cleared after a save or on an engine error.
     */
    private boolean saveMode;
    private String savePath;
    private String fileName;
    /**
     * Keeps the progress loop in updateProgress running; clearing it stops the loop.
     */
    private boolean playing;
    private boolean saving;
    private int loadingProgress;
    /**
     * Must be set before initTts runs, because buildSpeechConfig reads this field.
     */
    private String token;
    private boolean fromPic;
    private LoadingDialog loadingDialog;
    private LoadingFragment loadingFragment;
    private SingleInputDialog fileNameDialog;

    //删除生成的音频文件
    private void deleteTempFiles() {
        // Nothing has been previewed yet.
        if (tempFiles.isEmpty()) {
            return;
        }
        for (String tempFile : tempFiles) {
            File f = new File(tempFile);
            if (f.exists()) {
                // Paths stay in the list after deletion, so a later call finds them missing and
                // skips them.
                f.delete();
            }
        }
    }

    //检查权限
    private void checkPermissions() {
        RxPermissions permissions = new RxPermissions(this);
        // The request runs only when the storage group is not granted. RxPermissions emits one
        // Boolean that is true only if all three permissions were granted, so any denial closes
        // the screen.
        if (!permissions.isGranted(Manifest.permission_group.STORAGE)) {
            permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {


                @Override
                public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(@NonNull Boolean b) {
                    if (!b) {
                        ToastUtils.showToast("需要读取文件及录音权限");
                        finish();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * Builds the JSON string for tts_initialize from the app key, the token field, the device id,
     * the service endpoint, the workspace directory and mode_type "2". If a put throws, it returns
     * an empty string.
     */
    private String buildSpeechConfig(String sdkDir, String appKey) {
        Log.i("Text2AudioInfo", "appKey:" + appKey);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        String ret = "";
        try {
            params.put("app_key", appKey);
            params.put("token", token);
            params.put("device_id", DeviceUtils.getDeviceId());
            params.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            params.put("workspace", sdkDir);
            params.put("mode_type", "2");
            ret = params.toString();
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //获取Token
    private void fetchToken() {
        //获取语音转换的Token
        TtsTokenHelper.requestToken(new TtsTokenHelper.TokenCallback() {
            @Override
            public void onSuccess(String fetchedToken) {
                // Stored before initTts, which reads it through buildSpeechConfig.
                token = fetchedToken;
                Log.i("Text2AudioInfo", "token---received");
                String sdkDir = CommonUtils.getModelPath(TextToAudioActivity.this);
                // A return of 0 means success. Any other value leaves ttsReady false, so the next
                // synthesis tries initTts again with this token.
                int ret = initTts(sdkDir);
                if (ret == 0) {
                    ttsReady = true;
                } else {
                    Log.e("Text2AudioInfo", "init failed");
                }
            }

            @Override
            public void onFailure() {
                // The token stays unset and ttsReady stays false.
                Log.i("Text2AudioInfo", "token---failed");
            }
        });
    }

    /**
     * Packs text and an utterance id into a SpeechSynthesizeBag.
     */
    private SpeechSynthesizeBag buildSpeechBag(String text, String utteranceId) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }

    /**
     * The dialog is null until showLoading has been called.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Registers the event, volume and data callbacks, then sets the output parameters after
     * initialization. The returned code is the engine's initialization result, which fetchToken
     * treats as success when it is 0.
     */
    private int initTts(String sdkDir) {
        int ret = nui.tts_initialize(new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(INativeTtsCallback.TtsEvent ttsEvent, String taskId, int retCode) {
                if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                    //合成开始
                } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
                    //长文本合成全部完成，不包含播放完毕
                    try {
                        // Closing flushes the complete WAV before the player or the record reads
                        // it.
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Save runs end as a stored record and finish the screen. Preview runs go to
                    // the player, which reads tempWavPath.
                    if (saveMode) {
                        saveToRecords();
                    } else {
                        initPlayer();
                    }

                } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {

                } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {

                } else if (ttsEvent == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                    // The partial file is closed; in save mode it is deleted and the next run is
                    // a preview again.
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (saveMode) {
                        new File(savePath).delete();
                        saveMode = false;
                    }
                    // This callback runs off the main thread. The toast posts itself to the main
                    // looper, and the fragment call is switched to the UI thread.
                    ToastUtils.showToast("转换失败");
                    runOnUiThread(() -> dismissLoadingFragment());
                    Log.i("Text2AudioInfo", "play error");
                }
            }

            @Override
            public void onTtsVolCallback(int volume) {
            }

            @Override
            public void onTtsDataCallback(String info, int infoLen, byte[] data) {
                // Chunks are appended in arrival order to the stream that startSynthesis opened;
                // empty chunks are skipped.
                if (data.length > 0) {
                    try {
                        outputStream.write(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, buildSpeechConfig(sdkDir, ConfigManager.getAliConfig().getSpeedTrans().getMandarin()), Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        // A 16000 Hz sample rate and wav encoding fix the format of the file the data callback
        // writes.
        nui.setparamTts("sample_rate", "16000");
        // Default voice; onActivityResult replaces it with the picked voiceCode.
        nui.setparamTts("font_name", "siqi");
        nui.setparamTts("enable_subtitle", "1");
        nui.setparamTts("encode_type", "wav");
        return ret;
    }

    /**
     * Created once in startPlayProgress. It calls updateProgress, which reposts it every 500 ms,
     * so one runnable forms the whole loop.
     */
    private Runnable progressRunnable;

    //更新进度
    private void updateProgress() {
        // The loop ends as soon as playing is false, whether from a pause, the end of playback or
        // onDestroy. startPlayback posts it again to restart.
        if (playing) {
            mediaController.setProgress(mediaPlayer.getCurrentPosition());
            mediaController.postDelayed(progressRunnable, 500);
        }
    }

    /**
     * Marking SAVE_AUDIO uses up the non-VIP free save that onClick checks.
     */
    private void showSaveSuccess() {
        Once.markDone("SAVE_AUDIO");
        ToastUtils.showToast("保存成功");
        finish();
    }

    /**
     * playing is set before startPlayProgress, so the first updateProgress keeps the loop going.
     */
    private void onPlayerPrepared(MediaPlayer mp) {
        playing = true;
        dismissLoadingFragment();
        startPlayProgress();

    }

    /**
     * pausePlayback clears playing, which ends the progress loop; the bar is then reset to the
     * start.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        pausePlayback();
        mediaController.setProgress(0);
    }

    /**
     * The name becomes a .wav file in the trans data directory, so "memo" becomes <dir>/memo.wav.
     * A name that already exists is rejected and the dialog stays open. The fields are set before
     * startSynthesis because it reads saveMode and savePath.
     */
    private void saveWithFileName(String name) {
        File file = new File(CommonUtils2.getTransDataDir(), name + ".wav");
        if (file.exists()) {
            ToastUtils.showToast("文件名重复，请重新命名");
            return;
        }
        this.fileName = name;
        this.savePath = file.getPath();
        this.saveMode = true;

        startSynthesis();
        fileNameDialog.dismiss();
    }

    //加载广告
    private void loadRewardAd() {
        // Both outcomes hide the loading dialog, and no synthesis starts here. onResume starts it
        // once the provider reports rewardVerified.
        rewardAdProvider = new RewardAdProvider(this, true);
        rewardAdProvider.loadAd(AdConfigRegistry.getInterstitialId(), new AdCallback() {
            @Override
            public void onLoaded() {
                hideLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                ToastUtils.showToast("请稍候再试");
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    //暂停播放
    private void pausePlayback() {
        // Works before any player exists. playing is cleared either way, which stops the progress
        // loop.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playing = false;
    }

    /**
     * Does nothing until initPlayer has created a player; it reposts the progress loop.
     */
    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
            mediaController.post(progressRunnable);
        }
    }

    /**
     * Shows an indeterminate loader (-1) and reads the trimmed text. Any previous stream is closed
     * before a new one is opened. The engine runs asynchronously, and its callbacks finish the
     * job.
     */
    private void startSynthesis() {
        showLoadingFragment(-1);
        String content = etContent.getText().toString().trim();
        if (!ttsReady) {
            Log.i("Text2AudioInfo", "init tts");
            initTts(CommonUtils.getModelPath(TextToAudioActivity.this));
        }
        try {
            // Save runs write straight to the final path, so no temporary copy is made.
            if (saveMode) {
                if (outputStream != null) {
                    outputStream.close();
                }
                outputStream = new FileOutputStream(savePath);
            } else {
                // Each preview gets a new path built from the current milliseconds,
                // <dir>/<millis>.wav, and initPlayer reads this same field later.
                tempWavPath = CommonUtils2.getTransDataDir() + File.separator + System.currentTimeMillis() + ".wav";
                Log.i("Text2AudioInfo", "tempWavPath = " + tempWavPath);
                tempFiles.add(tempWavPath);
                if (outputStream != null) {
                    outputStream.close();
                }
                outputStream = new FileOutputStream(tempWavPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("Text2AudioInfo", "start play tts");
        nui.startTts("1", "", content);
    }

    //开始播放进度
    private void startPlayProgress() {
        // A duration of zero or less returns before start(), so nothing plays and the loop is
        // never posted.
        int duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            return;
        }
        tvVideoDuration.setText(TimeFormatter.formatMillis(duration));
        // The bar's max is the duration in milliseconds, so progress values go straight to seekTo.
        mediaController.setMax(duration);
        mediaController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mediaController.updateProgress(progress, seekBar.getMax());
                // Only user drags seek the player. The loop's own setProgress calls also land
                // here, but they only refresh the display.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    if (!mediaPlayer.isPlaying()) {
                        startPlayback();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mediaPlayer.start();
        // Created once and reused on later previews.
        if (progressRunnable == null) {
            progressRunnable = () -> {
                updateProgress();
            };
        }
        mediaController.post(progressRunnable);
    }

    /**
     * Sends the image as Base64 for text recognition. Callbacks arrive off the main thread, so
     * each one switches with runOnUiThread. On a 200 response, the "msg" field fills etContent,
     * which puts it through the character limit in setupTextLimit.
     */
    private void recognizePicText(String path) {
        String imgBase64 = BitmapUtils.fileToBase64(path);
        TextReadHttpsClient.getInstance().submitAsync(imgBase64, "", "", new ApiCallback() {

            private void showException(Exception e) {
                hideLoadingDialog();
                ToastUtils.showToast("图片识别失败 " + e.getMessage());
            }

            private void showErrorMessage(StringBuilder stringBuilder) {
                ToastUtils.showToast("图片识别失败 " + stringBuilder.toString());
                hideLoadingDialog();
            }

            private void showResult(ApiResponse response) {
                JSONObject result;
                try {
                    hideLoadingDialog();
                    result = new JSONObject(
                            new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING));
                    // get throws JSONException when "msg" is absent; the catch below handles it
                    // after the dialog has already been hidden.
                    String msg = (String) result.get("msg");
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast("未识别到图片中有文字");
                    } else {
                        etContent.setText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                int statusCode = response.getCode();
                StringBuilder responseMsg = new StringBuilder();
                // A non-200 status shows the X-Ca-Error-Message header instead of parsing the
                // body.
                if (statusCode != 200) {
                    responseMsg.append("错误原因：")
                            .append(response.getHeaders().get("X-Ca-Error-Message"));
                    runOnUiThread(() -> showErrorMessage(responseMsg));
                    return;
                }
                responseMsg.append("ResultBody:")
                        .append("\n")
                        .append(new String(response.getBody(), SdkConstant.CLOUDAPI_ENCODING));
                runOnUiThread(() -> showResult(response));
            }

            @Override
            public void onFailure(ApiRequest request, Exception e) {
                runOnUiThread(() ->
                        showException(e));
            }
        });
    }

    /**
     * Runs on the engine callback thread. It stores a successful TransFile holding the current
     * text, name, time and savePath. It then clears saveMode so the next run is a preview, deletes
     * the preview files, and finishes the screen on the main thread.
     */
    private void saveToRecords() {
        try {
            TransFile transFile = new TransFile();
            transFile.setTransResult(etContent.getText().toString());
            transFile.setTransStatus(TransStatusCodes.STATUS_SUCCESS);
            transFile.setFileName(fileName);
            transFile.setCreateDate(System.currentTimeMillis());
            transFile.setMediaPath(savePath);
            TransFileRepository.insertFiles(transFile);
            saveMode = false;
            deleteTempFiles();
            runOnUiThread(() -> {
                showSaveSuccess();
            });

            // fromPic picks which analytics event name is logged.
            AnalyticsUtils.logEvent(AppContext.getContext(), fromPic ? "pic_to_audio_save_success" : "text_to_audio_save_success");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化播放器
    private void initPlayer() {
        // Any previous player is released before a new one plays the latest tempWavPath. Errors
        // are printed and no playback happens.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            Logger.debug("trans = " + tempWavPath);
            mediaPlayer.setDataSource(tempWavPath);
            // This runs on the engine's thread, so the listener is set before preparing starts.
            mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hint and the preview label depend on VIP status. The watcher cuts text beyond 60
     * characters for non-VIP users or 300 for VIP users. For example, pasting 75 characters as a
     * non-VIP user deletes characters 60 to 75. The setText call re-enters the watcher with a
     * length of 60, so nothing more is cut.
     */
    private void setupTextLimit() {
        if (!UserManager.isVip()) {
            etContent.setHint("请输入您需要转换的文字，非VIP会员只能转换60字，VIP会员单次只能转换300字");
            tvTry.setText("试听60字");
        } else {
            etContent.setHint("VIP会员单次只能转换300字.");
            tvTry.setText("试听");
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UserManager.isVip()) {
                    if (s.toString().length() > 60) {
                        etContent.setText(s.delete(60, s.length()));
                        tvTotal.setText("总共：60字");
                    }
                } else {
                    if (s.toString().length() > 300) {
                        etContent.setText(s.delete(300, s.length()));
                        tvTotal.setText("总共：300字");
                    }

                }
                // Runs after any truncation and overwrites the fixed totals above, so the counter
                // always shows the current length.
                tvTotal.setText("总共：" + s.toString().length() + "字");
            }
        });
    }

    //显示加载视图
    private void showLoadingAndLoadRewardAd() {
        showLoading();
        loadRewardAd();
    }

    //显示加载对话框
    public void showLoading() {
        // A new non-cancelable dialog is made on each call, and hideLoadingDialog dismisses only
        // the latest one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    //显示文件命名对话框
    private void showFileNameDialog() {
        // The entered name goes to saveWithFileName.
        fileNameDialog = new SingleInputDialog(this, R.style.y9, this::saveWithFileName, "wav");
        fileNameDialog.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TextToAudioActivity.class);
        context.startActivity(intent);
    }

    /**
     * initView reads both extras.
     */
    public static void startFromPic(Context context, boolean fromPic, String path) {
        Intent intent = new Intent(context, TextToAudioActivity.class);
        intent.putExtra("isFromRecognizedPic", fromPic);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.d0;
    }

    /**
     * When launched from an image, recognition starts before the token request, and the permission
     * check runs last.
     */
    @Override
    public void initView() {
        titlebar.setTitle("文本转语音");
        titlebar.setBackToActivity(this);
        setupTextLimit();

        Intent intent = getIntent();
        if (intent.getBooleanExtra("isFromRecognizedPic", false)) {
            showLoading();
            recognizePicText(intent.getStringExtra("path"));
            fromPic = true;
        }
        fetchToken();
        checkPermissions();
    }

    public void dismissLoadingFragment() {
        if (loadingFragment != null) {
            // dismissAllowingStateLoss lets this run from callbacks even after the state has been
            // saved.
            loadingFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as a voice pick, and data is expected to carry a VoiceModel
        // under "VOICE". It is null when the picker had no voice checked; the voice stays.
        if (resultCode != RESULT_OK) {
            return;
        }
        VoiceModel voice = (VoiceModel) data.getExtras().getSerializable("VOICE");
        if (voice == null) {
            return;
        }
        // The code also becomes the engine's font_name, so the next synthesis uses the picked
        // voice.
        voiceCode = voice.getCode();
        tvVoice.setText(voice.getTitle());

        //改变语音编号
        nui.setparamTts("font_name", voiceCode);
        AnalyticsUtils.logEvent(AppContext.getContext(), fromPic ? "pic_to_audio_choose_dubbing" : "text_to_audio_choose_dubbing");

    }

    @OnClick({R.id.qx, R.id.tx, R.id.ox, R.id.wx})
    public void onClick(View view) {
        // The four ids cover the voice picker, save, clear and preview.
        switch (view.getId()) {
            case R.id.qx://重新选择音色
                VoiceActivity.start(this, voiceCode);
                break;
            case R.id.tx://保存语音
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtils.showToast("请输入文本");
                    return;
                } else {
                    if (UserManager.isVip()) {
                        showFileNameDialog();
                    } else {
                        // Non-VIP users may save until showSaveSuccess marks SAVE_AUDIO. The
                        // 99999-day window makes that a one-time allowance, and after it the VIP
                        // dialog is shown.
                        if (Once.beenDone(TimeUnit.DAYS, 99999, "SAVE_AUDIO")) {
                            VipDialog vipDialog = new VipDialog(this);
                            vipDialog.setCancelable(false);
                            vipDialog.show();
                        } else {
                            showFileNameDialog();
                        }
                    }

                }
                // Reached whenever the text is not empty, including when the VIP dialog is shown.
                AnalyticsUtils.logEvent(AppContext.getContext(), fromPic ? "pic_to_audio_click_save" : "text_to_audio_click_save");
                break;
            case R.id.ox:
                etContent.setText("");
                break;   //清除文本
            case R.id.wx:
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtils.showToast("请输入文本");
                    return;
                } else {
                    // With ads on, synthesis waits until onResume sees the reward.
                    if (AdDisplayHelper.shouldShowAds()) {
                        showLoadingAndLoadRewardAd();
                    } else {
                        startSynthesis();
                    }
                }
                AnalyticsUtils.logEvent(AppContext.getContext(), fromPic ? "pic_to_audio_in_advance" : "text_to_audio_in_advance");

                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and clears playing, so a pending progress post stops at its next
        // run.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        playing = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is not resumed automatically when the screen returns.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before synthesis so a later resume does not run it again.
        if (rewardAdProvider != null && rewardAdProvider.rewardVerified) {
            rewardAdProvider.rewardVerified = false;
            startSynthesis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each call creates and shows a new fragment, and dismissLoadingFragment dismisses only the
     * most recent one.
     */
    public void showLoadingFragment(int progress) {
        createLoadingFragment();
        loadingFragment.setProgress(progress);
    }

    public void createLoadingFragment() {
        loadingFragment = new LoadingFragment(this);
        loadingFragment.show(getSupportFragmentManager());
    }
}
