/*
 * Confirmation dialog set to 80% of the screen width that outside touches cannot cancel. One
 * button only dismisses. The other dismisses, posts ToHomeEvent on the default EventBus and
 * finishes the activity that owns the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.texttrans.model.event.ToHomeEvent;

import org.greenrobot.eventbus.EventBus;

import app.tracking.ScreenUtils2;

/**
 * 返回首页的确认框
 */
public class HomeRedirectDialog extends AppCompatDialog {

    private Activity activity;

    public HomeRedirectDialog(@NonNull Activity activity) {
        super(activity, R.style.l9);
        this.activity = activity;
        initViews();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Example: a 1080-pixel screen gives 864 pixels. The int cast drops any fraction. The
            // height matches the parent.
            getWindow().setLayout(((int) (ScreenUtils2.getScreenWidth(activity) * 0.8f)), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initViews() {
        setContentView(com.ft.texttrans.R.layout.l1);
        findViewById(com.ft.texttrans.R.id.gu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(com.ft.texttrans.R.id.iu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(new ToHomeEvent());
                // Finishes the activity passed to the constructor, which is why the constructor
                // takes an Activity rather than a plain Context.
                activity.finish();
            }
        });
    }
}
