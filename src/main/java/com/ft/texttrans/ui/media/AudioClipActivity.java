/*
 * Lets the user pick a start and end point in an audio file, preview that range, and save it as a
 * new file in a textTrans/audioClip folder on external storage. The player is prepared in
 * initView, and onPrepared then builds an AudioRangeView. The range view's callbacks keep
 * clipStartMs and clipEndMs, which set the seek bar, the time labels, where playback restarts and
 * where it stops. While audio plays, PlaybackHandler polls the player every 20 ms and pauses it
 * once it reaches clipEndMs. Saving asks for a name, runs AudioUtils.cutAudio through the
 * inherited taskRunner, and on completion records a TransFile. The screen closes with RESULT_OK
 * after the user dismisses the success dialog.
 */
package com.ft.texttrans.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;

import ads.mediation.InterstitialAdProvider;
import ads.mediation.callback.AdCallback;
import ads.mediation.config.AdConfigRegistry;
import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;
import app.tracking.ScreenUtils2;
import app.tracking.ToastUtils;
import app.data.transfile.TransFileRepository;
import app.ui.dialog.CloseDialog;
import app.ui.dialog.SingleInputDialog;
import app.trans.ui.TransTaskActivity;
import app.util.AdDisplayHelper;
import app.util.AudioUtils;
import app.util.FileChecker;
import app.util.TimeFormatter;
import app.util.WhitespaceUtils;
import app.crop.view.AudioRangeView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 音频裁剪
 */
public class AudioClipActivity extends TransTaskActivity implements SeekBar.OnSeekBarChangeListener, AudioRangeView.RangeChangeListener {
    /**
     * The only message code the progress handler uses; each place that stops polling removes
     * exactly this code.
     */
    private static final int MSG_PROGRESS_PLAYER = 0x3e9;
    private AudioRangeView clipRangeView;
    /**
     * Final and created with the activity, so the null checks on it always pass; onDestroy
     * releases it.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set by saveClip just before the cut command runs, and read back by onTaskComplete to record
     * the new file.
     */
    private String outputPath;
    /**
     * Track length in ms from the prepared player; it is also the seek bar maximum and the range
     * view's full span.
     */
    private int trackDuration;
    /**
     * Clip end in ms; the full track length until the range first changes. The cut length and the
     * playback stop point are both derived from it.
     */
    private long clipEndMs;
    /**
     * Gates the play, save, seek and range actions; set in onPrepared and cleared when the player
     * reports an error.
     */
    private boolean isPrepared = false;
    /**
     * Clip start in ms, 0 until the left handle moves; playback returns to it on completion and
     * when it reaches the clip end.
     */
    private long clipStartMs;
    private InterstitialAdProvider adManager;
    private String outputDir;
    private String audioPath;
    /**
     * True while the next play tap should start playback; onClick flips it after each toggle, and
     * onPause and resetPlayback force it back to true.
     */
    private boolean isPaused = true;
    /**
     * Extension for the output file, taken from the source file name and passed to the name
     * dialog.
     */
    private String outputExtension;
    private TimeFormatter timeFormatter;
    @BindView(R.id.p1)
    public SeekBar audioSeekBar;
    @BindView(R.id.tw)
    public View statusBarView;
    @BindView(com.ft.net.R.id.o5)
    public ImageView titleBarIvBack;
    @BindView(R.id.Vx)
    public TextView titleBarTvTitle;
    @BindView(R.id.Ux)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.R9)
    public ImageView ivMusicLogo;
    @BindView(R.id.Lz)
    public TextView tvFileName;
    @BindView(R.id.mp)
    public FrameLayout layoutClipsFrame;
    @BindView(R.id.JA)
    public TextView tvTip;
    @BindView(R.id.U9)
    public ImageView ivPlay;
    @BindView(R.id.vz)
    public TextView tvCancel;
    @BindView(R.id.vA)
    public TextView tvSave;
    @BindView(R.id.Kz)
    public TextView tvEndTime;
    @BindView(R.id.kA)
    public TextView tvPlayerTime;
    @BindView(R.id.BA)
    public TextView tvStartTime;
    @BindView(R.id.fp)
    public FrameLayout layoutAd;
    @BindView(R.id.av)
    public ScrollView scrollView;
    @BindView(R.id.lp)
    public ConstraintLayout layoutClip;
    /**
     * Both dialogs are created on first use and reused afterward.
     */
    private SingleInputDialog nameDialog;
    private CloseDialog saveDialog;
    /**
     * Created lazily on the first start and reused; it holds only weak references to the player
     * and the views it updates.
     */
    private PlaybackHandler progressHandler;

    @Override
    public void initView() {
        super.initView();
        // audioPath must be read first because preparePlayer and initOutputPath both use it;
        // without the filePath extra, new File(audioPath) throws a NullPointerException.
        audioPath = getIntent().getStringExtra("filePath");
        titleBarTvTitle.setText(R.string.k0);
        tvFileName.setText(new File(audioPath).getName());
        preparePlayer();
        initOutputPath();
        setupAd();
    }

    /**
     * 解析音频
     */
    private void preparePlayer() {
        timeFormatter = new TimeFormatter();
        // If setDataSource or prepare fails, the catch only shows a toast; isPrepared stays false,
        // so play does nothing and save shows the same toast.
        try {
            audioSeekBar.setOnSeekBarChangeListener(this);
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
            mediaPlayer.setOnErrorListener(this::onPlayerError);
        } catch (Exception e) {
            ToastUtils.show("解析音频失败，退出重新解析");
            e.printStackTrace();
        }
    }

    private void initOutputPath() {
        outputDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "textTrans" + File.separator + "audioClip";
        File directory = new File(outputDir);
        if (!directory.exists()) {
            try {
                directory.mkdirs();
            } catch (Exception ignored) {
            }
        }
        // The extension comes from the source name, so the clip keeps the source container except
        // for the .m4a case below.
        String oldFileName = FileChecker.getFileName(audioPath);
        outputExtension = FileChecker.getExtension(oldFileName);
        // .m4a 音频以 .mp4 扩展名输出
        if (outputExtension.equals(".m4a")) {
            outputExtension = ".mp4";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.D;
    }

    /*************************************************** 媒体相关回调 *************************************************/
    private void onPrepared(MediaPlayer mediaPlayer) {
        // Until the right handle moves, clipEndMs equals the full length, so saving with untouched
        // handles cuts from 0 with length trackDuration.
        trackDuration = mediaPlayer.getDuration();
        clipEndMs = trackDuration;
        audioSeekBar.setMax(trackDuration);
        isPrepared = true;
        setupClipView();
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        resetPlayback();
    }

    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        ToastUtils.show("解析音频失败，退出重新解析");
        isPrepared = false;
        return false;
    }

    /**
     * 设置裁剪区间视图
     */
    private void setupClipView() {
        clipRangeView = new AudioRangeView(this);
        // The range view is added only here because setSource needs the duration; its range starts
        // at 0 to trackDuration, matching clipStartMs and clipEndMs.
        clipRangeView.setSource(audioPath, trackDuration, 0, trackDuration);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutClipsFrame.addView(clipRangeView, layoutParams);
        clipRangeView.setOnRangeChangeCallBack(this);
        //设置初始播放时间
        tvPlayerTime.setText(timeFormatter.formatElapsed(mediaPlayer.getCurrentPosition()));
        tvStartTime.setText(timeFormatter.formatElapsed(mediaPlayer.getCurrentPosition()));
        tvEndTime.setText(timeFormatter.formatElapsed(mediaPlayer.getDuration()));
    }

    /**
     * 裁剪成功后用户选择关闭弹框的回调
     */
    private void onSaveSuccess() {
        saveDialog.dismiss();
        AnalyticsUtils.onEvent(AppContext.getContext(), "cut_save_audio");
        // The caller gets RESULT_OK only when launch started this screen from an Activity with
        // request code 1002.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 命名完确定选项是的回调，调用裁剪命令
     */
    private void saveClip(String name) {
        // The 50-character limit counts surrounding spaces, because trimming happens only when the
        // path is built; both rejections return before dismissing, so the name dialog stays open
        // for another try.
        if (name.length() > 50) {
            ToastUtils.show("文件名称过长，请重新命名");
            return;
        }
        // Example: name " clip1 ", outputDir D and extension .mp4 give D/clip1.mp4.
        outputPath = outputDir + File.separator + name.trim() + outputExtension;
        if (new File(outputPath).exists()) {
            ToastUtils.show("文件名重复，请重新命名");
            return;
        }
        nameDialog.dismiss();
        // When the source path contains whitespace, only its spaces are encoded as %20 before the
        // command is built; the output path is passed unchanged.
        if (WhitespaceUtils.containsWhitespace(audioPath)) {
            // cutAudio gets a start and a length, not an end: a range of 5000 to 20000 ms passes
            // 5000 and 15000, both narrowed to int.
            taskRunner.runCommand(AudioUtils.cutAudio(audioPath.replace(" ", "%20"), (int) clipStartMs, (int) (clipEndMs - clipStartMs), outputPath));
        } else {
            taskRunner.runCommand(AudioUtils.cutAudio(audioPath, (int) clipStartMs, (int) (clipEndMs - clipStartMs), outputPath));
        }
    }

    @Override
    public void onTaskComplete() {
        // The new clip is stored as a TransFile with trans status 0 and the current time as its
        // creation date; the success dialog is shown afterward.
        updateProgress(100);
        TransFile transFile = new TransFile();
        transFile.setCreateDate(System.currentTimeMillis());
        transFile.setMediaPath(outputPath);
        transFile.setFileName(FileChecker.getFileName(outputPath));
        transFile.setTransStatus(0);
        TransFileRepository.insertFiles(transFile);
        showSaveDialog();
    }

    @Override
    public void onTaskFailed() {
        // A failed cut leaves the screen open, so the user can tap save again.
        ToastUtils.show("音频裁剪失败");
    }

    private void setupAd() {
        // Ads load only when AdDisplayHelper allows them; otherwise adManager stays null, which
        // onDestroy checks before destroying it.
        if (!AdDisplayHelper.shouldShowAds()) {
            return;
        }
        int phoneWidth = ScreenUtils2.getScreenWidth(this);
        // The ad fills layoutAd at the screen width less 20, and its callbacks do nothing.
        adManager = new InterstitialAdProvider(this, layoutAd,
                phoneWidth - 20,
                0.0F);
        adManager.loadAd(AdConfigRegistry.getSplashId(), new AdCallback() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onLoaded() {

            }
        });
    }

    /*************************************************** 点击事件 *************************************************/

    @OnClick({R.id.U9, R.id.vz, R.id.vA, com.ft.net.R.id.o5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.U9:
                // Play taps are ignored until the player is prepared; isPaused flips after the
                // action, so it always describes what the next tap does.
                if (!isPrepared) {
                    return;
                }
                if (isPaused) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
                isPaused = !isPaused;
                break;
            case R.id.vz:
            // Cancel and the title bar back button both finish without saving.
            case com.ft.net.R.id.o5:
                finish();
                break;
            case R.id.vA:
                if (isPrepared) {
                    showNameDialog();
                } else {
                    ToastUtils.show("解析音频失败，退出重新解析");
                }
                break;
        }
    }

    /**
     * Removing the pending message stops the polling loop, so the seek bar holds its position
     * while paused.
     */
    private void pausePlayback() {
        if (mediaPlayer != null) {
            ivPlay.setImageResource(R.drawable.Pg);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (progressHandler != null) {
            progressHandler.removeMessages(MSG_PROGRESS_PLAYER);
        }
    }

    /**
     * Playback resumes from the player's current position, which resetPlayback and the left handle
     * set to clipStartMs; the message sent here starts the 20 ms polling.
     */
    private void startPlayback() {
        if (mediaPlayer != null) {
            ivPlay.setImageResource(R.drawable.h2);
            mediaPlayer.start();
            if (progressHandler == null) {
                progressHandler = new PlaybackHandler(mediaPlayer, audioSeekBar, tvPlayerTime);
            }
            progressHandler.sendEmptyMessage(MSG_PROGRESS_PLAYER);
        }
    }

    private void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new CloseDialog(this, R.style.y9, this::onSaveSuccess);
        }
        saveDialog.show();
    }

    private void showNameDialog() {
        if (nameDialog == null) {
            nameDialog = new SingleInputDialog(this, R.style.y9,
                    this::saveClip, outputExtension);
        }
        nameDialog.show();
        // The default name is the current time in ms, set after show on every opening, so each
        // save proposes a new name.
        nameDialog.setInputText(String.valueOf(System.currentTimeMillis()));

    }

    @Override
    public void onDestroy() {
        // The player is released and pending progress messages are dropped, so the handler cannot
        // poll a released player. Only a prepared player can be stopped.
        if (mediaPlayer != null) {
            if (isPrepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        if (progressHandler != null) {
            progressHandler.removeMessages(MSG_PROGRESS_PLAYER);
        }
        if (adManager != null) {
            adManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        // Leaving the screen pauses playback and marks it paused, so the next play tap starts it
        // again.
        isPaused = true;
    }

    /*************************************************** SeekBar相关回调 *************************************************/

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; during playback the handler sets the label
        // itself.
        if (isPrepared && fromUser) {
            if (timeFormatter != null) {
                tvPlayerTime.setText(timeFormatter.formatElapsed(progress));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops during a drag so the handler does not move the thumb under the user's
        // finger.
        if (isPrepared && progressHandler != null) {
            progressHandler.removeMessages(MSG_PROGRESS_PLAYER);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isPrepared) {
            // Seeks to where the thumb was dropped, then restarts polling; if the player is
            // paused, the handler sends nothing more because it only continues while playing.
            mediaPlayer.seekTo(seekBar.getProgress());
            if (progressHandler != null) {
                progressHandler.sendEmptyMessage(MSG_PROGRESS_PLAYER);
            }
        }
    }

    /**
     * 裁剪区间变化时触发
     */
    @Override
    public void onRangeChanged(boolean isLeft, long start, long end) {
        if (audioSeekBar != null && mediaPlayer != null && isPrepared) {
            // Moving the left handle also moves the seek bar and player to the new start, so
            // preview begins there; the right handle only updates the end label. Both store the
            // whole range: start 3000 and end 12000 make the next save cut 9000 ms from 3000.
            if (isLeft) {
                audioSeekBar.setProgress((int) start);
                mediaPlayer.seekTo((int) start);
                tvStartTime.setText(timeFormatter.formatElapsed((int) start));
                tvPlayerTime.setText(timeFormatter.formatElapsed((int) start));
            } else {
                tvEndTime.setText(timeFormatter.formatElapsed((int) end));
            }
            clipEndMs = end;
            clipStartMs = start;
        }
    }

    /**
     * 重置播放状态
     */
    private void resetPlayback() {
        // Runs on completion and when playback reaches clipEndMs: returns the seek bar, label and
        // player to clipStartMs and stops polling, leaving playback ready to start again from the
        // clip start.
        isPaused = true;
        ivPlay.setImageResource(R.drawable.Pg);
        audioSeekBar.setProgress((int) clipStartMs);
        tvPlayerTime.setText(timeFormatter.formatElapsed((int) clipStartMs));
        mediaPlayer.seekTo((int) clipStartMs);
        if (progressHandler != null) {
            progressHandler.removeMessages(MSG_PROGRESS_PLAYER);
        }
    }

    @Override
    public void onRangeFinished(long start, long end) {

    }

    /**
     * 播放进度
     */
    public class PlaybackHandler extends Handler {
        /**
         * The references are weak, but as an inner class the handler also reads timeFormatter and
         * clipEndMs and calls resetPlayback on the activity.
         */
        private WeakReference<MediaPlayer> playerRef;
        private WeakReference<SeekBar> barRef;
        private WeakReference<TextView> viewRef;

        public PlaybackHandler(MediaPlayer player, SeekBar seekBar, TextView timer) {
            playerRef = new WeakReference<>(player);
            barRef = new WeakReference<>(seekBar);
            viewRef = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the player or seek bar is gone, or the player is not playing, nothing is
            // updated and no follow-up message is sent, which ends the loop.
            if (playerRef != null && playerRef.get() != null && barRef != null && barRef.get() != null && timeFormatter != null) {
                MediaPlayer player = playerRef.get();
                SeekBar bar = barRef.get();
                TextView timer = viewRef.get();
                if (player.isPlaying()) {
                    bar.setProgress(player.getCurrentPosition());
                    timer.setText(timeFormatter.formatElapsed(player.getCurrentPosition()));
                    // Example: with clipEndMs 12000, a position of 12010 pauses and resets to
                    // clipStartMs, while 11990 schedules the next poll in 20 ms; because checks
                    // are 20 ms apart, playback can run slightly past the end.
                    if (player.getCurrentPosition() >= clipEndMs) {
                        player.pause();
                        resetPlayback();
                    } else {
                        sendEmptyMessageDelayed(MSG_PROGRESS_PLAYER, 20);
                    }
                }
            }
        }
    }

    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, AudioClipActivity.class);
        intent.putExtra("filePath", path);
        // From an Activity the screen is started for a result with request code 1002; other
        // contexts start it without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1002);
        } else {
            context.startActivity(intent);
        }
    }

}
