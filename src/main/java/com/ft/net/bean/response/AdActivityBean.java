/*
 * Read-only bean filled by deserialization. Its fields keep the server's snake_case keys, so only
 * switch needs a mapping.
 */
package com.ft.net.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * One ad activity of the init info, found by its keyname. link_type 5 opens link, 3 opens the
 * in-app page route_id.
 */
public class AdActivityBean {
    private String keyname;
    private String img;
    private String link;
    private int link_type;
    /**
     * Used only when link_type is 3.
     */
    private int route_id;
    /**
     * "switch" is a Java keyword, so the field is named switchX and mapped to that key here.
     */
    @SerializedName("switch")
    private int switchX;

    public String getImg() {
        return img;
    }

    public String getKeyname() {
        return keyname;
    }

    public String getLink() {
        return link;
    }

    public int getLink_type() {
        return link_type;
    }

    public int getRoute_id() {
        return route_id;
    }

    /**
     * The getter keeps the Java name, so callers never use the key switch.
     */
    public int getSwitchX() {
        return switchX;
    }
}
