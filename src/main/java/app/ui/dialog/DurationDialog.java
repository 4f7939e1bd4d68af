/*
 * Tells the user the media length and their remaining transcription minutes, then offers a single
 * way forward. The confirm button closes the dialog, opens VipActivity and finishes the host
 * activity. The cancel button is hidden, outside touches are ignored and the window fills the
 * screen.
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

import app.util.UserManager;

import java.util.Locale;

public class DurationDialog extends AppCompatDialog {

    private Activity activity;
    /**
     * Media length in milliseconds.
     */
    private final long duration;

    public DurationDialog(@NonNull Activity context, long duration) {
        super(context, R.style.l9);
        activity = context;
        this.duration = duration;
        initView();

        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView() {
        setContentView(com.ft.texttrans.R.layout.f1);

        TextView cancel = findViewById(com.ft.texttrans.R.id.q5);
        TextView textView = findViewById(com.ft.texttrans.R.id.s5);
        // The length text below uses integer division. For a duration of 125000 ms it shows
        // 125000/60000 = 2 and 125000/1000 % 60 = 5, so the text reads 02:05.
        TextView durView = findViewById(com.ft.texttrans.R.id.v5);
        // Whole minutes (past 59 for an hour or more) and seconds of the length.
        textView.setText("当前视频/音频长度为：" + String.format(Locale.getDefault(), "%02d:%02d", duration / 60000, duration / 1000 % 60));
        // The remaining minutes come directly from UserManager.getVipTime, read once when the
        // dialog is built.
        durView.setText("您剩余的转写时长为 ：" + UserManager.getVipTime() + "分钟");

        // 无法取消
        cancel.setVisibility(View.GONE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View confirm = findViewById(com.ft.texttrans.R.id.t5);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                VipActivity.startVipActivity(getContext());
                // Finishing the passed activity ends the screen that raised the dialog, so that
                // screen is closed while VipActivity opens.
                activity.finish();
            }
        });
    }
}
