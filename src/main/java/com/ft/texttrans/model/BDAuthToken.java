/*
 * Carries just the access_token string, behind a getter spelled like the key.
 */
package com.ft.texttrans.model;

/**
 * Baidu's OAuth token reply, read directly (no BaseResponse).
 */
public class BDAuthToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
