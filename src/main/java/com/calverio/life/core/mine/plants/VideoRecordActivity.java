/*
 * Shows the user's viewing history as a paged list with pull-to-refresh and load-more, and opens
 * StudyVideoDetailActivity for a tapped entry. A refresh sets index to 0 and refresh to true,
 * while a load-more keeps index and sets refresh to false. Both then call getListReq, whose
 * callback reads the refresh flag to decide whether to replace or extend contentList, and advances
 * index after each page delivered to onMsgSuccess. contentList is the activity's accumulated list
 * and is handed whole to StudyReclassifyAdapter.setData after every change. The
 * LRecyclerViewAdapter wraps that adapter, is what the LRecyclerView holds, and is where the click
 * listener is set.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SomeTimesFreeSubjectsBean;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordActivity extends BaseTitleActivity {
    private LRecyclerView recyclerView;
    private StudyReclassifyAdapter adapter;
    private Activity act;
    private LinearLayoutManager linearLayoutManager;
    private int index;
    private boolean refresh;
    private List<SomeTimesFreeSubjectsBean> contentList;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = VideoRecordActivity.class.getSimpleName();
        act = this;
        setContentView(R.layout.activity_study_reclassify);
        // initView must run first, because it assigns recyclerView and lRecyclerViewAdapter, which
        // initData and initListeners use.
        initView();//加载视图控件id
        initData();//这里加载数据
        initListeners();//这里处理回调控件id
    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
    }

    public void initData() {
        setTopTxt("观看记录");
        // No request is made directly here; getListReq is called only from the refresh and
        // load-more listeners set in initView.
        recyclerView.refresh();
    }

    public void initListeners() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // getItemBean returns null for out-of-range positions, so such a tap is ignored.
                SomeTimesFreeSubjectsBean bean = adapter.getItemBean(i);
                if (bean == null) {
                    return;
                }
                String typeId = bean.id;
                int typeRoute = bean.type;
                String subjectId = bean.subjectId;
                Intent intent = new Intent();
                intent.setClass(act, StudyVideoDetailActivity.class);//跳转类型
                intent.putExtra("id", typeId);//跳转类型ID
                intent.putExtra("type", typeRoute);
                intent.putExtra("subjectId", subjectId);
                act.startActivity(intent);
            }
        });
    }

    private void getListReq() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        // index is the page being requested. Example: a refresh sets it to 0, a successful reply
        // raises it to 1, and the next load-more asks for page 1 and raises it to 2.
        MainPageTask.VideoRecordReq(index, new ApiCallBack2<List<SomeTimesFreeSubjectsBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    reqFinish();
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<SomeTimesFreeSubjectsBean>> apiResult) {
                // index stays where it was; on refresh the old rows are cleared, otherwise kept.
                super.onResultNullOrEmptyList(apiResult);
                try {
                    if (refresh) {
                        contentList.clear();
                        adapter.setData(contentList);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onMsgSuccess(List<SomeTimesFreeSubjectsBean> datas) {
                super.onMsgSuccess(datas);
                try {
                    // On refresh the old rows are dropped and load-more is switched back on before
                    // the new page is appended.
                    if (refresh) {
                        contentList.clear();
                        recyclerView.setLoadMoreEnabled(true);
                    }
                    // index advances only here, so an empty reply leaves the next load-more asking
                    // for the same page again.
                    index++;
                    contentList.addAll(datas);
                    // The full accumulated list is passed every time, and setData copies it, so
                    // the adapter's list and contentList are separate objects.
                    adapter.setData(contentList);
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StudyReclassifyAdapter(act, 0);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);//开启上拉加载功能
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // index and refresh are set only when the Runnable runs after the 200 ms delay,
                // right before getListReq.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        refresh = true;
                        getListReq();
                    }
                }, 200L);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = false;
                        getListReq();
                    }
                }, 200L);
            }
        });
    }

    private void reqFinish() {
        // onDestroy sets recyclerView to null while a request can still finish later, so it is
        // checked before use.
        if (recyclerView != null) {
            recyclerView.refreshComplete(10);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if (lRecyclerViewAdapter != null) {
            lRecyclerViewAdapter = null;
        }
    }

}
