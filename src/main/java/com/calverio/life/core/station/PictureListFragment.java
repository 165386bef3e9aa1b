/*
 * Shows the station owner's pictures in a three-column grid, fetched page by page with
 * getStationImageList. The first page loads through lazyLoad and refreshData, and scrolling to the
 * end triggers loadMoreData. Both paths share getListReq, which uses isRefresh to decide whether
 * to replace or append, and whether a failure shows the error state or the adapter's load-more
 * failure. Tapping a picture opens MyPictureActivity with the accumulated list and the current
 * page index.
 */
package com.calverio.life.core.station;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.activity.MyPictureActivity;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.stateview.ErrorState;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PictureListFragment extends BaseFragment {

    PictureListAdapter adapter;
    RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private Intent intent;
    private ArrayList<String> list;
    /**
     * True for a first-page load, false for load-more. The response callback reads it when the
     * response arrives.
     */
    boolean isRefresh;
    /**
     * Next page to request. refreshData resets it to 0, and it advances only after a non-empty
     * page, so a failed page keeps the same index.
     */
    private int index;
    /**
     * Owner's id, taken from the "userId" argument set by newInstance.
     */
    private String userId;

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // Pads the sides by 9 dp and the top by 11 dp. With clipToPadding off, items scroll
        // through the padding instead of being cut at it.
        recyclerView.setPadding(SScreen.getInstance().dpToPx(9), SScreen.getInstance().dpToPx(11), SScreen.getInstance().dpToPx(9), 0);
        recyclerView.setClipToPadding(false);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(2));
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new PictureListAdapter(activity);

        adapter.setLoadMoreView(new MyLoadMoreView());
        // Works together with getItemId in PictureListAdapter, which returns the position.
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the whole accumulated list and the current index, so MyPictureActivity
                // gets the pictures loaded so far and the next page number.
                MyPictureActivity.start(activity, view, userId, position, index, list, false, true);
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
        isRefresh = false;
        getListReq();
    }

    /**
     * userId reaches the fragment only through these arguments, which onCreateView reads back.
     */
    public static PictureListFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        PictureListFragment picFragment = new PictureListFragment();
        bundle.putString("userId", userId);
        picFragment.setArguments(bundle);
        return picFragment;

    }

    private void refreshData() {
        isRefresh = true;
        index = 0;
        getListReq();

    }

    /**
     * Creates the list on first use, so the first response has a list to fill.
     */
    private void getListReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        HtxqApiFactory.getApi().getStationImageList(userId, index).enqueue(new CallBackAsCode<ApiResponse<List<String>>>() {
            @Override
            public void onFail(String code, String msg) {
                // A load-more failure marks the adapter's footer as failed. A refresh failure
                // shows ErrorState with "2" instead.
                if (!isRefresh) {
                    adapter.loadMoreFail();
                } else {
                    loadManager.showState(ErrorState.class, "2");
                }

            }


            @Override
            public void onSuc(Response<ApiResponse<List<String>>> response) {
                List<String> data = response.body().getData();
                // A non-empty page advances index, replaces the list on refresh or appends to it
                // otherwise, and shows the content. Example: a refresh returning 12 URLs gives
                // index 1 and 12 items; a following load-more with 9 URLs gives index 2 and 21
                // items.
                if (data != null && data.size() > 0) {
                    try {
                        index++;
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.setNewData(list);

                        adapter.loadMoreComplete();
                        loadManager.showContent();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }


                } else {
                    // An empty or null page on refresh empties the grid and shows ErrorState with
                    // "3". In either mode, loadMoreEnd stops further load-more requests.
                    if (isRefresh) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        loadManager.showState(ErrorState.class, "3");
                    }
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Override
    public int getContentResId() {
        return R.id.content_ll;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_recyle_layout;
    }

    /**
     * The first visible load of the fragment starts again from page 0.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();


    }

    /**
     * Reads userId from the arguments before the base view setup runs. getArguments returns null
     * if the fragment was not made through newInstance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        userId = arguments.getString("userId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onStateRefresh() {

    }
}
