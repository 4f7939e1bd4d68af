/*
 * Shows a notice 80% of the screen wide whose height follows its content. Its close view is the
 * only in-dialog way to dismiss it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.tracking.ScreenUtils2;

public class SimpleDialog2 extends AppCompatDialog {


    public SimpleDialog2(@NonNull Context context) {
        super(context, R.style.l9);

        initView();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Unlike PromptDialog, the height wraps the content instead of filling the window.
            getWindow().setLayout((int) (ScreenUtils2.getScreenWidth(context) *0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.Q0);

        findViewById(com.ft.texttrans.R.id.A3).setOnClickListener((v) -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
