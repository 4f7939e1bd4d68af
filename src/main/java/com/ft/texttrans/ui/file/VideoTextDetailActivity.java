/*
 * Shows one transcribed video: it plays the media, shows the transcript in an editable view, and
 * lets the user save edits, copy the text, or share the video or the text. initView reads the
 * TransFile from the extra that start puts in, and every other method uses that same object. Only
 * a file whose status is success gets the save button and the character count. The player and the
 * operation view stay in step both ways: player callbacks set the toggle, and onMediaChanged
 * starts or releases playback.
 */
package com.ft.texttrans.ui.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.widget.MyJzvdStd;
import com.ft.texttrans.widget.TextTransOperationView;
import com.ft.texttrans.widget.TransTextView;

import app.data.transfile.TransFileRepository;
import app.data.transfile.TransStatusCodes;
import app.tracking.ToastUtils;
import app.ui.dialog.BottomActionDialog;
import app.util.CommonUtils2;
import app.util.FileChecker;
import app.util.ShareHelper;
import app.util.TimeFormatter;

import app.core.base.activity.BaseActivity;

@SuppressLint("NonConstantResourceId")
public class VideoTextDetailActivity extends BaseActivity implements TextTransOperationView.TransOperateListener {

  /**
   * Single entry point; the TransFile must be Serializable because initView reads it back with
   * getSerializableExtra under the same key.
   */
  public static void start(Context context, TransFile transFile) {
    Intent intent = new Intent(context, VideoTextDetailActivity.class);
    intent.putExtra(EXTRA_PARAMS_DATA, transFile);
    context.startActivity(intent);
  }


  private static final String EXTRA_PARAMS_DATA = "PARAMS_DATA";

  @BindView(R.id.BC)
  public TitleBar titlebar;
  @BindView(R.id.CC)
  public TransTextView transTextView;
  @BindView(R.id.EC)
  public TextView tvTotal;
  @BindView(R.id.FC)
  public TextView tvVideoDuration;
  @BindView(R.id.GC)
  public MyJzvdStd videoView;
  @BindView(R.id.AC)
  public TextTransOperationView operationView;
  private TransFile transFile;


  @Override
  public int getLayoutId() {
    return R.layout.n0;
  }

  @Override
  public void initView() {
    // Every later method dereferences this field, so the activity relies on being launched through
    // start.
    transFile = (TransFile) getIntent().getSerializableExtra(EXTRA_PARAMS_DATA);
    titlebar.setTitle("视频详情");
    titlebar.setBackToActivity(this);
    transTextView.setTransFile(transFile);

    // status 2: transcription finished
    if (transFile.getTransStatus() == TransStatusCodes.STATUS_SUCCESS) {
      addSaveButton();
      tvTotal.setText("总共：" + transFile.getTransResult().length() + "字");
    }

    // The media path is both played here and, from onShare, sent as the video file.
    videoView.setUp(transFile.getMediaPath(), transFile.getFileName());
    videoView.startVideo();
    // The duration is read one second after starting playback, when the player has had time to
    // load; a value of zero or below leaves the label unset. The int cast fits any duration under
    // Integer.MAX_VALUE milliseconds, about 24.8 days.
    videoView.postDelayed(new Runnable() {
      @Override
      public void run() {
        long duration = videoView.getDuration();
        if (duration <= 0) {
          return;
        }
        tvVideoDuration.setText(TimeFormatter.formatMillis((int) duration));
      }
    }, 1000);

    // The operation toggle is checked only while playing; completion and pause both clear it.
    videoView.setPlayStatusListener(new MyJzvdStd.PlayStatusListener() {
      @Override
      public void onPlay() {
        operationView.setChecked(true);
      }

      @Override
      public void complete() {
        operationView.setChecked(false);
      }

      @Override
      public void pause() {
        operationView.setChecked(false);
      }
    });
    // Registered last, so toggle changes made by the player callbacks above and user actions both
    // reach onMediaChanged, onCopy and onShare on this activity.
    operationView.setTransOperateListener(this);
  }

  /**
   * Called only for a finished transcription, so an unfinished file has no way to save edits.
   */
  private void addSaveButton() {
    TextView tv = new TextView(this);
    tv.setTextColor(Color.parseColor("#1D69FF"));
    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    tv.setText("保存");
    tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The edited text replaces the stored result only when it is non-empty; an empty edit
        // shows a toast and changes nothing.
        String txt = transTextView.getEditText();
        if (TextUtils.isEmpty(txt)) {
          ToastUtils.show("文本不能为空白");
          return;
        }
        // Updating the in-memory object first means later copy and share calls use the edited
        // text, not the text the activity opened with.
        transFile.setTransResult(txt);
        // A text file already written for sharing is written again, so it holds the saved text.
        if (!TextUtils.isEmpty(transFile.getTxtPath())) {
          FileChecker.writeText(txt, transFile.getTxtPath());
        }
        // Persists both the new text and any txtPath, so reopening the file shows the edit.
        TransFileRepository.updateFiles(transFile);
        ToastUtils.show("保存成功");
      }
    });
    titlebar.addContent(
        tv, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }


  /**
   * Copying needs a finished transcription; with an empty result only the first toast appears and
   * nothing reaches the clipboard.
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

  @Override
  public void onShare() {
    // The dialog's cancel action shares the media as a video, with no status check, while its
    // confirm action shares the transcript as a text file.
    BottomActionDialog dialog = new BottomActionDialog(this);
    dialog.setCallback(new BottomActionDialog.ActionListener() {
      @Override
      public void onCancel() {
        ShareHelper.shareFile(
            VideoTextDetailActivity.this, transFile.getMediaPath(),
            ShareHelper.ShareType.SHARE_TYPE_VIDEO);
      }

      @Override
      public void onConfirm() {
        if (transFile.getTransStatus() == TransStatusCodes.STATUS_SUCCESS) {
          if (TextUtils.isEmpty(transFile.getTxtPath())) {
            // The text file is written only when no txtPath exists yet. It is named by current
            // millis, e.g. 1234567890123.txt. Once txtPath is set and persisted, later shares
            // reuse that file without rewriting it; a save writes the edited text into it.
            String path = CommonUtils2.getTxtDir() + System.currentTimeMillis() + ".txt";
            boolean result =
                FileChecker.writeText(transFile.getTransResult(), path);
            if (result) {
              transFile.setTxtPath(path);
              TransFileRepository.updateFiles(transFile);
            }
          }
          // txtPath is still empty only if writeText failed, so that case reports a share failure.
          if (!TextUtils.isEmpty(transFile.getTxtPath())) {
            ShareHelper.shareFile(
                VideoTextDetailActivity.this, transFile.getTxtPath(),
                ShareHelper.ShareType.SHARE_TYPE_TXT);
          } else {
            ToastUtils.show("分享失败");
          }
        } else {
          ToastUtils.show("尚未转写完成,无法分享");
        }

      }
    });
    dialog.show();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Releasing every player when the activity pauses stops playback in the background.
    Jzvd.releaseAllVideos();
  }

  @Override
  public void onMediaChanged(boolean start) {
    // A false value releases the players rather than pausing them, so a later true calls
    // startVideo again.
    if (start) {
      videoView.startVideo();
    } else {
      Jzvd.releaseAllVideos();
    }
  }
}
