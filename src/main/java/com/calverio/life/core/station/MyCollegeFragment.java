/*
 * Shows a paged list of CollegeBean.CollegeItem entries for the userId given to newInstance, using
 * CollegeMoreAdapter in a RecyclerView. Loading starts in lazyLoad with a refresh from page 0.
 * Later pages are requested by a scroll listener when scrolling stops with the last item visible.
 * getListReq shares index, isRefresh, isLoading and contentList with these triggers: a refresh
 * replaces the list, a load-more appends to it, and loadManager switches between the content, an
 * empty state and an error state.
 */
package com.calverio.life.core.station;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.CollegeBean;
import com.calverio.life.core.myactivity.CollegeMoreAdapter;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.stateview.ErrorState;
import com.calverio.life.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyCollegeFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private boolean isRefresh;
    /**
     * True while a request is in flight and cleared by onSuc, onFail and onFinish; loadMoreData
     * checks it so repeated idle events at the bottom send only one request, while refreshData
     * does not check it.
     */
    private boolean isLoading;
    /**
     * Page sent with each request; reset by refreshData and increased only after a non-empty page.
     */
    private int index;
    private LinearLayoutManager linearLayoutManager;
    private int mLastVisibleItemPosition;//最后一个item显示的position
    private List<CollegeBean.CollegeItem> contentList;
    private CollegeMoreAdapter adapter;

    private String typeName;//类型
    private String userId;

    @Override
    protected int getContentResId() {
        return R.id.content_ll;
    }

    @Override
    protected void onStateRefresh() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_recyle_layout;
    }

    @Override
    public void initView(Bundle bundle) {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        initRecycler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; getArguments returns null for a fragment built
        // without them, and this line would then throw.
        userId = getArguments().getString("userId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static MyCollegeFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);

        MyCollegeFragment fragment = new MyCollegeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshData(){
        isRefresh = true;
        index = 0;
        getListReq();
    }

    private void loadMoreData(){
        if (isLoading) {
            return;
        }
        isRefresh = false;
        getListReq();
    }

    private void initRecycler(){
        //布局管理
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CollegeMoreAdapter(activity);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 获得最后显示的Item的position
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    mLastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                }

                // RecyclerView不在滚动并且最后一个Item已经显示
                if (adapter != null  && newState == RecyclerView.SCROLL_STATE_IDLE && (mLastVisibleItemPosition + 1) == adapter.getItemCount()) {
                    // 加载更多
                    loadMoreData();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load is a refresh from page 0, started when the base class calls lazyLoad.
        refreshData();
    }

    private void getListReq(){
        if (contentList == null){
            contentList = new ArrayList<>();
        }
        // Set before the call so a scroll event arriving during the request is ignored by
        // loadMoreData.
        isLoading = true;

        MainPageTask.getMyCollegeList(userId, index, new CallBackAsCode<ApiResponse<List<CollegeBean.CollegeItem>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<CollegeBean.CollegeItem>>> response) {
                isLoading = false;
                try {
                    List<CollegeBean.CollegeItem> list = response.body().getData();
                    if (list != null && list.size() > 0) {
                        index++;

                        if (isRefresh) {
                            contentList.clear();
                        }

                        contentList.addAll(list);
                        // The full accumulated list is passed each time, not only the new page.
                        adapter.setData(contentList);

                        loadManager.showContent();
                    } else {
                        // An empty page during load-more changes nothing and index stays, so the
                        // next stop at the bottom asks for the same page again; on a refresh the
                        // old rows are cleared and the empty state is shown.
                        if (isRefresh) {
                            contentList.clear();
                            adapter.notifyDataSetChanged();
                            loadManager.showState(ErrorState.class, "3");//显示空页面
                        }
                    }
                } catch (Exception e) {
                    // An exception here is only logged, leaving the list and page index as they
                    // were.
                    Logger.e("", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {
                isLoading = false;
            }

            @Override
            public void onFail(String ret, String msg) {
                isLoading = false;
                // A failed load-more shows nothing, so the user can retry just by scrolling to the
                // bottom again.
                if (isRefresh) {
                    loadManager.showState(ErrorState.class, "2");//显示错误页面
                }
            }
        });
    }
}
