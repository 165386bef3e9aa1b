/*
 * Shows the current user's published items: a ViewPager holds a single MyPublishFragment built for
 * UserDao.getUserId(), and initData sets the title.
 */
package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.find.adapter.FragmentAdapter;
import com.calverio.life.ui.personal.fragment.MyPublishFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 */
public class MyPublishActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_my_publish);
        // initView is called after setContentView, because it looks up R.id.pager in that layout.
        initView();
    }

    @Override
    public void initView() {

        // The fragment is tied to the logged-in user's id at the moment the activity is created.
        MyPublishFragment publishFragment = new MyPublishFragment(UserDao.getUserId());
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(publishFragment);
        viewPager = (ViewPager) findViewById(R.id.pager);
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(mAdapter);
        // Selects the only page.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt(getString(R.string.str_my_publish));
    }

}
