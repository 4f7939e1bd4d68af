/*
 * Content-sized dialog with a message text and two buttons. One button reports onCancel and the
 * other onConfirm to an optional DialogActionListener. Both dismiss after the callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.core.base.listener.DialogActionListener;

public class MessageDialog extends AppCompatDialog implements View.OnClickListener {

    private TextView messageView;
    private DialogActionListener listener;

    public MessageDialog(Context context) {
        this(context, R.style.l9);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(com.ft.texttrans.R.layout.h1);
        setWidth();
        // Looked up in the constructor, so setMessage works right after construction, even before
        // show.
        messageView = findViewById(com.ft.texttrans.R.id.fq);
        findViewById(com.ft.texttrans.R.id.eq).setOnClickListener(this);
        // The cancel id comes from a different resource package than the confirm id. Both must
        // exist in layout h1, or findViewById returns null and the constructor throws.
        findViewById(com.ft.net.R.id.H0).setOnClickListener(this);
    }

    private void setWidth() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }


    /**
     * Returns this for chaining, for example new MessageDialog(ctx).setListener(l).show().
     */
    public MessageDialog setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, either button just dismisses.
        if (view.getId() == com.ft.net.R.id.H0) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();

        } else if (view.getId() == com.ft.texttrans.R.id.eq) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }
}
