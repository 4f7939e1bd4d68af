/*
 * Keeps the signed-in UserInfo in a static field and asks the server whether the session is still
 * valid. setUserInfo is the single place that pushes the user's id and token into NetworkClient
 * and the login and VIP flags into AppLaunchState. The getters answer from currentUser and fall
 * back to empty values when no user is set. verifyLogin runs next only on server code 1 and sends
 * the user to LoginActivity on code 402.
 */
package app.util;

import android.app.Activity;

import com.ft.net.base.BaseResponse;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.ui.user.LoginActivity;

import app.callback.ResultCallback;
import app.api.ApiService;
import app.net.NetworkClient;
import app.core.net.storage.AppLaunchState;
import app.tracking.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserManager {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * 检测用户登录状态，有效则执行next，登录失效则跳转到登录页面
     */
    public static void checkLogin(Activity context, int request, Runnable next,
                                  ResultCallback<String> resultCallback) {
        verifyLogin(context, "", request, next, resultCallback);
    }


    public static void verifyLogin(Activity context, String paramId, int request, Runnable next,
                                   ResultCallback<String> resultCallback) {
        // The weak reference keeps the pending request from holding on to the Activity; ref.get()
        // returns null once the Activity has been collected.
        WeakReference<Activity> ref = new WeakReference<>(context);
        NetworkClient.createService(ApiService.class)
                .getDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<UserInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<UserInfo> response) {
                        // On code 1 only next runs; resultCallback gets no success call.
                        if (response.getCode() == 1) {
                            if (next != null) {
                                next.run();
                            }
                        } else if (response.getCode() == 402) {
                            // Clearing the user also resets the login and VIP flags in
                            // AppLaunchState before the login screen opens.
                            setUserInfo(null);
                            ToastUtils.show("请重新登录");
                            LoginActivity.start(ref.get());
                            if (resultCallback != null) {
                                resultCallback.onFailure();
                            }
                        } else if (resultCallback != null) {
                            resultCallback.onFailure();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (resultCallback != null) {
                            resultCallback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private static UserInfo currentUser;


    public static UserInfo getUserInfo() {
        return currentUser;
    }

    public static void setUserInfo(UserInfo user) {
        // currentUser is assigned first because isVip below reads it.
        UserManager.currentUser = user;
        if (user != null) {
            NetworkClient.getInstance().setUserId(currentUser.getUser_id());
            NetworkClient.getInstance().setToken(currentUser.getToken());
            // VIP status is stored as 999 or -1; for a non-null user the login flag is left
            // unchanged.
            if (isVip()) {
                AppLaunchState.setVipStatus(999);
            } else {
                AppLaunchState.setVipStatus(-1);
            }
        } else {
            AppLaunchState.setLoginStatus(-1);
            AppLaunchState.setVipStatus(-1);
        }
    }

    public static String getUserId(){
        if (currentUser == null) {
            return "";
        }
        try {
            // Takes the text before the first underscore, so "123_abc" gives "123"; a null id
            // throws inside the try and gives "".
            return currentUser.getId().split("_")[0];
        } catch (Exception ex) {
            return "";
        }
    }

    public static int getVipTime() {
        if (currentUser == null) {
            return 0;
        }
        return currentUser.getViptime();
    }

    public static void setVipTime(int vipTime) {
        if (currentUser != null) {
            // Without a current user the value is dropped.
            currentUser.setViptime(vipTime);
        }
    }

    public static boolean isRegistered() {
        return getUserInfo() != null && getUserInfo().getIs_register() == 1;
    }

    /**
     * 今天注册
     */
    public static boolean isRegisteredToday() {
        if (currentUser == null) {
            return true;
        }
        // Both times are formatted as yyyyMMdd in the default time zone, so a response on the
        // registration day gives true.
        return dateFormat.format(currentUser.getResponse_time())
                .equals(dateFormat.format(currentUser.getRegister_time()));
    }

    public static boolean isVip() {
        if (currentUser == null) {
            return false;
        }
        // All three must hold: the flag is 1, the expiry is not before the server's response time,
        // and it is not before the device clock in milliseconds.
        return currentUser.isIs_vip() == 1 &&
                currentUser.getVip_expire_time() >= currentUser.getResponse_time() &&
                currentUser.getVip_expire_time() >= System.currentTimeMillis();
    }



    /**
     * 将用户ID和Token保存到网络请求
     */
    public static void saveUserCredentials(UserInfo data) {
        // Only updates NetworkClient; currentUser and AppLaunchState stay as they were, and data
        // must not be null.
        NetworkClient.getInstance().setUserId(data.getUser_id());
        NetworkClient.getInstance().setToken(data.getToken());
    }




}
