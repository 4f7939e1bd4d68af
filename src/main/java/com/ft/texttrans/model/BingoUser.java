/*
 * Immutable holder of one phone string, set in the constructor and read back by getPhone.
 */
package com.ft.texttrans.model;

/**
 * A user shown in the invite page's ticker of rewarded invitees.
 */
public class BingoUser {
    private String phone;

    public BingoUser(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
