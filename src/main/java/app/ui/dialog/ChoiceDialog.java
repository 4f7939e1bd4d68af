/*
 * Shows a full-width cancel/confirm dialog and routes both buttons through one onClick. That
 * method notifies the DialogActionListener first and dismisses afterward. setListener returns the
 * dialog, so the call can be chained with show.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.core.base.listener.DialogActionListener;

public class ChoiceDialog extends AppCompatDialog implements View.OnClickListener {

    private DialogActionListener listener;

    public ChoiceDialog(Context context) {
        // Falls back to the app's default dialog style when no theme is given.
        this(context, R.style.l9);
    }

    public ChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(com.ft.texttrans.R.layout.t1);
        setDialogLayout();
        findViewById(com.ft.texttrans.R.id.x5).setOnClickListener(this);
        findViewById(com.ft.texttrans.R.id.y5).setOnClickListener(this);
    }

    private void setDialogLayout() {
        if (getWindow() != null) {
            // Full width, with the height wrapped to the laid-out content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setMessage(String message) {
    }

    public ChoiceDialog setListener(DialogActionListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through without dismissing. When the listener is
        // null, either button only closes the dialog.
        if (v.getId() == com.ft.texttrans.R.id.x5) {
            // 取消
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == com.ft.texttrans.R.id.y5) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }
}
