/*
 * Holds the parameters of an order-status request: a nonce, the app version code, a token and a
 * user id, all Strings with no validation.
 */
package com.ft.texttrans.model;

/**
 * 请求订单数据
 */
public class OrderStatusRequest {

    private String nonce; //随机数
    /**
     * The version code is kept as a String, so callers convert a numeric version before setting
     * it.
     */
    private String app_ver_code;
    private String token; // token值
    private String user_id; //用户ID

    public String getApp_ver_code() {
        return app_ver_code;
    }

    public String getNonce() {
        return nonce;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_ver_code(String app_ver_code) {
        this.app_ver_code = app_ver_code;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
