/*
 * Full-screen consent dialog that outside touches cannot cancel. The agree view requires the
 * checkbox. When it is checked, the agree view records consent through AppLaunchState, calls the
 * confirm listener and dismisses. When it is unchecked, it shows a toast and shakes the checkbox.
 * In mode 1, a protocol text appears with two clickable ranges that open the privacy policy and
 * user protocol screens. The checkbox state also switches the agree view's background.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.cash.R;
import com.ft.texttrans.ui.PrivacyPolicyActivity;
import com.ft.texttrans.ui.user.UserProtocolActivity;

import app.core.net.storage.AppLaunchState;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 隐私协议对话框
 */
public class PrivacyDialog extends AppCompatDialog {
    private TextView protocolView;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private Context context;
    private TextView agreeView;
    private TextView textView;
    private CheckBox checkBox;
    /**
     * Stays -1 until the four-argument constructor sets it. Only the value 1 changes behaviour.
     */
    private int mode = -1;

    /**
     * Delegates to the two-argument constructor, which already runs initViews while the listeners
     * are null and mode is -1. initViews must run again after the fields are set so that the
     * listeners and mode take effect; the second pass replaces the content view and rebinds every
     * view.
     */
    public PrivacyDialog(@NonNull final Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener,int mode) {
        this(context, R.style.l9);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.mode = mode;
        initViews(context);
    }

    private void initViews(final Context context) {
        setContentView(com.ft.texttrans.R.layout.z6);
        // The cancel listener is bound directly, so this view does not dismiss the dialog; closing
        // is up to that listener.
        findViewById(com.ft.texttrans.R.id.N5).setOnClickListener(cancelListener);
        checkBox = findViewById(com.ft.ads.R.id.j0);

        if (mode == 1) {
            protocolView = findViewById(com.ft.texttrans.R.id.uz);
            protocolView.setVisibility(View.VISIBLE);
            // In mode 1 the checkbox's own label is cleared, and the protocol view carries the
            // wording.
            checkBox.setText("");
            String protocolText = getContext().getString(com.ft.texttrans.R.string.n3);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(protocolText);
            // The offsets are character indices into string n3, with the end index excluded: 10–15
            // opens the privacy policy and 17–22 the user protocol. If the string's wording
            // changes, these must follow. An end index past the string's length makes setSpan
            // throw.
            spannableStringBuilder.setSpan(new RunnableClickableSpan(new Runnable() {
                @Override
                public void run() {
                    openPrivacyPolicy();
                }

            }), 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RunnableClickableSpan(new Runnable() {
                @Override
                public void run() {
                    openUserProtocol();
                }
            }), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on the text never reach the ClickableSpans.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
            protocolView.setText(spannableStringBuilder);
        }

        agreeView = findViewById(com.ft.texttrans.R.id.y0);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is recorded before the confirm listener runs and before dismissal.
                if (checkBox.isChecked()) {
                    // 保存是否同意的信息
                    AppLaunchState.markAgreed();

                    if (PrivacyDialog.this.confirmListener != null) {
                        confirmListener.onClick(v);
                    }

                    dismiss();
                } else {
                    shakeWithWarning();
                }
            }
        });

        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            // 勾选框状态同步更新
            updateAgreeBackground(compoundButton, b);
        });
    }
    /**
     * Checked shows drawable T1 and unchecked shows Wh. Until the first change, the background
     * comes from the layout.
     */
    private void updateAgreeBackground(CompoundButton compoundButton, boolean b) {
        agreeView.setBackgroundResource(b ? com.ft.texttrans.R.drawable.T1 : com.ft.texttrans.R.drawable.Wh);
    }
    private void shakeWithWarning() {
        ToastUtils.showShort("请先阅读上述协议");
        // Slides from +20 to -20 pixels horizontally over 50 ms. A repeat count of 4 in reverse
        // mode gives 5 passes, about 250 ms.
        TranslateAnimation animation = new TranslateAnimation(20, -20, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(4);
        animation.setRepeatMode(Animation.REVERSE);
        checkBox.startAnimation(animation);
        // Both views share the same animation instance. protocolView is looked up only in mode 1,
        // which is why it is guarded.
        if (mode == 1) {
            protocolView.startAnimation(animation);
        }
    }

    /**
     * Span that runs a Runnable on click and draws its text in a fixed colour with an underline.
     */
    public class RunnableClickableSpan extends ClickableSpan {

        public Runnable action; // 点击事件

        public RunnableClickableSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(@NonNull View view) {
            if (action != null) action.run();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#3478F6"));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Uses the context field, which the two-argument constructor sets after initViews. It is set
     * before any span can be tapped.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        context.startActivity(intent);
    }

    private void openUserProtocol() {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        setCanceledOnTouchOutside(false);
        this.context = context;
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
