/*
 * Shows the user's study plans in a pull-to-refresh list and lets a VIP user pick which plans to
 * add to or drop from a custom plan, then submits those changes. A refresh waits 200 ms and then
 * calls getListReq. Its reply marks every customized plan as chosen, rebuilds customList and hands
 * the beans to the adapter in view mode. Tapping tv_custom switches the adapter into select mode.
 * Check-icon taps then fill chooseList (additions) and unChooseList (removals), and confirming
 * sends both lists as comma-joined ids through getCustomClassReq. Going back with pending changes
 * opens a dialog that either discards them or saves them. EventBus events set flags that make the
 * next onResume reload the list.
 */
package com.calverio.life.core.mine.plants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.StudyPlanBean;
import com.calverio.life.core.activity.StudyCardPurchase;
import com.calverio.life.dialog.CustomClassDialog;
import com.calverio.life.dialog.JoinSearchDialog;
import com.calverio.life.event.CustomStudyPlanEvent;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.VideoDetailEvent;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

//自定义学习计划
public class CustomStudyPlanActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = CustomStudyPlanActivity.class.getSimpleName();
        act = this;
        // Registered before any other setup and unregistered in onDestroy, so the three @Subscribe
        // handlers only run while this screen exists.
        EventBus.getDefault().register(this);
        vip = getIntent().getBooleanExtra("vip", false);
        // The lists are created before initView and initData because the listeners, onResume and
        // the first load all read them.
        customList = new ArrayList<>();
        chooseList = new ArrayList<>();
        unChooseList = new ArrayList<>();
        setContentView(R.layout.activity_custom_study_plan);
        // The order matters: initView creates the adapter, the dialogs and the refresh listener;
        // initListeners attaches to those objects; initData then triggers the first refresh.
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        recyclerView = null;
        act = null;
        linearLayoutManager = null;
        lRecyclerViewAdapter = null;
        if (adapter != null) {
            adapter.clear();
        }
        adapter = null;
        if (contentList != null) {
            contentList.clear();
            contentList = null;
        }
        tv_custom = null;
        if (chooseList != null) {
            chooseList.clear();
            chooseList = null;
        }
        if (unChooseList != null) {
            unChooseList.clear();
            unChooseList = null;
        }
        if (customList != null) {
            customList.clear();
            customList = null;
        }
        customClassDialog = null;
        joinSearchDialog = null;
        headerView = null;
    }

    private Activity act;
    private String TAG;
    private LRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private CustomStudyPlanAdapter adapter;
    /**
     * The full list from the last successful load, created lazily in getListReq; setData copies
     * the same bean references into the adapter, so changing a bean's choose flag affects both
     * lists.
     */
    private ArrayList<StudyPlanBean> contentList;
    /**
     * Both flags are set by EventBus events and read once in onResume.
     */
    private boolean loginSuccess, singleCustom;
    /**
     * Always reset to 0 before a load, because load-more is disabled.
     */
    private int index;
    private View headerView;
    private TextView tv_custom;
    private CustomClassDialog customClassDialog;
    private JoinSearchDialog joinSearchDialog;
    private boolean vip;
    /**
     * Holds ids of plans that were not customized on the server and that the user has now
     * selected.
     */
    private List<String> chooseList;//立即添加的
    /**
     * Holds ids of plans that were customized on the server and that the user has now deselected.
     */
    private List<String> unChooseList;//取消的
    /**
     * Counts the selected plans that are not completed; chooseMax is checked against its size.
     */
    private List<String> customList;//已定制的(不含已完成的)
    private final int chooseMax = 99;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoDetailEvent event) {
        // Only ever sets vip to true; nothing in this class sets it back to false.
        if (event.purchaseMember()) {
            vip = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and drops pending edits, then clears both flags so later resumes do not reload
        // again.
        if (singleCustom || loginSuccess) {//定制完成或登录成功后刷新
            recyclerView.refresh();
            singleCustom = false;
            loginSuccess = false;

            chooseList.clear();
            unChooseList.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomStudyPlanEvent event) {
        // This activity also receives the CustomStudyPlanEvent that it posts itself after a
        // successful submit, so the event's value decides whether onResume reloads.
        singleCustom = event.singleCustom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        loginSuccess = event.loginSuccess();
    }

    @Override
    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        tv_custom = (TextView) findViewById(R.id.tv_custom);
        initHeaderView();//初始化头部
        initRecycler();//初始化recycler
        // The refresh listener must be installed before initData calls refresh, or the first load
        // would never be requested.
        initLRecyclerViewRefresh(recyclerView);
        customClassDialog = new CustomClassDialog(act, R.style.video_detail_dialog);
        joinSearchDialog = new JoinSearchDialog(act);
    }

    @Override
    public void initData() {
        setTopTxt(getString(R.string.custom_study_plan));
        // Starts the refresh listener, which loads the list 200 ms later.
        recyclerView.refresh();
    }

    @Override
    public void initListeners() {
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // In select mode, taps on a row are ignored; selection happens only through the
                // check icon.
                if (adapter.getCustomState()) {
                    return;
                }
                StudyPlanBean itemBean = adapter.getItemBean(position);
                String id = itemBean.id;
                String captionChs = itemBean.captionChs;
                // A null Boolean counts as false, both here and in the rest of the class.
                boolean customized = itemBean.customized != null && itemBean.customized;//是否是定制
                boolean completed = itemBean.completed != null && itemBean.completed;//是否已完成
                Intent intent = new Intent(act, ClassDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("vip", vip);
                intent.putExtra("title", captionChs);
                intent.putExtra("isCustomized", customized);
                intent.putExtra("completed", completed);
                startActivity(intent);
            }
        });
        setBackImg(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pending addition or removal makes the user choose between saving and
                // discarding; with none, the screen closes at once.
                if (unChooseList.size() + chooseList.size() > 0) {
                    customClassDialog.show();
                } else {
                    finish();
                }
            }
        });
        customClassDialog.setOnQuickOptionformClickListener(new CustomClassDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int option) {
                switch (option) {
                    case R.id.iv_close:
                        // Closing the dialog keeps select mode and all pending lists as they were.
                        customClassDialog.dismiss();
                        break;
                    case R.id.tv_cancel://放弃保存
                        // Discarding rebuilds the selection from the server flags. For example, a
                        // customized plan that is completed becomes chosen again but is not added
                        // to customList. The adapter then returns to view mode.
                        chooseList.clear();
                        unChooseList.clear();
                        customList.clear();
                        tv_custom.setText(getString(R.string.custom_study_plan));
                        tv_custom.setTextColor(getResources().getColor(R.color.color_282213));
                        tv_custom.setBackgroundColor(getResources().getColor(R.color.discount_price));
                        for (StudyPlanBean bean : contentList) {
                            Boolean customized = bean.customized;
                            if (customized != null && customized) {
                                bean.setChoose(true);
                                Boolean completed = bean.completed;
                                if (completed == null || !completed) {
                                    customList.add(bean.id);
                                }
                            } else {
                                bean.setChoose(false);
                            }
                        }
                        adapter.setData(contentList, false);
                        break;
                    case R.id.tv_retain:
                        // true means the screen closes once the submit succeeds.
                        getCustomClassReq(true);
                        break;
                }
            }
        });
        joinSearchDialog.setOnQuickOptionformClickListener(new JoinSearchDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int option) {
                switch (option) {
                    case R.id.tv_join:
                        startActivity(new Intent(act, StudyCardPurchase.class));
                        break;
                }
            }
        });
        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-VIP users get the join dialog instead of select mode.
                if (!vip) {
                    joinSearchDialog.show();
                    return;
                }
                boolean customState = adapter.getCustomState();
                // When confirming, pending changes are submitted and the screen stays open; with
                // no changes, the code only leaves select mode.
                if (customState) {//点击“确定定制”
                    Logger.d(TAG, "chooseList::" + chooseList.toString() + ",," + "unChooseList::" + unChooseList.toString());
                    int chooseListSize = unChooseList.size() + chooseList.size();
                    if (chooseListSize > 0) {
                        getCustomClassReq(false);
                    } else {
                        tvCustomState();
                    }
                } else {
                    // The pending lists are cleared on entering select mode, so they hold only the
                    // edits made in this session.
                    chooseList.clear();
                    unChooseList.clear();
                    tv_custom.setText(getString(R.string.confirm_custom));
                    tv_custom.setTextColor(getResources().getColor(R.color.white));
                    tv_custom.setBackgroundColor(getResources().getColor(R.color.text_default_color));
                    // Redraws every row with check icons for plans that are not completed.
                    adapter.setData(contentList, true);
                }
            }
        });
        adapter.setOnItemChooseListener(new CustomStudyPlanAdapter.OnItemChooseListener() {
            @Override
            public void onItemChooseListener(StudyPlanBean bean, ImageView iv) {
                // Toggles the bean and updates its icon directly, without notifying the adapter.
                // Example: customized plan A is deselected, so unChooseList becomes [A] and A
                // leaves customList. Selecting A again removes it from unChooseList, so the net
                // change is nothing. For a plan B that is not customized, selecting adds B to
                // chooseList and customList, and deselecting removes it from both.
                boolean choose = bean.getChoose();
                Boolean customized = bean.customized;
                String id = bean.id;
                if (choose) {
                    iv.setImageResource(R.mipmap.no_choose);
                    bean.setChoose(false);
                    // Only plans already customized on the server need an explicit removal
                    // request.
                    if (customized != null && customized) {//取消定制
                        unChooseList.add(id);
                    }
                    chooseList.remove(id);
                    customList.remove(id);
                } else {
                    // The limit is checked only when selecting; completed plans never count toward
                    // it.
                    if (customList.size() >= chooseMax) {
                        MyToast.show(act, "您最多能定制" + chooseMax + "个学习计划");
                        return;
                    }
                    Boolean completed = bean.completed;
                    if (completed == null || !completed) {
                        customList.add(id);
                    }
                    if (customized == null || !customized) {
                        chooseList.add(id);//未定制
                    }
                    iv.setImageResource(R.mipmap.already_choose);
                    bean.setChoose(true);
                    unChooseList.remove(id);
                }
            }
        });
    }

    /**
     * 提交定制计划
     */
    private void getCustomClassReq(final boolean requestType) {
        // List.toString gives "[12, 34]"; stripping the brackets and spaces turns it into "12,34",
        // and an empty list becomes "".
        String chooseStr = chooseList.toString();
        String unChooseStr = unChooseList.toString();
        String learningPlanIds = chooseStr.replace("[", "").replace("]", "").replace(" ", "");
        String freeSubjectIds = unChooseStr.replace("[", "").replace("]", "").replace(" ", "");
        MainPageTask.getCustomClass(learningPlanIds, freeSubjectIds, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                try {
                    // Only the success path is handled; if the request fails, the pending lists
                    // and select mode stay unchanged.
                    EventBus.getDefault().post(new CustomStudyPlanEvent(true, false));
                    MyToast.show(act, msg.getText());
                    // true comes from the save dialog and closes the screen; false comes from the
                    // confirm button, which resets the pending lists, leaves select mode and
                    // reloads.
                    if (requestType) {
                        finish();
                    } else {
                        chooseList.clear();
                        unChooseList.clear();
                        tvCustomState();
                        recyclerView.refresh();
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * ============================================加载内容==========================start
     */
    private void getListReq() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        MainPageTask.getStudyPlanList(index, new ApiCallBack2<List<StudyPlanBean>>() {
            @Override
            public void onFinish() {
                // Runs when the request ends, so the refresh indicator stops whatever the result.
                super.onFinish();
                try {
                    reqFinish();
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<StudyPlanBean>> apiResult) {
                // A null or empty result leaves contentList and the adapter exactly as they were.
                super.onResultNullOrEmptyList(apiResult);
            }

            @Override
            public void onMsgSuccess(List<StudyPlanBean> list) {
                super.onMsgSuccess(list);
                try {
                    // Replaces the content and recomputes customList from the server flags: chosen
                    // equals customized, and customList holds only customized plans that are not
                    // completed.
                    contentList.clear();
                    customList.clear();
                    for (StudyPlanBean bean : list) {
                        Boolean customized = bean.customized;
                        if (customized != null && customized) {
                            bean.setChoose(true);
                            Boolean completed = bean.completed;
                            if (completed == null || !completed) {
                                customList.add(bean.id);
                            }
                        } else {
                            bean.setChoose(false);
                        }
                    }
                    contentList.addAll(list);
                    // Every successful load also leaves select mode.
                    tvCustomState();
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void reqFinish() {
        // Guards against the callback arriving after onDestroy has set recyclerView to null.
        if (this.recyclerView != null) {
            this.recyclerView.refreshComplete(10);
        }
    }

    /**
     * 设置确认定制按钮状态
     */
    private void tvCustomState() {
        tv_custom.setText(getString(R.string.custom_study_plan));
        tv_custom.setTextColor(getResources().getColor(R.color.color_282213));
        tv_custom.setBackgroundColor(getResources().getColor(R.color.discount_price));
        adapter.setData(contentList, false);
    }

    private void initLRecyclerViewRefresh(final LRecyclerView recyclerView) {
        recyclerView.setPullRefreshEnabled(true);//允许下拉刷新
        // Only the first page is ever requested, so load-more is turned off.
        recyclerView.setLoadMoreEnabled(false);//不允许上拉加载
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);//底部加载样式
        recyclerView.setFooterViewColor(R.color.text_color_grey, R.color.text_color_grey, R.color.white);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 200 ms, then resets index and requests the list.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index = 0;
                        getListReq();
                    }
                }, 200);
            }
        });
    }

    /**
     * 添加header
     */
    private void initHeaderView() {
        // Must be inflated before initRecycler, which adds it as the list header.
        headerView = LayoutInflater.from(act).inflate(R.layout.header_empty, null);
    }

    /**
     * 初始化recycler
     */
    private void initRecycler() {
        linearLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CustomStudyPlanAdapter(act);
        // The wrapper adds the header row; item clicks are registered on the wrapper, not on the
        // inner adapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
    }
    /**
     * ============================================加载内容==========================end
     */
}
