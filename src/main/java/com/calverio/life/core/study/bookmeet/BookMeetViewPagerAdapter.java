/*
 * Supplies one page per MainCategory to a ViewPager, and the page count is the size of the
 * category list. Position 0 gets a BookMeetChoiceFragment and every later position gets a
 * BookMeetClassifyFragment, each built from the id of the category at that position.
 */
package com.calverio.life.core.study.bookmeet;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calverio.life.bean.MainCategory;
import com.calverio.life.core.study.bookmeet.choice.BookMeetChoiceFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class BookMeetViewPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<MainCategory> mainCategories;
    private TabLayout tab;

    public BookMeetViewPagerAdapter(FragmentManager fm, Context context, List<MainCategory> mainCategories, TabLayout tab) {
        super(fm);
        this.mainCategories = mainCategories;
        this.context = context;
        this.tab = tab;
    }

    @Override
    public Fragment getItem(int position) {
        // The id is read before the branch, so the position must be inside the list; for example,
        // position 2 gives a classify page for the third category.
        String categoryId = mainCategories.get(position).getId();
        if (position == 0) {
            return BookMeetChoiceFragment.newInstance(categoryId);
        } else {
            return BookMeetClassifyFragment.newInstance(categoryId, "");
        }
    }

    @Override
    public int getCount() {
        return mainCategories.size();
    }

}
