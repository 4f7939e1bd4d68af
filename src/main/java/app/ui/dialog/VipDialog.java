/*
 * Dialog set to 85% of the screen width that outside touches cannot cancel. The cancel view only
 * dismisses. The go view dismisses and opens VipActivity with the dialog's context.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.texttrans.ui.vip.VipActivity;

import app.tracking.ScreenUtils2;

public class VipDialog extends AppCompatDialog {

    public VipDialog(@NonNull Activity activity) {
        super(activity, R.style.l9);

        initViews();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Example: a 1080-pixel screen gives 918 pixels. The width is read from getContext(),
            // since the activity is not stored.
            getWindow().setLayout(((int) (ScreenUtils2.getScreenWidth(getContext()) * 0.85F)), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews() {
        setContentView(com.ft.texttrans.R.layout.e1);
        View cancel = findViewById(com.ft.texttrans.R.id.i5);
        View go = findViewById(com.ft.texttrans.R.id.j5);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                VipActivity.startVipActivity(getContext());
            }
        });
    }

}
