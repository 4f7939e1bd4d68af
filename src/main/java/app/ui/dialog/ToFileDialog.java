/*
 * Shows a non-cancellable dialog 85% of the screen wide with one button. That button dismisses the
 * dialog, posts a ToFileEvent on the default EventBus and then calls the optional listener.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.texttrans.model.event.ToFileEvent;

import app.tracking.ScreenUtils2;

import org.greenrobot.eventbus.EventBus;

public class ToFileDialog extends AppCompatDialog {

    private View.OnClickListener confirmListener;

    public ToFileDialog(AppCompatActivity activity, View.OnClickListener listener) {
        super(activity, R.style.l9);
        setContentView(com.ft.texttrans.R.layout.r1);
        confirmListener = listener;

        // Blocks both the back key and outside touches, so the button is the only way out.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setLayout((int) (ScreenUtils2.getScreenWidth(activity) * 0.85), ViewGroup.LayoutParams.MATCH_PARENT);
        }

        findViewById(com.ft.texttrans.R.id.o5).setOnClickListener(v -> {
            dismiss();
            // Posted before the listener runs, so subscribers are notified even when no listener
            // is given.
            EventBus.getDefault().post(new ToFileEvent());
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
    }
}
