/*
 * Immutable pair of phone and code, set only through the constructor; the class has no getters.
 */
package com.ft.texttrans.model;

/**
 * Body of loginPhone: the phone number and the code sent to it by sendPhoneCode.
 */
public class LoginPhoneRequest {
    private String phone;
    private String code;

    public LoginPhoneRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
