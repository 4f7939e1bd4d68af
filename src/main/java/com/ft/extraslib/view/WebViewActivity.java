/*
 * Screen driven by two intent extras. start packs a title and a URL, and initView reads them back
 * to set the title bar and to load a WebViewFragment for the URL into the container.
 */
package com.ft.extraslib.view;

import android.content.Context;
import android.content.Intent;

import com.ft.extraslib.R;
import com.ft.extraslib.widget.TitleBar;

import app.core.base.activity.BaseActivity;
import app.web.WebViewFragment;

/**
 * A web page under a title bar. The page itself is a WebViewFragment.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    /**
     * No new-task flag is added, so the context passed here is expected to be an activity.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.web_title_bar);
        // If the extra is absent, the title is set to null.
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.setBackToActivity(this);
        // Using replace rather than add keeps a single page in the container even if initView runs
        // again after recreation; the fragment is rebuilt from the URL extra each time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_container, WebViewFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)))
                .commit();
    }
}
