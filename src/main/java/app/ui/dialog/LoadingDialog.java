/*
 * Dialog that only shows a fixed layout sized to its content. The one-argument constructor uses
 * the l9 theme.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

import app.core.base.listener.DialogActionListener;

public class LoadingDialog extends AppCompatDialog {

    private TextView titleView;
    private DialogActionListener listener;

    public LoadingDialog(Context context) {
        this(context, R.style.l9);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(com.ft.texttrans.R.layout.m1);
        setWidth();
    }

    /**
     * Despite the method's name, this sets both the width and the height to wrap the content.
     */
    private void setWidth() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
