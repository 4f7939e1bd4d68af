/*
 * Drives the phone sign-in screen. It requests an SMS code for the number passed in, counts down
 * before a resend is allowed, then joins a four-box code and submits it with the number to log in.
 * If the request headers carry no user id, a device user is registered first, and the code request
 * runs only after that succeeds. Typing a character moves focus to the next box, and delete in an
 * empty box moves back; every text change recolors the login button by completeness. Login needs
 * the agreement box checked, and the button stays unclickable while a login request is pending.
 */
package com.ft.texttrans.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.net.bean.request.RegisterRequest;
import com.ft.texttrans.R;
import com.ft.texttrans.model.LoginPhoneRequest;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.ui.PrivacyPolicyActivity;

import app.api.ApiService;
import app.log.Logger;
import app.util.RegisterRequestFactory;
import app.util.UserManager;
import app.net.BaseObserver;
import app.net.NetworkClient;
import app.common.net.error.ApiException;
import app.common.net.rx.RxHelper;
import app.core.net.storage.AppLaunchState;
import app.common.net.rx.SchedulerProvider;
import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import app.tracking.SoftInputUtils;
import app.tracking.ToastUtils;

import java.util.List;

public class AuthCodeActivity extends BaseActivity2 {

  @BindView(R.id.tw)
  public View statusBarView;
  @BindView(com.ft.net.R.id.o5)
  public ImageView titleBarIvBack;
  @BindView(R.id.yA)
  public TextView tvSendCode;
  @BindView(R.id.Ap)
  public ConstraintLayout layoutTitleBar;
  @BindView(R.id.KA)
  public TextView tvTitle;
  @BindView(R.id.Dz)
  public TextView tvDesc;
  @BindView(R.id.ys)
  public EditText numIn1Et;
  @BindView(R.id.zs)
  public EditText numIn2Et;
  @BindView(R.id.As)
  public EditText numIn3Et;
  @BindView(R.id.Bs)
  public EditText numIn4Et;
  @BindView(R.id.f6)
  public LinearLayout editLayout;
  @BindView(R.id.Uz)
  public TextView tvLogin;
  @BindView(R.id.lz)
  public TextView tvAgreeDesc;
  @BindView(R.id.kz)
  public TextView tvAgree;
  @BindView(R.id.D1)
  public CheckBox cbCode;
  /**
   * Read from the launch extras in initView; every code send and the login request use this
   * number.
   */
  private String phoneNum;
  /**
   * Created on the first successful send and reused after that; cancelled in onDestroy.
   */
  private CountDownTimer countDownTimer;

  /**
   * The context must be an Activity, because it is cast to one to start this screen for a result.
   * The mode becomes the request code, so the caller's onActivityResult sees it, and RESULT_OK
   * comes back only after a successful login.
   */
  public static void startActivity(Context context, String phoneNum, int mode) {
    Intent intent = new Intent(context, AuthCodeActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("PhoneNum", phoneNum);
    bundle.putInt("mode", mode);
    intent.putExtras(bundle);
    ((Activity) context).startActivityForResult(intent, mode);
  }

  @Override
  public int getLayoutId() {
    return R.layout.F;
  }

  @Override
  public void initView() {
    super.initView();
    phoneNum = getIntent().getExtras().getString("PhoneNum");
    if (!TextUtils.isEmpty(phoneNum)) {
      // With no user id header yet, a device user is registered before the code can be sent;
      // otherwise the code is sent at once.
      String userId = NetworkClient.getInstance().getStepHeaders().get("user-id");
      if (TextUtils.isEmpty(userId)) {
        registerGuestThen(this::sendCodeAfterLogin);
      } else {
        sendAuthCode(phoneNum);
      }
    } else {
      // An empty number cannot receive a code, so the screen reports failure and closes.
      ToastUtils.show("验证码发送失败，请重试");
      finish();
    }
    // Wires the four boxes as a chain: each watcher moves focus to the next box and each delete
    // listener moves it back to the previous one. The last box has no next box, and the first has
    // no delete listener.
    numIn1Et.addTextChangedListener(new DigitTextWatcher(numIn1Et, numIn2Et));
    numIn2Et.setOnKeyListener(new DelKeyListener(numIn1Et, numIn2Et));
    numIn2Et.addTextChangedListener(new DigitTextWatcher(numIn2Et, numIn3Et));
    numIn3Et.setOnKeyListener(new DelKeyListener(numIn2Et, numIn3Et));
    numIn3Et.addTextChangedListener(new DigitTextWatcher(numIn3Et, numIn4Et));
    numIn4Et.setOnKeyListener(new DelKeyListener(numIn3Et, numIn4Et));
    numIn4Et.addTextChangedListener(new DigitTextWatcher(numIn4Et, null));
    String text = getString(R.string.R5);
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    ActionLinkSpan privacy = new ActionLinkSpan(this::openPrivacyPolicy);
    // Characters 0 to 5 of the agreement text open the privacy policy, and characters 7 to the end
    // open the user protocol; character 6 stays plain. These offsets depend on the string
    // resource, so editing the text means rechecking them.
    spannable.setSpan(privacy, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ActionLinkSpan protocol = new ActionLinkSpan(this::openUserProtocol);
    spannable.setSpan(protocol, 7, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Without LinkMovementMethod the spans draw as links, but taps on them are not delivered.
    tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    tvAgree.setText(spannable);
  }

  /**
   * Advances focus after a character is typed and keeps the login button background in step with
   * whether all four boxes are filled.
   */
  public class DigitTextWatcher implements TextWatcher {

    private EditText currentEt;
    private EditText nextEt;

    public DigitTextWatcher(EditText currentEt, EditText nextEt) {
      this.currentEt = currentEt;
      this.nextEt = nextEt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // A before of 0 and a count of 1 means one character was inserted without replacing any, for
      // example typing "5" into an empty box. Deletions and multi-character pastes leave focus
      // where it is.
      if (before == 0 && count == 1 && nextEt != null) {
        currentEt.clearFocus();
        nextEt.requestFocus();
      }
      // Runs on every change, deletions included, so removing a digit switches the background
      // back.
      if (isCodeComplete()) {
        tvLogin.setBackgroundResource(R.drawable.K0);
      }else {
        tvLogin.setBackgroundResource(R.drawable.F0);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

  /**
   * Handles delete in an empty box: focus moves to the previous box and that box is cleared, so
   * one press both steps back and erases the previous digit.
   */
  public class DelKeyListener implements View.OnKeyListener {

    private EditText previousEt;
    private EditText currentEt;

    public DelKeyListener(@Nullable EditText previousEt, @Nullable EditText currentEt) {
      this.previousEt = previousEt;
      this.currentEt = currentEt;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
        // A non-empty current box is left to the default delete handling.
        if (previousEt != null && currentEt.getText().toString().isEmpty()) {
          currentEt.clearFocus();
          previousEt.requestFocus();
          previousEt.getText().clear();
        }
      }
      // Returning false lets the key event continue to the EditText's normal handling.
      return false;
    }
  }

  /**
   * 判断短信验证码输入是否完整
   */
  public boolean isCodeComplete() {
    // Only checks that each box has some text; the characters themselves are not validated here.
    return !TextUtils.isEmpty(numIn1Et.getText().toString())
            && !TextUtils.isEmpty(numIn2Et.getText().toString())
            && !TextUtils.isEmpty(numIn3Et.getText().toString())
            && !TextUtils.isEmpty(numIn4Et.getText().toString());
  }

  /**
   * Shows the number on the description line and locks the resend link for 60 seconds, updating
   * its label each second.
   */
  public void startCountDown() {
    tvDesc.setVisibility(View.VISIBLE);
    tvDesc.setText(getString(R.string.m0, phoneNum));
    tvSendCode.setVisibility(View.VISIBLE);
    //倒计时
    if (countDownTimer == null) {
      // Runs 60 seconds with a tick every 1000 ms. The label shows whole seconds left, so 59,600
      // ms remaining reads as 59.
      countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          // The views may already be unbound when a tick arrives, so the callbacks return instead
          // of touching a null view.
          if (tvSendCode == null) {
            return;
          }
          tvSendCode.setEnabled(false);
          tvSendCode.setText(String.valueOf(millisUntilFinished / 1000) + " 秒后重新获取验证码");
          tvSendCode.setTextColor(getResources().getColor(R.color.Z));
        }

        @Override
        public void onFinish() {
          if (tvSendCode == null) {
            return;
          }
          tvSendCode.setEnabled(true);
          tvSendCode.setText("重新获取验证码");
          tvSendCode.setTextColor(getResources().getColor(R.color.H));
        }
      };
    }
    // Calling start() on an existing timer restarts it from the full 60 seconds, so each
    // successful resend resets the countdown.
    countDownTimer.start();
  }

  /**
   * A clickable span that runs the given action on tap and draws in the link color with an
   * underline.
   */
  public class ActionLinkSpan extends ClickableSpan {

    public Runnable action;

    public ActionLinkSpan(Runnable action) {
      this.action = action;
    }

    @Override
    public void onClick(View widget) {
      if (action != null) {
        action.run();
      }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(getResources().getColor(R.color.J));
      ds.setUnderlineText(true);
    }

  }

  private void openPrivacyPolicy() {
    Intent intent = new Intent(this, PrivacyPolicyActivity.class);
    startActivity(intent);
  }

  private void openUserProtocol() {
    Intent intent = new Intent(this, UserProtocolActivity.class);
    startActivity(intent);
  }

  /**
   * The request is registered with addDisposable. A reply starts the countdown, and any error
   * closes the screen after a toast.
   */
  private void sendAuthCode(String phoneNum) {
    addDisposable(NetworkClient.getInstance().createService(ApiService.class)
            .sendPhoneCode(phoneNum)
            .compose(RxHelper.defaultTransformer())
            .compose(SchedulerProvider.getInstance().transformer())
            .subscribe(this::onSendCodeSuccess, this::onSendCodeError));
  }

  private void onSendCodeSuccess(String result) throws Exception {
    startCountDown();
  }

  private void onSendCodeError(Throwable throwable) throws Exception {
    ToastUtils.show("获取验证码错误，请重试");
    // Closing on failure sends the user back to the previous screen to try again.
    finish();
  }

  @OnClick({com.ft.net.R.id.o5, R.id.Uz, R.id.yA})
  public void onClick(View view) {
    // While the countdown runs, the resend link is disabled, so its clicks do not reach this
    // method.
    switch (view.getId()) {
      case R.id.yA:
        if (TextUtils.isEmpty(phoneNum)) {
          return;
        }
        String userId = NetworkClient.getInstance().getStepHeaders().get("user-id");
        if (TextUtils.isEmpty(userId)) {
          // Uses the same guest-registration check as initView, so a resend also works when no
          // user id is present yet.
          registerGuestThen(this::resendCodeAfterLogin);
        } else {
          sendAuthCode(phoneNum);
        }
        break;
      case com.ft.net.R.id.o5:
        SoftInputUtils.release(this);
        finish();
        break;
      case R.id.Uz:
        SoftInputUtils.hideKeyboard(this, numIn1Et);
        // Login requires the agreement checkbox; without it, only a prompt is shown.
        if (!cbCode.isChecked()) {
          ToastUtils.show("请先勾选同意");
          return;
        }

        if (isCodeComplete()) {
          SoftInputUtils.release(this);
          String numIn1 = numIn1Et.getText().toString();
          String numIn2 = numIn2Et.getText().toString();
          String numIn3 = numIn3Et.getText().toString();
          String numIn4 = numIn4Et.getText().toString();
          // Joins the boxes in order, so "1", "2", "3", "4" gives "1234".
          String smsCode = numIn1 + numIn2 + numIn3 + numIn4;
          loginWithCode(phoneNum, smsCode);
          // Blocks repeat submissions until onLoginSuccess or onLoginError makes the button
          // clickable again.
          tvLogin.setClickable(false);
        } else {
          ToastUtils.show("请输入验证码");
        }
        break;
    }
  }

  /**
   * The callback for the first send once registration has finished.
   */
  private void sendCodeAfterLogin() {
    sendAuthCode(phoneNum);
  }

  /**
   * The callback for a resend once registration has finished.
   */
  private void resendCodeAfterLogin() {
    sendAuthCode(phoneNum);
  }

  // Registers the device user first, then runs the callback on success.
  private void registerGuestThen(final Runnable callback) {
    // The request is not added to this screen's disposables. On failure the callback never runs,
    // so no code is sent, and the screen closes as when sending fails.
    final RegisterRequest request = RegisterRequestFactory.buildRegisterRequest();
    NetworkClient.getInstance().createService(ApiService.class)
            .registerCenter(request)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<UserInfo>() {
              @Override
              public void onFailure(String message) {
                Logger.error(message);
                ToastUtils.show("获取验证码错误，请重试");
                finish();
              }

              @Override
              public void onSuccess(UserInfo userInfo) {
                // An already registered user only gets its info refreshed; otherwise the returned
                // credentials are saved.
                if (UserManager.isRegistered()) {
                  UserManager.setUserInfo(userInfo);
                } else {
                  UserManager.saveUserCredentials(userInfo);
                }
                // Runs on the main thread, since the result is observed there, so the callback may
                // touch views.
                callback.run();
              }
            });
  }

  /**
   * The login request is tied to this screen's disposables, and the reply goes to onLoginSuccess
   * or onLoginError.
   */
  private void loginWithCode(String account, String smsCode) {
    addDisposable(NetworkClient.getInstance().createService(ApiService.class)
            .loginPhone(new LoginPhoneRequest(account, smsCode))
            .compose(RxHelper.defaultTransformer())
            .compose(SchedulerProvider.getInstance().transformer())
            .subscribe(this::onLoginSuccess, this::onLoginError));
  }

  private void onLoginSuccess(UserInfo userInfo) throws Exception {
    // Any is_register other than 1 keeps the credentials but clears user info, and the screen
    // stays open with the login button usable again.
    if (userInfo.getIs_register() != 1) {
      UserManager.saveUserCredentials(userInfo);
      UserManager.setUserInfo(null);
      ToastUtils.show("账号异常");
      tvLogin.setClickable(true);
    } else {
      // An is_register of 1 is the only login that succeeds. The info is stored, RESULT_OK goes to
      // the caller, the launch state becomes 1 and the screen closes.
      UserManager.setUserInfo(userInfo);
      ToastUtils.show("登录成功");
      setResult(Activity.RESULT_OK);
      AppLaunchState.setState(1);
      finish();
    }
  }

  private void onLoginError(Throwable throwable) throws Exception {
    // API errors carry a server message, which is shown as it is; any other failure gets a generic
    // message.
    if (throwable instanceof ApiException) {
      ToastUtils.show(((ApiException) throwable).getErrorMessage());
    } else {
      ToastUtils.show("登录失败，请重试");
    }
    // The button is made clickable again so the user can correct the code and submit again.
    tvLogin.setClickable(true);
  }

  @Override
  public void handleListItems(List<ListItem> list) {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops pending ticks so the timer does not outlive the screen.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

}
