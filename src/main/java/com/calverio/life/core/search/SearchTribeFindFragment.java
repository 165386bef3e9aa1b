/*
 * Shows post search results in a three-column grid, fetched one page at a time, and opens a post's
 * detail screen on tap. initView registers the fragment on EventBus, builds the grid and
 * pull-to-refresh, then loads page 0 through refreshData. Pull-to-refresh resets index and sets
 * isRefresh. Load-more clears isRefresh and fetches the current index. getListReq's callback
 * replaces or extends list and posts a SearchEmptyEvent. While the view exists, a DeletePostEvent
 * removes matching posts from the shown list. onDestroyView ends that by unregistering.
 */
package com.calverio.life.core.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.TribeFind;
import com.calverio.life.core.tribe.PostInfoActivity;
import com.calverio.life.core.tribe.TribeFindAdapter;
import com.calverio.life.event.DeletePostEvent;
import com.calverio.life.event.SearchEmptyEvent;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SearchTribeFindFragment extends BaseFragment {
    PullRefreshLayout refresh;
    RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private List<TribeFind> list;
    TribeFindAdapter adapter;
    private String searchStr;
    boolean isRefresh;
    /**
     * Page counter: 0 after refreshData, and one higher after each non-empty page.
     */
    private int index;
    private Intent intent;
    public final int DELETE = 0x83;
    private String category = "";


    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // Padding is 13dp at the sides, 11dp on top and 0 at the bottom. Clipping is off, so items
        // scroll through the padding.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(13), SScreen.getInstance().dpToPx(11), SScreen.getInstance().dpToPx(13), 0);
        recyclerView.setClipToPadding(false);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(2));
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TribeFindAdapter(activity, true);
        // Tells RecyclerView that each item keeps the same ID across data changes.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes list directly, because list is the same object handed to
                    // the adapter through setNewData.
                    TribeFind tribeFind = list.get(position);
                    //跳转帖子详情
                    Intent intent = new Intent(activity, PostInfoActivity.class);
                    // The detail screen gets only the post id.
                    intent.putExtra("id", tribeFind.getId());
                    startActivity(intent);
            }
        });
        // Fires when the user nears the end of the grid and requests the page at the current
        // index.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }

    private void loadMoreData() {
        isRefresh = false;
        getListReq();
    }

    public static SearchTribeFindFragment newInstance(String searchStr) {
        Bundle args = new Bundle();
        args.putString("searchStr", searchStr);
        SearchTribeFindFragment fragment = new SearchTribeFindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the term saved by newInstance. The fragment must be created through newInstance
        // for getArguments() to be non-null.
        searchStr = getArguments().getString("searchStr");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onStateRefresh() {

    }

    private void getListReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        HtxqApiFactory.getApi().searchStationPostList(searchStr, index).enqueue(new CallBackAsCode<ApiResponse<List<TribeFind>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<TribeFind>>> response) {
                List<TribeFind> data = response.body().getData();
                if (null != data && data.size() > 0) {
                    try {
                        // Index moves on only when rows arrive, so an empty or failed page keeps
                        // its number.
                        index++;
                        // A refresh discards old rows before adding the new page. A load-more
                        // appends.
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                        EventBus.getDefault().post(new SearchEmptyEvent(false));
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty first page means nothing matched: the grid is emptied and the empty
                    // state is posted.
                    if (isRefresh) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new SearchEmptyEvent(true));
                    }
                    // Marks the end of paging after any empty page.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String code, String r) {
                // On load-more, the adapter shows a failure state so the same index can be
                // retried. On refresh, the failure counts as no results.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                } else {
                    EventBus.getDefault().post(new SearchEmptyEvent(true));
                }
            }

            @Override
            public void onFinish() {
                // Hides the pull spinner after either outcome.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void refreshData() {
        isRefresh = true;
        index = 0;
        getListReq();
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
        // Registering before the first load lets delete events apply as soon as rows appear. Each
        // registration is balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initRecyclerView();
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delete events once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so list and the adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeletePostEvent event) {
        if (list != null) {
            // Walking backwards keeps earlier indices valid after a removal. For example, with
            // matches at 1 and 2, removing 2 and then 1 deletes both, while a forward walk would
            // skip the row that shifts into slot 1.
            for (int i = list.size() - 1; i >= 0; i--) {
                // Each post id is compared with the event's id as returned by
                // StringUtils.getString. Every match is removed, so duplicates go too.
                if (list.get(i).getId().equals(StringUtils.getString(event.getPostId()))) {
                    list.remove(i);
                }
            }
            // The adapter is refreshed only if it has been created.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
