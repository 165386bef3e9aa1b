/*
 * Shows the user's study card: a header title, a numbered list of benefit lines from
 * MyStudyCardAdapter, and a footer with a renew label and a date text. onCreate builds the views,
 * then getReq fetches the card data, and dealData passes the description lines to the adapter and
 * the purchase time text to the footer. Pull-to-refresh and load-more are off, so the data is
 * fetched once per creation.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.MyStudyCardBean;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.List;

/**
 * 个人中心-权益购买
 */
public class PurchaseEquityActivity extends BaseTitleActivity {

    private LRecyclerView recyclerView;
    private Activity act;
    private View headerView, footerView;
    private LinearLayoutManager linearLayoutManager;
    private LRecyclerViewAdapter lRecyclerViewAdapter = null;
    private MyStudyCardAdapter adapter;
    private TextView tv_renew;
    private MyTextView tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_purchase_equity);
        // initView runs before initData because the response handler writes to adapter and
        // tv_date, both created in initView.
        initView();
        initData();
    }

    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // Header and footer are inflated before initRecycler and initLRecyclerViewRefresh, which
        // add them to lRecyclerViewAdapter.
        initHeader();
        initFooter();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
    }


    public void initData() {
        setTopTxt(getString(R.string.purchase_equity));
        getReq();
    }

    private void getReq() {
        MainPageTask.getMyStudyCard(new ApiCallBack2<MyStudyCardBean>() {
            @Override
            public void onMsgSuccess(MyStudyCardBean myStudyCardBean) {
                super.onMsgSuccess(myStudyCardBean);
                try {
                    // Any exception in dealData is logged, and the screen stays as it was.
                    dealData(myStudyCardBean);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void dealData(MyStudyCardBean myStudyCardBean) {
        List<String> studyCardDesc = myStudyCardBean.studyCardDesc;
        String buyTimeDesc = myStudyCardBean.buyTimeDesc;
        // The adapter copies the lines and numbers them from 1.
        adapter.setData(studyCardDesc);
        // tv_date lives in the footer, so the purchase time text appears below the list.
        tv_date.setText(StringUtils.getString(buyTimeDesc));


    }

    private void initFooter() {
        // Inflated with no parent, and tv_renew and tv_date are looked up once here and kept for
        // later updates.
        footerView = LayoutInflater.from(act).inflate(R.layout.footer_my_study_card, null, false);
        tv_renew = (TextView) footerView.findViewById(R.id.tv_renew);
        tv_date = (MyTextView) footerView.findViewById(R.id.tv_date);
        tv_renew.setTypeface(AppConfig.FACE_FZLTH);
    }


    private void initHeader() {
        headerView = LayoutInflater.from(act).inflate(R.layout.header_purchase_equity, null, false);
        TextView tv_title = (TextView) headerView.findViewById(R.id.tv_study_title);
        tv_title.setTypeface(AppConfig.FACE_FZLTH);
    }

    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyStudyCardAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // The header is added before the adapter is set on the list, so it is in place from the
        // first layout.
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        // Pull-to-refresh and load-more are both off, so the list shows only what getReq loaded,
        // with the date footer added below it.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        lRecyclerViewAdapter.addFooterView(footerView);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
