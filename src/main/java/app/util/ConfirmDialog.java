/*
 * A dialog anchored to the bottom of the screen at full width, showing a message and two buttons.
 * Both buttons dismiss it, and the one bound as confirm_btn first calls the ConfirmListener if one
 * was set. The message, confirm text and listener can be set after construction, before or after
 * show().
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

/*****************************************************************************************************************************
 ************* ConfirmDialog 确认提示对话框
 ****************************************************************************************************************************/

public class ConfirmDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private TextView confirm_btn;
    private TextView tip_tx;
    private TextView cancel_btn;
    private ConfirmListener listener;
    public interface ConfirmListener{
        void onConfirm();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.l9);
        // The layout must be set before bindView, because findViewById searches the content view.
        setContentView(com.ft.texttrans.R.layout.N0);
        this.context = context;
        bindView();
        Window window = getWindow();
        // getWindow() can return null, so gravity and size are applied only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(params.width, params.height);
        }
        // Touches outside the dialog do not close it; the buttons do.
        setCanceledOnTouchOutside(false);
    }

    private void bindView() {
        confirm_btn = findViewById(com.ft.texttrans.R.id.A3);
        tip_tx = findViewById(com.ft.texttrans.R.id.B3);
        cancel_btn = findViewById(com.ft.texttrans.R.id.z3);
        confirm_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }


    public void setConfirmListener(ConfirmListener listener){
        this.listener = listener;
    }


    public void setMessage(String message){
        tip_tx.setText(message);
    }

    public void setConfirmText(String cmText){
        confirm_btn.setText(cmText);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(); a click on any other view, such as cancel_btn, only
        // dismisses.
        if (v.getId() == com.ft.texttrans.R.id.A3) {
            if (listener != null){
                listener.onConfirm();
            }
            dismiss();
        } else{
            dismiss();
        }
    }
}
