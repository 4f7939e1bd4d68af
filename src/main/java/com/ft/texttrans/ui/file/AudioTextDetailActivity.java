/*
 * Shows one transcription's text and plays its media file, with a seek bar kept in step with
 * playback. start() puts the TransFile in the intent, and initData() reads it back, fills the
 * views and prepares a MediaPlayer asynchronously. When preparation finishes, onPrepared() starts
 * playback and initProgressControls() wires the seek bar and starts a runnable that polls the
 * position every 40 ms. The shared `playing` flag decides whether that poll keeps rescheduling
 * itself. pausePlayback() clears the flag and startPlayback() sets it and posts the runnable
 * again. Copy, share and play/pause arrive through the operation view's listener callbacks.
 */
package com.ft.texttrans.ui.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.widget.MyMediaController;
import com.ft.texttrans.widget.TextTransOperationView;
import com.ft.texttrans.widget.TransTextView;

import app.core.base.activity.BaseActivity;
import app.tracking.ToastUtils;
import app.data.transfile.TransFileRepository;
import app.data.transfile.TransStatusCodes;
import app.ui.dialog.BottomActionDialog;
import app.util.CommonUtils2;
import app.util.FileChecker;
import app.log.Logger;
import app.util.ShareHelper;
import app.util.TimeFormatter;

import java.io.IOException;

/**
 * 音频转写详情页面
 * 
 */
@SuppressLint("NonConstantResourceId")
public class AudioTextDetailActivity extends BaseActivity implements TextTransOperationView.TransOperateListener {
    /**
     * Key under which start() stores the TransFile and initData() reads it back, so both must use
     * this same constant.
     */
    private static final String EXTRA_PARAMS_DATA = "PARAMS_DATA";

    @BindView(R.id.t1)
    public TitleBar titlebar;

    @BindView(R.id.u1)
    public TransTextView transTextView;
    @BindView(R.id.s1)
    public TextTransOperationView operationView;

    @BindView(R.id.w1)
    public TextView tvTotal;
    @BindView(R.id.x1)
    public TextView tvVideoDuration;

    @BindView(R.id.r1)
    public MyMediaController mediaController;


    /**
     * The file read from the intent extra in initData(); edits made here reach storage only
     * through TransFileRepository.updateFiles.
     */
    private TransFile transFile;


    private MediaPlayer mediaPlayer;
    /**
     * True while the progress poll should keep reposting itself; pausePlayback() clears it, which
     * ends the poll after its current run.
     */
    private boolean playing;

    /**
     * Adds a "保存" button to the title bar; initData() calls this only for successful
     * transcriptions.
     */
    private void addSaveAction() {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#1D69FF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText("保存");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = transTextView.getEditText();
                // Blank or null text is rejected before anything is changed, so the stored result
                // stays as it was.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show("文本不能为空白");
                    return;
                }
                transFile.setTransResult(text);
                // A text file already written for sharing is written again, so it holds the
                // saved text.
                if (!TextUtils.isEmpty(transFile.getTxtPath())) {
                    FileChecker.writeText(text, transFile.getTxtPath());
                }
                // Persists the new result (and any txt path) so the list screen and later opens
                // see the edited text.
                TransFileRepository.updateFiles(transFile);
                ToastUtils.show("保存成功");
            }
        });

        titlebar.addContent(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * TransFile travels as a Serializable extra, matching the getSerializableExtra cast in
     * initData().
     */
    public static void start(Context context, TransFile transFile) {
        Intent intent = new Intent(context, AudioTextDetailActivity.class);
        intent.putExtra(EXTRA_PARAMS_DATA, transFile);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.Q;
    }

    @Override
    public void initData() {
        transFile = (TransFile) getIntent().getSerializableExtra(EXTRA_PARAMS_DATA);
        titlebar.setTitle("音频详情");
        titlebar.setBackToActivity(this);
        transTextView.setTransFile(transFile);

        // The character count is the length of transResult in chars, e.g. a 120-char result shows
        // "总共：120字".
        if (transFile.getTransStatus() == TransStatusCodes.STATUS_SUCCESS) {
            addSaveAction();
            tvTotal.setText("总共：" + transFile.getTransResult().length() + "字");
        }

        mediaPlayer = new MediaPlayer();

        try {
            Logger.debug("trans = " + transFile.getMediaPath());
            mediaPlayer.setDataSource(transFile.getMediaPath());

            // prepareAsync returns at once; playback and seek bar setup happen later in
            // onPrepared().
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
            mediaPlayer.setOnCompletionListener(mp -> onCompletion(mp));

        } catch (IOException e) {
            e.printStackTrace();
        }

        operationView.setTransOperateListener(this);


    }

    /**
     * Copies only when the status is success and the result is non-empty; otherwise only a toast
     * is shown.
     */
    @Override
    public void onCopy() {

        if (transFile.getTransStatus() == TransStatusCodes.STATUS_SUCCESS) {
            ToastUtils.show("复制");
            if (!TextUtils.isEmpty(transFile.getTransResult())) {
                CommonUtils2.copyToClipboard(transFile.getTransResult());
                ToastUtils.show("已复制");
            }
        } else {
            ToastUtils.show("尚未转写完成,无法复制");
        }

    }

    /**
     * The dialog's cancel action shares the media file as audio, while confirm shares the
     * transcript as a .txt.
     */
    @Override
    public void onShare() {
        BottomActionDialog dialog = new BottomActionDialog(this);
        dialog.setCallback(new BottomActionDialog.ActionListener() {
            @Override
            public void onCancel() {
                ShareHelper.shareFile(AudioTextDetailActivity.this,transFile.getMediaPath(), ShareHelper.ShareType.SHARE_TYPE_AUDIO);
            }

            @Override
            public void onConfirm() {
                if(transFile.getTransStatus()==TransStatusCodes.STATUS_SUCCESS){
                    if(TextUtils.isEmpty(transFile.getTxtPath())){
                        // The .txt is written only once. Its path is persisted and reused on later
                        // shares (a save writes the edited text into it). The file name is the
                        // current time in milliseconds.
                        String txtPath = CommonUtils2.getTxtDir() + System.currentTimeMillis() + ".txt";
                        boolean success = FileChecker.writeText(transFile.getTransResult(), txtPath);
                        if(success){
                            transFile.setTxtPath(txtPath);
                            TransFileRepository.updateFiles(transFile);
                        }
                    }

                    // The path is still empty only if writeText failed, in which case the share is
                    // abandoned with a toast.
                    if(TextUtils.isEmpty(transFile.getTxtPath())){
                        ToastUtils.show("分享失败");
                    }else{
                        ShareHelper.shareFile(AudioTextDetailActivity.this,transFile.getTxtPath(),
                                ShareHelper.ShareType.SHARE_TYPE_TXT);
                    }
                }else{
                    ToastUtils.show("尚未转写完成,无法分享");
                }
            }
        });
        dialog.show();
    }


    /**
     * `playing` is set before initProgressControls() posts the poll, so the first updateProgress
     * run keeps rescheduling.
     */
    private void onPrepared(MediaPlayer mp){
        playing=true;
        operationView.setChecked(true);
        initProgressControls();
    }

    /**
     * Stops the poll and resets the seek bar to 0; the player's own position is not moved here.
     */
    private void onCompletion(MediaPlayer mp){
        pausePlayback();
        operationView.setChecked(false);
        mediaController.setProgress(0);
    }


    /**
     * A duration of 0 or less returns early, leaving the player unstarted and progressRunnable
     * null. Otherwise the seek bar max is the duration in ms, so a progress value is directly a
     * seekTo position.
     */
    private void initProgressControls() {
        int duration = mediaPlayer.getDuration();
        if (duration <= 0) return;
        tvVideoDuration.setText(TimeFormatter.formatMillis(duration));
        mediaController.setMax(duration);
        // 监听进度条拖动，跳转并播放
        mediaController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Filters out the setProgress calls made by updateProgress, which would otherwise
                // seek on every tick.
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

        // Created once and reused, so every post and postDelayed refers to the same Runnable
        // instance.
        if (progressRunnable == null) {
            progressRunnable = () -> updateProgress();
        }
        mediaController.post(progressRunnable);
    }


    private Runnable progressRunnable;

    /**
     * Each run sets the seek bar to the current position and schedules the next run 40 ms later,
     * about 25 updates a second, until `playing` is false.
     */
    private void updateProgress() {
        if (playing) {
            mediaController.setProgress(mediaPlayer.getCurrentPosition());
            mediaController.postDelayed(progressRunnable, 40);
        }
    }

    private void pausePlayback(){
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        playing=false;
    }

    /**
     * Resumes playback and restarts polling. Used by the toggle, onResume and user seeks. Does
     * nothing until initProgressControls() has started the prepared player and set
     * progressRunnable.
     */
    private void startPlayback(){
        if (progressRunnable == null) return;
        mediaPlayer.start();
        playing=true;
        mediaController.post(progressRunnable);
    }


    /**
     * Clearing `playing` makes any already queued updateProgress run return without reading the
     * released player.
     */
    @Override
    public void onDestroy() {
        mediaPlayer.release();
        playing = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        operationView.setChecked(false);
    }

    /**
     * On the first resume, progressRunnable is still null, so playback actually starts from
     * onPrepared().
     */
    @Override
    public void onResume() {
        super.onResume();
        startPlayback();
       operationView.setChecked(true);
    }

    /**
     * Called by the operation view's play/pause toggle.
     */
    @Override
    public void onMediaChanged(boolean play) {
        if(play){
            startPlayback();
        }else{
            pausePlayback();
        }
    }
}
