/*
 * Shows the server's privacy policy as HTML in a WebView. initView sets up the WebView with
 * JavaScript and a link handler, then loadPrivacyPolicy requests policy 1 and renders its content;
 * on failure it toasts the message and closes the screen.
 */
package com.ft.texttrans.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.texttrans.R;
import com.ft.texttrans.model.PolicyProtocol;

import com.app.common.base.BaseActivity2;
import com.app.common.base.ListItem;
import app.api.ApiService;
import app.net.BaseObserver;
import app.net.NetworkClient;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class PrivacyPolicyActivity extends BaseActivity2 {

    @BindView(R.id.mg)
    public ImageView backBtn;

    @BindView(R.id.nt)
    public WebView privacyPolicyWebview;
    /**
     * Looked up by the same id as privacyPolicyWebview, so both fields refer to one view; only
     * this field is used in the class.
     */
    private WebView webView;


    @OnClick({R.id.mg})
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.S;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.nt);
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links containing "gexinghua" are consumed without loading, so the current page
                // stays as it is.
                if (url.contains("gexinghua")) {
                    return true;
                }
                // Every other link loads in this same WebView, and returning true keeps it from
                // being handed to another app.
                webView.loadUrl(url);
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);

        loadPrivacyPolicy();
    }

    @Override
    public void handleListItems(List<ListItem> list) {

    }

    /**
     * 拉取隐私政策
     */
    private void loadPrivacyPolicy() {
        NetworkClient.createService(ApiService.class).getPolicyInfo(1).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PolicyProtocol>() {
            @Override
            public void onSuccess(PolicyProtocol policy) {

                // Loaded with a null base URL and a null history URL; the content string is
                // rendered as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, policy.getContent(), "text/html", "utf-8", null);

            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(message);
                // Closes the screen on failure rather than leaving an empty WebView.
                finish();
            }
        });
    }

}
