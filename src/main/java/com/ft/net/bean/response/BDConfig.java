/*
 * Three credential strings from the init info's baidu object. The setters let code fill or
 * overwrite them, and any key missing from the reply stays null.
 */
package com.ft.net.bean.response;

/**
 * Baidu speech keys from the server.
 */
public class BDConfig {
    private String appid;
    private String appkey;
    private String secretkey;

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }
}
