/*
 * Shows a titled tutorial screen with four swipeable image pages and a tab strip above them.
 * initData sets the title bar and its back action, then setupTabs wraps each image in its own
 * scrolling page, hands the pages and tab titles to the adapter, and connects the tab strip to the
 * pager. launch opens the screen from any Context.
 */
package com.ft.texttrans.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ft.extraslib.widget.TitleBar;
import com.ft.texttrans.R;
import com.google.android.material.tabs.TabLayout;

import app.core.base.activity.BaseActivity;
import app.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TutorialsActivity extends BaseActivity {
    @BindView(R.id.Yy)
    public TabLayout tabLayout;
    @BindView(R.id.Zy)
    public TitleBar titleBar;
    @BindView(R.id.bz)
    public ViewPager viewPager;

    /**
     * The four titles in setupTabs are added in this same order, one per image.
     */
    private int[] pageImageIds = new int[]{
            R.drawable.Ge,
            R.drawable.He,
            R.drawable.Ee,
            R.drawable.Fe
    };

    /**
     * The image fills the width and keeps its aspect ratio through adjustViewBounds with a
     * WRAP_CONTENT height, so an image taller than the screen scrolls vertically inside the
     * ScrollView.
     */
    private View createImagePage(int resId) {
        ScrollView root = new ScrollView(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView image = new ImageView(this);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setAdjustViewBounds(true);
        image.setImageResource(resId);

        root.addView(image);
        return root;
    }

    private void setupTabs() {
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter<>();

        List<View> views = new ArrayList<>();

        for (int pageImageId : pageImageIds) {
            views.add(createImagePage(pageImageId));
        }

        List<String> titles = new ArrayList<>();

        titles.add("视频链接转文字");
        titles.add("视频转文字");
        titles.add("音频转文字");
        titles.add("录音实时转文字");

        pagerAdapter.setData(views, titles);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are built from the pages the adapter already holds.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        titleBar.setTitle("教程");
        titleBar.setBackToActivity(this);
        setupTabs();
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, TutorialsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.i0;
    }
}
