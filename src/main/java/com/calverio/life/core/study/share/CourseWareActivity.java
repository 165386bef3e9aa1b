/*
 * Shows the attachments of one live session as a vertical list of scaled images, and opens a paged
 * viewer when a row is tapped. onCreate reads the session id from the launching intent. initView
 * then builds the list, wires pull-to-refresh and item clicks, and loads the data, in that order,
 * because later steps use the adapters that initRecycler creates. Each load goes through
 * getLiveAttach, whose callback replaces beanList, pushes it into CourseWareAdapter and always
 * ends the LRecyclerView refresh state. The tapped position and the whole list travel to
 * CourseWareImageActivity as intent extras.
 */
package com.calverio.life.core.study.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.LiveAttach;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseWareActivity extends BaseTitleActivity {
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String MAINID = "MAINID";

    private int mPage;
    private boolean refresh;
    private static final String TAG = "CourseListFragment";
    LRecyclerView recyclerView;
    Activity act;
    private View footerView;
    private CourseWareAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private List<LiveAttach> beanList;
    private String id;
    private int index;

    private void getLiveAttach() {
        // Keeps beanList non-null while the request is pending; the success callback later
        // replaces it with the returned list.
        if (beanList == null) {
            beanList = new ArrayList<>();
        }
        // Passes the fixed value 1 as the second argument, where CourseWareFragment passes its
        // type argument.
        MainPageTask.getAttach(id, 1, new ApiCallBack2<List<LiveAttach>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the list's refresh state whether the request succeeded or not; any
                // exception here is logged rather than thrown.
                try {
                    recyclerView.refreshComplete(0);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<LiveAttach>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onMsgSuccess(List<LiveAttach> liveAttaches) {
                super.onMsgSuccess(liveAttaches);
                try {
                    // setData copies the items into the adapter's own list, while beanList keeps
                    // the returned reference that the item click later sends to the viewer.
                    beanList = liveAttaches;
                    adapter.setData(beanList);
                    // Logs the last item's url and size; an empty list makes get(-1) throw, which
                    // the catch logs after the adapter has already been updated.
                    LiveAttach attac = beanList.get(beanList.size() - 1);
                    Logger.e(attac.getEntryUrl() + "----" + attac.getEntryWidth() + ":" + attac.getEntryHeight());
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the reload 200 ms after the pull, on the main thread that owns the view.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLiveAttach();
                    }
                }, 200);
            }
        });
    }

    private void initRecycler() {
        // act must already be set by initView, since the layout manager and the adapter are built
        // with it.
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(act);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseWareAdapter(act);
        // Clicks are attached to this wrapper rather than to CourseWareAdapter directly.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

    }

    public void initDatas() {
        // Reuses a list already held instead of requesting again; on first creation beanList is
        // null, so this path always fetches.
        if (beanList == null || beanList.size() == 0) {
            getLiveAttach();
        } else {
            adapter.setData(beanList);
        }
    }

    public void initListeners() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                LiveAttach itemBean = adapter.getItemBean(position);
                if (itemBean == null) {
                    return;
                }
                // index is never assigned in this class, so 0 is sent; the Serializable cast needs
                // the list object to implement Serializable, or it throws ClassCastException.
                Intent intent = new Intent(act, CourseWareImageActivity.class);
                intent.putExtra("category", "1");
                intent.putExtra("currentindex", position);
                intent.putExtra("index", index);
                intent.putExtra("Serializable", (Serializable) beanList);
                act.startActivity(intent);
            }
        });
    }

    public void initView() {
        act = this;
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        initListeners();
        initDatas();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // id must be read before initView, because initDatas starts the request with it; a missing
        // liveId extra leaves it null.
        id = getIntent().getStringExtra("liveId");
        // The layout must be set before initView, whose findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_class_detail);
        setTopTxt("附件");
        initView();
    }
}
