package com.ft.texttrans.model;

/**
 * Body of loginThird (WeChat sign-in). Nothing in the app builds one yet.
 */
public class LoginWXRequest {
}
