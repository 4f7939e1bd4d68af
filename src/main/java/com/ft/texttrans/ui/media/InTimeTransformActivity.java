/*
 * Records microphone audio, streams it to the NUI speech engine for live transcription, and saves
 * the recording as a WAV file plus a text file. initData prepares folders and quota, then
 * initAssetsAndToken copies engine assets, starts a worker thread and fetches a token. Once the
 * token arrives, initEngine builds the engine, an AudioRecord and a PCM output file. The record
 * button drives a three-state machine (idle, recording, paused): starting posts startNuiDialog to
 * the worker thread, the engine pulls audio through onNuiNeedAudioData (which also appends each
 * frame to the PCM file) and pushes text back through onNuiEventCallback. A one-second timer
 * counts recorded time and deducts whole minutes from the user's quota, forcing a save dialog when
 * the quota runs out, the text stops changing, or four hours pass. Saving converts the PCM to WAV,
 * stores a TransFile record and, for non-VIP users, first reports the used minutes to the server.
 */
package com.ft.texttrans.ui.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.ft.texttrans.R;
import com.ft.texttrans.model.AliInTimeResult;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.model.VipTimeResult;
import com.ft.texttrans.ui.file.AudioTextDetailActivity;
import com.ft.texttrans.ui.file.VideoTextDetailActivity;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.ui.vip.VipActivity;
import com.ft.texttrans.widget.WaveView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import app.tracking.AppContext;
import app.tracking.AnalyticsUtils;
import app.tracking.ToastUtils;
import app.tracking.StatusBarUtils;
import app.net.NetworkClient;
import app.common.net.error.ApiException;
import app.common.net.rx.SchedulerProvider;
import app.common.net.rx.RxHelper;
import app.ui.dialog.SingleInputDialog;
import app.ui.dialog.TextInputDialog;
import app.api.ApiService;
import app.callback.ResultCallback;
import app.data.transfile.TransFileRepository;
import app.util.ConfigManager;
import app.util.DeviceUtils;
import app.util.EditTextHelper;
import app.util.FileChecker;
import app.util.JsonUtils;
import app.util.PcmToWav;
import app.util.TimeFormat;
import app.util.UserManager;
import app.core.trans.util.tts.TtsTokenHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InTimeTransformActivity extends BaseActivity2 implements INativeNuiCallback {

    /**
     * Checked before every recording start; any permissions still missing are requested together
     * under request code 1001.
     */
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Set by the token success callback and read by buildInitParams when the engine is
     * initialized.
     */
    private String token;
    /**
     * Target folder for the result .txt files that saveTransFile writes; nothing in this class
     * creates it.
     */
    private String transDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "textTransform";
    private HandlerThread processThread;
    /**
     * Handler bound to processThread's looper, so startDialogTask runs nui.startDialog off the UI
     * thread.
     */
    private Handler processHandler;
    private final String TAG = "InTimeInfo";
    /**
     * Used both for AudioRecord and for the WAV header in prepareWavFile, so the saved file plays
     * at the recorded speed only while the two match.
     */
    public static final int SAMPLE_RATE = 16000;
    private AudioRecord audioRecord;
    /**
     * 640 bytes of 16-bit mono audio is 320 samples, which is 20 ms at 16 kHz. The AudioRecord
     * buffer is four frames, 2560 bytes.
     */
    public static final int FRAME_BYTES = 640;
    /**
     * Opened in initEngine, appended to in onNuiNeedAudioData, and closed in prepareWavFile before
     * conversion.
     */
    private FileOutputStream pcmStream;

    @BindView(R.id.tw)
    public View statusBarView;
    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;
    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.Vx)
    public TextView titleBarTvTitle;
    @BindView(R.id.LD)
    public WaveView waveView;
    @BindView(R.id.ou)
    public ScrollView resultLayout;
    @BindView(R.id.X9)
    public ImageView ivRecord;
    @BindView(R.id.Y9)
    public ImageView ivRetake;
    @BindView(R.id.Z9)
    public ImageView ivSave;
    @BindView(R.id.tA)
    public EditText tvResult;
    @BindView(R.id.Ez)
    public TextView tvDesc1;
    @BindView(R.id.Fz)
    public TextView tvDesc2;
    @BindView(R.id.sA)
    public TextView tvRemainValue;
    @BindView(R.id.pA)
    public TextView tvRemainDesc;
    @BindView(R.id.oA)
    public TextView tvRecordDuration;
    @BindView(R.id.JA)
    public TextView tvTip;
    /**
     * The current raw PCM file. initEngine replaces it each time; reset and onDestroy delete it.
     */
    private File audioFile;
    private String audioDir;
    /**
     * Set when updateProgress auto-stops because no new text arrived; showSaveDialog uses it to
     * choose which message to show.
     */
    private boolean timeUp;
    /**
     * Trimmed result text captured at each full minute, compared at the next minute to detect that
     * nothing new was recognized.
     */
    private String lastText;
    private TransFile transFile;
    /**
     * totalMinutes is the quota when the session began; remainMinutes is that minus whole recorded
     * minutes. For example, total 10 and recordSeconds 180 give remain 7.
     */
    private int totalMinutes, remainMinutes;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Advances only while recording is true. It drives the duration display and the minutes
     * charged in verifyAndSave.
     */
    private int recordSeconds;
    private boolean recording;
    private final int STATE_IDLE = 0;
    private final int STATE_RECORDING = 1;
    private final int STATE_PAUSED = 2;
    /**
     * Holds one of the three STATE_ constants; onClick branches on it and updateRecordUi picks
     * icons from it.
     */
    public int state = STATE_IDLE;
    private SingleInputDialog saveNameDialog;//随录随识别中保存到文件夹的命名弹框
    private TextInputDialog textNameDialog;//随录随识别中保存到文件夹的命名弹框
    /**
     * Text already finalized. Engine results replace only what follows it. It is extended at each
     * sentence end and reset to the whole field when resuming from pause.
     */
    private String resultPrefix = "";

    /**
     * Writes the trimmed result to a timestamped .txt file in transDir, then inserts a TransFile
     * linking the WAV and text paths with status 2. The record stays in transFile so
     * openResultDetail can open it.
     */
    public void saveTransFile(File wavFile) {
        String resultPath = transDir + File.separator + System.currentTimeMillis() + ".txt";
        File resultFile = new File(resultPath);
        FileChecker.writeText(tvResult.getText().toString().trim(), resultFile.getAbsolutePath());
        transFile = new TransFile();
        transFile.setCreateDate(System.currentTimeMillis());
        transFile.setMediaPath(wavFile.getPath());
        transFile.setTxtPath(resultFile.getPath());
        transFile.setFileName(FileChecker.getFileName(wavFile.getPath()));
        transFile.setTransStatus(2);
        transFile.setTransResult(tvResult.getText().toString().trim());
        TransFileRepository.insertFiles(transFile);
    }

    /**
     * If copying the model assets fails, the method returns before the worker thread or token
     * request is made, so no engine is set up. The thread is created before the token is
     * requested, so the handler exists before any start can be posted.
     */
    private void initAssetsAndToken() {
        boolean ret = CommonUtils.copyAssetsData(this);
        if (ret) {
            Log.i("Text2AudioInfo", "copy assets data done");
        } else {
            Log.i("Text2AudioInfo", "copy assets failed");
            return;
        }
        // Start working thread
        processThread = new HandlerThread("process_thread");
        processThread.start();
        processHandler = new Handler(processThread.getLooper());
        TtsTokenHelper.requestToken(new TtsTokenHelper.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                // Initializes the engine without chaining into recording; fromRecordButton false
                // skips the permission step.
                InTimeTransformActivity.this.token = token;
                Log.i("Text2AudioInfo", "token---received");
                initEngine(false);
            }

            @Override
            public void onFailure() {
                // Nothing else happens here. The engine stays uninitialized until a record click
                // runs initEngine(true).
                Log.i("Text2AudioInfo", "token---failed");

            }
        });
    }

    /**
     * Each call makes a new debug folder, a new AudioRecord and a new PCM file, initializes nui
     * with this activity as the callback, and applies the ASR parameters. initialized becomes true
     * only when nui.initialize returns 0.
     */
    private void initEngine(boolean fromRecordButton) {
        String workspaceDir = CommonUtils.getModelPath(this);
        Log.i(TAG, "use workspace " + workspaceDir);
        final String debugDir = this.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        DeviceUtils.createDir(debugDir);

        // Reads from the camcorder audio source at 16 kHz, mono, 16-bit PCM.
        audioRecord = new AudioRecord(android.media.MediaRecorder.AudioSource.CAMCORDER,
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, FRAME_BYTES * 4);

        final String initParams = buildInitParams(ConfigManager.getAliConfig().getSpeedTrans().getMandarin(), workspaceDir, debugDir);
        int ret = nui.initialize(this, initParams, Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        Log.i(TAG, "result = " + ret);
        if (ret == 0) {
            initialized = true;
        }
        // A fresh timestamped PCM path on every init, so a reset or re-init starts a new recording
        // file.
        realAudioPath = audioDir + File.separator + System.currentTimeMillis() + ".pcm";
        Log.i(TAG, "audioFilePath = " + realAudioPath);
        audioFile = new File(realAudioPath);
        try {
            pcmStream = new FileOutputStream(audioFile);
        } catch (FileNotFoundException e) {
            // An open failure is only logged; the method continues to set the engine parameters.
            e.printStackTrace();
        }
        nui.setParams(buildAsrParams());

        // Only the record button passes fromRecordButton as true. Then a successful init continues
        // straight into the permission request, and a failed init shows the return code.
        if (fromRecordButton) {
            if (initialized) {
                requestRecordPermissions();
            } else {
                ToastUtils.show("配置出错：" + ret);
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InTimeTransformActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#000000"));
        titleBarTvTitle.setText("录音实时转文字");
        titleBarIvBack.setOnClickListener(v -> onBackClick(v));
        audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "audioRecord";
        File audioDirFile = new File(audioDir);
        // Any failure to create the folder is swallowed here.
        if (!audioDirFile.exists()) try {
            audioDirFile.mkdirs();
        } catch (Exception ignored) {
        }
        if (null != UserManager.getUserInfo()) {
            totalMinutes = UserManager.getUserInfo().getViptime();
            remainMinutes = totalMinutes;
            tvRemainValue.setText(totalMinutes + "分钟");
        }
        if (UserManager.isVip())
            tvRemainValue.setText("无限制");
        initAssetsAndToken();
        tvResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the newest recognized text in view by scrolling to the bottom on every
                // change.
                resultLayout.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        EditTextHelper.disableTextSelection(tvResult);

    }

    @OnClick({R.id.X9, R.id.Y9, R.id.Z9})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.X9: {
                if (totalMinutes > 0 && remainMinutes > 0 || UserManager.isVip()) {
                    switch (state) {
                        case STATE_IDLE:
                            // Both paths end in requestRecordPermissions, because initEngine(true)
                            // chains into it after a successful init.
                            if (!initialized)
                                initEngine(true);
                            else
                                requestRecordPermissions();
                            AnalyticsUtils.trackEvent(AppContext.getContext(), "intime_record_to_text_start");
                            break;
                        case STATE_RECORDING:
                            pauseRecording();
                            break;
                        case STATE_PAUSED:
                            // Keeps the whole current text, including any edits made while paused
                            // (pauseRecording enables the field), so new results are appended
                            // after it.
                            resultPrefix = tvResult.getText().toString();
                            checkLoginAndStart();
                            break;
                    }
                } else {
                    if (null == UserManager.getUserInfo() || UserManager.getUserInfo().getIs_register() == 0) {
                        ToastUtils.show("请先登录");
                        LoginActivity.start(this);
                    } else {
                        ToastUtils.show("剩余可用时长为0，请及时充值");
                    }
                }
            }
            break;
            case R.id.Y9:
                // Reset releases the engine, stops the timer, restores the quota from user info
                // and deletes the PCM file. Setting STATE_IDLE makes updateRecordUi clear the text
                // and duration. Because initialized is false, the next record click
                // re-initializes.
                nui.release();
                stopTimer();
                initialized = false;
                resultPrefix = "";
                ivSave.setClickable(false);
                recordSeconds = 0;

                totalMinutes = UserManager.getUserInfo() == null ? 0 : UserManager.getUserInfo().getViptime();
                remainMinutes = totalMinutes;
                if (!UserManager.isVip())
                    tvRemainValue.setText(totalMinutes + "分钟");
                deleteAudioFile();
                state = STATE_IDLE;
                updateRecordUi();
                AnalyticsUtils.trackEvent(AppContext.getContext(), "intime_record_reset");
                break;
            case R.id.Z9:
                // An empty result is rejected. An active recording is paused through the record
                // button's STATE_RECORDING branch. Setting totalMinutes to remainMinutes makes a
                // later session count down from what is left.
                if (TextUtils.isEmpty(tvResult.getText().toString())) {
                    ToastUtils.show("转文字结果为空，请重新录入后再保存");
                    return;
                }
                if (recording)
                    onClick(ivRecord);
                showSaveDialog(false, false);
                totalMinutes = remainMinutes;
                AnalyticsUtils.trackEvent(AppContext.getContext(), "intime_record_save");
                break;
        }
    }

    /**
     * True only after nui.initialize returned 0. Cleared by reset, onStop and a fresh permission
     * grant.
     */
    private boolean initialized;
    public NativeNui nui = new NativeNui();
    private String realAudioPath;


    @Override
    public void onDestroy() {
        // Cancels the timer and deletes the raw PCM file. A saved recording survives because it
        // was already converted to a separate WAV file.
        recordSeconds = 0;
        if (null != timer) {
            timer.cancel();
        }
        if (null != timerTask) {
            timerTask.cancel();
        }
        if (null != audioFile && audioFile.exists())
            audioFile.delete();
        textNameDialog = null;
        super.onDestroy();
    }

    /**
     * 返回按钮
     *
     * @param v 控件
     */
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.g0;
    }

    @Override
    public void handleListItems(List<ListItem> listItems) {

    }


    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i("InTimeInfo1111", "onNuiAudioStateChanged");
        if (state == Constants.AudioState.STATE_OPEN) {
            Log.i("InTimeInfo1111", "audio recorder start");
            audioRecord.startRecording();
            Log.i("InTimeInfo1111", "audio recorder start done");
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            Log.i("InTimeInfo1111", "audio recorder close");
            audioRecord.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            Log.i("InTimeInfo1111", "audio recorder pause");
            audioRecord.stop();
        }
    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, int arg2, KwsResult kwsResult, final AsrResult asrResult) {
        Log.i(TAG, "onNuiEventCallback----" + resultCode + "  " + event);
        if (null != asrResult) {
            Log.i(TAG, "onNuiEventCallback----event=" + event + "  result-----" + asrResult.asrResult);
        }
        runOnUiThread(() -> {
            if (resultCode == 0) {
                if (asrResult != null) {
                    AliInTimeResult aliInTimeResult = JsonUtils.fromJson(asrResult.asrResult, AliInTimeResult.class);
                    if (aliInTimeResult != null) {
                        if (event == Constants.NuiEvent.EVENT_ASR_RESULT || event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
                            tvResult.setText(resultPrefix + aliInTimeResult.getPayload().getResult());
                        } else if (event == Constants.NuiEvent.EVENT_SENTENCE_END) {
                            tvResult.setText(resultPrefix + aliInTimeResult.getPayload().getResult());
                            resultPrefix = tvResult.getText().toString().trim() + "\n";
                        }
                    }
                }
            } else {
                ToastUtils.show("识别出错，错误码：" + resultCode);
            }


        });
    }

    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init");
            return -1;
        }
        Log.e(TAG, "len------" + len);
        int ret = audioRecord.read(buffer, 0, len);
        if (AudioRecord.ERROR_INVALID_OPERATION != ret) {
            try {
                pcmStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
        Log.i(TAG, "onNuiVprEventCallback event " + event);
    }

    @Override
    public void onNuiAudioRMSChanged(float vol) {
        Log.i("InTime1111", "onNuiAudioRMSChanged vol = " + vol);
        // Shifts the engine's level by 160 and truncates it to int before passing it to the wave
        // view.
        waveView.setVolume((int) (160 + vol));
    }

    /**
     * Collects only the missing permissions. With none missing it starts immediately; otherwise
     * the flow resumes in onRequestPermissionsResult.
     */
    private void requestRecordPermissions() {
        List<String> needPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(permission);
            }
        }
        String[] permissions = new String[needPermission.size()];
        if (!needPermission.isEmpty()) {
            ActivityCompat.requestPermissions(this, needPermission.toArray(permissions), 1001);
        } else {
            checkLoginAndStart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                boolean allPermissionGranted = true;
                for (String per : permissions) {
                    if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                        allPermissionGranted = false;
                        break;
                    }
                }
                if (allPermissionGranted) {
                    // The recorder and the PCM file made before the grant cannot record, so the
                    // engine is set up again, as after a reset.
                    nui.release();
                    deleteAudioFile();
                    initialized = false;
                    initEngine(false);
                    checkLoginAndStart();
                }
                break;
            default:
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The engine is released whenever the activity stops. As after a reset, the next record
        // click runs initEngine again.
        nui.release();
        initialized = false;
    }

    private void pauseRecording() {
        // State changes only if stopDialog returns 0. The timer stops, and the result becomes
        // editable so the user can correct it before resuming.
        if (nui.stopDialog() == 0) {
            state = STATE_PAUSED;
            recording = false;
            stopTimer();
            tvResult.setEnabled(true);
            updateRecordUi();
        }
    }

    private void openResultDetail() {
        // Picks the detail screen from the saved media path's type. It relies on transFile having
        // been set by saveTransFile.
        if (FileChecker.isAudioFile(transFile.getMediaPath()))
            AudioTextDetailActivity.start(this, transFile);
        else
            VideoTextDetailActivity.start(this, transFile);
        AnalyticsUtils.trackEvent(AppContext.getContext(), "intime_record_save_success");
        finish();
    }

    private void openVipAndFinish() {
        VipActivity.startVipActivity(this);
        finish();
    }

    private void updateRecordUi() {
        // Idle also clears the text, the duration and the second counter. Save becomes clickable
        // on entering recording, and pausing leaves its clickability unchanged.
        switch (state) {
            case STATE_IDLE:
                ivRecord.setImageResource(R.drawable.Pg);
                tvRecordDuration.setText("00:00:00");
                tvResult.setText("");
                ivSave.setClickable(false);
                ivSave.setImageResource(R.drawable.pg);
                recordSeconds = 0;
                break;
            case STATE_RECORDING:
                ivRecord.setImageResource(R.drawable.h2);
                ivSave.setImageResource(R.drawable.qg);
                ivSave.setClickable(true);
                break;
            case STATE_PAUSED:
                ivRecord.setImageResource(R.drawable.Pg);
                break;
        }
    }

    private void postUpdateProgress() {
        // Timer ticks arrive on the Timer thread; updateProgress touches views, so it is moved to
        // the UI thread.
        runOnUiThread(this::updateProgress);
    }

    private void verifyAndSave(final File saveFile, boolean openResultDetail) {
        // Sends the recorded time, converted by TimeFormat.minutesCeil, to the server's vipOp
        // call. The result is delivered on the main thread to onVerifyResult, and any error goes
        // to onVerifyError.
        addDisposable(NetworkClient.createService(ApiService.class)
                .vipOp(TimeFormat.minutesCeil(recordSeconds))
                .compose(SchedulerProvider.ioToMain())
                .compose(RxHelper.getInstance().transformer())
                .subscribe(it -> onVerifyResult(saveFile, openResultDetail, it), this::onVerifyError));
    }

    public String prepareWavFile(String fileName) {
        // Returns an empty string to reject the name, so callers keep their dialog open. Empty
        // names and names over 50 characters are refused, and so is an existing WAV name unless it
        // equals the PCM file's base name. Closing pcmStream ends writing to this recording before
        // it is converted at 16 kHz, mono, 16-bit.
        boolean isOldName = TextUtils.equals(fileName, FileChecker.getBaseName(audioFile.getPath()));
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.show("文件名不能为空，请重新命名");
            return "";
        }
        if (fileName.length() > 50) {
            ToastUtils.show("文件名称过长，请重新命名");
            return "";
        }
        File wavFile = new File(audioDir + File.separator + fileName + ".wav");
        if (wavFile.exists() && !isOldName) {
            ToastUtils.show("文件名重复，请重新命名");
            return "";
        }
        try {
            pcmStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PcmToWav.convertPcmToWav(audioFile.getPath(), wavFile.getPath(), SAMPLE_RATE, 1, 16);

        return wavFile.getPath();
    }

    private void deleteAudioFile() {
        if (null != audioFile && audioFile.exists())
            audioFile.delete();
    }

    private void startTimer() {
        // Stops any previous timer first, so only one ticks. The first tick has zero delay;
        // because onDialogStarted sets recording in the same UI-thread call, that tick's posted
        // update already sees recording true.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                postUpdateProgress();
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    private void checkLoginAndStart() {
        // Runs the start task only when UserManager.checkLogin reports success (mode 2). The
        // result callback's methods do nothing.
        UserManager.checkLogin(this, 2, () -> {
                    // The dialog start is posted to the worker handler, which initAssetsAndToken
                    // creates before it asks for a token.
                    processHandler.post(startDialogTask);
                }, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFailure() {
                    }
                }
        );
    }

    private void stopTimer() {
        // Nulls timer so the next startTimer creates a fresh one; a cancelled Timer cannot be
        // rescheduled.
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (null != timerTask) timerTask.cancel();
    }


    /**
     * Runs once per second while recording. At each full minute it recomputes remainMinutes; with
     * total 3, the tip appears at 120 s and at 180 s recording pauses and the text-input save
     * dialog opens. Otherwise, from the first minute on, an empty or unchanged result auto-pauses
     * and opens the name dialog with timeUp set. lastText is captured after that comparison.
     */
    private void updateProgress() {
        if (!recording)
            return;
        recordSeconds++;
        tvRecordDuration.setText(TimeFormat.formatHours(recordSeconds));
        if (recordSeconds % 60 == 0) {
            remainMinutes = totalMinutes - recordSeconds / 60;
            if (!UserManager.isVip())
                tvRemainValue.setText(remainMinutes + "分钟");
            if (remainMinutes == 1 && !UserManager.isVip())
                tvTip.setVisibility(View.VISIBLE);
            if (remainMinutes == 0 && !UserManager.isVip()) {
                pauseRecording();
                showSaveDialog(true, false);
            } else {
                if (recordSeconds >= 60) {
                    if (TextUtils.isEmpty(tvResult.getText().toString().trim()) || TextUtils.equals(lastText, tvResult.getText().toString().trim())) {
                        if (recording)
                            onClick(ivRecord);
                        timeUp = true;
                        showSaveDialog(false, true);
                        totalMinutes = remainMinutes;
                    }
                }
            }
            lastText = tvResult.getText().toString().trim();
        }
        // 14400 seconds is four hours. After the pause, recording is false, so later ticks return
        // early.
        if (recordSeconds >= 14400) {//4小时
            if (recording)
                onClick(ivRecord);
            showSaveDialog(false, true);
            totalMinutes = remainMinutes;
        }
    }

    private void onVerifyResult(File saveFile, boolean openResultDetail, VipTimeResult result) throws Exception {
        // Saves the record and stores the server's updated quota locally, then opens either the
        // detail screen or the VIP page.
        saveTransFile(saveFile);
        UserManager.setVipTime(result.getViptime());
        if (openResultDetail) {
            openResultDetail();
        } else {
            openVipAndFinish();
        }
        finish();
    }

    private void onVerifyError(Throwable throwable) throws Exception {
        // Only ApiException errors show a message; other failures leave the screen as it is.
        if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            Toast.makeText(InTimeTransformActivity.this, exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showSaveDialog(boolean isTextInput, boolean isViptimeExpired) {
        // The single-input dialog is created once, with saveWithName as its callback. When
        // isViptimeExpired is true it becomes non-cancelable, and its message depends on timeUp.
        if (!isTextInput) {//一次性命名
            if (null == saveNameDialog) {
                saveNameDialog = new SingleInputDialog(this, R.style.y9, InTimeTransformActivity.this::saveWithName, ".wav");
            }
            saveNameDialog.show();
            if (isViptimeExpired) {
                if (timeUp) {
                    saveNameDialog.setMessageText(getString(R.string.X5));
                } else {
                    saveNameDialog.setMessageText(getString(R.string.W5));
                }
                saveNameDialog.setCancelable(false);
            }
        } else {//文本式命名
            // Text-input dialog, prefilled with the PCM file's base name. Both buttons save:
            // cancel then opens the detail screen, and confirm opens the VIP page.
            if (null == textNameDialog)
                textNameDialog = new TextInputDialog(this, R.style.y9, new TextInputDialog.TextInputListener() {
                    @Override
                    public void onCancel(String inputText) {
                        String path = prepareWavFile(inputText);
                        if (!TextUtils.isEmpty(path)) {
                            textNameDialog.dismiss();
                            verifyAndSave(new File(path), true);
                        }
                    }

                    @Override
                    public void onConfirm(String inputText) {
                        String path = prepareWavFile(inputText);
                        if (!TextUtils.isEmpty(path)) {
                            textNameDialog.dismiss();
                            verifyAndSave(new File(path), false);
                        }
                    }
                }, ".wav", FileChecker.getBaseName(audioFile.getPath()));
            else
                textNameDialog.setInputText(FileChecker.getBaseName(audioFile.getPath()));
            textNameDialog.show();
        }
    }

    private void saveWithName(String fileName) {
        // VIP users save locally and skip the server call; all others are charged through
        // verifyAndSave first.
        String path = prepareWavFile(fileName);
        if (!TextUtils.isEmpty(path)) {
            saveNameDialog.dismiss();
            if (UserManager.isVip()) {
                saveTransFile(new File(path));
                openResultDetail();
            } else
                verifyAndSave(new File(path), true);
        }
    }

    /**
     * Field so the same task can be posted to processHandler from checkLoginAndStart.
     */
    private Runnable startDialogTask = () -> startNuiDialog();
    private String buildDialogParams() {
        // Sends an empty JSON object; all recognition options come from buildAsrParams.
        String params = "";
        try {
            params = new JSONObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "dialog params: " + params);
        return params;
    }

    private void startNuiDialog() {

        Log.i(TAG, "----start dialog");
        // Blocks on the worker thread. Only a 0 return moves the UI into the recording state.
        int ret = nui.startDialog(Constants.VadMode.TYPE_P2T, buildDialogParams());
        Log.i(TAG, "----start done with " + ret);
        if (ret == 0) {
            runOnUiThread(this::onDialogStarted);
        }
    }

    private String buildInitParams(String appKey, String workDir, String debugPath) {
        // Bundles the app key, the fetched token, the gateway address, the device id and the
        // folders into one JSON string. On a JSON failure it returns the empty string.
        String params = "";
        try {
            JSONObject tokenObj = new JSONObject();
            tokenObj.put("app_key", appKey);
            tokenObj.put("token", token);
            tokenObj.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            tokenObj.put("device_id", DeviceUtils.getDeviceId());
            tokenObj.put("workspace", workDir);
            tokenObj.put("debug_path", debugPath);
            params = tokenObj.toString();
        } catch (JSONException e) {
            Log.i(TAG, "exception---:" + e.toString());
            e.printStackTrace();
        }
        Log.i(TAG, "InsideUserContext built");
        return params;
    }

    private void onDialogStarted() {
        // recording is set in the same UI-thread call as startTimer, before any tick can run
        // updateProgress.
        state = STATE_RECORDING;
        startTimer();
        recording = true;
        updateRecordUi();
    }

    private String buildAsrParams() {
        // Intermediate results are enabled, which produce the partial events that
        // onNuiEventCallback shows live.
        String params = "";
        try {
            JSONObject nlsConfig = new JSONObject();
            nlsConfig.put("enable_intermediate_result", true);
            JSONObject asrParams = new JSONObject();
            asrParams.put("nls_config", nlsConfig);
            asrParams.put("service_type", 4);
            params = asrParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }
}
