/*
 * Holds a payment reply. @SerializedName binds the is_native, pay_info and pay_type keys to
 * camelCase fields for Gson, so the fields can be renamed without changing the keys. isNative
 * stays 0 if its key is absent.
 */
package com.ft.texttrans.model;

import com.google.gson.annotations.SerializedName;

public class VipPayResponse {

    @SerializedName("is_native")
    private int isNative;
    @SerializedName("pay_info")
    private String payInfo;
    @SerializedName("pay_type")
    private String payType;

    public int getIsNative() {
        return isNative;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
