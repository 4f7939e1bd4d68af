/*
 * Shows a full-screen dialog whose single text button runs the listener passed to the two-argument
 * constructor. Because this class never dismisses on that click, the listener alone decides
 * whether the dialog closes.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;

public class ConfirmDialog extends AppCompatDialog {

    private Context context;
    private View.OnClickListener confirmListener;

    public ConfirmDialog(@NonNull Context context,View.OnClickListener listener) {
       this(context,R.style.l9);
        confirmListener = listener;
        this.context = context;

        // Runs after confirmListener is assigned. The call made inside the delegated constructor
        // happened while the field was still null, so this call is the one that attaches the
        // listener to the text view.
        initView(context);
    }

    private void initView(Context context) {
        setContentView(com.ft.texttrans.R.layout.G6);


        TextView textView = findViewById(com.ft.texttrans.R.id.CA);
        textView.setOnClickListener(confirmListener);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView(context);

        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

}
