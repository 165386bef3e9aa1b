/*
 * Hosts two pages in a view pager under a sliding tab bar, the like list and the find grid, and
 * opens on the find page. The add button opens the publish screen for logged-in users and
 * otherwise sends them to login. The search button opens the search screen with a "from" extra
 * naming this section.
 */
package com.calverio.life.core.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.core.search.SearchActivity;
import com.calverio.life.model.UserDao;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class TribeFragment extends BaseFragment {

    ViewPager viewpager;
    SlidingTabLayout tablayout;
    RelativeLayout topview;
    ImageView iv_add;
    ImageButton search_ib;
    private String[] mTitles = {"喜欢", "发现"};

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tribe;
    }

    public static TribeFragment newInstance() {
        return new TribeFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        topview = getViewById(R.id.topview);
        ImmersionBar.with(this).titleBar(topview).statusBarDarkFont(true).init(); //解决状态栏和布局重叠问题
        iv_add = getViewById(R.id.iv_add);
        tablayout = getViewById(R.id.tablayout);
        viewpager = getViewById(R.id.viewpager);
        search_ib = getViewById(R.id.search_ib);

        initPagerView();

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                } else {
                    startActivity(new Intent(activity, TribePublishActivity.class));
                }
            }
        });
        search_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("from", "部落");
                startActivity(intent); //跳转到搜索界面
            }
        });
    }

    @Override
    protected void onStateRefresh() {

    }

    private void initPagerView() {
        // Both page fragments are created up front and kept in this list; the pager adapter only
        // returns them by position.
        final ArrayList<Fragment> list = new ArrayList<>();
        list.add(TribeLikeFragment.newInstance(0, ""));
        list.add(TribeFindFragment.newInstance());
        // The limit equals the page count, 2 here, so the off-screen page stays alive and keeps
        // its loaded content when the user switches tabs.
        viewpager.setOffscreenPageLimit(list.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }
        });
        // Titles are matched to pages by position, so mTitles needs one entry per fragment in
        // list.
        tablayout.setViewPager(viewpager, mTitles);
        // Position 1 is the find page, so it is shown first.
        tablayout.setCurrentTab(1);
    }
}
