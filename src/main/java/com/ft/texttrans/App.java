package com.ft.texttrans;

import android.app.Application;
import android.content.Context;

import app.net.NetworkClient;
import jonathanfinerty.once.Once;

/**
 * The application: holds the application context for the static helpers and sets up what the
 * app needs before its first screen.
 */
public class App extends Application {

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
        Once.initialise(this);
        NetworkClient.init();
    }
}
