/*
 * Full-screen titled input dialog that outside touches cannot cancel. The field is prefilled with
 * the current time in milliseconds. Only the confirm view is wired; it passes the trimmed text to
 * the listener and does not dismiss, so closing is left to the caller.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.texttrans.R;

public class SingleInputDialog extends AppCompatDialog {

    private TextView messageView;
    private String title;
    private EditText inputField;
    private Context context;
    private SingleInputListener listener;

    public SingleInputDialog(Context context, int themeResId, SingleInputListener listener, String title) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.title = title;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.o1);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView positiveView = findViewById(R.id.vA);
        inputField = findViewById(R.id.b6);
        messageView = findViewById(R.id.Dz);
        // The prefill is the epoch time in milliseconds as decimal digits, for example 13 digits.
        // The cursor is then placed at length minus 1, that is position 12, just before the last
        // digit.
        inputField.setText(String.valueOf(System.currentTimeMillis()));
        inputField.setSelection(inputField.getText().toString().trim().length() - 1);
        TextView titleView = findViewById(R.id.PA);
        titleView.setText(title);
        positiveView.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * Trims the text first, so "  abc " reaches the listener as "abc".
     */
    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirm(inputField.getText().toString().trim());
        }
    }

    public void setMessageText(String text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }


    /**
     * Replaces the prefilled timestamp; the null check only matters if initViews has not run.
     */
    public void setInputText(String text) {
        if (inputField != null) {
            inputField.setText(text);
        }
    }

    public interface SingleInputListener {
        void onConfirm(String inputString);
    }
}
