/*
 * Shows a full-screen two-button dialog that outside touches cannot close. The cancel view only
 * dismisses it. The confirm view dismisses it and then forwards the click to the constructor's
 * listener, passing the confirm view as the argument.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

public class ActionDialog2 extends AppCompatDialog {

    private Activity activity;
    private View.OnClickListener clickListener;

    public ActionDialog2(@NonNull Activity context,View.OnClickListener listener) {
        super(context, R.style.l9);
        activity = context;

        clickListener = listener;
        initView();

        // Touches outside the content are ignored, so the user leaves through cancel, confirm or
        // the back key, which still works because cancelable keeps its default.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.O0);
        TextView cancel = findViewById(com.ft.texttrans.R.id.l4);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View confirm = findViewById(com.ft.texttrans.R.id.m4);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so a listener that opens another screen or dialog
                // does so with this one already closing; a null listener means confirm only closes
                // the dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
