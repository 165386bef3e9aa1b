/*
 * Shows a paged list of activities for the user's shop city, with a horizontal row of carousel
 * images as the list header. Pull-to-refresh fetches page 0 of the list and the carousel together,
 * and load-more fetches the next page. The list, the next page number and the carousel data sit in
 * fields that the network callbacks write and the click listeners read. onCreateView must build
 * the views and adapters before the first refresh and the listeners can run. tooglePager lets a
 * host pager turn refresh off and jump to the top.
 */
package com.calverio.life.ui.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calverio.life.R;
import com.calverio.life.base.LazyBaseFragment;
import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.bean.ShufflingImgBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.find.activity.ActivityDetailActivity;
import com.calverio.life.ui.find.adapter.ActivityFragemntAdapter;
import com.calverio.life.ui.find.adapter.ActivityHeaderAdapter;
import com.calverio.life.util.GalleryViewpagerItemUtil;
import com.calverio.life.util.Logger;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zennovio.lib.DensityUtil;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends LazyBaseFragment {

    private String TAG;
    ActivityFragemntAdapter activityFragemntAdapter;
    LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Next page to request on load-more: a successful refresh sets it to 1, and each successful
     * load-more adds one.
     */
    int index;
    FragmentActivity act;
    private LinearLayoutManager linearLayoutManager;
    private ActivityHeaderAdapter activityHeaderAdapter;
    LRecyclerView recyclerView;
    /**
     * Activity items shown so far; created on the first request, then cleared on refresh and
     * appended on load-more, and read by the item click listener.
     */
    List<ActivityListBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_fragment;
    }

    /**
     * Inflates the layout, then runs initView, the one-time lazy load, the listeners and the data
     * setup in that order; the lazy load calls recyclerView.refresh() and the listeners use
     * lRecyclerViewAdapter, so both need initView to have run first.
     */
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSavedInstance) {
        TAG = ActivityFragment.class.getSimpleName();
        act = getActivity();
        View layout = null;
        this.mInflater = mInflater;
        if (getLayoutId() != 0) {
            layout = mInflater.inflate(getLayoutId(), null, false);

            initView(layout);
            isPrepared = true;
            lazyLoad();
            initLisenter();
            initData();
        }
        return layout;
    }

    /**
     * True only between view creation and the first lazy load, so the automatic refresh fires at
     * most once per created view.
     */
    private boolean isPrepared;

    /**
     * Starts the first refresh only when the view is built and the inherited isVisible flag is
     * set; clearing isPrepared first keeps later visibility changes from refreshing again.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            isPrepared = false;
            recyclerView.refresh();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        initHeaderView();

        // Width and height are only logged, not used for layout.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        Logger.d(TAG, "width::;" + width + "...height:::" + height);
        recyclerView = (LRecyclerView) view.findViewById(R.id.lRecyclerView);
        linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The list adapter is wrapped in an LRecyclerViewAdapter so the carousel header can be
        // added and removed without touching the item adapter.
        activityFragemntAdapter = new ActivityFragemntAdapter(act);

        lRecyclerViewAdapter = new LRecyclerViewAdapter(activityFragemntAdapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        initLRecyclerViewRefresh(recyclerView);
    }

    View headerView;
    private LinearLayout ll_header_item;
    private LinearLayout ll_content;

    /**
     * Inflates the carousel header once; getShufflingImgReq later adds or removes this same view
     * as data arrives.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(act).inflate(R.layout.fragment_activity_header, null, false);
        ll_header_item = (LinearLayout) headerView.findViewById(R.id.ll_header_item);
        ll_content = (LinearLayout) headerView.findViewById(R.id.ll_content);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        // Ignores clicks when no list exists or the position is past its last element, then opens
        // the detail screen with that item's id.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (list == null || list.size() - 1 < position) {
                    return;
                }
                Intent intent = new Intent(act, ActivityDetailActivity.class);
                intent.putExtra("activity_id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Both the refresh and load-more handlers post their requests 500 ms later on the view instead
     * of requesting at once.
     */
    private void initLRecyclerViewRefresh(final LRecyclerView view) {
        // loading-more progress style id
        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        view.setFooterViewColor(R.color.theme, R.color.theme, R.color.white);

        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh requests page 0; the carousel is refetched together
                        // with the list.
                        getActivityListReq(true);
                        getShufflingImgReq();
                    }
                }, 500);
            }
        });
        view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivityListReq(false);
                    }
                }, 500);
            }
        });
    }


    /**
     * Fetches the shop city's page 0 for a refresh, which replaces the list, or page index for a
     * load-more, which appends to it.
     */
    final void getActivityListReq(final boolean refresh) {
        // Created lazily so callbacks from the first request always have a list to write into.
        if (list == null) {
            list = new ArrayList<ActivityListBean>();
        }
        Logger.e(TAG, "UserDao.getShopCity()::" + UserDao.getShopCity());
        CommunityTask.getActivityList(UserDao.getShopCity(), refresh ? 0 : index, new ApiCallBack2<List<ActivityListBean>>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ActivityListBean>> pResultBean) {
                super.onResultNullOrEmptyList(pResultBean);
                // An empty refresh resets paging and clears the shown items; an empty load-more
                // changes nothing, so index stays and the next load-more asks for the same page
                // again.
                if (refresh) {
                    index = 0;
                    list.clear();
                    activityFragemntAdapter.setData(list);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every outcome, success, empty or failure, so the refresh or load-more
                // indicator always stops.
                recyclerView.refreshComplete(10);
            }

            @Override
            public void onMsgSuccess(List<ActivityListBean> listLResultBean) {
                super.onMsgSuccess(listLResultBean);
                // Example: a refresh asks for page 0 and sets index to 1; the next load-more asks
                // for page 1 and sets index to 2.
                index = refresh ? 1 : index + 1;
                if (refresh) {
                    list.clear();
                }

                list.addAll(listLResultBean);
                activityFragemntAdapter.setData(list);
            }
        });
    }

    /**
     * Fetches the carousel images for the shop city and shows, fills or hides the header to match
     * what comes back.
     */
    final void getShufflingImgReq() {
        CommunityTask.getShufflingImg(UserDao.getShopCity(), new ApiCallBack2<List<ShufflingImgBean>>() {
            @Override
            public void onMsgSuccess(final List<ShufflingImgBean> listBean) {
                super.onMsgSuccess(listBean);
                // A header removed after an earlier empty result is added back before it is
                // filled.
                if (lRecyclerViewAdapter.getHeaderViewsCount() == 0) {
                    lRecyclerViewAdapter.addHeaderView(headerView);
                }
                //轮播图
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillHeaderData(listBean);
                    }
                });
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ShufflingImgBean>> pResultBean) {
                super.onResultNullOrEmptyList(pResultBean);
                // With no carousel images the whole header row is removed from the list.
                if (lRecyclerViewAdapter.getHeaderViewsCount() > 0) {
                    lRecyclerViewAdapter.removeHeaderView();
                }
            }
        });

    }


    /**
     * Copy of the latest carousel data; ShuffingImgClickItem reads it to find the bean behind a
     * tapped image.
     */
    List<ShufflingImgBean> headerList;

    /**
     * Rebuilds the header row from scratch on each call: old image views are removed and one view
     * is inflated per bean, so repeated refreshes never stack duplicates.
     */
    final void fillHeaderData(List<ShufflingImgBean> list) {
        if (headerList == null) {
            headerList = new ArrayList<>();
        } else {
            headerList.clear();
        }

        headerList.addAll(list);
        int size = headerList.size();
        if (size == 0) {
            ll_header_item.setVisibility(View.GONE);
        } else {
            ll_header_item.setVisibility(View.VISIBLE);
        }
        ll_content.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(act).inflate(R.layout.shuffling_img_item_layout, null, false);
            ll_content.addView(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_piture);
            imageView.setOnClickListener(ShuffingImgClickItem());
            // The view id is set to the bean's index, which is how the click listener finds the
            // matching headerList entry.
            imageView.setId(i);
            // The first image gets a 13 dp left margin and each later one 10 dp; the layout params
            // are copied from the inflated view before the margin is changed.
            if (i == 0) {
                int paddingLeft = DensityUtil.dp2px(act, 13);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(imageView.getLayoutParams());
                linearParams.setMargins(paddingLeft, 0, 0, 0);
                imageView.setLayoutParams(linearParams);
            } else {
                int paddingLeft = DensityUtil.dp2px(act, 10);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(imageView.getLayoutParams());
                linearParams.setMargins(paddingLeft, 0, 0, 0);
                imageView.setLayoutParams(linearParams);
            }
            Glide.with(act).load(headerList.get(i).imageUrl).placeholder(R.mipmap.copy_jzt_default).centerCrop().into(imageView);
        }

    }


    /**
     * Returns a new listener for each image; it reads the tapped view's id as an index, checks it
     * against headerList, and passes the bean's type, jumpId and title to
     * GalleryViewpagerItemUtil.
     */
    private View.OnClickListener ShuffingImgClickItem() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = v.getId();
                if (headerList != null && headerList.size() > position) {
                    ShufflingImgBean imgBean = headerList.get(position);
                    if (imgBean != null) {
                        String title = imgBean.title;
                        String jumpId = imgBean.jumpId;
                        String type = imgBean.type;
                        new GalleryViewpagerItemUtil(act, null).itemClick(type, jumpId, title);
                    }
                }
            }
        };
    }


    /**
     * @Description 切换ViewPager页面
     */
    public void tooglePager(boolean changePage) {
        // While the pager page is changing, refresh is turned off and the list jumps to the top
        // without animation; otherwise refresh is turned back on.
        if (changePage) {
            setRefreshEnable(false);
            scrollToFirst(false);
        } else {
            setRefreshEnable(true);
        }
    }

    /**
     * @Description 滚到列表顶部
     */
    public void scrollToFirst(boolean smooth) {
        // Does nothing before the view exists, so a host can call it before onCreateView.
        if (recyclerView != null) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Turns pull-to-refresh on or off by enabling or disabling the whole LRecyclerView; does
     * nothing before the view is created.
     */
    public void setRefreshEnable(boolean enable) {
        if (recyclerView != null) {
            recyclerView.setEnabled(enable);
        }
    }
}
