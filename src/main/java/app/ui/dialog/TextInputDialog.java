/*
 * Full-screen titled dialog with one text field prefilled from initialText, which outside touches
 * cannot cancel. The positive and negative views pass the trimmed text to onConfirm and onCancel.
 * Neither dismisses the dialog, so the listener must close it.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.texttrans.R;

public class TextInputDialog extends AppCompatDialog {
    private EditText inputField;
    private String title;
    private String initialText;

    private Context context;
    private TextInputListener listener;

    public TextInputDialog(Context context, int themeResId, TextInputListener listener, String title, String initialText) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.initialText = initialText;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.M0);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView positiveView = findViewById(R.id.MA);
        TextView negativeView = findViewById(R.id.vA);
        inputField = findViewById(R.id.b6);
        // A null or empty initialText gives an empty field.
        inputField.setText(TextUtils.isEmpty(initialText) ? "" : initialText);
        TextView titleView = findViewById(R.id.PA);
        titleView.setText(title);
        positiveView.setOnClickListener(this::onConfirmClicked);
        negativeView.setOnClickListener(this::onCancelClicked);
    }

    /**
     * The text is trimmed in both handlers, so "  abc " arrives as "abc".
     */
    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirm(inputField.getText().toString().trim());
        }
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel(inputField.getText().toString().trim());
        }
    }

    /**
     * Ignores null, whereas construction turns a null initialText into an empty field.
     */
    public void setInputText(String text) {
        if (inputField != null && text != null) {
            inputField.setText(text);
        }
    }


    public interface TextInputListener {
        void onConfirm(String inputString);

        void onCancel(String inputString);
    }
}
