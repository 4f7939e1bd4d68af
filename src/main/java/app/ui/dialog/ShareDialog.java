/*
 * Full-screen dialog that outside touches cannot cancel. The share button opens ShareActivity from
 * the stored activity and then dismisses. The close button only dismisses.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.texttrans.ui.user.ShareActivity;

public class ShareDialog extends AppCompatDialog {

    private Activity activity;

    public ShareDialog(@NonNull Activity context) {
        super(context, R.style.l9);
        this.activity = context;
        setupButtons();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void setupButtons() {
        setContentView(com.ft.texttrans.R.layout.d1);
        findViewById(com.ft.texttrans.R.id.a5).setOnClickListener(this::onShareClicked);
        findViewById(com.ft.texttrans.R.id.Z4).setOnClickListener(this::onCloseClicked);
    }

    private void onShareClicked(View view) {
        // ShareActivity.start is given the Activity passed to the constructor, which is why it is
        // kept in a field.
        ShareActivity.start(activity);
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
