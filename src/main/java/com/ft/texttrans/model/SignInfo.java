/*
 * Holds a payment-signing reply: the trade number for this payment plus either SDK parameters or
 * an H5 payment URL, stored as received with no check that either is set.
 */
package com.ft.texttrans.model;

import com.ft.net.base.BaseEntity;

/**
 * 支付实体对象
 */
public class SignInfo extends BaseEntity {


    private String out_trade_no;//本次支付的流水号
    private String sdkParam;//支付宝平台需要的签名信息
    private String mweb_url;//微信H5支付的 Url

    public String getMweb_url() {
        return mweb_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSdkParam() {
        return sdkParam;
    }

    public void setMweb_url(String mweb_url) {
        this.mweb_url = mweb_url;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }
}
