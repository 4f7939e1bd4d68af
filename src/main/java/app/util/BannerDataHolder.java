/*
 * Stores the latest SliderDatas in a static field and, on each set, posts three sticky EventBus
 * events split by screen. Sticky posting keeps only the last event of each type, so a later set
 * replaces what new subscribers receive.
 */
package app.util;

import com.ft.net.bean.response.SliderDatas;
import com.ft.texttrans.model.event.CenterBannerEvent;
import com.ft.texttrans.model.event.HomeBannerEvent;
import com.ft.texttrans.model.event.OrderBannerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the banners of the init info. Each place's list is also posted as a sticky event, so the
 * home, Me and VIP screens get it whether they open before or after it arrives.
 */
public class BannerDataHolder {
    private static SliderDatas sliderDatas;

    public static SliderDatas getSliderDatas() {
        return sliderDatas;
    }

    /**
     * datas must not be null: the field is assigned first, and then datas.getHome() throws, so no
     * event is posted.
     */
    public static void setSliderDatas(SliderDatas datas) {
        sliderDatas = datas;
        EventBus.getDefault().postSticky(new HomeBannerEvent(datas.getHome()));
        EventBus.getDefault().postSticky(new CenterBannerEvent(datas.getCenter()));
        EventBus.getDefault().postSticky(new OrderBannerEvent(datas.getOrder()));
    }
}
