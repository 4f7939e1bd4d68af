/*
 * Dialog set to 90% of the screen width, with one view that dismisses it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.tracking.ScreenUtils2;

public class SimpleDialog extends AppCompatDialog {

    private Activity activity;

    public SimpleDialog(@NonNull Activity activity) {
        super(activity, R.style.l9);
        this.activity = activity;
        initViews();
        if (getWindow() != null) {
            // Example: a 1080-pixel screen gives 972 pixels. The height matches the parent.
            // Touch-outside behaviour is left at the dialog's default.
            getWindow().setLayout(((int) (ScreenUtils2.getScreenWidth(activity) * 0.9F)), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews() {
        setContentView(com.ft.texttrans.R.layout.p1);
        findViewById(com.ft.texttrans.R.id.vv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
