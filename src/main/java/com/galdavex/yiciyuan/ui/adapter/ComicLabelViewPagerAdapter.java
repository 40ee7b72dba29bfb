package com.galdavex.yiciyuan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the given fragments; the list is kept by reference, so its owner may refill it.
 */
public class ComicLabelViewPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public ComicLabelViewPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the listed instance itself, so the same fragment object is handed out whenever
        // this position is asked for.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // After refilling the list the owner must notify the adapter, or the pager keeps the old
        // count.
        return fragments.size();
    }
}
