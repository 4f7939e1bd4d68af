/*
 * Feeds a fixed-page pager with fragments that callers append through addFragments; the count is
 * zero until the first call.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public void addFragments(Fragment... newFragments) {
        // The list is created on first use; later calls append after the existing pages, and the
        // redraw lets the pager pick up the new count.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.addAll(Arrays.asList(newFragments));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
