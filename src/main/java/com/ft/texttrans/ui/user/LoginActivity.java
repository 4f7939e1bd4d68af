/*
 * Checks that the typed phone number has the right shape, then hands it to AuthCodeActivity, using
 * MODE_PHONE both as that screen's mode and as the request code. When that screen returns
 * RESULT_OK, this one sets RESULT_OK for its own caller and closes, so one successful sign-in
 * closes both screens.
 */
package com.ft.texttrans.ui.user;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ft.texttrans.R;

import app.core.base.activity.BaseActivity;
import app.tracking.ToastUtils;

/**
 * Sign-in: takes the phone number and goes on to AuthCodeActivity, which sends and checks the SMS
 * code. A successful sign-in there closes this screen too.
 */
public class LoginActivity extends BaseActivity {

    /** Passed to AuthCodeActivity as its mode; its result comes back under this request code. */
    private static final int MODE_PHONE = 1;

    private EditText etPhone;

    /**
     * Launches without asking for a result, so the RESULT_OK set in onActivityResult reaches a
     * caller only if that caller started this screen for a result.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ImageView ivBack = findViewById(R.id.login_iv_back);
        ivBack.setImageResource(R.drawable.X4);
        ivBack.setOnClickListener(v -> finish());
        etPhone = findViewById(R.id.login_et_phone);
        findViewById(R.id.login_tv_next).setOnClickListener(v -> next());
    }

    private void next() {
        // Surrounding spaces are removed before the check, so a number typed with a trailing space
        // still passes.
        String phone = etPhone.getText().toString().trim();
        // A mainland mobile number: 11 digits beginning with 1.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // Only an exact 11-digit number gets here, because matches() requires the whole string to
        // fit the pattern; a +86 prefix or a twelfth digit stops at the toast above.
        AuthCodeActivity.startActivity(this, phone, MODE_PHONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success for this screen's own request closes it; a cancelled or failed code check
        // leaves the user here to edit the number.
        if (requestCode == MODE_PHONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
