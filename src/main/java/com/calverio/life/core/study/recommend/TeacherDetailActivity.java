/*
 * Shows one teacher's profile as a header above a three-column grid of that teacher's videos, with
 * pull-to-refresh and paged loading. Every load, first page or later, goes through getTeacherInfo,
 * whose finish callback then starts getTeacherVideoList, so the header is fetched again before
 * each video page. The asynchronous callbacks share the fields isRefresh, index and list:
 * refreshData resets index to 0 and sets the flag so the next page replaces the list, while
 * loadMoreData clears the flag so the page is appended.
 */
package com.calverio.life.core.study.recommend;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.TeacherBean;
import com.calverio.life.bean.VideoTypeBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.itemDecoration.SpaceItemDecoration2;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TeacherDetailActivity extends BaseTitleActivity {
    private Context context;
    RecyclerView recyclerView;

    PullRefreshLayout refresh;

    /**
     * True during pull-to-refresh or the first load and false during a load-more. The callbacks
     * read it to choose between replacing and appending, and to decide whether to report a failure
     * to the load-more footer.
     */
    boolean             isRefresh;

    private View headView;
    ImageView imageview;
    TextView name_tv,name_en_tv,rongyu_tv,jianjie_tv;
    TeacherBean teacherBean;

    TeacherVideoAdapter teacherVideoAdapter;
    List<VideoTypeBean> list;

    /**
     * Next page to request. refreshData resets it to 0, and it advances only when a non-empty page
     * arrives.
     */
    private int index;
    private String teacherId;

   @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and that value is passed unchanged
        // to both API calls.
        teacherId = getIntent().getStringExtra("teacher_id");
        setContentView(R.layout.pull_recyle_layout);
        context = this;
        // Placeholder title until fillHeadData replaces it with the teacher's Chinese name.
        setTopTxt("名师推荐");
        setBackgroundColor(R.color.white);
        initOwnView();
    }

    private void initOwnView() {
        initHeadView();
        initRecyclerView();
        refresh = (PullRefreshLayout)findViewById(R.id.refresh);
        initRefresh();
        // refresh is assigned before the first load so the callbacks can stop its spinner.
        refreshData();
    }

    private void initHeadView() {
        headView  = getLayoutInflater().inflate(R.layout.activity_teacher_headview,null);
        imageview = (ImageView)headView.findViewById(R.id.imageview);
        name_tv = (TextView)headView.findViewById(R.id.name_tv);
        name_en_tv = (TextView)headView.findViewById(R.id.name_en_tv);
        rongyu_tv = (TextView)headView.findViewById(R.id.rongyu_tv);
        jianjie_tv = (TextView)headView.findViewById(R.id.jianjie_tv);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setPadding(SScreen.getInstance().dpToPx(10),0,SScreen.getInstance().dpToPx(10),0);
        // Lets items draw into the 10 dp side padding while scrolling instead of being clipped at
        // it.
        recyclerView.setClipToPadding(false);
        teacherVideoAdapter = new TeacherVideoAdapter(this);
        teacherVideoAdapter.setLoadMoreView(new MyLoadMoreView());
        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2());
        // The header is added before the adapter is attached. It takes adapter position 0, so
        // video items start at position 1.
        teacherVideoAdapter.addHeaderView(headView);
        recyclerView.setAdapter(teacherVideoAdapter);
        teacherVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        teacherVideoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each request from the adapter's load-more footer fetches the page after the last
                // non-empty one, because loadMoreData leaves index unchanged.
                loadMoreData();
            }
        }, recyclerView);
    }
    
    private void refreshData() {
        isRefresh = true;
        index = 0;
        getTeacherInfo();
    }

    private void loadMoreData() {
        isRefresh = false;
        getTeacherInfo();
    }

    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void getTeacherInfo() {
        HtxqApiFactory.getApi().getTeacherInfo(teacherId).enqueue(new CallBackAsCode<ApiResponse<TeacherBean>>() {
            @Override
            public void onSuc(Response<ApiResponse<TeacherBean>> response) {
                // A non-null profile replaces teacherBean and redraws the header; a null one
                // leaves the previous header in place.
                TeacherBean fetchedTeacher = response.body().getData();
                if (fetchedTeacher != null) {
                    teacherBean = fetchedTeacher;
                    fillHeadData();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A refresh only needs its spinner stopped, which onFinish does. Only a load-more
                // must tell the adapter, so its footer shows the failure.
                if (!isRefresh) {
                    teacherVideoAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                // The spinner stops here, once the profile call ends, even though the video
                // request is only about to start.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                // the video list is loaded after the teacher info request, whatever its outcome
                getTeacherVideoList();
            }
        });
    }

    private void getTeacherVideoList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        HtxqApiFactory.getApi().getTeacherVideoList(index,teacherId).enqueue(new CallBackAsCode<ApiResponse<List<VideoTypeBean>>>() {
            @Override
            public void onSuc(Response<ApiResponse<List<VideoTypeBean>>> response) {
                // Example: a refresh asks for page 0 and ten videos arrive. index becomes 1, the
                // old list is cleared and the ten are shown. The next load-more then asks for page
                // 1 and appends its videos.
                List<VideoTypeBean> vrList = response.body().getData();
                if (vrList != null && vrList.size() > 0) {
                    try {
                        index++;
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(vrList);
                        teacherVideoAdapter.setNewData(list);
                        teacherVideoAdapter.loadMoreComplete();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                } else {
                    // An empty refresh result empties the grid and leaves only the header. Every
                    // empty page marks the end of the list.
                    if (isRefresh) {
                        list.clear();
                        teacherVideoAdapter.notifyDataSetChanged();
                    }
                    teacherVideoAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (!isRefresh) {
                    teacherVideoAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinish() {
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void fillHeadData() {
        // The title bar and the Chinese name field both show getTeacherNameCn. Each text passes
        // through StringUtils.getString before it reaches its view.
        setTopTxt(teacherBean.getTeacherNameCn());
        LoadImageViewUtils.LoadCircleImageView(context,teacherBean.getTeacherIcon(), R.drawable.transparent_bg,imageview);
        name_tv.setText(StringUtils.getString(teacherBean.getTeacherNameCn()));
        name_en_tv.setText(StringUtils.getString(teacherBean.getTeacherNameEn()));
        rongyu_tv.setText(StringUtils.getString(teacherBean.getTeacherHonor()));
        jianjie_tv.setText(StringUtils.getString(teacherBean.getTeacherIntro()));
    }

}
