/*
 * Previews a local video before it is submitted as a task, with a language chooser and an optional
 * ad. initView() resolves the media path from either a TransFile extra or a raw path extra. It
 * then decodes one frame with Glide to learn the video's size, which sets the player's aspect
 * ratio and starts loading the video. Once the player is prepared, its duration becomes the seek
 * bar's max and playback starts, and a runnable reposts itself every 40 ms to advance the seek bar
 * while isPlaying is true. The submit click logs an event and calls startTask() when
 * prepareAndCheckQuota() allows it.
 */
package com.ft.texttrans.ui.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ft.texttrans.App;
import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.widget.BaseMediaController;
import com.ft.texttrans.widget.LanguageChooser;
import com.ft.texttrans.widget.MyVideo;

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

import java.io.File;

@SuppressLint("NonConstantResourceId")
public class VideoPreviewActivity extends TransUploadActivity {
    /**
     * Each starter method sets only one of these keys, and initView() lets the TransFile override
     * the raw path.
     */
    private static final String EXTRA_VIDEO_PATH = "VIDEO_PATH";
    private static final String EXTRA_TRANS_FILE = "TRANS_FILE";
    @BindView(R.id.xC)
    public MyVideo videoView;
    @BindView(R.id.qC)
    public BaseMediaController controller;
    @BindView(R.id.tC)
    public FrameLayout layoutAD;

    @BindView(R.id.sC)
    public LanguageChooser languageChooser;
    /**
     * True from startPlayback() until the video completes; updateProgress() stops reposting once
     * it becomes false.
     */
    private boolean isPlaying;

    /**
     * The TransFile travels whole as a Serializable extra, and transType is stored under
     * "where_from", where onClick() later reads it to choose the analytics event.
     */
    public static void startWithTransFile(Context context, TransFile transFile, String transType) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(EXTRA_TRANS_FILE, transFile);
        intent.putExtra("where_from", transType);
        context.startActivity(intent);
    }

    public static void startWithPath(Context context, String videoPath, String transType) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra("where_from", transType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarLight(this, false);
        // The path extra is read first and then replaced by the TransFile's path when a TransFile
        // was passed.
        mediaPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        wavPath = createPcmPath();
        transFile = (TransFile) getIntent().getSerializableExtra(EXTRA_TRANS_FILE);
        if (transFile != null) {
            mediaPath = transFile.getMediaPath();
        }
        // With neither extra, or with an empty path, the screen closes immediately and returns
        // before any video or ad loading starts.
        if (TextUtils.isEmpty(mediaPath)) {
            ToastUtils.show("视频不存在");
            finish();
            return;
        }
        // For example, "/a/my clip.mp4" gives "/a/myclip.mp4"; any file already at that target is
        // deleted before copying.
        if (mediaPath.contains(" ")) {
            // Copy the video to a path without spaces
            convertedPath = mediaPath.replaceAll(" ", "");
            if (FileChecker.exists(convertedPath)) {
                FileChecker.delete(convertedPath);
            }
            FileChecker.copy(mediaPath, convertedPath);
        }
        transType = getIntent().getStringExtra("where_from");
        // Video setup waits for the frame size that loadVideoSize() delivers asynchronously; the
        // ad request runs independently of it.
        loadVideoSize();
        showAd();
    }

    /**
     * Errors only dismiss the loading indicator, and no message is shown here.
     */
    @Override
    public void showError(String error) {
        dismissLoading();
    }

    /**
     * Falls back to the fixed code 80001 when the chooser is not bound, for example after
     * unbinding.
     */
    @Override
    public int getLanguageType() {
        if (languageChooser == null) {
            return 80001;
        }
        return languageChooser.getLanguageCode();
    }

    /**
     * Glide decodes a frame of the file into a Bitmap, whose width and height stand in for the
     * video's dimensions. Using the application context means the load is not tied to this
     * activity's lifecycle.
     */
    private void loadVideoSize() {
        Glide.with(App.appContext)
                .asBitmap()
                .load(Uri.fromFile(new File(mediaPath)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onVideoSizeReady(VideoPreviewActivity.this,
                                resource.getWidth(),
                                resource.getHeight());
                    }
                });
    }

    private void setupVideoPlayer(int videoWidth, int videoHeight) {
        // The ratio keeps the source dimensions, so 1920 by 1080 gives "1920:1080" and
        // ConstraintLayout shapes the player to match. The cast fails if the player's parent is
        // not a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        videoView.requestLayout();
        videoView.setVideoPath(mediaPath);
        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));
        videoView.setOnCompletionListener(mp -> onVideoCompleted(mp));
        // Every progress change redraws the controller, but only changes from the user seek the
        // player and restart playback. Programmatic setProgress calls from the update loop
        // therefore never seek.
        controller.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                controller.updateProgress(progress, seekBar.getMax());
                if (fromUser) {
                    videoView.seekTo(progress);
                    resumeFromSeek(VideoPreviewActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Logs an event only for the two known trans types, then starts the task only if prepareAndCheckQuota()
     * allows it.
     */
    @OnClick(R.id.wC)
    public void onClick() {
        if (TextUtils.equals(transType, "linkToText")) {
            AnalyticsUtils.trackEvent(AppContext.getContext(), "submit_video");
        } else if (TextUtils.equals(transType, "videoToText")) {
            AnalyticsUtils.trackEvent(AppContext.getContext(), "video_to_text_submit_video");
        }
        if (prepareAndCheckQuota()) {
            startTask();
        }
    }

    /**
     * Static relay that lets the Glide callback reach the private setup method on the given
     * instance.
     */
    public static void onVideoSizeReady(VideoPreviewActivity instance, int videoWidth, int videoHeight) {
        instance.setupVideoPlayer(videoWidth, videoHeight);
    }

    public static void resumeFromSeek(VideoPreviewActivity instance) {
        instance.startPlayback();
    }

    /**
     * Runs on the UI thread through controller posts. While playing, it copies the player position
     * to the seek bar and reposts itself after 40 ms, about 25 times a second; after isPlaying
     * turns false, the loop ends on its next run.
     */
    private void updateProgress() {
        if (isPlaying) {
            controller.setProgress(videoView.getCurrentPosition());
            controller.postDelayed(progressRunnable, 40);
        }
    }

    private Runnable progressRunnable;

    /**
     * Duration is in milliseconds, and a video of 60,000 ms (one minute) or longer makes the
     * chooser hide unsupported options. Because the seek bar's max equals the duration, its
     * progress values are millisecond positions that seekTo() accepts directly.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        durationMs = mp.getDuration();
        if (durationMs >= 60 * 1000) {
            languageChooser.hideUnsupportedOptions();
        }
        controller.setMax((int) durationMs);
        startPlayback();
    }

    /**
     * Completion only clears the flag; the seek bar keeps its last position.
     */
    private void onVideoCompleted(MediaPlayer mp) {
        markPaused();
    }

    private void markPaused() {
        isPlaying = false;
    }

    /**
     * The flag is set before the first post, so the first updateProgress() run continues the loop.
     */
    private void startPlayback() {
        isPlaying = true;
        videoView.start();
        startProgressUpdates();
    }

    /**
     * The runnable is created once and reused, so onDestroy() can remove it by identity.
     */
    private void startProgressUpdates() {
        if (progressRunnable == null) {
            progressRunnable = () -> updateProgress();
        }
        controller.post(progressRunnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m0;
    }

    /**
     * No ad is loaded when AdDisplayHelper.shouldShowAds() is false. The width is the screen width
     * in dp minus 30, so 360 dp gives 330, and the callbacks ignore every outcome.
     */
    private void showAd() {
        if (!AdDisplayHelper.shouldShowAds()) {
            return;
        }
        InterstitialAdProvider interstitialAdProvider = new InterstitialAdProvider(this, layoutAD, ScreenUtils2.pxToDp(ScreenUtils2.getScreenWidth(this)) - 30, 0.0F);
        interstitialAdProvider.loadAd(AdConfigRegistry.getBannerId(), new AdCallback() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Pending progress updates are removed before super.onDestroy() so the loop stops touching the
     * views. Jzvd.releaseAllVideos() then releases that library's players.
     */
    @Override
    public void onDestroy() {
        if (progressRunnable != null && controller != null) {
            controller.removeCallbacks(progressRunnable);
        }
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

}
