/*
 * Carries a list of SliderDatas.BannerBean entries. The constructor stores the given list
 * reference without copying it, and getBanners returns that same reference.
 */
package com.ft.texttrans.model.event;

import com.ft.net.bean.response.SliderDatas;

import java.util.List;

public class BannerEvent {
    private List<SliderDatas.BannerBean> bannerBeans;

    public BannerEvent(List<SliderDatas.BannerBean> banners){
        this.bannerBeans = banners;
    }

    public List<SliderDatas.BannerBean> getBanners(){
        return this.bannerBeans;
    }
}
