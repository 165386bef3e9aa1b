/*
 * Shows the lessons of one study plan in a pull-to-refresh list and lets a member customize or
 * cancel that plan. onCreate reads the plan id, title, vip, isCustomized and completed flags from
 * the Intent, then calls initView, initData and initListeners in that order. initView creates the
 * adapters and the dialog that initListeners relies on. initData's refresh call fires the refresh
 * listener, which loads the list. EventBus events change the vip and login state: a login leads to
 * a reload on the next onResume, and a member purchase lets the button send customize requests
 * instead of opening the join dialog.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SomeTimesFreeSubjectsBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.core.study.video.StudyVideoDetailActivity;
import com.calverio.life.dialog.JoinSearchDialog;
import com.calverio.life.event.CustomStudyPlanEvent;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.VideoDetailEvent;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class ClassDetailActivity extends BaseTitleActivity {
    private String id;
    private Activity act;
    /**
     * loginSuccess is set by LoginSuccessEvent and consumed once in onResume; isCustomized and
     * completed decide the button's look.
     */
    private boolean loginSuccess, isCustomized, completed;
    private boolean refresh, vip;
    private String title;

    private LRecyclerView recyclerView;
    private TextView tv_custom;

    private LinearLayoutManager linearLayoutManager;
    private ClassDetailAdapter adapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private JoinSearchDialog joinSearchDialog;


    //定制/取消定制学习计划
    private void getCustomClassReq(boolean cancle){
        String customClassID = "", cancleClassID = "";
        if(cancle){
            cancleClassID = id;
        }else{
            customClassID = id;
        }
        MainPageTask.getCustomClass(customClassID, cancleClassID, new ApiCallBack2<Msg>(){
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // Callbacks can arrive after onDestroy has cleared the fields; the catch logs any
                // resulting exception instead of crashing.
                try{
                    if(cancle){
                        MyToast.show(act,"您取消了本计划");
                        isCustomized = false;
                        updateBtn();
                    }else{
                        MyToast.show(act,"恭喜您定制了该计划，赶快去学习吧~");
                        isCustomized = true;
                        updateBtn();
                    }
                    EventBus.getDefault().post(new CustomStudyPlanEvent(false, true));
                }catch (Exception e){Logger.e(Log.getStackTraceString(e));}
            }
        });
    }

    //请求列表
    private void getListReq(){
        // onFinish ends the refresh animation whether or not data arrived, and onMsgSuccess
        // replaces the adapter's whole list.
        MainPageTask.getClassList(id, new ApiCallBack2<List<SomeTimesFreeSubjectsBean>>(){
            @Override
            public void onFinish() {
                super.onFinish();
                try{
                    reqFinish();
                }catch (Exception e){Logger.e(Log.getStackTraceString(e));}
            }

            @Override
            public void onMsgSuccess(List<SomeTimesFreeSubjectsBean> list) {
                super.onMsgSuccess(list);
                try{
                    adapter.setData(list);
                }catch (Exception e){Logger.e(Log.getStackTraceString(e));}
            }
        });
    }

    //初始化刷新
    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView){
        // Only pull-to-refresh is used; the list is loaded in one request, so load-more stays off.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey , R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is started 200 ms after the pull instead of inside the listener
                // callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = true;
                        getListReq();
                    }
                }, 200);
            }
        });
    }

    private void initRecycler(){
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ClassDetailAdapter(act);
        // The library's wrapper adapter supplies the refresh header and is the one set on the
        // view, so item clicks are registered on it rather than on the inner adapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }

    private void reqFinish(){
        // Guarded because a request can finish after onDestroy has set recyclerView to null.
        if(null != recyclerView){
            recyclerView.refreshComplete(10);
        }
    }

    /**
     * A completed plan hides the button. Otherwise its text and background show whether the plan
     * is currently customized, and a tap toggles that.
     */
    private void updateBtn(){
        if(completed){
            tv_custom.setVisibility(View.GONE);
        }else{
            tv_custom.setVisibility(View.VISIBLE);
            if(isCustomized){
                tv_custom.setText("已定制（点击取消）");
                tv_custom.setTextColor(getResources().getColor(R.color.white));
                tv_custom.setBackgroundColor(getResources().getColor(R.color.text_default_color));
            }else{
                tv_custom.setText("定制该计划");
                tv_custom.setTextColor(getResources().getColor(R.color.white));
                tv_custom.setBackgroundColor(getResources().getColor(R.color.jinse2));
            }
        }
    }

    public void initData() {
        setTopTxt(StringUtils.getString(title));
        // Starts the refresh through the listener set in initView, which in turn issues
        // getListReq.
        recyclerView.refresh();
    }

    public void initListeners() {
        joinSearchDialog.setOnQuickOptionformClickListener(new JoinSearchDialog.OnQuickOptionformClick() {
            public void onQuickOptionClick(int viewId) {
                switch (viewId){
                    case R.id.tv_join:
                        startActivity(new Intent(act, StudyCardPurchase.class));
                        break;
                }
            }
        });

        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored so one tap sends at most one request.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                // Non-members get the join dialog, whose join option opens StudyCardPurchase;
                // members send a cancel request when customized and a customize request otherwise.
                if(!vip){
                    joinSearchDialog.show();
                }else{
                    if(isCustomized){
                        getCustomClassReq(true);
                    }else{
                        getCustomClassReq(false);
                    }
                }
            }
        });

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean returns null for positions past the end of the list, so such taps do
                // nothing.
                SomeTimesFreeSubjectsBean bean = adapter.getItemBean(position);
                if(null == bean)return;
                String id = bean.id;
                Intent intent = new Intent(act, StudyVideoDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_custom = findViewById(R.id.tv_custom);

        // Runs before the listeners exist, so the button shows the state from the Intent extras at
        // once.
        updateBtn();

        initRecycler();
        initLRecyclerViewRefresh(recyclerView);

        joinSearchDialog = new JoinSearchDialog(act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        id = getIntent().getStringExtra("id");
        vip = getIntent().getBooleanExtra("vip",false);
        title = getIntent().getStringExtra("title");
        isCustomized = getIntent().getBooleanExtra("isCustomized", false);
        completed = getIntent().getBooleanExtra("completed", false);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_class_detail);


        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Fields are released so pending network callbacks and the adapter no longer hold views of
        // the finished screen.
        id = null;
        act = null;
        if(null != recyclerView){
            recyclerView.removeAllViews();
        }
        recyclerView = null;
        tv_custom = null;

        linearLayoutManager = null;
        if(null != adapter)adapter.clear();
        adapter = null;
        lRecyclerViewAdapter = null;

        joinSearchDialog = null;
        title = null;
    }

    //购买会员后标记为会员
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoDetailEvent event) {
        // Only a member-purchase event changes vip, and only to true.
        if(event.purchaseMember()){
            vip = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing so the list reloads once per login rather than on
        // every resume.
        if(loginSuccess){
            loginSuccess = false;
            recyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        loginSuccess = event.loginSuccess();
    }
}
