/*
 * Lets the user edit a subtitle line prefilled with the given text. Confirm trims the input; when
 * the result is empty it shows a toast and keeps the dialog open. Otherwise it hands the trimmed
 * text to the optional RenameListener and dismisses. Cancel just dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.tracking.ToastUtils;

public class RenameDialog extends AppCompatDialog {

    private String text;
    private EditText inputEditText;
    /**
     * Can be set directly or through setCallback, and is read only at confirm time.
     */
    public RenameListener callback;

    public RenameDialog(@NonNull Context context, String name) {
        super(context, R.style.l9);
        text = name;
        initView();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.P0);
        inputEditText = findViewById(com.ft.texttrans.R.id.q4);
        inputEditText.setText(text);
        // Moves the cursor to the end of the existing text, so editing continues from there.
        inputEditText.setSelection(text.length());

        findViewById(com.ft.texttrans.R.id.r4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(com.ft.texttrans.R.id.s4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trimming, input made only of spaces counts as empty, and " hi " is
                // delivered as "hi".
                String subtitle = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(subtitle)) {
                    ToastUtils.show("字幕不能为空");
                    return;
                }
                if (callback!=null){
                    callback.onConfirm(subtitle);
                }
                dismiss();
            }
        });
    }

    public void setCallback(RenameListener listener){
        callback = listener;
    }

    public interface RenameListener{
        void onConfirm(String subtitle);
    }
}
