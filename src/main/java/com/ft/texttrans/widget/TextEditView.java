/*
 * A text-entry panel that collects one piece of text and hands it to an EditListener. initViews
 * must be called once the children exist, before show, submit or any click, because the
 * constructors look up no views and the fields stay null until then. show clears and focuses the
 * box with the keyboard up. submit passes the trimmed text on and hides the panel, while the
 * cancel button passes an empty string instead. Each hide ends with onHide.
 */
package com.ft.texttrans.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ft.texttrans.R;

import app.tracking.SoftInputUtils;
import app.tracking.AppContext;
import app.util.EditTextHelper;

public class TextEditView extends RelativeLayout implements View.OnClickListener {

    private EditText editText;
    private TextView confirmView;
    private RelativeLayout contentLayout;

    private boolean keyboardShown = false;
    private boolean inputEnabled = false;

    private EditListener listener;
    /**
     * Only ever cleared, in submit.
     */
    private String pendingText;

    public TextEditView(Context context) {
        this(context, null);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Also registers this layout as its own click listener, so taps on the background reach
     * onClick, which matches neither id there and does nothing.
     */
    public void initViews() {
        editText = findViewById(R.id.et_content);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        contentLayout = findViewById(R.id.rl_content);

        setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the prompt only while the box is empty and clears it otherwise, so show()
                // clearing the text brings the prompt back.
                if (TextUtils.isEmpty(s.toString())) {
                    editText.setHint("请输入要翻译的内容");
                } else {
                    editText.setHint("");
                }
            }
        });

        EditTextHelper.disableTextSelection(editText);
        // Opens the keyboard at once, so calling initViews also starts an edit.
        SoftInputUtils.showSoftInput(AppContext.getContext(), editText);
    }

    public void submit() {
        // Trimmed, so whitespace-only input arrives as an empty string, the same value cancel
        // sends.
        String text = editText.getText().toString().trim();
        if (listener != null) {
            listener.onSubmit(text);
        }
        pendingText = null;
        setVisibility(GONE);
        SoftInputUtils.hideSoftInput(AppContext.getContext(), editText);
        if (listener != null) {
            listener.onHide();
        }
    }

    public void show() {
        SoftInputUtils.showSoftInput(AppContext.getContext(), editText);
        setVisibility(VISIBLE);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Clearing after focusing means each show starts with a blank box.
        editText.setText("");
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // Confirm only dismisses the keyboard; the text is delivered only when submit is
            // called.
            SoftInputUtils.hideSoftInput(AppContext.getContext(), editText);
        } else if (view.getId() == R.id.tv_cancel) {
            if (listener != null) {
                listener.onSubmit("");
            }
            setVisibility(GONE);
            SoftInputUtils.hideSoftInput(AppContext.getContext(), editText);
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;
    }

    public interface EditListener {

        void onSubmit(String text);

        void onShow();

        void onHide();
    }
}
