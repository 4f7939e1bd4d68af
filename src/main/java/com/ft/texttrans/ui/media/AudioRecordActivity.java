/*
 * Records on two threads that share the volatile state field. The main thread handles the buttons,
 * the one-second tick and every view update. One thread started by startRecording reads
 * AudioRecord into pcmStream in a loop and posts bar heights back. Every path that ends recording
 * first moves state away from recording and then calls stopRecorder, which joins that thread
 * before releasing the recorder. The PCM file and its stream last across pauses and are dropped
 * only by reset, save or destroy.
 */
package com.ft.texttrans.ui.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;

import app.core.base.activity.BaseActivity;
import app.data.transfile.TransFileRepository;
import app.tracking.EventNames;
import app.ui.dialog.SingleInputDialog;
import app.tracking.AnalyticsUtils;
import app.util.CommonUtils2;
import app.util.FileChecker;
import app.util.PcmToWav;
import app.util.TimeFormat;
import app.tracking.ToastUtils;
import app.view.FilledWaveView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Voice recorder. Microphone audio (16000 Hz, mono, 16 bit) is appended to a PCM file while
 * recording; pause keeps it, reset deletes it, and save turns it into a named wav that is stored as
 * a TransFile with status 0, to be transcribed later from the file list.
 */
public class AudioRecordActivity extends BaseActivity {

    /**
     * Used both to open AudioRecord and to write the wav header. The two uses must stay equal, or
     * the wav would play back at the wrong speed.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int REQUEST_RECORD_AUDIO = 1001;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;

    private TextView tvDuration;
    private TextView tvRecord;
    private FilledWaveView waveView;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private FileOutputStream pcmStream;
    private File pcmFile;
    /**
     * Volatile because readAudio polls it on the record thread while the main thread changes it.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Counts whole seconds only, added by tick. A resume restarts the one-second delay, so part of
     * a second recorded before a pause is never counted.
     */
    private int recordSeconds;
    private SingleInputDialog saveDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms while recording; stopRecorder removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            tvDuration.setText(TimeFormat.formatHours(recordSeconds));
            handler.postDelayed(this, 1000);
        }
    };

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AudioRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_record;
    }

    @Override
    public void initView() {
        ImageView ivBack = findViewById(R.id.record_iv_back);
        ivBack.setImageResource(R.drawable.X4);
        ivBack.setOnClickListener(v -> finish());
        tvDuration = findViewById(R.id.record_tv_duration);
        tvRecord = findViewById(R.id.record_tv_record);
        waveView = findViewById(R.id.record_wave_view);
        waveView.setColor(Color.parseColor("#3C7BFF"));
        tvRecord.setOnClickListener(v -> onRecordClick());
        findViewById(R.id.record_tv_reset).setOnClickListener(v -> reset());
        findViewById(R.id.record_tv_save).setOnClickListener(v -> showSaveDialog());
        updateUi();
    }

    /**
     * The button toggles. While recording it pauses; otherwise it starts or resumes, first asking
     * for RECORD_AUDIO if that is not granted.
     */
    private void onRecordClick() {
        if (state == STATE_RECORDING) {
            pauseRecording();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        } else {
            startRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_RECORD_AUDIO) {
            return;
        }
        // Android returns empty arrays when the request is cancelled, so the length is checked
        // before the first result is read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            ToastUtils.show("需要开启录音权限");
        }
    }

    private void startRecording() {
        // A new recording starts a new PCM file; resuming after a pause appends to the same one.
        if (pcmFile == null) {
            // Named by the current milliseconds, so each new recording gets its own file.
            pcmFile = new File(CommonUtils2.getTransDataDir(), System.currentTimeMillis() + ".pcm");
            try {
                pcmStream = new FileOutputStream(pcmFile);
            } catch (IOException e) {
                // Cleared so the next click tries to create the file again, instead of appending
                // to a stream that never opened.
                pcmFile = null;
                ToastUtils.show("录音文件创建失败");
                return;
            }
            // Logged only for a new recording, not for a resume.
            AnalyticsUtils.onEvent(this, EventNames.RECORD_START);
        }
        // This is the smallest buffer for this format, and one read returns at most this many
        // bytes.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        // Must be set before the thread starts, because readAudio's loop exits at once unless the
        // state is recording.
        state = STATE_RECORDING;
        recordThread = new Thread(() -> readAudio(bufferSize));
        recordThread.start();
        handler.postDelayed(tick, 1000);
        updateUi();
    }

    /**
     * Runs on the record thread until the state leaves recording.
     */
    private void readAudio(int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        while (state == STATE_RECORDING) {
            // Blocks until audio arrives. Zero or negative results are skipped without writing
            // anything.
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read <= 0) {
                continue;
            }
            try {
                // A failed write is only printed; the loop keeps recording and drawing.
                pcmStream.write(buffer, 0, read);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each read builds a new array, so the posted lambda is not changed by the next read.
            byte[] waveform = toWaveform(buffer, read);
            // Views may be touched only on the main thread.
            runOnUiThread(() -> waveView.onWaveform(waveform));
        }
    }

    /**
     * One value per bar: the loudest 16-bit sample of that bar's share of the buffer, scaled to
     * 0-100.
     */
    private byte[] toWaveform(byte[] pcm, int length) {
        int bars = waveView.barCount;
        byte[] waveform = new byte[bars];
        // Two bytes make one 16-bit sample, and an odd trailing byte is ignored.
        int samples = length / 2;
        for (int bar = 0; bar < bars; bar++) {
            int peak = 0;
            // Bar b covers samples from b*samples/bars up to (b+1)*samples/bars. With 640 samples
            // and a barCount of 64, bar 0 covers samples 0 to 9. With fewer samples than bars,
            // some ranges are empty and give 0.
            for (int i = bar * samples / bars; i < (bar + 1) * samples / bars; i++) {
                // Little-endian: the low byte is masked to 0-255 and the high byte stays signed,
                // so the bytes 0x00, 0x80 give -32768.
                int sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                peak = Math.max(peak, Math.abs(sample));
            }
            // Example: a peak of 16384 gives 16384*100/32768 = 50. The largest, 32768, gives 100,
            // which still fits in a byte.
            waveform[bar] = (byte) (peak * 100 / 32768);
        }
        return waveform;
    }

    private void pauseRecording() {
        if (state != STATE_RECORDING) {
            return;
        }
        // The state changes first so the record loop ends; stopRecorder then waits for it.
        state = STATE_PAUSED;
        stopRecorder();
        updateUi();
    }

    private void stopRecorder() {
        handler.removeCallbacks(tick);
        if (recordThread != null) {
            try {
                // Waits until the thread's last read and write are done, so the recorder is not
                // stopped and released while it is still in use.
                recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Does nothing when idle. Otherwise it stops, deletes the PCM file and zeroes the timer, so
     * the next start opens a new file.
     */
    private void reset() {
        if (state == STATE_IDLE) {
            return;
        }
        state = STATE_IDLE;
        stopRecorder();
        discardPcm();
        recordSeconds = 0;
        updateUi();
        AnalyticsUtils.onEvent(this, EventNames.RECORD_RESET);
    }

    private void discardPcm() {
        // The stream is closed before the file is deleted. Both references are cleared so
        // startRecording creates a new file.
        closePcmStream();
        if (pcmFile != null) {
            pcmFile.delete();
            pcmFile = null;
        }
    }

    private void closePcmStream() {
        if (pcmStream != null) {
            try {
                pcmStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            pcmStream = null;
        }
    }

    private void updateUi() {
        tvDuration.setText(TimeFormat.formatHours(recordSeconds));
        // Labels: idle shows start recording, recording shows pause, and paused shows resume.
        switch (state) {
            case STATE_IDLE:
                tvRecord.setText("开始录音");
                break;
            case STATE_RECORDING:
                tvRecord.setText("暂停");
                break;
            case STATE_PAUSED:
                tvRecord.setText("继续录音");
                break;
        }
    }

    private void showSaveDialog() {
        // Idle means no PCM file exists, so there is nothing to save.
        if (state == STATE_IDLE) {
            ToastUtils.show("请先录音");
            return;
        }
        // Stops the PCM file from growing while a name is chosen; it does nothing if already
        // paused.
        pauseRecording();
        // Built once and reused, with saveWithName as its callback.
        if (saveDialog == null) {
            saveDialog = new SingleInputDialog(this, R.style.y9, this::saveWithName, ".wav");
        }
        saveDialog.show();
        AnalyticsUtils.onEvent(this, EventNames.RECORD_SAVE);
    }

    private void saveWithName(String fileName) {
        // Each failed check shows a toast and returns with the dialog still open, so the user can
        // rename.
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.show("文件名不能为空，请重新命名");
            return;
        }
        if (fileName.length() > 50) {
            ToastUtils.show("文件名称过长，请重新命名");
            return;
        }
        // The typed name gets .wav appended; typing meeting gives meeting.wav in the trans data
        // dir.
        File wavFile = new File(CommonUtils2.getTransDataDir(), fileName + ".wav");
        // An existing file is never overwritten.
        if (wavFile.exists()) {
            ToastUtils.show("文件名重复，请重新命名");
            return;
        }
        saveDialog.dismiss();
        // The stream is closed first so every recorded byte is on disk before the wav is built.
        closePcmStream();
        // 16000 Hz, 1 channel and 16 bits, the same format AudioRecord captured.
        PcmToWav.convertPcmToWav(pcmFile.getPath(), wavFile.getPath(), SAMPLE_RATE, 1, 16);
        // The PCM file is deleted right after the conversion.
        discardPcm();
        TransFile transFile = new TransFile();
        transFile.setCreateDate(System.currentTimeMillis());
        transFile.setMediaPath(wavFile.getPath());
        transFile.setFileName(FileChecker.getFileName(wavFile.getPath()));
        transFile.setTransStatus(0);
        TransFileRepository.insertFiles(transFile);
        AnalyticsUtils.onEvent(this, EventNames.RECORD_SAVE_SUCCESS);
        ToastUtils.show("保存成功");
        state = STATE_IDLE;
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses rather than ends the recording: the PCM file is kept and
        // the button then offers resume.
        pauseRecording();
    }

    @Override
    public void onDestroy() {
        // Set before stopRecorder so a running record loop exits and the join returns.
        state = STATE_IDLE;
        stopRecorder();
        // A recording that was never saved is not kept.
        discardPcm();
        waveView.release();
        super.onDestroy();
    }
}
