/*
 * Adds nothing to BannerEvent; only the type tells this banner list apart.
 */
package com.ft.texttrans.model.event;

import com.ft.net.bean.response.SliderDatas;

import java.util.List;

public class CenterBannerEvent extends BannerEvent {
    public CenterBannerEvent(List<SliderDatas.BannerBean> banners) {
        super(banners);
    }
}
