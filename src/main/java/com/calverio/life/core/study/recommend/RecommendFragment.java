/*
 * Shows the study recommendation tab: a pull-to-refresh vertical list of ReCommendAdapter
 * sections, with a banner header that is added or removed as data arrives. Both lazyLoad and
 * pull-to-refresh call refreshData, which queues the banner and section requests together, so they
 * can finish in either order. Banner results add or remove the header, and section results are
 * mapped by id to item types 1 to 4 and replace the adapter data. An EventBus subscription, active
 * from onCreateView to onDestroyView, writes likes made on the detail screen back into the
 * matching section's raw model. The banner's auto-scroll timer is stopped while the fragment is
 * hidden and restarted when it becomes visible.
 */
package com.calverio.life.core.study.recommend;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.BannerBean;
import com.calverio.life.bean.ReCommendMultipleItem;
import com.calverio.life.bean.StudyRecommendBean;
import com.calverio.life.event.SourceLikeEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GalleryViewpagerItemUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.view.MyLoadMoreView;
import com.calverio.life.view.MyPagerGalleryView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class RecommendFragment extends BaseFragment {

    ReCommendAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Sections in display order, rebuilt by getTypeList and indexed by the like event handler.
     */
    List<ReCommendMultipleItem> list;

    private View headerView;
    PullRefreshLayout refresh;
    private TextView adgallerytxt;
    private RelativeLayout rl_banner;
    private MyPagerGalleryView adgallery;
    private LinearLayout ovalLayout;
    /**
     * 轮播图数据
     */
    private ArrayList<BannerBean> bannerBeans;
    /**
     * Only refreshData assigns this field, and onFail reports a load-more failure only while it is
     * false.
     */
    boolean isRefresh;

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    protected void onStateRefresh() {

    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    private void initHeaderView() {
        // The header is inflated once here, and showGallery and hideGallery attach and detach this
        // same view instead of building a new one.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_banner, null, true);
        rl_banner = headerView.findViewById(R.id.rl_banner);
        adgallery = headerView.findViewById(R.id.adgallery);
        adgallerytxt = headerView.findViewById(R.id.adgallerytxt);
        ovalLayout = headerView.findViewById(R.id.ovalLayout);
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);

        adapter = new ReCommendAdapter(activity);
        //set load more view
        adapter.setLoadMoreView(new MyLoadMoreView());

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Ids come from ReCommendAdapter.getItemId, which derives them from position.
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);

    }

    private void loadMoreData() {

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        initHeaderView();
        initRecyclerView();
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
        // The click reads the bannerBeans field when it fires, so it uses whatever banners
        // showGallery loaded last.
        adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                new GalleryViewpagerItemUtil(activity, bannerBeans).galleryViewpagerItem(position);
            }
        });
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        isRefresh = true;
        getBannerList();
        getTypeList();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }

    private void getTypeList() {
        // The list is created once, and later loads clear and refill this same object.
        if (list == null) {
            list = new ArrayList<>();
        }
        HtxqApiFactory.getApi().getCommendTypeList().enqueue(new CallBackAsCode<ApiResponse<List<StudyRecommendBean>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<StudyRecommendBean>>> response) {


                List<StudyRecommendBean> sections = response.body().getData();

                // A null or empty section list leaves the current rows in place and only ends
                // load-more.
                if (sections != null && sections.size() > 0) {

                    try {

                        // Three fixed section ids map to types 2, 3 and 4, and every other id
                        // becomes type 1, the video grid. A section whose id matches none of them
                        // is therefore shown as videos.
                        list.clear();
                        for (int i = 0; i < sections.size(); i++) {
                            if (sections.get(i).getId().equals("htxq-sp-tj-mstj")) {
                                list.add(new ReCommendMultipleItem(2, sections.get(i)));
                            } else if (sections.get(i).getId().equals("htxq-sp-tj-sjsjx")) {
                                list.add(new ReCommendMultipleItem(3, sections.get(i)));
                            } else if (sections.get(i).getId().equals("htxq-sp-tj-sck")) {
                                list.add(new ReCommendMultipleItem(4, sections.get(i)));
                            } else
                                list.add(new ReCommendMultipleItem(1, sections.get(i)));
                        }

                        adapter.setNewData(list);

                        // All sections arrive in one response, so load-more is closed right after
                        // the data is set.
                        adapter.loadMoreEnd();
                    } catch (Exception e) {
                        // An exception while mapping is only logged, and in that case loadMoreEnd
                        // is not called.
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    adapter.loadMoreEnd();
                }
            }


            @Override
            public void onFail(String code, String msg) {
                if (!isRefresh)
                    adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                // Only the section request stops the refresh spinner; the banner request's
                // onFinish does nothing.
                if (refresh != null)
                    refresh.setRefreshing(false);
            }
        });
    }

    private void hideGallery() {
        // The header is removed only if one is attached, so repeated empty or failed banner loads
        // are harmless.
        if (adapter != null && adapter.getHeaderLayoutCount() > 0) {
            adapter.removeHeaderView(headerView);
        }
    }

    /**
     * banner
     */
    private void getBannerList() {

        HtxqApiFactory.getApi().getBannerList().enqueue(new CallBackAsCode<ApiResponse<List<BannerBean>>>() {

            @Override
            public void onSuc(Response<ApiResponse<List<BannerBean>>> response) {


                List<BannerBean> banners = response.body().getData();

                // A null or empty banner list, like a failed request, removes the header.
                if (banners != null && banners.size() > 0) {
                    showGallery(banners);
                } else {
                    hideGallery();
                }
            }

            @Override
            public void onFinish() {


            }

            @Override
            public void onFail(String code, String msg) {
                hideGallery();
            }
        });
    }

    private void showGallery(List<BannerBean> list) {
        // bannerBeans is refilled in place rather than replaced.
        if (bannerBeans == null) {
            bannerBeans = new ArrayList<>();
        } else {
            bannerBeans.clear();
        }
        bannerBeans.addAll(list);
        rl_banner.setVisibility(View.VISIBLE);
        adgallery.setVisibility(View.VISIBLE);
        ArrayList<String> url = new ArrayList<String>();
        ArrayList<String> desc = new ArrayList<String>();
        int len = bannerBeans.size();
        for (int i = 0; i < len; i++) {
            url.add(bannerBeans.get(i).getImageUrl());

            // Each banner gets a position label, so three banners give "1/3", "2/3" and "3/3".
            desc.add((i + 1) + "/" + len);
        }
        // The counter text is shown only when there is more than one banner.
        if (len > 1) {
            adgallerytxt.setText(desc.get(0));
            adgallerytxt.setVisibility(View.VISIBLE);
        } else {
            adgallerytxt.setVisibility(View.GONE);
        }

        adgallery.start(activity,
                url.toArray(new String[url.size()]), null, 5000, null,
                R.drawable.banner_dot_black, R.drawable.banner_dot_gray, adgallerytxt,
                desc.toArray(new String[desc.size()]), 3, R.drawable.default_image_round7);

        // The header is added only when none is attached, so a refresh never stacks a second copy.
        if (adapter != null && adapter.getHeaderLayoutCount() <= 0) {
            adapter.addHeaderView(headerView);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroyView, which keeps one
        // subscription per view lifetime.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SourceLikeEvent event) {
        int index = event.getIndex();
        switch (event.getWhere()) {
            // 4 is the where value ReCommendAdapter puts on the intent for source items.
            case 4:

                // adapterIndex is the outer layout position sent by ReCommendAdapter. Subtracting
                // the header count skips the banner header when present, so with the header
                // position 3 maps to list index 2.
                int adapterIndex = event.getAdapterIndex() - adapter.getHeaderLayoutCount();
                // Only the inner index is range-checked. The like is written into the raw Gson
                // map, and notifyDataSetChanged rebinds every row, which makes ReCommendAdapter
                // parse the model again and show the new count.
                if (index < list.get(adapterIndex).getStudyRecommendBean().getModel().size()) {
                    LinkedTreeMap sourceItemBean = (LinkedTreeMap) list.get(adapterIndex).getStudyRecommendBean().getModel().get(index);
                    sourceItemBean.put("isLike", true);
                    sourceItemBean.put("likeCount", event.getLikeCount());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();

        // The null check covers calls made before initView has looked up the banner view.
        if (adgallery != null) {
            adgallery.stopTimer();

        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (adgallery != null) {
            adgallery.startTimer();
        }
    }
}
