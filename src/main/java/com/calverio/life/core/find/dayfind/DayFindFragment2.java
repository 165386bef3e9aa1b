/*
 * Builds the tabbed daily-recommendation screen. initView fetches the category list; on success,
 * one tab is added per category and a ViewPager is wired whose pages are DayFindClassifyFragment
 * instances for the same categories. Tabs and pager are built only after the response arrives, and
 * categories must be set before initPagerView runs. Tab and page selection follow each other in
 * both directions, and the tab font is refreshed after the tabs are built and on every tab
 * selection.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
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

public class DayFindFragment2 extends BaseFragment {

    private ViewPager viewpager;
    private TabLayout tab;

    private String id="8dba5958-7da0-4ce9-b1e9-5b92343519a7";
    List<MainCategory> categories;
    private Context context;


    public static DayFindFragment2 newInstance() {
        return new DayFindFragment2();
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dayfind;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        context = getContext();
        viewpager = (ViewPager) getViewById(R.id.viewpager);
        tab = (TabLayout) getViewById(R.id.toolbar_tab);
        tab.setVisibility(View.VISIBLE);
        getCategory();
    }


    /**
     * 获取每日推荐分类
     */
  private void getCategory(){
      HtxqApiFactory.getApi().getDayFindClassify().enqueue(new CallBackAsCode<ApiResponse<List<MainCategory>>>() {
          @Override
          public void onSuc(Response<ApiResponse<List<MainCategory>>> response) {
            // A null list becomes empty, which gives no tabs and an adapter with no pages. Any
            // exception while building the tabs or the pager is logged, and the screen is left as
            // it is.
            categories= response.body().getData();
            if(categories==null){
                categories=new ArrayList<>();
            }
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
          public void onFail(String errcode, String errmsg) {

          }

          @Override
          public void onFinish() {

          }
      });
  }
  private void initPagerView()
  {
      // Keeps every category page alive once created. ViewPager raises a limit below 1 to 1, which
      // covers an empty list.
      viewpager.setOffscreenPageLimit(categories.size());
      // Tabs and pages share the same indexes into categories, so the order of tabs added in
      // getCategory matches the page order.
      viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {//自己写fragmentPagerAdapter
          @Override
          public Fragment getItem(int position) {//每页显示的fragment
                 MainCategory mainCategory =categories.get(position);
                 return  DayFindClassifyFragment.newInstance(mainCategory);
          }
          @Override
          public int getCount() {
              return categories.size();
          }

      });
      // Swiping a page moves the selected tab, and selecting a tab moves the pager through
      // PagerListenter.
      viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
      tab.addOnTabSelectedListener(new PagerListenter(viewpager));
  }
    //选中标签时更新标签字体
    class PagerListenter extends TabLayout.ViewPagerOnTabSelectedListener {
        public PagerListenter(ViewPager viewPager) {
            super(viewPager);
        }
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            super.onTabSelected(tab);
            UIHelper.changeTabsFont(DayFindFragment2.this.tab);
        }
    }

    private void showLoginDialog() {
        startActivity(new Intent(context, LoginActivity.class));
    }
}
