/*
 * Full-width dialog anchored to the bottom of the screen, with two buttons. Each button dismisses
 * the dialog first and then calls the matching ActionListener method, if a listener is set.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

/**
 * 底部双按钮对话框
 */
public class ActionDialog extends AppCompatDialog {

    /**
     * Public and also settable through setListener. It may be null, in which case a click only
     * dismisses the dialog.
     */
    public ActionListener listener;

    public ActionDialog(@NonNull Context context) {
        super(context, R.style.l9);
        setContentView(com.ft.texttrans.R.layout.Y0);
        setCanceledOnTouchOutside(true);
        // The window width matches the parent and the height wraps the content. Bottom gravity
        // pins the dialog to the screen's lower edge.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        findViewById(com.ft.texttrans.R.id.O4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal starts before the callback, so the listener runs while the dialog is
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onPrimary();
                }
            }
        });
        findViewById(com.ft.texttrans.R.id.P4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onSecondary();
                }
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onPrimary();

        void onSecondary();
    }
}
