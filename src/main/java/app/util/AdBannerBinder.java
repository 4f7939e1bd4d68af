/*
 * Loads an ad image into an ImageView with Glide, and sends clicks on the image, and on an
 * optional container, to AdClickHandler with the same bean.
 */
package app.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ft.net.bean.response.AdActivityBean;

import app.ad.click.AdClickHandler;

public class AdBannerBinder {
    public static void bindAd(ViewGroup adContainer, ImageView imageView, AdActivityBean bean) {
        // A null bean leaves the views untouched, including any click listeners set earlier.
        if (bean == null) return;
        Glide.with(imageView.getContext())
             .load(bean.getImg())
             .into(imageView);
        if (adContainer != null) {
            adContainer.setOnClickListener((v) ->
                AdClickHandler.handleAdClick(bean, imageView.getContext())
            );
        }
        imageView.setOnClickListener((v) ->
            AdClickHandler.handleAdClick(bean, imageView.getContext())
        );
    }

    public static void bindAdView(ImageView imageView, AdActivityBean bean) {
        bindAd(null, imageView, bean);
    }
}
