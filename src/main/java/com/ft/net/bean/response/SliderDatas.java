/*
 * Three banner lists from the init info's slidershow object; each is read-only and null if absent.
 */
package com.ft.net.bean.response;

import java.util.List;

/**
 * Banners of the init info, one list per place: home, center (the Me tab) and order (the VIP
 * page).
 */
public class SliderDatas {
    private List<BannerBean> home;
    private List<BannerBean> center;
    private List<BannerBean> order;

    /**
     * The getters return the parsed list itself, so a caller's changes show up in this bean.
     */
    public List<BannerBean> getCenter() {
        return center;
    }

    public List<BannerBean> getHome() {
        return home;
    }

    public List<BannerBean> getOrder() {
        return order;
    }

    /**
     * act_type 5 opens act_url, 3 opens the in-app page route_id.
     */
    public static class BannerBean {
        /**
         * Field names are the server's keys as they are, mixing camelCase imgUrl with snake_case
         * act_type, act_url and route_id, so renaming any of them breaks parsing.
         */
        private int id;
        private String imgUrl;
        private int act_type;
        private String act_url;
        private int route_id;

        public int getAct_type() {
            return act_type;
        }

        public String getAct_url() {
            return act_url;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getRoute_id() {
            return route_id;
        }
    }
}
