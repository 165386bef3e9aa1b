/*
 * Shows the day-find categories under one parent id as tabs, each backed by a
 * DayFindClassifyFragment in a ViewPager. onCreate reads the id and title from the intent,
 * initViews sets up the views, and getCategory asks the API for the categories. Tabs and pages are
 * built only when that reply arrives, so categories is null until then. Both the tab list and the
 * fragment list read from categories, which keeps tab i and page i on the same category.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.UIHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DayFindClassifyActivity extends BaseTitleActivity {
    private String TAG = "DayFindClassifyActivity";
    private Context context;
    private TabLayout tab;
    private ViewPager viewpager;
    private String id;
    List<MainCategory> categories;
    private String name;

    /**
     * Requests the child categories of id. Tabs and pager are built only on success, and a failed
     * request leaves the tab bar empty.
     */
    private void getCategory() {
        HtxqApiFactory.getApi().getDayDindCategory(this.id).enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<MainCategory>>> response) {
                categories = response.body().getData();
                if (categories == null) {
                    // A null data list becomes empty, so the leading entry below can still be
                    // added and the screen gets at least one tab.
                    categories = new ArrayList<>();
                }
                // Put at index 0 so the first tab and the first page both show this entry. It
                // carries the activity's own id and the key "new".
                categories.add(0, new MainCategory(id, "最新", "new"));
                try {

                    for (int i = 0; i < categories.size(); i++) {
                        tab.addTab(tab.newTab().setText(categories.get(i).getName()));
                    }
                    UIHelper.changeTabsFont(tab);
                    initPagerView();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFail(String msg, String code) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void initViews() {
        context = this;
        setTopTxt(name);
        viewpager = findViewById(R.id.viewpager);
        tab = findViewById(R.id.toolbar_tab);
        tab.setVisibility(View.VISIBLE);
        getCategory();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_source);
        // initViews must come after setContentView, since it looks up views from that layout.
        initViews();
    }

    /**
     * Keeps the pager switching on tab taps and also reapplies the tab fonts each time a tab is
     * selected.
     */
    class PagerListenter extends TabLayout.ViewPagerOnTabSelectedListener {

        public PagerListenter(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            super.onTabSelected(tab);
            UIHelper.changeTabsFont(DayFindClassifyActivity.this.tab);
        }
    }

    private void initPagerView() {
        // The limit equals the number of pages, so every category fragment stays alive once it has
        // been created and is not rebuilt on swipes.
        viewpager.setOffscreenPageLimit(categories.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public Fragment getItem(int i) {
                return DayFindClassifyFragment.newInstance(categories.get(i));
            }
        });
        // The two listeners link both ways: page swipes move the tab indicator, and tab taps move
        // the pager.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        tab.addOnTabSelectedListener(new PagerListenter(viewpager));
    }

    /**
     * Opens LoginActivity as a new screen.
     */
    private void showLoginDialog() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }
}
