package com.calverio.life.ui.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.BBSDetailActivity;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.ui.empty.EmptyLayout1;
import com.calverio.life.ui.find.activity.CircleDetailActivity;
import com.calverio.life.ui.personal.adapter.PraiseMessageAdapter;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

public class PraiseMessageActivity extends BaseTitleActivity {

    Activity act;

    PraiseMessageAdapter adapter;
    LRecyclerView recyclerView;
    private EmptyLayout1 emptyLayout;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    ArrayList<UserUnReadMessageBean> list;
    boolean refresh;
    int index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_praisemessage);

    }


    @Override
    public void initView() {
        super.initView();
        emptyLayout = (EmptyLayout1) getLayoutInflater().inflate(R.layout.empty_view, null);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
        recyclerView.refresh();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PraiseMessageAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        adapter.setHasStableIds(true);

        lRecyclerViewAdapter.setHasStableIds(true);


        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initLRecyclerViewRefresh(final LRecyclerView view) {
        //设置下拉刷新是否可用
        view.setPullRefreshEnabled(true);
        view.setLoadMoreEnabled(true);
        view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        view.setFooterViewColor(R.color.base_page_bg, R.color.base_page_bg, R.color.base_txt_color);

        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = true;
                        index = 0;
                        getContentListReq();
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
                        refresh = false;
                        getContentListReq();
                    }
                }, 500);
            }
        });
    }


    final void getContentListReq() {
        if (list == null) {
            list = new ArrayList<>();
        }
        CommunityTask.getUserUnReadMessageList(index, 1, new ApiCallBack2<List<UserUnReadMessageBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                recyclerView.refreshComplete(0);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                addEmptyLayout(msg);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<UserUnReadMessageBean>> res) {
                super.onResultNullOrEmptyList(res);
                addEmptyLayout(getString(R.string.bbs_nomore));
            }

            @Override
            public void onMsgSuccess(List<UserUnReadMessageBean> res) {
                super.onMsgSuccess(res);
                index++;
                if (refresh) {
                    list.clear();
                }
                list.addAll(res);
                adapter.setData(list);
            }
        });
    }

    final void addEmptyLayout(String string) {
        emptyLayout.setNoDataContent(string);
        recyclerView.setEmptyView(emptyLayout);
    }


    @Override
    public void initData() {
        super.initData();
        setTopTxt(getString(R.string.title_praisemessage));

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserUnReadMessageBean input = adapter.getItemBean(position);
                if (input != null) {
                    int type = input.type;
                    String objId = input.objId;
                    Intent intent = new Intent();
                    if (type == 4) {
                        intent.setClass(act, CircleDetailActivity.class);
                        intent.putExtra("id", objId);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    } else if (type == 6) {
                        intent.setClass(act, BBSDetailActivity.class);
                        intent.putExtra("USERID", objId);
                        startActivity(intent);
                    } else if (type == 8) {
                        intent.setClass(act, CircleDetailActivity.class);
                        intent.putExtra("id", objId);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }

                }
            }
        });

        adapter.setOnImageViewListener(new PraiseMessageAdapter.OnImageViewListener() {
            @Override
            public void OnImageViewListener(UserUnReadMessageBean item) {
                if (item != null) {
                    UserUnReadMessageBean.AuthorBean author = item.author;
                    Intent intent = new Intent(act, UserInfoActivity.class);
                    AuthorEntity authorModel = new AuthorEntity();
                    authorModel.setId(author.customerId);
                    authorModel.userName = author.userName;
                    intent.putExtra("USERMODEL", authorModel);
                    startActivity(intent);

                }
            }
        });

    }


}
