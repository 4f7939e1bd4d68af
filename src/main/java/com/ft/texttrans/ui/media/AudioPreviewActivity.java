/*
 * Plays an audio file before the user submits it for conversion to text, and lets them pick a
 * language and start the upload task. The path comes from the AUDIO_PATH extra or from a TransFile
 * extra, which wins when both are present. The player prepares asynchronously; onPrepared checks
 * the length, wires the controller's seek bar, and starts playback, the waveform visualizer and a
 * 40 ms progress loop. isPrepared also acts as the loop's running flag: completion and onPause
 * clear it to stop updates, and resumePlayback sets it and reposts the loop. Submitting runs the
 * inherited quota check before startTask.
 */
package com.ft.texttrans.ui.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.widget.BaseMediaController;
import com.ft.texttrans.widget.LanguageChooser;
import com.ft.texttrans.widget.MyWaveVisualizeView;

import ads.mediation.InterstitialAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.config.AdConfigRegistry;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.ScreenUtils2;
import app.tracking.StatusBarUtils;
import app.tracking.ToastUtils;
import app.trans.ui.TransUploadActivity;
import app.util.AdDisplayHelper;
import app.util.FileChecker;
import app.log.Logger;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.io.File;
import java.io.IOException;

/**
 * 用户发起语音转文字任务
 */
@SuppressLint("NonConstantResourceId")
public class AudioPreviewActivity extends TransUploadActivity {
    /**
     * Intent keys for the two launch methods; initView reads both.
     */
    private static final String EXTRA_TRANS_FILE = "TRANS_FILE";
    private static final String EXTRA_AUDIO_PATH = "AUDIO_PATH";
    public boolean isFirstResume = true;
    @BindView(R.id.i1)
    public LanguageChooser languageChooser;
    @BindView(R.id.g1)
    public BaseMediaController controller;
    @BindView(R.id.n1)
    public MyWaveVisualizeView visualizer;
    @BindView(R.id.j1)
    public FrameLayout layoutAD;
    private MediaPlayer mediaPlayer;
    private boolean isPrepared;
    /**
     * Created once in startPlaybackWhenReady and reused by every repost; a non-null value also
     * tells onResume that playback has begun.
     */
    private Runnable progressRunnable;

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setDarkMode(this, false);
        mediaPath = getIntent().getStringExtra(EXTRA_AUDIO_PATH);
        transFile = (TransFile) getIntent().getSerializableExtra(EXTRA_TRANS_FILE);
        // A TransFile extra replaces the plain path with its media path.
        if (transFile != null) {
            mediaPath = transFile.getMediaPath();
        }
        if (TextUtils.isEmpty(mediaPath)) {
            ToastUtils.show("音频不存在");
            finish();
            return;
        }
        // For a path with spaces, convertedPath is the same path with all spaces removed. Any file
        // already there is deleted before FileUtils.copy runs with both paths. Playback still uses the
        // original mediaPath.
        if (mediaPath.contains(" ")) {
            convertedPath = mediaPath.replaceAll(" ", "");
            if (FileChecker.exists(convertedPath)) {
                FileChecker.delete(convertedPath);
            }
            FileUtils.copy(mediaPath, convertedPath);
        }
        transType = "audioToText";
        initMediaPlayer();
        loadAd();
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            File mediaFile = new File(mediaPath);
            String absolutePath = mediaFile.getAbsolutePath();
            Logger.debug("absolutePath = " + absolutePath);
            mediaPlayer.setDataSource(absolutePath);
            // prepareAsync returns immediately, and onPrepared does the playback setup once the
            // player is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnErrorListener(this::onPlayerError);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("音频源错误，请重新选择");
            finish();
        }
    }

    private void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        startPlaybackWhenReady();
    }

    private void startPlaybackWhenReady() {
        // 60000 ms or more calls hideUnsupportedOptions on the chooser, and 2000 ms or less closes
        // the screen; a 1500 ms file never plays, while a 90000 ms file plays with the chooser
        // trimmed.
        durationMs = mediaPlayer.getDuration();
        if (durationMs >= 60000) {
            languageChooser.hideUnsupportedOptions();
        }
        if (durationMs <= 2000) {
            ToastUtils.show("音频时长太短！");
            finish();
            return;
        }
        controller.setMax((int) this.durationMs);
        controller.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, including the loop's own setProgress calls, refreshes the
                // controller display; only user drags seek the player and restart it if it has
                // stopped.
                controller.updateProgress(progress, seekBar.getMax());
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    resumePlayback();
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
        // The runnable is created and posted only once, so repeated calls do not start parallel
        // loops.
        if (progressRunnable == null) {
            progressRunnable = this::updateProgress;
            controller.post(progressRunnable);
        }
        // The visualizer is attached by the player's audio session id.
        visualizer.startVisualizer(mediaPlayer.getAudioSessionId());
    }

    private void updateProgress() {
        // While isPrepared is true, the loop updates the controller every 40 ms, about 25 times a
        // second; once it is false, the runnable stops rescheduling itself.
        if (isPrepared) {
            controller.setProgress(mediaPlayer.getCurrentPosition());
            //通过Runnable再次更新
            controller.postDelayed(progressRunnable, 40);
        }
    }

    /** 播放出错时关闭当前页*/
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        ToastUtils.show("音频源错误，请重新选择");
        finish();
        // Returning true marks the error as handled, so the player does not call the completion
        // listener afterward.
        return true;
    }

    /** 播放完毕后将进度重置为0*/
    private void onCompletion(MediaPlayer mp) {
        // Clearing isPrepared stops the progress loop, and the controller shows position 0.
        isPrepared = false;
        controller.setProgress(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.E;
    }

    @OnClick({R.id.t1})
    public void onClick() {
        AnalyticsUtils.onEvent(AppContext.getContext(), "audio_to_text_submit_video");
        // startTask runs only when the inherited prepareAndCheckQuota returns true.
        if (prepareAndCheckQuota()) {
            startTask();
        }
    }

    /***************************** 广告 *****************************/
    private void loadAd() {
        if (!AdDisplayHelper.shouldShowAds()) {
            return;
        }
        // The ad is sized to the screen width in dp minus 30 and loaded with the banner id.
        InterstitialAdProvider adManager = new InterstitialAdProvider(this, layoutAD,
                SizeUtils.px2dp(ScreenUtils2.getScreenWidth(this)) - 30, 0.0F);
        adManager.loadAd(AdConfigRegistry.getBannerId(), new AdCallback() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onLoaded() {

            }
        });
    }

    @Override
    public int getLanguageType() {
        return languageChooser.getLanguageCode();
    }

    @Override
    public void showError(String msg) {
        // Errors from the upload flow are shown as a toast, and any progress dialog is closed.
        ToastUtils.show(msg);
        dismissProgressDialog();
    }

    public static void startWithPath(Context context, String path) {
        Intent intent = new Intent(context, AudioPreviewActivity.class);
        intent.putExtra(EXTRA_AUDIO_PATH, path);
        context.startActivity(intent);
    }

    public static void startWithTransFile(Context context, TransFile transFile) {
        Intent intent = new Intent(context, AudioPreviewActivity.class);
        // Neither launcher asks for a result; the TransFile form makes initView use the file's
        // media path.
        intent.putExtra(EXTRA_TRANS_FILE, transFile);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // 音频路径为空时页面直接关闭，播放器未创建
        if (mediaPlayer != null) {
            // Only a prepared player can be stopped; one that failed to prepare is just released.
            if (isPrepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
        // The visualizer and any pending progress callback are released as well, so no update runs
        // after the player is gone.
        visualizer.releaseVisualizer();
        if (progressRunnable != null) {
            controller.removeCallbacks(progressRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also clears isPrepared so the progress loop stops; nothing changes if playback
        // had already ended.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPrepared = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because playback starts from onPrepared; every later resume
        // restarts playback once onPrepared has started it.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (progressRunnable != null) {
            resumePlayback();
        }
    }

    private void resumePlayback() {
        // Restarts only a stopped player, then marks it running and reposts the progress loop;
        // user seeks and later resumes both call this.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            isPrepared = true;
            controller.post(progressRunnable);
        }
    }


}
