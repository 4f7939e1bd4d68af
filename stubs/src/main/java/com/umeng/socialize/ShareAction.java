// Stand-in for Umeng share (com.umeng.socialize.ShareAction): a share ends as it does when the
// platform's app (WeChat) is not installed: onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        // This always ends in onError, without onStart, while Umeng's share opens the platform's
        // app.
        if (listener != null) listener.onError(platform, new Throwable("没有安装应用"));
    }
}
