/*
 * Shows a full-screen dialog offering VIP. Cancel only dismisses, while confirm dismisses and then
 * starts VipActivity from the dialog's context.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.texttrans.ui.vip.VipActivity;

public class VipDialog2 extends AppCompatDialog {

    private Activity activity;

    public VipDialog2(@NonNull Activity context) {
        super(context, R.style.l9);
        activity = context;

        initView();

        // Outside touches do not dismiss the dialog, but the back key still does because
        // cancelable keeps its default.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.g1);

        TextView cancel = findViewById(com.ft.texttrans.R.id.C5);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View confirm = findViewById(com.ft.texttrans.R.id.E5);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Unlike DurationDialog, nothing here finishes the host activity after VipActivity
                // is started.
                VipActivity.startVipActivity(getContext());
            }
        });
    }
}
