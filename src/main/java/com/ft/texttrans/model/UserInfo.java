/*
 * Holds a user's profile and account values as private fields with getters and setters, extending
 * BaseEntity. Each accessor reads or writes one field with no checking, and no method links one
 * field to another, so values that look related change only when set directly. Ints and longs
 * start at 0, and the Strings and the Object field start at null until set.
 */
package com.ft.texttrans.model;

import com.ft.net.base.BaseEntity;

public class UserInfo extends BaseEntity {

    /**
     * user_id, id and uid are three separate String fields; setting one leaves the others as they
     * were.
     */
    private String user_id;
    private String id;
    private String uid;
    private String name;
    /**
     * iconurl and avtarurl are separate fields, as are phone and mobile; nothing here copies one
     * into the other.
     */
    private String iconurl;
    private int viptime;
    private int member_ad_status;
    private String app_uuid;
    private int is_vip;
    private int viptime_newdev_status;
    private String avtarurl;
    private String gender;
    private String token;
    private String phone;
    private String mobile;
    private long register_time;
    private String vip;
    private int is_register;
    private int signin_nums;
    /**
     * Typed Object, so its runtime type depends on what was stored and must be checked before use.
     */
    private Object signin_time;
    /**
     * Kept apart from the long vip_expire_time below; updating either one leaves the other
     * unchanged, so both must be set to stay in step.
     */
    private String vip_expire_time_format;
    private int app_channel_dev;
    /**
     * vip_expire_time, register_time and response_time are longs, so they can hold values past the
     * int range; this class does not fix their units.
     */
    private long vip_expire_time;
    private long response_time;
    private int is_share;

    public int getApp_channel_dev() {
        return app_channel_dev;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public String getAvtarurl() {
        return avtarurl;
    }

    public String getGender() {
        return gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getId() {
        return id;
    }

    public int getIs_register() {
        return is_register;
    }

    public int getMember_ad_status() {
        return member_ad_status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public long getRegister_time() {
        return register_time;
    }

    public long getResponse_time() {
        return response_time;
    }

    public int getSignin_nums() {
        return signin_nums;
    }

    public Object getSignin_time() {
        return signin_time;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVip() {
        return vip;
    }

    public long getVip_expire_time() {
        return vip_expire_time;
    }

    public String getVip_expire_time_format() {
        return vip_expire_time_format;
    }

    public int getViptime() {
        return viptime;
    }

    public int getViptime_newdev_status() {
        return viptime_newdev_status;
    }

    /**
     * Returns the raw int rather than a boolean despite the is prefix, so callers compare it
     * against a value instead of testing it directly.
     */
    public int isIs_vip() {
        return is_vip;
    }

    /**
     * Reads is_share, which setIs_share writes; it returns an int, not a boolean.
     */
    public int isShared() {
        return is_share;
    }

    public void setApp_channel_dev(int app_channel_dev) {
        this.app_channel_dev = app_channel_dev;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public void setAvtarurl(String avtarurl) {
        this.avtarurl = avtarurl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setMember_ad_status(int member_ad_status) {
        this.member_ad_status = member_ad_status;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public void setSignin_nums(int signin_nums) {
        this.signin_nums = signin_nums;
    }

    public void setSignin_time(Object signin_time) {
        this.signin_time = signin_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVip_expire_time(long vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public void setVip_expire_time_format(String vip_expire_time_format) {
        this.vip_expire_time_format = vip_expire_time_format;
    }

    public void setViptime(int viptime) {
        this.viptime = viptime;
    }

    public void setViptime_newdev_status(int viptime_newdev_status) {
        this.viptime_newdev_status = viptime_newdev_status;
    }
}
