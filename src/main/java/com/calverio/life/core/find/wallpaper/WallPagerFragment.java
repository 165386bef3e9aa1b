/*
 * Lists wallpapers in a three-column grid, either as the main list or, when created with isSearch,
 * as search results driven by SearchRefEvent. Refreshes reset the page index and bump requestSeq,
 * while load-more asks for the next page. All callbacks drop answers whose captured sequence is no
 * longer current. For the main list it also fetches a wallpaper version to decide on a red dot.
 * lazyLoad then marks the list as seen, stores the version and clears the dot, whichever of the
 * two finishes first.
 */
package com.calverio.life.core.find.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.WallPaper;
import com.calverio.life.event.RedDotEvent;
import com.calverio.life.event.SearchRefEvent;
import com.calverio.life.itemDecoration.GridSpacingItemDecoration;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/***
 * 壁纸列表
 */
public class WallPagerFragment extends BaseFragment {
    public static final String KEY_DAYFIND = "dayfind";
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    WallPaperAdapter wallPaperAdapter;
    boolean isRefresh;
    private String searchStr = "";
    List<WallPaper> list;

    TextView tv_empty;
    private int index;
    private boolean isSearch;
    /**
     * Latest version from the server, kept so lazyLoad can store it if the version answer arrives
     * first.
     */
    private String version;
    /**
     * Set once the main list has been shown; from then on a fetched version is stored at once and
     * no red dot is raised.
     */
    private boolean listSeen;
    /**
     * Bumped only by refreshData; each request captures it, and its answers are ignored once a
     * later refresh has started.
     */
    private int requestSeq;

    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    private void getDayFindData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        final int seq = requestSeq;
        // The local copy shadows the field, so a later request changing isRefresh does not change
        // how this answer is applied.
        final boolean isRefresh = this.isRefresh;
        MainPageTask.getWallPaperList(searchStr, index, new CallBackAsCode<ApiResponse<List<WallPaper>>>() {
            @Override
            public void onFail(String code, String message) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed refresh reveals the empty text, which sits inside the adapter's empty
                // view; a failed load-more marks the footer as failed instead.
                if (!isRefresh) {
                    wallPaperAdapter.loadMoreFail();
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                if (refresh != null && seq == requestSeq) {
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuc(Response<ApiResponse<List<WallPaper>>> response) {
                if (seq != requestSeq) {
                    return;
                }
                List<WallPaper> commentList = response.body().getData();
                if (commentList != null && commentList.size() > 0) {
                    try {
                        // index advances only on a non-empty page, so the next load-more retries
                        // the same page after an empty or failed one.
                        index++;
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(commentList);
                        wallPaperAdapter.setNewData(list);
                        wallPaperAdapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty refresh clears old results, such as those of a previous search, and
                    // shows the empty text; an empty load-more only ends paging.
                    if (isRefresh) {
                        list.clear();
                        wallPaperAdapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    wallPaperAdapter.loadMoreEnd();
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = getViewById(R.id.recyclerView);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        recyclerView.setPadding(padding, 0, padding, 0);
        wallPaperAdapter = new WallPaperAdapter(activity);
        wallPaperAdapter.setLoadMoreView(new MyLoadMoreView());
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.search_empty_view, null, false);
        tv_empty = emptyView.findViewById(R.id.tv_empty);
        // isSearch has already been read in onCreateView, so the empty text matches the mode.
        if (isSearch) {
            tv_empty.setText("暂无搜索内容");
        } else {
            tv_empty.setText("暂无数据");
        }
        tv_empty.setVisibility(View.GONE);
        wallPaperAdapter.setEmptyView(emptyView);
        final GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen
                .dp_7), getResources().getDimensionPixelOffset(R.dimen.dp_15), true));
        recyclerView.setAdapter(wallPaperAdapter);
        wallPaperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The adapter's own data list is passed, so the detail screen gets every loaded
                // wallpaper along with the tapped position and the next page index.
                List list = adapter.getData();
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
                Intent intent = new Intent(activity, WallPaperDetailActivity.class);
                intent.putExtra("currentindex", i);
                intent.putExtra("index", index);
                intent.putExtra("Serializable", (Serializable) list);
                ContextCompat.startActivity(activity, intent, options.toBundle());
            }
        });
        //加载更多
        wallPaperAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }


    private void loadMoreData() {
        isRefresh = false;
        getDayFindData();
    }


    public static WallPagerFragment newInstance(boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        WallPagerFragment fragment = new WallPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshData() {
        requestSeq++;
        isRefresh = true;
        // Example: after three pages index is 3; a refresh sets it to 0, and the first non-empty
        // answer brings it to 1 while replacing the list.
        index = 0;
        getDayFindData();
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
        refresh = getViewById(R.id.refresh);
        initRefresh();
        // Search results get no version check and no red dot.
        if (!isSearch) {
            getWallpaperVersion();
        }
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The search instance loads only when a SearchRefEvent arrives, not when it first becomes
        // visible.
        if (!isSearch) {
            refreshData();
            listSeen = true;
            // If the version answer came first, it is stored here; otherwise the version callback
            // stores it itself because listSeen is now true.
            if (version != null) {
                UserDao.setWallpaperVersion(version);
            }
            // Opening the list posts a RedDotEvent that turns the dot off.
            EventBus.getDefault().post(new RedDotEvent(2, false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Read before calling the base class, so any view setup it triggers already sees the right
        // mode.
        isSearch = getArguments().getBoolean("isSearch", false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so a recreated view registers again without a
        // duplicate subscription.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchRefEvent event) {
        // Only the search instance reacts, and a blank search string leaves the current results
        // untouched; searchStr is kept for later load-more calls.
        if (isSearch) {
            searchStr = event.getSearchStr();
            if (StringUtils.isNotBlank(searchStr)) {
                refreshData();
            }
        }

    }


    private void getWallpaperVersion() {
        MainPageTask.getWallPaperVersion(new ApiCallBack2<Msg>() {
            @Override
            public void onFinish() {
                super.onFinish();
                Logger.e("onFinish");
            }

            @Override
            public void onMsgFailure(String str) {
                Logger.e("onMsgFailure");
                super.onMsgFailure(str);
            }

            @Override
            public void onStart() {
                Logger.e("onStart");
                super.onStart();
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                try {
                    version = StringUtils.getString(msg.getData().toString());
                    // Before the list has been seen, the dot depends on whether UserDao reports
                    // this version as new; afterwards it is always false.
                    boolean isHasNewWallPaper = !listSeen && UserDao.isHasNewWallpaper(version);
                    if (listSeen) {
                        UserDao.setWallpaperVersion(version);
                    }
                    Logger.e("壁纸版本号：" + msg.getData().toString() + "  是否显示红点：" + isHasNewWallPaper);
                    EventBus.getDefault().post(new RedDotEvent(2, isHasNewWallPaper));
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }
}
