/*
 * Event carrying one flag; App.onTokenExpired handles it on the main thread and does not read the
 * flag.
 */
package com.ft.net.bean;

/**
 * EventBus event posted when a request comes back with HTTP 401; login tells whether the session
 * still holds (NetworkClient posts false).
 */
public class TokenExpiredBean {
    private boolean login;

    public TokenExpiredBean(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
