/*
 * Builds a dialog from layout c1 whose two buttons, N4 and M4, both only dismiss it. The
 * constructor inflates the layout, wires the buttons, blocks closing by an outside tap and then
 * sizes the window, so the dialog is ready to show once it is built.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.tracking.ScreenUtils2;

/**
 * Both views only dismiss and nothing is reported back, so a caller learns of closing only through
 * dismiss listeners.
 */
public class GiftSuccessDialog extends AppCompatDialog {
    public GiftSuccessDialog( @NonNull Activity context) {
        super(context, R.style.l9);

        initView();
        // Only an outside tap is blocked; the dialog stays cancelable, so Back still closes it
        // besides the two buttons.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Width is 85% of the screen, e.g. 720 px gives 612 px.
            getWindow().setLayout((int) (ScreenUtils2.getScreenWidth(getContext())*0.85f),ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.c1);

        // N4 and M4 run the same code and send no result, so a dismiss listener cannot tell which
        // one closed the dialog.
        findViewById(com.ft.texttrans.R.id.N4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(com.ft.texttrans.R.id.M4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
