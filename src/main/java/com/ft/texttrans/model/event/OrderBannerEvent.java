/*
 * Same as BannerEvent with no additions; only the subclass type differs.
 */
package com.ft.texttrans.model.event;

import com.ft.net.bean.response.SliderDatas;

import java.util.List;

public class OrderBannerEvent extends BannerEvent {
    public OrderBannerEvent(List<SliderDatas.BannerBean> banners) {
        super(banners);
    }
}
