/*
 * Holds seven strings from the payInfo, each read back by a getter of the same name except
 * packageName, which carries the "package" key.
 */
package com.ft.texttrans.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters in the order's payInfo, copied one to one into a PayReq.
 */
public class WxPayModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a String, so the value is passed on exactly as received, with no parsing as a
     * number.
     */
    private String timestamp;
    /**
     * "package" is a Java keyword, so the field is named packageName and mapped to that key here.
     */
    @SerializedName("package")
    private String packageName;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
