/*
 * Holds one record of sign status values as plain private fields, each with a getter and setter
 * that read or replace it with no checking or conversion. Field names keep snake_case and carry no
 * renaming annotation, so the declared names are the names a field-based mapper sees. Nothing here
 * links one field to another, so callers set and read each one on its own.
 */
package com.ft.texttrans.model;

public class SignStatusBean {

    /**
     * The int fields id, uid, status, trade_type, num and day start at 0, so an unset value cannot
     * be told apart from a real 0.
     */
    private int id;
    private int uid;
    private String app_id;
    /**
     * Typed Object, as are logon_id and agreement_no, so any value type can be stored; a caller
     * must check the runtime type before using it as text or a number.
     */
    private Object user_id;
    private Object logon_id;
    private Object agreement_no;
    private String external_agreement_no;
    private int status;
    private int trade_type;
    private int num;
    private int day;
    private String sign_scene;
    private String personal_product_code;
    /**
     * created_at and updated_at are kept as the strings given; this class never parses them or
     * checks their format.
     */
    private String created_at;
    private String updated_at;

    public Object getAgreement_no() {
        return agreement_no;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDay() {
        return day;
    }

    public String getExternal_agreement_no() {
        return external_agreement_no;
    }

    public int getId() {
        return id;
    }

    public Object getLogon_id() {
        return logon_id;
    }

    public int getNum() {
        return num;
    }

    public String getPersonal_product_code() {
        return personal_product_code;
    }

    public String getSign_scene() {
        return sign_scene;
    }

    public int getStatus() {
        return status;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Object getUser_id() {
        return user_id;
    }

    public void setAgreement_no(Object agreement_no) {
        this.agreement_no = agreement_no;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setExternal_agreement_no(String external_agreement_no) {
        this.external_agreement_no = external_agreement_no;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogon_id(Object logon_id) {
        this.logon_id = logon_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPersonal_product_code(String personal_product_code) {
        this.personal_product_code = personal_product_code;
    }

    public void setSign_scene(String sign_scene) {
        this.sign_scene = sign_scene;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(Object user_id) {
        this.user_id = user_id;
    }
}
