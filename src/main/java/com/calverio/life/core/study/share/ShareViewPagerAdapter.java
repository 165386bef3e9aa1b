/*
 * Provides three fixed tabs for a pager: introduction, questions and attachments, each built as a
 * fragment for the same id. The title array sets both the page count and the tab labels.
 */
package com.calverio.life.core.study.share;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ShareViewPagerAdapter extends FragmentPagerAdapter {
    private String tabTitles[] = new String[] {"介绍","提问","附件"};
    private String id;
    private Context context;
    public ShareViewPagerAdapter(FragmentManager fm,Context context, String id) {
        super(fm);
        this.id = id;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions outside 0 to 2 return null; the attachments page takes the id first and a
        // constant 1, unlike the other two pages.
        switch (position) {
            case 0:
                return ShareIntroduceFragment.newInstance(position,id);
            case 1:
               return QuizFragment.newInstance(position,id);
            case 2:
                return CourseWareFragment.newInstance(id,1);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

}
