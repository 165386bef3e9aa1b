/*
 * Shows one category's recommended sources as two parts: a square ViewPager header of banner items
 * that loads more pages as the user reaches the last one, and a RecyclerView of category groups
 * that is fetched whole in one request. Pull-to-refresh and the first lazy load both go through
 * refreshData, which restarts banner paging at page 0 and reloads the groups. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView. While registered, it
 * shows a one-time guide overlay over the banner and copies like counts back into the header or
 * group lists when a detail screen reports a like.
 */
package com.calverio.life.core.study.source;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.bean.SourceMainBean;
import com.calverio.life.bean.SourceTopBean;
import com.calverio.life.event.ShowGuidViewEvent;
import com.calverio.life.event.SourceLikeEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.WeakDataHolder;
import com.calverio.life.view.GuideView;
import com.calverio.life.view.MyLoadMoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class SourceRecommendFragment extends BaseFragment {


    private View headerView;

    private ViewPager mViewPager;
    private TextView count_tv;
    private int index;
    private MainCategory mainCategory;

    private ArrayList<BannerBean> bannerBeans;
    private LinearLayout guide_view;

    private SourceHeadViewAdapter sourceHeadViewAdapter;
    /**
     * Banner items accumulated across all loaded pages. It stays null until the first successful
     * banner response, and it is the same list handed to the detail screen.
     */
    private List<SourceBean> headList;
    /**
     * Zero-based page currently shown in the ViewPager. It is passed to the detail screen as
     * "currentindex".
     */
    private int currentIndex = 0;

    private List<SourceBean> contentList;


    /**
     * Next banner page to request. Refresh resets it to 0, and it goes up by one after each
     * response whose data is non-null.
     */
    private int head_index = 0;
    /**
     * Total reported by the server, not headList.size(), so the counter can read "3/37" while only
     * 10 items are loaded.
     */
    private int headCount = 0;
    /**
     * True while a banner request is in flight. It stops onPageSelected from queuing a second
     * request for the same page.
     */
    private boolean isHeadLoading = false;

    SourceRecommendAdapter adapter;
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    /**
     * Set by refreshData. While it is true, a failed group request does not put the adapter into
     * its load-more-failed state.
     */
    boolean isRefresh;

    /**
     * Category groups backing the RecyclerView. Like events edit these objects in place.
     */
    List<SourceMainBean> list;

    /**
     * The category travels in the arguments under "mainCategory" and is read back in onCreateView.
     */
    public static SourceRecommendFragment newInstance(MainCategory category) {
        Bundle args = new Bundle();
        args.putSerializable("mainCategory", category);
        SourceRecommendFragment fragment = new SourceRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroyView, so events only arrive
        // while the view exists.
        EventBus.getDefault().register(this);
        mainCategory = (MainCategory) getArguments().getSerializable("mainCategory");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The header must be inflated first because initRecyclerView passes headerView to
        // addHeaderView.
        initHeaderView();
        initRecyclerView();
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
    }

    void initRefresh() {

        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }

    /**
     * The banner request gets isreflash true so it restarts at page 0 and replaces headList rather
     * than appending to it.
     */
    private void refreshData() {
        isRefresh = true;

        index = 0;
        getBannerList(true);
        getTypeList();

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public int getContentResId() {
        return 0;
    }

    private void initHeaderView() {

        // The header is inflated without a parent because the adapter attaches it as its header
        // row.
        headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_source_recommend_headview, null, true);
        guide_view = headerView.findViewById(R.id.guide_view);
        mViewPager = headerView.findViewById(R.id.view_pager);
        count_tv = headerView.findViewById(R.id.count);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // Sets the pager width to the screen width minus a 15dp margin on each side, and the next
        // line makes the height equal to it. For example, a 1080px screen with dp_15 = 45px gives
        // a 990×990 pager.
        params.width = SScreen.getInstance().widthPx - getResources().getDimensionPixelOffset(R.dimen.dp_15) * 2;
        params.height = params.width;
        mViewPager.setLayoutParams(params);

        sourceHeadViewAdapter = new SourceHeadViewAdapter(null, activity);

        mViewPager.setAdapter(sourceHeadViewAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Reaching the last loaded page triggers the next page. With 10 items loaded,
                // selecting position 9 requests page head_index, unless a request is already
                // pending.
                if (position == headList.size() - 1 && !isHeadLoading) {
                    Logger.e("当前位置:" + position + "长度:" + headList.size());
                    getBannerList(false);
                }
                currentIndex = position;
                setHeadCount();


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sourceHeadViewAdapter.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps that come too quickly after the previous one, so the detail screen
                // is not opened twice.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }

                if (!UserDao.checkUserIsLogin()) {
                    goToLogin();
                    return;
                }
                // Only logged-in VIP users can open the detail screen; everyone else gets a toast.
                if (UserDao.getVip()) {
                    Intent intent = new Intent(activity, SourceDetailActivity.class);
                    intent.putExtra("category", mainCategory.getId());
                    intent.putExtra("currentindex", currentIndex);
                    intent.putExtra("index", head_index);
                    // where = 2 marks the header as the source, and
                    // onEventMainThread(SourceLikeEvent) uses the same value to send like updates
                    // back to headList.
                    intent.putExtra("where", 2);
                    // The whole accumulated banner list goes through WeakDataHolder under "source"
                    // instead of an intent extra. The cast relies on headList being an ArrayList.
                    WeakDataHolder.getInstance().saveData("source", (Serializable) headList);
                    activity.startActivity(intent);

                } else {
                    MyToast.show("您还不是社员，无法查看");

                }


            }
        });
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);


        adapter = new SourceRecommendAdapter(activity, mainCategory.getId());
        adapter.setLoadMoreView(new MyLoadMoreView());
        // The header takes adapter position 0, so every group row is shifted by one.
        adapter.addHeaderView(headerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {


            }
        }, recyclerView);

    }

    private void setHeadCount() {

        // Counter is one-based, so currentIndex 2 with headCount 37 shows "3/37".
        count_tv.setText((currentIndex + 1) + "/" + headCount);

    }

    //顶部的banner图
    private void getBannerList(boolean isreflash) {

        if (isreflash) {
            head_index = 0;
        }

        // Set before enqueue so a page change during the request does not start another load.
        isHeadLoading = true;
        HtxqApiFactory.getApi().getSourceBannerList(head_index, "").enqueue(new CallBackAsCode<ApiResponse<SourceTopBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<SourceTopBean>> response) {
                isHeadLoading = false;


                // If the data is null, nothing changes and head_index is not advanced, so the same
                // page is requested next time.
                SourceTopBean body = response.body().getData();
                if (body != null) {

                    // Counts the page as consumed even if its list turns out to be empty.
                    head_index++;

                    if (headList == null) {
                        headList = new ArrayList<>();
                    }

                    //列表
                    List<SourceBean> list = body.getList();

                    //列表不为空
                    if (list != null && list.size() > 0) {

                        //需要刷新
                        if (isreflash) {

                            // On refresh the old items are dropped before the new first page is
                            // added. addList always receives the whole headList, not just the new
                            // page.
                            headList.clear();
                            headList.addAll(list);
                            sourceHeadViewAdapter.addList(headList);
                            currentIndex = 0;

                            // Jumps back to the first banner so the counter and position match the
                            // replaced list.
                            mViewPager.setCurrentItem(currentIndex);


                        } else {

                            headList.addAll(list);
                            sourceHeadViewAdapter.addList(headList);
                        }
                        count_tv.setVisibility(View.VISIBLE);
                        headCount = body.getTotal();
                        setHeadCount();

                        //引导用户
                        if (headList.size() > 0 && isGuide) {
                            showGuideView();
                            UserDao.setSourceMainImageFirstGuide(1);
                            isGuide = false;
                        }
                    }
                }
            }

            @Override
            public void onFail(String errCode, String errDesc) {

            }

            @Override
            public void onFinish() {

                isHeadLoading = false;

            }
        });

    }


    //下方的分类列表
    private void getTypeList() {


        // Created once and reused, so later refreshes clear and refill the same list the adapter
        // received.
        if (list == null) {

            list = new ArrayList<>();

        }

        HtxqApiFactory.getApi().getSourceTypeList().enqueue(new CallBackAsCode<ApiResponse<List<SourceMainBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<SourceMainBean>>> response) {

                List<SourceMainBean> body = response.body().getData();

                // A null or empty response keeps the existing rows and only ends load-more.
                if (body != null && body.size() > 0) {

                    try {
                        list.clear();
                        list.addAll(body);
                        adapter.setNewData(list);
                        // All groups arrive in one response, so load-more is ended right after the
                        // data is set.
                        adapter.loadMoreEnd();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));

                    }

                } else {
                    adapter.loadMoreEnd();
                }


            }

            @Override
            public void onFail(String errCode, String errDesc) {

                if (!isRefresh) {
                    adapter.loadMoreFail();
                }

            }

            @Override
            public void onFinish() {

                // This request, not the banner request, stops the refresh spinner, whether it
                // succeeded or failed.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Set when the guide event arrives before headList has items. getBannerList clears it after
     * showing the guide.
     */
    boolean isGuide = false;
    GuideView guideView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowGuidViewEvent event) {
        // Reacts only to events tagged "SourceMainFragment". A stored value of 0 means the guide
        // has never been shown.
        if (event != null && event.getWhere().equals("SourceMainFragment")) {

            if (UserDao.getSourceMainImageFirstGuide() == 0) {
                // Without loaded banners there is nothing to point at, so the guide is deferred
                // through isGuide.
                if (headList != null && headList.size() > 0) {
                    showGuideView();
                    UserDao.setSourceMainImageFirstGuide(1);
                } else {
                    isGuide = true;
                }

            }
        }

    }

    public void showGuideView() {

        // Uses the same width as the ViewPager so the guide lines up with the square banner.
        int width = SScreen.getInstance().widthPx - getResources().getDimensionPixelOffset(R.dimen.dp_15) * 2;

        // Decodes the guide bitmap only to read its pixel height for the offset calculation.
        int mHigh = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_next_img).getHeight();

        int dimensionPixelOffset = this.getResources().getDimensionPixelOffset(R.dimen.dp_22);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.guide_next_img);
        imageView.setPadding(0, dimensionPixelOffset, 0, dimensionPixelOffset);
        RelativeLayout.LayoutParams imag_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imag_params.setMargins(0, dimensionPixelOffset, 0, dimensionPixelOffset);
        imageView.setLayoutParams(imag_params);

        // Vertical offset is minus half of (pager width − image height). For example, a width of
        // 990 and an image height of 210 give −390, with the guide placed on the TOP side of
        // guide_view.
        guideView = GuideView.Builder
                .newInstance(getContext())
                .setTargetView(guide_view)
                .setCustomGuideView(imageView)
                .setOffset(0, -(width - mHigh) / 2)
                .setDirction(GuideView.Direction.TOP)
                .setRadius(1)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {

                        // Tapping anywhere on the overlay dismisses it. The shown-once flag was
                        // already saved by the caller.
                        guideView.hide();

                    }
                })
                .build();
        guideView.show();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SourceLikeEvent event) {


        // Position of the liked item within its list. This local hides the index field.
        int index = event.getIndex();

        // where 2 comes from the banner header and where 3 from a group row. Either way the item
        // is marked liked and given the event's count.
        if (event.getWhere() == 2) {

            // Out-of-range positions are ignored, for example after a refresh has shrunk headList.
            if (index < headList.size()) {
                headList.get(index).setLike(true);
                headList.get(index).setLikeCount(event.getLikeCount());
            }

        } else if (event.getWhere() == 3) {
            //减去头部视图所占的位置
            int adapterIndex = event.getAdapterIndex() - 1;

            // Each group row holds its items in getModel(). The index is checked against that
            // row's size, while adapterIndex is used as given after removing the header offset.
            if (index < list.get(adapterIndex).getModel().size()) {
                list.get(adapterIndex).getModel().get(index).setLike(true);
                list.get(adapterIndex).getModel().get(index).setLikeCount(event.getLikeCount());
            }

        }

    }

}
