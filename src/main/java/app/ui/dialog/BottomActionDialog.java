/*
 * Shows a full-width sheet pinned to the bottom of the screen with a cancel button and a confirm
 * button. Each button dismisses the dialog and then reports to the optional ActionListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

public class BottomActionDialog extends AppCompatDialog {

    /**
     * Read when a button is clicked, so it may be set or replaced at any time before then; while
     * it is null, clicks only dismiss.
     */
    public ActionListener callback;

    public BottomActionDialog(@NonNull Context context) {
        super(context, R.style.l9);
        setContentView(com.ft.texttrans.R.layout.q1);
        // Touching outside closes the sheet without calling onCancel, because only the cancel
        // button reaches the callback.
        setCanceledOnTouchOutside(true);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
        }

        findViewById(com.ft.texttrans.R.id.k5).setOnClickListener(v -> {
            dismiss();
            if (callback!=null){
                callback.onCancel();
            }
        });
        findViewById(com.ft.texttrans.R.id.l5).setOnClickListener(v -> {
            dismiss();
            if (callback!=null){
                callback.onConfirm();
            }
        });
    }

    public void setCallback(ActionListener listener){
        callback = listener;
    }

    public interface ActionListener{
        void onCancel();
        void onConfirm();
    }
}
