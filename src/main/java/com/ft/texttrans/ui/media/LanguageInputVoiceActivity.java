/*
 * Turns the user's speech in a chosen source language into text that builds up in tvResult, and
 * hands that text and the language back to the caller when ok is tapped. initView reads the
 * language and calls fetchToken; once a token arrives, initNui makes a new AudioRecord,
 * initializes NativeNui and goes on through requestPermissions to startDialog. While the dialog
 * runs, the engine pulls microphone bytes through onNuiNeedAudioData, drives the recorder through
 * onNuiAudioStateChanged, and sends recognition events that handleAsrResult applies on the UI
 * thread. resultText holds the finished sentences that each new result is shown after. The engine
 * is released in onStop and set up again in onRestart or after a microphone grant.
 */
package com.ft.texttrans.ui.media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.ft.texttrans.model.LanguageBean;
import com.ft.texttrans.widget.VoiceInputWaveView;

import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import app.tracking.StatusBarUtils;
import app.tracking.ToastUtils;
import app.util.ConfigManager;
import app.util.DeviceUtils;
import app.util.JsonUtils;
import app.core.trans.util.tts.TtsTokenHelper;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LanguageInputVoiceActivity extends BaseActivity2 implements INativeNuiCallback {
    /**
     * Request code for the language picker opened from tvLanguageType; onActivityResult acts only
     * on results that carry it with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1201;
    public static final int SAMPLE_RATE = 16000;
    /**
     * At 16000 Hz, mono, 16-bit PCM, a sample is 2 bytes, so 640 bytes hold 320 samples, which is
     * 20 ms; initNui gives the recorder four of these, 2560 bytes.
     */
    public static final int BUFFER_SIZE = 640;
    @BindView(R.id.Ds)
    public TextView ok;
    @BindView(R.id.Cz)
    public TextView tvDes;
    @BindView(R.id.Tz)
    public TextView tvLanguageType;
    @BindView(R.id.LD)
    public VoiceInputWaveView waveView;
    @BindView(R.id.tA)
    public TextView tvResult;
    @BindView(R.id.n2)
    public ConstraintLayout bottomLayout;
    @BindView(R.id.tw)
    public View statusBarView;
    @BindView(R.id.Yx)
    public ConstraintLayout layoutToolbar;
    @BindView(R.id.Vx)
    public TextView titleBarTvTitle;
    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;
    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;
    public Disposable releasable;
    /**
     * Created once with the activity; release() in onStop and initialize() in initNui are called
     * on this same instance each time.
     */
    public NativeNui nui = new NativeNui();
    private AudioRecord audioRecord;
    /**
     * Becomes true the first time initialize returns 0 and is never set back to false; onRestart
     * checks it to decide whether to set the engine up again.
     */
    private boolean nuiInitialized = false;
    private boolean dialogStarted;
    public String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public int lastWhat = 2;
    /**
     * Set by the token callback just before initNui first runs, and reused unchanged by every
     * later initNui call.
     */
    private String token;
    private LanguageBean language;
    /**
     * Text of the sentences already finished. Each new result is shown as this prefix plus the
     * result, so earlier sentences stay on screen while the current one changes. It is cleared
     * when the language changes.
     */
    private String resultText = "";


    /**
     * The language goes in as a Serializable extra under defaultLanguage, and initView reads it
     * back and calls getChineseName on it, so callers must pass a non-null language.
     */
    public static void launch(Activity activity, int requestCode, LanguageBean language) {
        Intent intent = new Intent(activity, LanguageInputVoiceActivity.class);
        intent.putExtra("defaultLanguage", language);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.M;
    }

    @Override
    public void handleListItems(List<ListItem> items) {
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStyle(this, true);
        tvDes.setVisibility(View.VISIBLE);
        tvDes.setText("语音输入");
        tvDes.setTextColor(Color.parseColor("#FFFFFF"));
        layoutToolbar.setBackgroundColor(Color.parseColor("#99000000"));
        titleBarIvBack.setImageResource(R.drawable.X4);
        language = (LanguageBean) getIntent().getSerializableExtra("defaultLanguage");
        String name = language.getChineseName();
        tvLanguageType.setText("源语言-" + name);
        fetchToken();
    }


    /**
     * For 4, 5 and 6 the message text is shown after resultText without being kept. For 11, a
     * non-empty text is shown, and then the whole visible text, trimmed, becomes resultText. For
     * 4001, msg.obj must be an Integer volume; anything else, null included, is swallowed by the
     * catch.
     */
    @SuppressLint("SetTextI18n")
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 4:
            case 5:
            case 6:
                tvResult.setText(resultText + msg.obj.toString());
                lastWhat = msg.what;
                break;
            case 4001:
                try {
                    int volume = (int) msg.obj;
                    waveView.updateVolume(volume);
                } catch (Exception ex) {

                }
                break;
            case 11:
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    tvResult.setText(resultText + msg.obj.toString());
                }
                lastWhat = msg.what;
                resultText = tvResult.getText().toString().trim();
                break;
        }
    }

    /**
     * When the picked language's code differs, the label is updated and both the shown text and
     * resultText are cleared. When it is the same, the visible text, including any partial result
     * not yet kept, becomes the prefix. Either way the dialog restarts on the engine already set
     * up.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            LanguageBean languageBean = (LanguageBean) data.getSerializableExtra("language");
            if (!TextUtils.equals(languageBean.getCode(), language.getCode())) {
                tvLanguageType.setText("源语言-" + languageBean.getChineseName());
                tvResult.setText("");
                resultText = "";
            } else {
                resultText = tvResult.getText().toString();
            }
            language = languageBean;
            startDialog();
        }
    }

    /**
     * tvDes and the back icon both close without a result. ok returns the visible text under
     * textData and the current language under languageType.
     */
    @OnClick({R.id.Cz, com.ft.net.R.id.o5, R.id.Tz, R.id.Ds})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Cz:
            case com.ft.net.R.id.o5:
                finish();
                break;
            case R.id.Tz:
                LanguageChoseActivity.startForResult(this, REQUEST_CODE, false);
                break;
            case R.id.Ds:
                Intent intent = new Intent();
                intent.putExtra("textData", tvResult.getText().toString());
                intent.putExtra("languageType", language);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (releasable != null) {
            releasable.dispose();
        }
    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent nuiEvent, final int resultCode, int arg2, KwsResult kwsResult, final AsrResult asrResult) {
        Log.i("InTimeInfo", "onNuiEventCallback----" + resultCode + "  " + nuiEvent);
        if (asrResult != null) {
            Log.i("InTimeInfo", "onNuiEventCallback----event=" + nuiEvent + "  result-----" + asrResult.asrResult);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAsrResult(resultCode, asrResult, nuiEvent);
            }
        });
    }

    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i("InTimeInfo1111", "onNuiAudioStateChanged");
        // The engine drives the recorder: it starts recording on open, stops it on pause and
        // releases it on close. A released AudioRecord cannot record again, which is why initNui
        // always builds a new one.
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
    public void onNuiAudioRMSChanged(float v) {
        Log.i("InTime1111", "onNuiAudioRMSChanged vol = " + v);
        // The float level is shifted by 160 and truncated toward zero; for example v = -40.5 gives
        // (int) 119.5 = 119.
        waveView.updateVolume((int) (160 + v));
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent nuiVprEvent) {
        Log.i("InTimeInfo", "onNuiVprEventCallback event " + nuiVprEvent);
    }

    /**
     * The engine asks for up to len bytes. The method returns -1 if the recorder never
     * initialized, and otherwise passes on AudioRecord.read's count, which can itself be negative
     * on error.
     */
    @Override
    public int onNuiNeedAudioData(byte[] bytes, int len) {
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("InTimeInfo", "audio recorder not init");
            return -1;
        }
        Log.e("InTimeInfo", "len------" + len);
        return audioRecord.read(bytes, 0, len);
    }

    @Override
    public void onStop() {
        super.onStop();
        nui.release();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back, the engine released at stop is set up again, with a new recorder, and the
        // dialog restarts.
        if (nuiInitialized) {
            initNui(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        // The dialog needs the microphone. The recorder made before the grant cannot record, so
        // the engine is set up again before the dialog starts.
        if (requestCode == 1001 && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            nui.release();
            initNui(false);
            startDialog();
        }
    }

    /**
     * With every permission granted, the dialog starts at once. Otherwise request code 1001 leads
     * to onRequestPermissionsResult, which checks only RECORD_AUDIO; if that is denied, nothing
     * starts.
     */
    private void requestPermissions() {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        String[] permissionArray = new String[permissionList.size()];
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(permissionArray), 1001);
        } else {
            startDialog();
        }
    }

    /**
     * Yields the text of an empty JSON object, so the dialog gets no options beyond those given to
     * setParams in initNui.
     */
    private String buildDialogParams() {
        String params = "";
        try {
            // On JSONException the params fall back to an empty string.
            params = new JSONObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("InTimeInfo", "dialog params: " + params);
        return params;
    }

    /**
     * Each call makes a fresh AudioRecord and a new debug directory named with the current
     * millisecond time, initializes the engine with the user context, and then sets the service
     * params even if initialization failed. With start true, success goes on to requestPermissions
     * and failure shows the return code in a toast. With start false, the caller starts the dialog
     * itself.
     */
    private void initNui(boolean start) {
        String appKey = ConfigManager.getAliConfig().getSpeedTrans().getMandarin();
        String workspace = CommonUtils.getModelPath(this);
        Log.i("InTimeInfo", "use workspace " + workspace);
        String debugPath = this.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        DeviceUtils.createDir(debugPath);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE * 4);
        int ret = nui.initialize(this, buildUserContext(appKey, workspace, debugPath),
                Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        Log.i("InTimeInfo", "result = " + ret);

        if (ret == 0) {
            nuiInitialized = true;
        }

        nui.setParams(buildServiceParams());

        if (start) {
            if (nuiInitialized) {
                requestPermissions();
            } else {
                ToastUtils.show("配置出错：" + ret);
            }
        }
    }

    /**
     * Enables intermediate results in nls_config and sets service_type to 4; on JSONException an
     * empty string is passed to setParams.
     */
    private String buildServiceParams() {
        String params = "";
        try {
            JSONObject nlsConfig = new JSONObject();
            nlsConfig.put("enable_intermediate_result", true);

            JSONObject serviceParams = new JSONObject();
            serviceParams.put("nls_config", nlsConfig);
            serviceParams.put("service_type", 4);
            params = serviceParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * If copyAssetsData returns false or the token request fails, the outcome is only logged, and
     * the engine is never initialized for this screen.
     */
    private void fetchToken() {
        boolean ret = CommonUtils.copyAssetsData(this);
        if (ret) {
            Log.i("Text2AudioInfo", "copy assets data done");
            TtsTokenHelper.requestToken(new TtsTokenHelper.TokenCallback() {
                @Override
                public void onFailure() {
                    Log.i("Text2AudioInfo", "token---failed");
                }

                @Override
                public void onSuccess(String token) {
                    LanguageInputVoiceActivity.this.token = token;
                    Log.i("Text2AudioInfo", "token---received");
                    initNui(true);
                }
            });
        } else {
            Log.i("Text2AudioInfo", "copy assets failed");
        }
    }

    /**
     * On JSONException the context is an empty string and initialization goes ahead with it.
     */
    private String buildUserContext(String appKey, String workspace, String debugPath) {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("app_key", appKey);
            object.put("token", token);
            object.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            object.put("device_id", DeviceUtils.getDeviceId());
            object.put("workspace", workspace);
            object.put("debug_path", debugPath);
            result = object.toString();
        } catch (JSONException e) {
            Log.i("InTimeInfo", "exception---:" + e.toString());
            e.printStackTrace();
        }
        // the context carries the token and app key, so only its presence is logged
        Log.i("InTimeInfo", "InsideUserContext built: " + !result.isEmpty());
        return result;
    }

    /**
     * Partial and final results replace the shown text with resultText plus the current result, so
     * each partial overwrites the one before. A sentence end also keeps the result. For example,
     * with resultText "Hello\n", the partials "how are" and then "how are you" show "Hello\nhow
     * are" and then "Hello\nhow are you". At the sentence end, resultText becomes "Hello\nhow are
     * you\n". A non-zero code shows a toast; a null or unparsable result is ignored.
     */
    private void handleAsrResult(int resultCode, AsrResult asrResult, Constants.NuiEvent nuiEvent) {
        if (resultCode == 0) {
            if (asrResult != null) {
                AliInTimeResult result = JsonUtils.fromJson(asrResult.asrResult, AliInTimeResult.class);
                if (result != null) {
                    if (nuiEvent == Constants.NuiEvent.EVENT_ASR_RESULT ||
                            nuiEvent == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
                        tvResult.setText(resultText + result.getPayload().getResult());
                    } else if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END) {
                        tvResult.setText(resultText + result.getPayload().getResult());
                        resultText = tvResult.getText().toString().trim() + "\n";
                    }
                }
            }
        } else {
            ToastUtils.show("识别出错，错误码：" + resultCode);
        }
    }

    /**
     * Only a 0 return from startDialog sets dialogStarted, and that flag is set through
     * runOnUiThread.
     */
    private void startDialog() {
        Log.i("InTimeInfo", "----start dialog");
        int ret = nui.startDialog(Constants.VadMode.TYPE_P2T, buildDialogParams());
        Log.i("InTimeInfo", "----start done with " + ret);
        if (ret == 0) {
            runOnUiThread(this::markDialogStarted);
        }
    }

    private void markDialogStarted() {
        dialogStarted = true;
    }
}
