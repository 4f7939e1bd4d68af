/*
 * Shows a dialog whose single button posts a ToAllFunEvent on the default EventBus and then closes
 * the dialog; subscribers to that event decide what happens next.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.texttrans.model.event.ToAllFunEvent;

import app.tracking.ScreenUtils2;

import org.greenrobot.eventbus.EventBus;

public class ToAllFunDialog extends AppCompatDialog {

    private Activity activity;

    public ToAllFunDialog(@NonNull Activity context) {
        super(context, R.style.l9);
        activity = context;
        setupViews();
        // Taps outside the dialog do not close it; the back key behavior is left unchanged.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // 80% of the screen width, full height
            getWindow().setLayout((int) (ScreenUtils2.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void setupViews() {
        setContentView(com.ft.texttrans.R.layout.X0);
        findViewById(com.ft.texttrans.R.id.t8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismiss runs, so subscribers receive it even though
                // the dialog then closes.
                EventBus.getDefault().post(new ToAllFunEvent());
                ToAllFunDialog.this.dismiss();
            }
        });
    }
}
