/*
 * Shows the user's study card on one screen: a single request fetches a MyStudyCardBean, which
 * fills a header, a list of description lines and a footer. The header shows the avatar, the name
 * and a purchase-or-renew button. Next to that it shows either the card number and validity or a
 * message, depending on the bean's vipBuy and vip flags. Pull-to-refresh and load-more are turned
 * off; the data is fetched again only when a VideoDetailEvent reports a purchase. The header and
 * footer must be inflated before initRecycler and initLRecyclerViewRefresh attach them to the list
 * adapter.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.MyStudyCardBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.event.VideoDetailEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 学习卡
 */
public class MyStudyCardActivity extends BaseTitleActivity {

    private Activity act;

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private View headerView;
    private View footerView;

    private LinearLayoutManager linearLayoutManager;

    private MyStudyCardAdapter adapter;

    private CircularImage iv_header;
    private MyTextView tv_name;
    private ImageView iv_purchase;
    private MyTextView tv_study_number;
    private MyTextView tv_useful_life;
    private MyTextView tv_no_purchase;

    private MyTextView tv_date;
    private MyTextView tv_content;
    private TextView tv_renew;

    private TextView tv_study_title;
    private MyStudyCardBean bean;

    /**
     * Chooses one of three header states. If vipBuy and vip are both true, it shows the renew
     * icon, the card number and the validity. If vipBuy is true but vip is not, it shows the renew
     * icon and the desc_renew message. If vipBuy is false or null, it shows the purchase icon and
     * the no_purchase message.
     */
    private void dealData(MyStudyCardBean bean) {
        String headImg = bean.headImg;
        String userName = bean.userName;
        Boolean vipBuy = bean.vipBuy;
        Boolean vip = bean.vip;

        String vipTime = bean.vipTime;
        String vipCardNum = bean.vipCardNum;

        String studyCardTitle = bean.studyCardTitle;
        // A null description list becomes an empty list, so the list shows no rows instead of
        // failing.
        List<String> studyCardDesc = bean.studyCardDesc != null ? bean.studyCardDesc : new ArrayList<String>();

        String buyTimeDesc = bean.buyTimeDesc;

        // Loads the avatar as a circle, with the default head image as placeholder.
        LoadImageViewUtils.LoadCircleImageView(act, headImg, R.drawable.personal_default_head, iv_header);

        tv_name.setText(StringUtils.getString(userName));

        tv_content.setText(StringUtils.getString(studyCardTitle));
        // A null flag counts as false.
        if (vipBuy != null && vipBuy) {
            iv_purchase.setImageResource(R.mipmap.renew_my_study);

            if (vip != null && vip) {
                tv_study_number.setVisibility(View.VISIBLE);
                tv_useful_life.setVisibility(View.VISIBLE);
                tv_no_purchase.setVisibility(View.GONE);
                tv_study_number.setText(StringUtils.getString(vipCardNum));
                tv_useful_life.setText(StringUtils.getString(vipTime));
            } else {
                tv_study_number.setVisibility(View.GONE);
                tv_useful_life.setVisibility(View.GONE);
                tv_no_purchase.setVisibility(View.VISIBLE);
                tv_no_purchase.setText(getResources().getString(R.string.desc_renew));
            }
        } else {
            iv_purchase.setImageResource(R.mipmap.purchase_study_card);
            tv_study_number.setVisibility(View.GONE);
            tv_useful_life.setVisibility(View.GONE);
            tv_no_purchase.setVisibility(View.VISIBLE);
            tv_no_purchase.setText(getResources().getString(R.string.no_purchase));
        }

        // Each description string becomes a row between the header and the footer.
        adapter.setData(studyCardDesc);

        tv_date.setText(StringUtils.getString(buyTimeDesc));
    }

    private void getReq() {
        MainPageTask.getMyStudyCard(new ApiCallBack2<MyStudyCardBean>() {
            @Override
            public void onMsgSuccess(MyStudyCardBean data) {
                super.onMsgSuccess(data);
                try {
                    // Stores the response before drawing it. Any exception while drawing is
                    // logged, and the screen keeps what it showed before.
                    bean = data;
                    dealData(data);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    private void initFooter() {
        // The footer is inflated without a parent, so its date and renew views must be looked up
        // on footerView and not on the activity layout.
        footerView = LayoutInflater.from(act).inflate(R.layout.footer_my_study_card, null, false);

        tv_date = footerView.findViewById(R.id.tv_date);
        tv_renew = footerView.findViewById(R.id.tv_renew);
        tv_renew.setTypeface(AppConfig.FACE_FZLTH);
    }

    private void initHeader() {
        // All header views come from headerView, which initRecycler later adds to the list
        // adapter.
        headerView = LayoutInflater.from(act).inflate(R.layout.header_my_study_card, null, false);
        iv_header = headerView.findViewById(R.id.iv_header);
        tv_name = headerView.findViewById(R.id.tv_name);
        iv_purchase = headerView.findViewById(R.id.iv_purchase);
        tv_no_purchase = headerView.findViewById(R.id.tv_no_purchase);
        tv_study_number = headerView.findViewById(R.id.tv_study_number);
        tv_useful_life = headerView.findViewById(R.id.tv_useful_life);
        tv_content = headerView.findViewById(R.id.tv_content);
        tv_study_title = headerView.findViewById(R.id.tv_study_title);
        tv_study_title.setTypeface(AppConfig.FACE_FZLTH);
    }

    private void initLRecyclerViewRefresh(LRecyclerView recyclerView) {
        // Pull-to-refresh and load-more are both turned off, so the refresh listener below is
        // never needed to load data.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // This needs lRecyclerViewAdapter, so initRecycler must run before this method.
        lRecyclerViewAdapter.addFooterView(footerView);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MyStudyCardAdapter(act);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    public void initData() {
        setTopTxt(getString(R.string.study_card_my));

        // The data is fetched only here and on a purchase event.
        getReq();
    }

    public void initListeners() {
        iv_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens the purchase screen in both the purchase and the renew
                // states.
                startActivity(new Intent(act, StudyCardPurchase.class));
            }
        });
    }

    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // The header and footer must exist before initRecycler and initLRecyclerViewRefresh add
        // them to the list adapter.
        initHeader();
        initFooter();
        initRecycler();
        initLRecyclerViewRefresh(recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive purchase events. onDestroy removes it.
        EventBus.getDefault().register(this);
        act = this;
        setContentView(R.layout.activity_my_study_card);
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoDetailEvent videoDetailEvent) {
        // After a purchase the card is fetched again, so the header can switch from the purchase
        // state to the renew state.
        if (videoDetailEvent.purchaseMember()) {
            getReq();
        }
    }
}
