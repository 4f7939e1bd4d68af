/*
 * Keeps the last VipProduct passed in, in a static field that any caller can read; it is null
 * until set.
 */
package app.util;

import com.ft.net.bean.response.VipProduct;

/**
 * 存储vip产品信息
 */
public class VipProductHolder {
    private static VipProduct vipProduct;

    public static VipProduct getVipProduct() {
        return vipProduct;
    }

    public static void setVipProduct(VipProduct vipProduct) {
        VipProductHolder.vipProduct = vipProduct;
    }

}
