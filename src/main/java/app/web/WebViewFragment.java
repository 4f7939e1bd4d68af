/*
 * Fragment that shows one web page in a WebView, taking the URL from its arguments. newInstance
 * stores the URL, and initView reads it back, turns on JavaScript and viewport scaling, and loads
 * the page. The WebViewClient keeps navigation inside the view by deferring to the default
 * handling. On resume, the status bar is set to black when the fragment is marked visible to the
 * user.
 */
package app.web;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.ft.extraslib.R;

import com.app.common.base.BaseFragment;
import app.tracking.StatusBarUtils;

public class WebViewFragment extends BaseFragment {

    private WebView webView;

    private static final String ARG_URL = "URL";


    /**
     * The URL travels in the arguments bundle under ARG_URL, so it survives the fragment being
     * recreated.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.x0;
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.V5);
        // Requires the fragment to come from newInstance; without arguments, getArguments()
        // returns null.
        final String url = getArguments().getString(ARG_URL);
        // An empty or missing URL shows a toast and leaves the WebView without settings or
        // content.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(requireContext(), "url为空，打开失败", Toast.LENGTH_SHORT).show();
            return;
        }
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode fit the page to the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 也可以重写WebViewClient来监控打开的网页
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // This overload takes a WebResourceRequest, which needs API 21. Returning the
            // superclass result lets the WebView load links itself.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest resourceRequest) {
                String url = resourceRequest.getUrl().toString();

                return super.shouldOverrideUrlLoading(webView, resourceRequest);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment flagged as user-visible recolours the status bar; the flag is updated
        // through setUserVisibleHint.
        if (getUserVisibleHint()) {
            StatusBarUtils.setStatusBarColor(getActivity(), Color.parseColor("#000000"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
