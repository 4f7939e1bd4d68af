/*
 * A dialog pinned to the bottom of the screen at full width that offers transcribe, rename, share
 * and delete actions for one file. The constructor stores the file, sets the content view, binds
 * the four option rows and then sizes the window. Each tap records an analytics event, forwards
 * the file to FileOperateListener and closes the dialog.
 */
package com.ft.texttrans.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;

import app.tracking.AnalyticsUtils;
import app.tracking.AppContext;

@SuppressLint("NonConstantResourceId")
public class FileOperateDialog extends AppCompatDialog {
    @BindView(R.id.w4)
    public LinearLayout layoutTrans;
    @BindView(R.id.u4)
    public LinearLayout layoutRename;
    @BindView(R.id.v4)
    public LinearLayout layoutShare;
    @BindView(R.id.t4)
    public LinearLayout layoutDelete;

    public FileOperateListener listener;
    private TransFile file;

    public FileOperateDialog(Context context, TransFile data) {
        super(context, R.style.y9);
        // The file must be stored before initView runs, because initView reads its status to
        // decide whether the transcribe row shows.
        this.file = data;
        initView();
        // getWindow() is checked because it may return null. The width fills the screen and the
        // height wraps the content.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void initView() {
        setContentView(R.layout.R0);
        // ButterKnife.bind on a dialog looks up views in its window decor view through
        // FileOperateDialog_ViewBinding, so it must run after setContentView.
        ButterKnife.bind(this);

        // Only status 0 shows the transcribe option; any other value hides it.
        if (file.getTransStatus() == 0) {
            layoutTrans.setVisibility(View.VISIBLE);
        } else {
            layoutTrans.setVisibility(View.GONE);
        }
    }

    public void setListener(FileOperateListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.w4, R.id.u4, R.id.v4, R.id.t4})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.w4:
                AnalyticsUtils.onEvent(AppContext.getContext(),"file_library_to_text");
                if (listener != null) listener.onTrans(file);
                break;
            case R.id.u4:
                AnalyticsUtils.onEvent(AppContext.getContext(),"file_library_to_rename");
                if (listener != null) listener.onRename(file);
                break;
            case R.id.v4:
                AnalyticsUtils.onEvent(AppContext.getContext(),"file_library_to_share");
                if (listener != null) listener.onShare(file);
                break;
            case R.id.t4:
                AnalyticsUtils.onEvent(AppContext.getContext(),"file_library_to_delete");
                if (listener != null) listener.onDelete(file);
                break;
        }
        // The dialog closes after any of the four taps, even when no listener is set.
        dismiss();
    }

    public interface FileOperateListener {
        void onTrans(TransFile data);

        void onRename(TransFile data);

        void onShare(TransFile data);

        void onDelete(TransFile data);
    }
}
