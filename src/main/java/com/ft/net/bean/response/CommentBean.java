/*
 * Read-only comment entry filled by deserialization; each field maps straight from the key of the
 * same name.
 */
package com.ft.net.bean.response;

/**
 * A user comment shown on the VIP page.
 */
public class CommentBean {
    private String avatar;
    private String uname;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getUname() {
        return uname;
    }
}
