/*
 * Serves a fixed set of fragments to a ViewPager as pages, each with a title from a parallel list;
 * the constructor copies both lists.
 */
package com.calverio.life.core.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calverio.life.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList, List<String> mTitleList) {
        super(fm);
        this.fragments.addAll(fragmentList);
        this.mTitles.addAll(mTitleList);
    }

    @Override
    public int getCount() {
        // Page count follows the titles, so the fragment list must be at least as long or getItem
        // throws for the extra positions.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }
}
