/*
 * Lets the user edit a file's base name while a fixed suffix is shown next to the field. Confirm
 * trims the input and rejects an empty result with an error on the field. Otherwise it reports the
 * base name plus the suffix to the optional FileNameListener before dismissing. Cancel just
 * dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

public class FileNameDialog extends AppCompatDialog {

    private String suffix;
    private String name;
    private EditText inputEditText;
    public FileNameListener callback;
    private TextView suffixTextView;


    public FileNameDialog(@NonNull Context context,String _name, String _suffix) {
        super(context, R.style.l9);
        name = _name;
        suffix=_suffix;
        initView();

        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.S0);
        inputEditText = findViewById(com.ft.texttrans.R.id.x4);
        inputEditText.setText(name);
        // Places the cursor after the prefilled name, so typing appends to it.
        inputEditText.setSelection(name.length());

        suffixTextView = findViewById(com.ft.texttrans.R.id.B4);
        suffixTextView.setText(suffix);

        findViewById(com.ft.texttrans.R.id.y4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(com.ft.texttrans.R.id.A4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For input "  notes " with suffix ".txt", this gives "notes", and the listener
                // receives "notes.txt".
                String baseName = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(baseName)) {
                    // The method returns without dismissing, so the dialog stays open showing the
                    // error until a non-blank name is entered.
                    inputEditText.setError("请先输入文件名");
                    return;
                }
                if (callback!=null){
                    callback.onConfirm(baseName+suffix);
                }
                dismiss();
            }
        });
    }

    /**
     * Assign before the user confirms; with no callback, a valid name only closes the dialog.
     */
    public void setCallback(FileNameListener listener){
        callback = listener;
    }

    public interface FileNameListener{
        void onConfirm(String fileName);
    }
}
