/*
 * Title and code are fixed when the object is built; check is the only state that changes.
 */
package com.ft.texttrans.model;

import java.io.Serializable;

/**
 * A text-to-speech voice: its shown title and its voice code.
 */
public class VoiceModel implements Serializable {
    private String title;
    private String code;
    /**
     * Starts false, the default for a boolean field; only setCheck changes it.
     */
    private boolean check;

    public VoiceModel(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
