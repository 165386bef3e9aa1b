/*
 * Supplies one fragment page per category in the given list: the first category gets a
 * recommendation fragment, and every later one gets a general source fragment built from its
 * category.
 */
package com.calverio.life.core.study.source;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calverio.life.bean.MainCategory;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class SourceViewPagerAdapter extends FragmentPagerAdapter {

    private List<MainCategory> mainCategories;
    private Context context;
    private TabLayout tab;

    public SourceViewPagerAdapter(FragmentManager fm, Context context, List<MainCategory> mainCategories, TabLayout tab) {
        super(fm);
        this.mainCategories = mainCategories;
        this.context = context;
        this.tab = tab;
    }


    @Override
    public int getCount() {
        // The page count follows the list size, so the list must be non-null.
        return mainCategories.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment sourceFragment;
        if (position == 0) {
            sourceFragment = SourceRecommendFragment.newInstance(mainCategories.get(position));
        } else {
            sourceFragment = SourceFragment.newInstance(mainCategories.get(position));
        }
        return sourceFragment;
    }
}
