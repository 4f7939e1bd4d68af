/*
 * Holds one int viptime, which is 0 until setViptime stores a value.
 */
package com.ft.texttrans.model;

public class VipTimeResult {

    private int viptime;

    public int getViptime() {
        return viptime;
    }

    public void setViptime(int viptime) {
        this.viptime = viptime;
    }
}
