/*
 * VIP page data parsed from the server: two product lists of the same Member shape, the comments,
 * and the payment options. Member and PayWay use public fields, so the page reads and sets them
 * directly.
 */
package com.ft.net.bean.response;

import java.util.List;

/**
 * VIP page content: comments, the products by level and by minutes, and the pay ways.
 */
public class VipProduct {
    private List<CommentBean> evaluation;
    private List<Member> memberLevels;
    /**
     * A second list of the same Member type, under the server's snake_case key.
     */
    private List<Member> member_viptime;
    private List<PayWay> payWays;

    public List<CommentBean> getEvaluation() {
        return evaluation;
    }

    public List<Member> getMemberLevels() {
        return memberLevels;
    }

    public List<Member> getMember_viptime() {
        return member_viptime;
    }

    public List<PayWay> getPayWays() {
        return payWays;
    }

    /**
     * One product. type is "year" or "month" for subscriptions; isChosen is the page's own
     * selection.
     */
    public static class Member {
        public int id;
        public int isSubscribe;
        /**
         * Flags such as is_default and isSubscribe are ints as sent, not booleans.
         */
        public int is_default;
        public int multiple;
        /**
         * Parsing leaves this false unless the reply has an isChosen key, so each new reply starts
         * with nothing selected.
         */
        public boolean isChosen;
        public String type;
        public String name;
        public String title;
        public String desc;
        public String activity;
        public String discount;
        /**
         * Prices are Strings as sent, so any arithmetic needs parsing first.
         */
        public String price;
        public String prePrice;
    }

    /**
     * payType is "zhifubao" or "weixin"; isNative 0 finishes the payment outside the app.
     */
    public static class PayWay {
        public int id;
        public int isNative;
        public String payType;
    }
}
