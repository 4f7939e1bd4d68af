/*
 * Pairs an original text with its result text, each with a code string, and carries a chosen flag.
 * The constructor sets the four strings, and setters can replace any of them later.
 */
package com.ft.texttrans.model;

public class TranslateBean {

    public TranslateBean(String originData, String resultData, String originCode, String resultCode) {
        this.originData = originData;
        this.resultData = resultData;
        this.originCode = originCode;
        this.resultCode = resultCode;
    }

    private String originData;
    private String resultData;
    private String originCode;
    private String resultCode;
    /**
     * The constructor does not set this, so every new instance starts with chosen false until
     * setChosen is called.
     */
    private boolean chosen;

    public String getOriginCode() {
        return originCode;
    }

    public String getOriginData() {
        return originData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultData() {
        return resultData;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }
}
