/*
 * Asks the user to confirm deleting the item named in the message, which is shown after a fixed
 * prefix in the text view. Cancel only dismisses. Confirm runs the listener first and then
 * dismisses. Outside touches are ignored.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

public class DeleteConfirmDialog extends AppCompatDialog {

    private String message;
    private View.OnClickListener clickListener;

    public DeleteConfirmDialog(@NonNull Context context,String _message,View.OnClickListener listener) {
        super(context, R.style.l9);
        clickListener = listener;
        // Stored before initView, which reads it to build the prompt text.
        message = _message;
        initView();

        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.a1);

        View cancel = findViewById(com.ft.texttrans.R.id.n4);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View confirm = findViewById(com.ft.texttrans.R.id.p4);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, which is the reverse of the order used by
                // ActionDialog2.
                clickListener.onClick(v);
                dismiss();

            }
        });
        ((TextView)findViewById(com.ft.texttrans.R.id.o4)).setText("是否确认删除 " + message );
    }

}
