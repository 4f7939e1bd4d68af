/*
 * Gathers the values of one payment request as private fields, each with a getter and setter that
 * store or return it unchanged. Field names mix snake_case and camelCase and carry no renaming
 * annotation, so each declared name is the name a field-based mapper uses. Nothing here fills
 * defaults, builds a nonce or checks that required values are present, so the caller sets every
 * field it needs.
 */
package com.ft.texttrans.model;

public class VipPayRequest {
    private String user_id;
    private String token;
    /**
     * type, buytype and payType are three separate String fields, each set on its own.
     */
    private String type;
    private String app_ver_code;
    private String mhtOrderDetail;
    /**
     * outputType and id are ints that start at 0, so an unset value reads the same as an explicit
     * 0; all other fields start null.
     */
    private int outputType;
    private String mhtOrderName;
    private String tds;
    private String buytype;
    private String nonce;
    private String payType;
    private int id;
    private String pname;

    public String getApp_ver_code() {
        return app_ver_code;
    }

    public String getBuytype() {
        return buytype;
    }

    public int getId() {
        return id;
    }

    public String getMhtOrderDetail() {
        return mhtOrderDetail;
    }

    public String getMhtOrderName() {
        return mhtOrderName;
    }

    public String getNonce() {
        return nonce;
    }

    public int getOutputType() {
        return outputType;
    }

    public String getPayType() {
        return payType;
    }

    public String getPname() {
        return pname;
    }

    public String getTds() {
        return tds;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_ver_code(String app_ver_code) {
        this.app_ver_code = app_ver_code;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMhtOrderDetail(String mhtOrderDetail) {
        this.mhtOrderDetail = mhtOrderDetail;
    }

    public void setMhtOrderName(String mhtOrderName) {
        this.mhtOrderName = mhtOrderName;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
