/*
 * Shows a three-column grid of source items that either belong to one category or match a search
 * string, loading them page by page from the server. A refresh, from the first lazy load or a pull
 * gesture, resets the page index and replaces the list. Scrolling to the end asks for the next
 * page and appends it, unless a refresh is still waiting for its reply. Both paths go through
 * getSourceList, whose callbacks fill the shared list, drive the adapter's load-more state and, in
 * search mode, post whether the result is empty. Tapping an item hands the loaded list to the
 * detail screen, and like events coming back through the event bus update that same list.
 */
package com.calverio.life.core.study.source;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.MainCategory;
import com.calverio.life.bean.SourceBean;
import com.calverio.life.bean.SourceTopBean;
import com.calverio.life.event.SearchEmptyEvent;
import com.calverio.life.event.SourceLikeEvent;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.WeakDataHolder;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SourceFragment extends BaseFragment {
    /**
     * 0 loads by category and 1 loads by search string; set once in onCreateView and read by
     * getSourceList and initRecyclerView.
     */
    private int type;

    public static final String KEY_DAYFIND = "dayfind";
    /**
     * Every page loaded so far, in display order; created on the first request and shared with the
     * adapter and the detail screen.
     */
    List<SourceBean> list;
    RecyclerView recyclerView;

    SourceItemAdapter adapter;

    PullRefreshLayout refresh;
    private String searchStr;
    private MainCategory mainCategory;
    /**
     * Chooses whether a reply replaces the list (true) or is appended to it (false); refreshData
     * and loadMoreData set it before each request.
     */
    boolean isRefresh;
    /**
     * True from the start of a refresh until its reply has been handled.
     */
    private boolean refreshPending;
    /**
     * Page number sent with the next request: reset to 0 by a refresh and raised by one after each
     * non-empty page, so after two pages have arrived it is 2.
     */
    private int index;

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public int getContentResId() {
        return 0;
    }




    @Override
    public int getLayoutResId() {
        return R.layout.pull_recyle_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(SourceFragment.this);
        // Arguments come from one of the two newInstance methods, so only one of mainCategory and
        // searchStr is set; for example newInstance("tea") gives type 1, while
        // newInstance(category) leaves searchStr null and gives type 0.
        mainCategory = (MainCategory) getArguments().getSerializable("mainCategory");
        searchStr = getArguments().getString("searchStr");
        if(StringUtils.isNotBlank(searchStr)){
            type=1;
        }else {
            type=0;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(Bundle state) {
        // The recycler view is set up first because it reads type, already set in onCreateView,
        // and creates the adapter that later replies write into.
        initRecyclerView();
        refresh = (PullRefreshLayout) getViewById(R.id.refresh);
        initRefresh();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load goes through the same refresh path as a pull gesture.
        refreshData();
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }


    private void getSourceList() {
        // Created lazily so the first reply has a list to fill.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Category mode requests a page of the category by its id; search mode requests a page for
        // the search string. Both replies are handled alike apart from the search empty events.
        if(type==0){
            HtxqApiFactory.getApi().getSourceBannerList(index, mainCategory.getId()).enqueue(new CallBackAsCode<ApiResponse<SourceTopBean>>() {
                @Override
                public void onSuc(Response<ApiResponse<SourceTopBean>> response) {
                    // Cleared before the list changes so load-more requests are accepted again
                    // once this reply is handled; onFinish clears it too when the request fails.
                    refreshPending = false;
                    SourceTopBean body = response.body().getData();
                    // A null or empty page means there is no more data: a refresh then empties the
                    // grid, and in either case paging is marked as ended.
                    if (body != null && body.getList() != null && body.getList().size() > 0) {
                        try {
                            List<SourceBean> tempList = body.getList();
                            // Advanced only when a page arrived, so a failed or empty request asks
                            // for the same page number next time.
                            index++;
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(tempList);
                            // The same list object is passed each time, now holding all pages.
                            adapter.setNewData(list);

                            adapter.loadMoreComplete();
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    } else {
                        if (isRefresh) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    // A failed refresh keeps the old items on screen; a failed next page stops
                    // further load-more requests in category mode.
                    if (!isRefresh) {
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFinish() {
                    // Stops the spinner and reopens load-more after the reply; refresh is
                    // null-checked in case the view is gone by then.
                    refreshPending = false;
                    if (refresh != null) {
                        refresh.setRefreshing(false);
                    }
                }
            });
        }else {
            HtxqApiFactory.getApi().searchSourceList(searchStr,index).enqueue(new CallBackAsCode<ApiResponse<List<SourceBean>>>() {
                @Override
                public void onSuc(Response<ApiResponse<List<SourceBean>>> response) {
                    refreshPending = false;
                    List<SourceBean> body = response.body().getData();
                    if (body != null && body.size() > 0) {
                        try {
                            List<SourceBean> tempList = body;
                            index++;
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(tempList);
                            adapter.setNewData(list);

                            adapter.loadMoreComplete();

                            // Posts that the search returned results.
                            EventBus.getDefault().post(new SearchEmptyEvent(false));
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    } else {
                        if (isRefresh) {
                            list.clear();
                            adapter.notifyDataSetChanged();

                            // Only a refresh with no results reports an empty search; an empty
                            // later page just ends paging.
                            EventBus.getDefault().post(new SearchEmptyEvent(true));
                        }
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    // In search mode a failed next page is marked as failed rather than ended, and
                    // a failed refresh is reported as an empty search.
                    if (!isRefresh) {
                        adapter.loadMoreFail();
                    } else {
                        //搜索无结果
                        EventBus.getDefault().post(new SearchEmptyEvent(true));
                    }
                }

                @Override
                public void onFinish() {
                    refreshPending = false;
                    if (refresh != null) {
                        refresh.setRefreshing(false);
                    }
                }
            });
        }
    }

    private void loadMoreData() {
        // A pending refresh will clear the list when its reply arrives, so appending another page
        // now would mix old and new results; the request is skipped.
        if (refreshPending) {
            return;
        }
        isRefresh = false;
        getSourceList();
    }

    private void refreshData() {
        isRefresh = true;
        refreshPending = true;
        index = 0;
        getSourceList();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        int topPadding;
        // Search results get 11dp of top padding and category lists 15dp, with 9dp on both sides.
        if(type==0){
            topPadding = SScreen.getInstance().dpToPx(15);
        }else {
            topPadding= SScreen.getInstance().dpToPx(11);
        }
        recyclerView.setPadding(SScreen.getInstance().dpToPx(9),topPadding,
                SScreen.getInstance().dpToPx(9), 0);
        // Lets items scroll into the padding instead of being clipped at its edge.
        recyclerView.setClipToPadding(false);
        adapter = new SourceItemAdapter(activity);
        adapter.setLoadMoreView(new MyLoadMoreView());
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(6));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a second tap that comes too soon after the first.
                if(NetUtil.isFastDoubleClick()){
                    return;
                }
                // Opening details needs a logged-in user who is also a member; non-members get a
                // toast and guests go through goToLogin.
                if (UserDao.checkUserIsLogin()) {
                    if(UserDao.getVip()){
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                                view.getWidth()/2, view.getHeight()/2,
                                0, 0);
                        Intent intent = new Intent(activity, SourceDetailActivity.class);
                        if (mainCategory != null) {
                            intent.putExtra("category", mainCategory.getId());
                        }
                        // Extras tell the detail screen which item was tapped, which page comes
                        // next and where it was opened from; where 1 is the value
                        // onEventMainThread checks when like events come back.
                        intent.putExtra("currentindex", position);
                        intent.putExtra("index", index);
                        intent.putExtra("type", searchStr);
                        intent.putExtra("where", 1);
                        // The loaded list reaches the detail screen through WeakDataHolder under
                        // the key "source" rather than through the intent.
                        WeakDataHolder.getInstance().saveData("source", list);
                        ContextCompat.startActivity(activity, intent, compat.toBundle());
                    }else {
                        MyToast.show("您还不是社员，无法查看");
                    }

                } else {

                    goToLogin();
                }
            }
        });
        // Load-more is bound to this recycler view and routed through loadMoreData, so it respects
        // a pending refresh.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
    }


    public static SourceFragment newInstance(MainCategory mainCategory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mainCategory", mainCategory);
        SourceFragment fragment = new SourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the EventBus call in onCreateView.
        EventBus.getDefault().unregister(SourceFragment.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SourceLikeEvent event) {
        // Only events from screens opened here (where 1) apply; the index is the tapped position,
        // checked against the list size before that item's like state and count are updated.
        if(event.getWhere()==1){
            int currentindex = event.getIndex();
            if(currentindex<list.size()){
                list.get(currentindex).setLike(true);
                list.get(currentindex).setLikeCount(event.getLikeCount());
            }
        }
    }


    public static SourceFragment newInstance(String searchStr) {
        Bundle bundle = new Bundle();
        // Stored with putSerializable and read back with getString in onCreateView, which works
        // because String is Serializable.
        bundle.putSerializable("searchStr", searchStr);
        SourceFragment fragment = new SourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
