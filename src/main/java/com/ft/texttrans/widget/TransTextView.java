/*
 * Shows one translation result as an editable text box with a status overlay on top. The
 * constructor adds the box as child 0, and each setTransFile call removes every later child. It
 * then adds at most one centered overlay chosen by the file's status: loading for 1, a tip or
 * upgrade prompt for 0, the error code for 3. Only status 2 enables the box and fills it with the
 * result. getEditText reads back whatever the box holds, including user edits.
 */
package com.ft.texttrans.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.ft.texttrans.R;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.ui.media.AudioPreviewActivity;
import com.ft.texttrans.ui.vip.VipActivity;

import app.tracking.ScreenUtils2;
import app.util.UserManager;

public class TransTextView extends FrameLayout {
    public int status = 0;
    /**
     * Reused by every overlay, which works here because setTransFile removes the old overlay
     * before another is added.
     */
    private final FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private EditText editText;
    private TransFile transFile;

    public TransTextView(Context context) {
        this(context, null);
    }

    public TransTextView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public TransTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText(context);
    }

    /**
     * The 15 dp padding is converted to pixels so it scales with screen density, and a null
     * background removes the EditText's default underline.
     */
    private void initEditText(Context context) {
        Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_trans_text, null);
        setBackground(d);
        editText = new EditText(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setTextColor(Color.parseColor("#666666"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        int padding = ScreenUtils2.dp2px(15);
        editText.setGravity(Gravity.TOP);
        editText.setBackground(null);
        editText.setPadding(padding, padding, padding, padding);
        addView(editText, params);
    }

    /**
     * Any value other than 0, 1 and 3, including 2, adds no overlay.
     */
    private void setStatus(int status) {
        switch (status) {
            case 1:
                showLoading();
                break;

            case 0:
                showTip();
                break;

            case 3:
                showError();
                break;
        }
    }

    public void setTransFile(TransFile transFile) {
        this.transFile = transFile;
        // The previous overlay goes (the EditText is child 0), then the new one is chosen. For any
        // status other than 2 the box is disabled and its text is left as it was.
        removeViews(1, getChildCount() - 1);
        // transFile must be non-null. It is stored first because showError and the tip's link read
        // the field.
        setStatus(transFile.getTransStatus());
        editText.setEnabled(transFile.getTransStatus() == 2);
        if (transFile.getTransStatus() != 2) {
            return;
        }
        editText.setText(this.transFile.getTransResult());
        // Puts the cursor at the start so a long result is shown from its beginning.
        editText.setSelection(0);
    }

    private void showTip() {
        layoutParams.gravity = Gravity.CENTER;
        View view;
        // VIP users get a tip whose last five characters open the audio preview; everyone else
        // gets a button to the VIP screen.
        if (UserManager.isVip()) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_trans_tip, TransTextView.this, false);
            TextView tvShowTick = view.findViewById(R.id.tv_tip);
            String text = getContext().getResources().getString(R.string.trans_tip);
            int len = text.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Opens the preview for the file stored when the link is tapped, then closes
                    // the host screen if this view's context is an Activity.
                    AudioPreviewActivity.startWithTransFile(getContext(), transFile);
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#2878FF"));
                }
            };
            SpannableString spannableString = new SpannableString(text);
            // The link covers the last five characters of the string resource, so the string needs
            // at least five or setSpan throws.
            spannableString.setSpan(clickableSpan, len - 5, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvShowTick.setText(spannableString);
            // Without LinkMovementMethod the span would be drawn but taps on it would do nothing.
            tvShowTick.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_trans_vip, TransTextView.this, false);
            TextView tvBuyVip = view.findViewById(R.id.tv_buy_vip);
            tvBuyVip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the VIP screen, then finishes the host if the context is an Activity.
                    VipActivity.startVipActivity(getContext());
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
        addView(view, layoutParams);

    }

    private void showError() {
        layoutParams.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_trans_error, TransTextView.this, false);
        TextView tv = view.findViewById(R.id.tv_error_code);
        // The numeric error code is turned into text and placed into the trans_error_code format
        // string.
        tv.setText(getContext().getString(R.string.trans_error_code, String.valueOf(transFile.getErrCode())));
        addView(view, layoutParams);

    }

    private void showLoading() {
        layoutParams.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_trans_loading, TransTextView.this, false);
        // Has no text or handlers; the loading overlay stays until the next setTransFile replaces
        // it.
        addView(view, layoutParams);

    }

    /**
     * Returns the current contents as a String, so edits made in the enabled box are included.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
