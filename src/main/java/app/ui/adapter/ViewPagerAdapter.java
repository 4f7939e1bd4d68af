/*
 * Shows a caller-supplied list of ready-made views as pager pages, with optional titles. Each view
 * is itself the page key: instantiateItem adds it to the container and returns it, and
 * isViewFromObject compares by identity.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPagerAdapter
 */
public class ViewPagerAdapter<V extends View> extends PagerAdapter {
    private List<V> views;
    private List<String> titles;

    /**
     * 添加数据
     */
    public void setData(List<V> viewList, List<String> titleList) {
        // No redraw is triggered here, and getCount reads views directly, so data must be set
        // before the pager queries the adapter.
        this.views = viewList;
        this.titles = titleList;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter title list gives an empty title rather than an error.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
