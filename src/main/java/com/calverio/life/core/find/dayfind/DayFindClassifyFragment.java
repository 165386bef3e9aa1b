/*
 * Lists day-find items for one category, or for a search text, in a two-column staggered grid with
 * pull-to-refresh and paged loading. refreshData and loadMoreData both call getSourceList. It
 * requests page index and merges the reply into list, the same list the adapter holds. refreshData
 * resets index to 0 and bumps refreshSerial, so a reply still in flight from before the refresh is
 * dropped. lazyLoad starts the first load, and initView must already have run so adapter and
 * refresh exist when replies arrive.
 */
package com.calverio.life.core.find.dayfind;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DayFindBean;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DayFindClassifyFragment extends BaseFragment {

    private MainCategory mainCategory;
    private String searchStr;

    public static final String KEY_DAYFIND = "dayfind";
    DayFindClassifyAdapter adapter;
    List<DayFindBean> list;
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    private int index;
    boolean isRefresh;
    /**
     * Grows with every refresh, so answers to requests sent before it are ignored.
     */
    private int refreshSerial;


    /**
     * isRefresh and refreshSerial are copied at send time. A later call changes the fields but
     * does not change how this reply is handled.
     */
    private void getSourceList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The third argument is always "new", whichever category this page shows. A page made
        // from a search text (newInstance(String)) lists that search's results.
        final boolean refreshing = isRefresh;
        final int serial = refreshSerial;
        Call<ApiResponse<List<DayFindBean>>> call = mainCategory != null
                ? HtxqApiFactory.getApi().getDayFind(index, mainCategory.getId(), "new")
                : HtxqApiFactory.getApi().getDayFindSearch(searchStr, index);
        call.enqueue(new CallBackAsCode<ApiResponse<List<DayFindBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<DayFindBean>>> response) {
                // Drops replies sent before the latest refresh. If a refresh with serial 1 is
                // pending and the user pulls again (serial 2), the reply for 1 is ignored. A
                // load-more still in flight at that moment is dropped the same way.
                if (serial != refreshSerial) return;
                List<DayFindBean> newList = response.body().getData();
                if (newList != null && newList.size() > 0) {

                    try {
                        // index advances only on a non-empty page. From 0, the first page moves it
                        // to 1, so the next load-more asks for page 1.
                        index++;
                        if (refreshing) {
                            list.clear();
                        }
                        list.addAll(newList);

                        // setNewData gets the same list object each time, so a refresh clears and
                        // refills the adapter's data in place.
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty reply to a refresh clears the old items. In every case loadMoreEnd
                    // stops further load-more calls.
                    if (refreshing) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String msg, String code) {
                if (serial != refreshSerial) return;
                // A failed load-more ends paging. A failed refresh leaves the current items in
                // place.
                if (!refreshing) {
                   adapter.loadMoreEnd();
                }

            }

            @Override
            public void onFinish() {
                // Only the newest refresh stops the spinner, so an older reply finishing cannot
                // hide an indicator that a newer pull started.
                if (serial == refreshSerial && refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // Side padding is dp_10, and the top padding is negative by dp_5, pulling the grid up.
        recyclerView.setPadding(margin,-getResources().getDimensionPixelOffset(R.dimen.dp_5),margin,0);
        adapter = new DayFindClassifyAdapter(activity);
        adapter.setLoadMoreView(new MyLoadMoreView());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeated taps so the detail screen is not opened twice.
                if (NetUtil.isFastDoubleClick()) return;
                DayFindBean dayFindBean = (DayFindBean) adapter.getData().get(position);
                Intent intent = new Intent(activity, DayFindDetailActivity.class);
                intent.putExtra("dayFindBean", dayFindBean);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();

            }
        }, recyclerView);

    }

    private void loadMoreData() {
        // Marked as not a refresh, so getSourceList appends the next page instead of replacing the
        // list.
        isRefresh = false;
        getSourceList();
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    public static DayFindClassifyFragment newInstance(MainCategory data) {
        Bundle args = new Bundle();
        args.putSerializable("mainCategory", data);
        DayFindClassifyFragment fragment = new DayFindClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    protected void onStateRefresh() {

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
        index = 0;
        // The serial must be bumped before getSourceList, so the new request captures the new
        // value and older replies fail the check.
        refreshSerial++;
        getSourceList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
        // refresh is assigned before initRefresh, which calls a method on it.
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load goes through refreshData, so it starts at page 0 with a fresh serial.
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only arguments built by newInstance(MainCategory) carry this key. With
        // newInstance(String), the field stays null and searchStr is set instead.
        mainCategory = (MainCategory) getArguments().getSerializable("mainCategory");
        // Reads arguments before super.onCreateView, which leads to initView and lazyLoad, so both
        // fields are set before the first request.
        searchStr = getArguments().getString("searchStr");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static DayFindClassifyFragment newInstance(String s) {
        Bundle args = new Bundle();
        // The value is stored with putSerializable, and getString in onCreateView still reads it
        // back because the stored value is a String.
        args.putSerializable("searchStr", s);
        DayFindClassifyFragment fragment = new DayFindClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
