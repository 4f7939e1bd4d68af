/*
 * Holds an upload-credential reply: the token string, the file path and domain to use with it, and
 * an expiry value as a long. The class only stores these and never checks expires against the
 * clock.
 */
package com.ft.texttrans.model;

/**
 * 七牛Token
 */
public class QiNiuToken {
    private long expires;
    private String file_path;
    private String qtoken;
    private String domain;

    public String getDomain() {
        return domain;
    }

    public long getExpires() {
        return expires;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getQtoken() {
        return qtoken;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setQtoken(String qtoken) {
        this.qtoken = qtoken;
    }
}
