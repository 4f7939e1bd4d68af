/*
 * Opens in-app web pages through WebViewActivity, each with a fixed title, for feedback, the
 * privacy policy and the user agreement.
 */
package app.util;

import android.content.Context;

import com.ft.extraslib.view.WebViewActivity;
import com.ft.texttrans.App;

import app.tracking.ChannelUtil;

public class PageNavigator {

    public static void openFeedback(Context context) {
        WebViewActivity.start(context, "用户反馈", "https://support.qq.com/product/YOUR_PRODUCT_ID");
    }

    public static void openPrivacyPolicy(Context context) {
        // The page is chosen by App.configKey together with ChannelUtil.getChannel(), one .HTML
        // file per pair.
        WebViewActivity.start(context, "隐私政策", "http://app.company.example/uploads/file/POLICY/" + App.configKey + "/" + ChannelUtil.getChannel() + ".HTML");
    }

    public static void openUserAgreement(Context context) {
        WebViewActivity.start(context, "用户协议", "http://app.company.example/uploads/file/USERAGREEMENT/" + App.configKey + "/" + ChannelUtil.getChannel() + ".HTML");
    }

}
