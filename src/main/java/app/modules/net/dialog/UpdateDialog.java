/*
 * Dialog that offers a new app version and reports the choice through DialogActionListener. The
 * force flag, fixed in the constructor, decides three things: the later button is hidden, back and
 * outside touches cannot close it, and pressing update leaves it open. setVersionInfo fills the
 * message and setActionListener sets the receiver of the buttons; a button pressed before a
 * listener is set does nothing except the usual close on update.
 */
package app.modules.net.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.net.bean.response.AppInitInfo;

import app.core.base.listener.DialogActionListener;

/**
 * Offers a new app version. Update calls onConfirm (the caller downloads the APK); later calls
 * onCancel. A forced update has no later button, cannot be cancelled, and stays open after update.
 */
public class UpdateDialog extends AppCompatDialog {

    private final boolean force;
    private final TextView messageView;
    private DialogActionListener listener;

    public UpdateDialog(Activity activity, boolean force) {
        // The dialog style is the resource R.style.l9 from the com.ft.cash package.
        super(activity, R.style.l9);
        this.force = force;
        setContentView(com.ft.texttrans.R.layout.dialog_update);
        if (getWindow() != null) {
            // Wrap content for the window, set after the content view so the dialog is sized to
            // its layout.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With force set, the back key and touches outside the dialog cannot close it.
        setCancelable(!force);
        messageView = findViewById(com.ft.texttrans.R.id.update_tv_message);
        View cancelView = findViewById(com.ft.texttrans.R.id.update_tv_cancel);
        cancelView.setVisibility(force ? View.GONE : View.VISIBLE);
        // The later button only calls onCancel; it does not close the dialog, so the listener is
        // expected to dismiss it.
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(com.ft.texttrans.R.id.update_tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            // A forced update stays on screen after the click, so the user cannot get past it
            // while the download runs.
            if (!this.force) {
                dismiss();
            }
        });
    }

    public void setVersionInfo(AppInitInfo.VersionInfo versionInfo) {
        // Shows version_code from the server's VersionInfo in a fixed sentence; versionInfo must
        // not be null.
        messageView.setText("新版本号：" + versionInfo.version_code + "，是否立即更新？");
    }

    public void setActionListener(DialogActionListener listener) {
        this.listener = listener;
    }
}
