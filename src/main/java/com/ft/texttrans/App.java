/*
 * Application entry point. onCreate stores the instance as the static context, sets up the
 * once-tracking, utility and network libraries, and registers the application on the default
 * EventBus for the life of the process. Its only subscriber handles token expiry by clearing the
 * user, showing a toast and opening the sign-in screen over whatever activity is on top.
 */
package com.ft.texttrans;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.ft.net.bean.TokenExpiredBean;
import com.ft.texttrans.ui.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.net.NetworkClient;
import app.tracking.ToastUtils;
import app.util.UserManager;
import jonathanfinerty.once.Once;

/**
 * The application: holds the application context for the static helpers and sets up what the
 * app needs before its first screen.
 */
public class App extends Application {

    /**
     * Set in onCreate, so it is still null for code that runs before Application.onCreate, such as
     * content providers.
     */
    public static Context appContext;

    /** The same context, under the name the Kotlin code reads ({@code App.context}). */
    public static Context context;

    /** The app's key on the server: sent as a header and part of the policy page addresses. */
    public static String configKey = "texttrans";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        context = this;
        // Once must be initialised before any of its checks are made.
        Once.initialise(this);
        // what utilcode's own provider does in a merged manifest: ActivityUtils then tracks the screens
        Utils.init(this);
        NetworkClient.init();
        // Never unregistered, since the Application lives as long as the process.
        EventBus.getDefault().register(this);
    }

    /**
     * NetworkClient posts this on a 401 (at most once per 2 s): the token has expired, so, as with
     * code 402 in UserManager.verifyLogin, the user is cleared and asked to sign in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenExpired(TokenExpiredBean event) {
        // The user info is cleared before the sign-in screen opens, so no old session remains when
        // it appears.
        UserManager.setUserInfo(null);
        ToastUtils.show("请重新登录");
        LoginActivity.start(ActivityUtils.getTopActivity());
    }
}
