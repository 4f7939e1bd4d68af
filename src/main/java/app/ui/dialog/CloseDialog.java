/*
 * Full-screen dialog that outside touches cannot cancel. The close view and the background view
 * both report the same CloseListener.onClose. Neither dismisses the dialog itself, so closing is
 * left to the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.texttrans.R;

public class CloseDialog extends AppCompatDialog {
    private Context context;
    private CloseListener listener;

    public CloseDialog(Context context, int themeResId, CloseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.n1);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Both views get separate handlers, but the two handlers do the same thing.
        findViewById(R.id.xz).setOnClickListener(this::onCloseButtonClicked);
        findViewById(R.id.C9).setOnClickListener(this::onBackgroundClicked);
    }

    private void onCloseButtonClicked(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * The background tap is only reported; it does not close the dialog here.
     */
    private void onBackgroundClicked(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }


    public interface CloseListener {
        void onClose();
    }
}
