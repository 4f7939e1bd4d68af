/*
 * Shows a one-button notice 80% of the screen wide. Apart from the back key, only its button can
 * close it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.tracking.ScreenUtils2;

public class PromptDialog extends AppCompatDialog {
    private Activity activity;

    public PromptDialog(@NonNull Activity context) {
        super(context, R.style.l9);
        activity = context;

        initView();

        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The width comes from the activity's screen width, so 1080 pixels gives 864 after the
            // int cast; the height fills the window.
            getWindow().setLayout((int) (ScreenUtils2.getScreenWidth(activity) *0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.W0);
        View confirm = findViewById(com.ft.texttrans.R.id.r8);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
