/*
 * Shows a dialog 85% of the screen wide with two buttons. One forwards its click to the listener
 * without closing the dialog, and the other only dismisses it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.tracking.ScreenUtils2;

public class ChoiceListDialog extends AppCompatDialog {

    private View.OnClickListener clickListener;
    public ChoiceListDialog(@NonNull Activity context, View.OnClickListener listener) {
        super(context, R.style.l9);

        initView();
        setCanceledOnTouchOutside(false);
        // Assigned after initView, which still works because the click handler reads the field
        // when tapped, not when it is attached.
        clickListener =listener;
        if (getWindow() != null) {
            // A 1080-pixel-wide screen gives 918 pixels, because the int cast truncates the float
            // product.
            getWindow().setLayout((int) (ScreenUtils2.getScreenWidth(getContext())*0.85f),ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.b1);

        findViewById(com.ft.texttrans.R.id.E4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        findViewById(com.ft.texttrans.R.id.D4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
