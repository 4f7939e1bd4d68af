/*
 * Adds nothing to BannerEvent; the type alone marks which banner list it carries.
 */
package com.ft.texttrans.model.event;

import com.ft.net.bean.response.SliderDatas;

import java.util.List;

public class HomeBannerEvent extends BannerEvent {
    public HomeBannerEvent(List<SliderDatas.BannerBean> banners) {
        super(banners);
    }
}
