/*
 * Holds a share reply in three parts. share_list is a page of ShareUser entries with the current
 * page number; share_info holds the share count, total VIP time and slogan as strings; share_link
 * is the link itself. The nested classes are static with public fields, so their values can be
 * read directly or through accessors.
 */
package com.ft.texttrans.model;

import java.util.List;

/**
 * 分享数据
 */

public class ShareAct {

    private ShareList share_list;

    private ShareInfo share_info;
    private String share_link;

    public ShareInfo getShare_info() {
        return share_info;
    }

    public String getShare_link() {
        return share_link;
    }

    public ShareList getShare_list() {
        return share_list;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setShare_list(ShareList share_list) {
        this.share_list = share_list;
    }

    public static class ShareList {
        /**
         * The page number arrives with the page, but the class keeps no total, so callers cannot
         * tell from it alone whether more pages follow.
         */
        public int current_page;

        public List<ShareUser> data;

        public int getCurrent_page() {
            return current_page;
        }

        public List<ShareUser> getData() {
            return data;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public void setData(List<ShareUser> data) {
            this.data = data;
        }

    }

    public static class ShareInfo {

        /**
         * The field is share_nums while its accessors are getShare_num and setShare_num, so a
         * field-based mapper uses the key share_nums and a property-based one uses share_num;
         * renaming one side alone changes which name applies.
         */
        public String share_nums;
        public String total_viptime;
        public String slogan;

        public String getShare_num() {
            return share_nums;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getTotal_viptime() {
            return total_viptime;
        }

        public void setShare_num(String share_num) {
            this.share_nums = share_num;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setTotal_viptime(String total_viptime) {
            this.total_viptime = total_viptime;
        }
    }

    public static class ShareUser {
        public int id;
        public int status;
        /**
         * The phone is a String as received; the class applies no formatting or masking.
         */
        public String phone;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public int getStatus() {
            return status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
