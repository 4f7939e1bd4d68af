// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Both arguments are ignored, while Umeng's UMImage keeps the image to share.
     */
    public UMImage(Context context, String url) {
    }
}
