/*
 * Generic envelope filled by a JSON parser or by the setters. Read code first, since data may be
 * null on failure.
 */
package com.ft.net.base;

/**
 * The server's reply: code 1 means success and data holds the result; any other code comes with
 * a message in msg.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
