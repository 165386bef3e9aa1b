/*
 * Shows a banner gallery above a row of category tabs linked to a pager, all filled from one
 * head-data request, with pull-to-refresh. Both the lazy first load and a pull gesture call
 * refreshData, which fetches head data. The first successful response builds the tabs and pager
 * from its category list; later responses post a BookMeetRefEvent for the selected category
 * instead. The pull spinner stops on a failed request or when a BookMeetRefEvent with isRef false
 * arrives, such as when the app bar is fully expanded again. EventBus registration spans
 * onCreateView to onDestroyView, and the gallery timer follows fragment visibility.
 */
package com.calverio.life.core.study.bookmeet;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.BookMeetHeadBean;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.event.BookMeetRefEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GalleryViewpagerItemUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.UIHelper;
import com.calverio.life.view.MyPagerGalleryView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class BookMeetFragment extends BaseFragment {
    private ViewPager viewpager;
    private TabLayout tab;
    private RelativeLayout rl_banner;
    private MyPagerGalleryView adgallery;
    /**
     * Set from the first response that carries categories and kept afterwards, since later
     * responses only replace it while it is null or empty.
     */
    List<MainCategory> categories;
    PullRefreshLayout refresh;
    AppBarLayout appBar;
    boolean isRefresh;


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Lazy loading runs the first fetch through the same path as a pull-to-refresh.
        refreshData();
    }

    private BookMeetHeadBean headBean;

    private void getHeadData() {
        HtxqApiFactory.getApi().getBookMeetHeadData().enqueue(new CallBackAsCode<ApiResponse<BookMeetHeadBean>>() {
            @Override
            public void onFail(String code, String msg) {
                // Only the failure path stops the spinner directly; on success it keeps spinning
                // until a non-refresh BookMeetRefEvent arrives.
                refresh.setRefreshing(false);
                hideGallery();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuc(Response<ApiResponse<BookMeetHeadBean>> response) {
                // Assumes a successful response always has a body; only the data inside it is
                // null-checked.
                BookMeetHeadBean bean = response.body().getData();
                if (bean != null) {
                    bannerBeans = bean.getBannerList();
                    if (null != bannerBeans && bannerBeans.size() > 0) {
                        showGallery();
                    } else {
                        hideGallery();
                    }
                    // 已有分类时只通知刷新当前选中的分类，否则创建分类标签
                    if (categories != null && categories.size() > 0) {
                        if (tab.getTabCount() > 0) {

                            // Tabs are added in category order, so the selected tab index is also
                            // the category index, e.g. the third tab maps to categories.get(2).
                            String orderId = categories.get(tab.getSelectedTabPosition()).getId();

                            // Posted with isRef true, so this fragment's own subscriber ignores it
                            // and the spinner is left running.
                            EventBus.getDefault().post(new BookMeetRefEvent(orderId, true));
                        } else {
                            // Categories are known but no tabs exist, for example when an earlier
                            // build threw partway, so the tabs and pager are built now.
                            setCategoryData();
                        }


                    } else {
                        categories = bean.getCategoryList();
                        setCategoryData();
                    }
                } else {
                    hideGallery();
                }
            }
        });
    }

    private ArrayList<BannerBean> bannerBeans;
    private LinearLayout ovalLayout;

    private void initBanner() {
        rl_banner = getViewById(R.id.rl_banner);
        adgallery = getViewById(R.id.adgallery);
        ovalLayout = getViewById(R.id.ovalLayout);

    }

    private void initPagerView() {
        viewpager = getViewById(R.id.viewpager);
        // The adapter gets the same category list and tab layout, so page order matches tab order.
        BookMeetViewPagerAdapter viewPagerAdapter = new BookMeetViewPagerAdapter(getChildFragmentManager(), activity, categories, tab);
        // Keeps every category page alive; with 4 categories the limit is 4, so moving between
        // tabs never destroys a page.
        viewpager.setOffscreenPageLimit(categories.size());
        viewpager.setAdapter(viewPagerAdapter);
        // The two listeners link the pager and tabs both ways: swiping selects the tab, and
        // tapping a tab moves the pager.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        tab.addOnTabSelectedListener(new PagerListenter(viewpager));
    }

    /**
     * Tab-selection listener that moves the pager like its parent and then reapplies the tab font
     * styling.
     */
    class PagerListenter extends TabLayout.ViewPagerOnTabSelectedListener {


        public PagerListenter(ViewPager pager) {
            super(pager);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tabitem) {
            super.onTabSelected(tabitem);
            UIHelper.changeTabsFont(tab);
        }
    }

    private void initTab() {
        tab = getViewById(R.id.toolbar_tab);
        tab.setVisibility(View.VISIBLE);


    }

    public BookMeetFragment() {
        // Required empty public constructor
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bookmeet;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    public static BookMeetFragment newInstance() {
        return new BookMeetFragment();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        initBanner();

        initTab();

        initRefresh();
        appBar = getViewById(R.id.appbar);

        adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int clickNum) {
                // Built on each click so it reads the current bannerBeans, which a refresh may
                // have replaced.
                GalleryViewpagerItemUtil util = new GalleryViewpagerItemUtil(activity, bannerBeans);
                util.galleryViewpagerItem(clickNum);
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the app bar is fully expanded; pull-to-refresh is allowed
                // only then, so a pull does not fight scrolling of collapsed content.
                int offset = Math.abs(i);
                if (offset == 0) {
                    refresh.setEnabled(true);
                    // The event has isRef false, so the subscriber below stops any running refresh
                    // spinner.
                    EventBus.getDefault().post(new BookMeetRefEvent(false));
                    Logger.e("可以刷新" + offset);
                } else {
                    refresh.setEnabled(false);
                    Logger.e("不可以刷新" + offset);
                }

            }
        });
    }

    private void refreshData() {
        isRefresh = true;

        getHeadData();
    }

    void initRefresh() {
        refresh = getViewById(R.id.refresh);
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the head request, which on success either rebuilds tabs or posts
                // a refresh event for the selected category.
                refreshData();
            }
        });
    }

    @Override
    protected void onStateRefresh() {

    }

    private void hideGallery() {

    }

    private void showGallery() {
        rl_banner.setVisibility(View.VISIBLE);
        adgallery.setVisibility(View.VISIBLE);
        List<String> imageUrls = new ArrayList();
        List<String> titles = new ArrayList<>();
        // The image and title arrays are filled in step, so index i in both refers to the same
        // banner.
        for (BannerBean bean : bannerBeans) {
            imageUrls.add(bean.getImageUrl());
            titles.add(bean.getTitle());

        }
        adgallery.start(activity, imageUrls.toArray(new String[imageUrls.size()]), null, 5000,
                ovalLayout, R.drawable.banner_dot_black, R.drawable.banner_dot_gray, null, titles.toArray(new String[titles.size()]), 6, R.drawable.default_image_round7);

    }

    private void setCategoryData() {

        if (categories != null && categories.size() > 0) {
            try {
                if (tab.getTabCount() > 0) {
                    // Clears old tabs first so repeated calls do not append duplicates.
                    tab.removeAllTabs();
                }
                for (int i = 0; i < categories.size(); i++) {
                    // Tab text comes from each category title, in list order.
                    tab.addTab(tab.newTab().setText(categories.get(i).getTitle()));
                }

                UIHelper.changeTabsFont(tab);
                initPagerView();

            } catch (Exception e) {
                // Failures are logged and swallowed, which can leave tabs added without a pager; a
                // later response then rebuilds because tabs exist only if the loop reached them.
                Logger.e(Log.getStackTraceString(e));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);		// 取消订阅EventBus
    }


    // 非刷新事件时结束下拉刷新状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookMeetRefEvent event) {

        // Only non-refresh events stop the spinner; refresh is null-checked because events can
        // arrive before initView has run.
        if (!event.isRef()) {
            if (refresh != null) {
                refresh.setRefreshing(false);
            }

        }


    }


    @Override
    public void onVisible() {
        super.onVisible();
        if (adgallery != null) {
            // The banner timer runs only while the fragment is visible and is stopped again in
            // onInVisible.
            adgallery.startTimer();
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        if (adgallery != null) {
            adgallery.stopTimer();
        }
    }


}
