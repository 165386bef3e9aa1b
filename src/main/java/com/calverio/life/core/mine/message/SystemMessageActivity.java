/*
 * Shows the signed-in user's system messages in a pull-to-refresh list that loads more pages as
 * the user scrolls, and routes a tapped message to the matching screen or prize dialog. onCreate
 * builds the views and adapter, attaches the click and delete listeners, then starts the first
 * refresh. refreshData and loadMoreData both funnel into getContentListReq, which shares the page
 * counter, the refresh flag and the refresh sequence with its callbacks so that stale replies are
 * dropped. Deleting a row and claiming a prize each go through a server call first, and the screen
 * changes only when that call answers.
 */
package com.calverio.life.core.mine.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.CheckLiveDialog;
import com.calverio.life.bean.LotteryInfo;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.UserUnReadMessageBean;
import com.calverio.life.core.mine.set.PersonInfoActivity;
import com.calverio.life.core.myactivity.ActivityAppraiseActivity;
import com.calverio.life.core.study.video.homework.HomeworkDetailActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.LiveZhongJiangDialog;
import com.calverio.life.dialog.ReceiveRenewRewardDialog;
import com.calverio.life.dialog.ReceiveRenewTakeAddressDialog;
import com.calverio.life.network.MainPageTask;
import com.calverio.life.network.callback.ApiCallBack2;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseTitleActivity {
    /**
     * Set just before each request. Each request keeps the value it had when it was sent.
     */
    private boolean isRefresh;
    /**
     * Goes up on every refresh; responses to requests sent before the latest refresh are ignored.
     */
    private int refreshSeq;
    /**
     * Page number sent with the next list request. refreshData resets it to 0, and it goes up by
     * one after each accepted successful page.
     */
    private int index;
    /**
     * Request code for the profile screen. onActivityResult uses it to know when to reload the
     * list.
     */
    private static final int REG_SUCCESS = 101;

    /**
     * Holds whichever dialog is showing now, so listeners created later can dismiss it. Both the
     * no-win confirm dialog and the renewal reward dialog are stored here.
     */
    private Dialog dialog;
    RecyclerView recyclerView;
    PullRefreshLayout refresh;
    /**
     * The activity itself, set in onCreate, so anonymous callbacks can use it as a Context.
     */
    private Activity act;
    private SystemMessageAdapter adapter;
    /**
     * Backing list handed to the adapter. It is created lazily on the first request, cleared on a
     * refreshing reply and appended to on load-more.
     */
    private ArrayList<UserUnReadMessageBean> list;
    /**
     * Id of the last tapped message. It is also passed to the profile screen.
     */
    private String itemId;

    /**
     * Sends one page request and merges the reply into the list. The page number is read when the
     * request is sent, and the refresh flag and sequence are copied into finals for the callbacks.
     */
    private void getContentListReq() {
        if (list == null) {
            list = new ArrayList<UserUnReadMessageBean>();
        }
        final boolean refreshing = isRefresh;
        final int seq = refreshSeq;
        // The first argument is the current page number. For example, a refresh sends 0, its
        // success moves index to 1, and the next load-more asks for 1.
        MainPageTask.getUserUnReadMessageList(index, 3, new ApiCallBack2<List<UserUnReadMessageBean>>() {

            // Runs without the sequence check, so every reply, stale or not, ends the
            // pull-to-refresh spinner.
            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }

            // Only a load-more failure is reported to the adapter, which shows its retry footer. A
            // failed refresh leaves the current rows in place.
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (seq != refreshSeq) {
                    return;
                }
                if (!refreshing) {
                    adapter.loadMoreFail();
                }
            }

            // An empty page means there is nothing further to load. After a refresh the old rows
            // are wiped, so the screen shows an empty list instead of stale ones.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<UserUnReadMessageBean>> result) {
                super.onResultNullOrEmptyList(result);
                if (seq != refreshSeq) {
                    return;
                }
                if (refreshing) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                // Called in both cases so the adapter stops asking for more pages until the next
                // refresh.
                adapter.loadMoreEnd();
            }

            // Accepted only if no newer refresh has started since this request was sent.
            @Override
            public void onMsgSuccess(List<UserUnReadMessageBean> lists) {
                super.onMsgSuccess(lists);
                if (seq != refreshSeq) {
                    return;
                }
                try {
                    // Advanced before the list changes, so the next load-more asks for the
                    // following page even if an exception occurs below.
                    index++;
                    if (refreshing)
                        list.clear();
                    list.addAll(lists);
                    // Rebinds the adapter to the activity's list on every page, so the adapter and
                    // this activity work on the same data.
                    adapter.setNewData(list);
                    adapter.loadMoreComplete();
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        });
    }
    /**
     * Must run after recyclerView is found and before initListeners, because that method needs the
     * adapter created here.
     */
    private void initRecyclerView() {
        adapter = new SystemMessageAdapter(this);
        adapter.setLoadMoreView(new MyLoadMoreView());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter calls this when the user scrolls near the end of the list. The listener
        // stays idle after loadMoreEnd until the next successful page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        },recyclerView);

    }
    /**
     * Does not bump refreshSeq, so a load-more reply is dropped only if a refresh starts after it
     * was sent.
     */
    private void loadMoreData() {
        isRefresh = false;
        getContentListReq();
    }

    /**
     * The sequence goes up before the request so that replies to any earlier request fail their
     * check. Resetting the page to 0 starts the list from the top.
     */
    private void refreshData() {
        isRefresh = true;
        refreshSeq++;
        index = 0;
        getContentListReq();
    }

    /**
     * The row is removed only after the server confirms, found again by its message id.
     */
    public void deleHongBao(final String msgId, final int postion) {
        MainPageTask.deleHongBao(msgId, new ApiCallBack2<Msg>() {

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                MyToast.show(msg);
            }

            // The row is looked up by id because its position may have changed while the call was
            // pending. If no row matches, for example after a refresh or with a null id, nothing
            // is removed but the toast still shows.
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                List<UserUnReadMessageBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (msgId != null && msgId.equals(data.get(i).getId())) {
                        adapter.remove(i);
                        break;
                    }
                }
                MyToast.show(act, "删除成功");
            }
        });
    }
    public void initData() {
        setTopTxt(getString(R.string.system_message));
    }

    /**
     * The adapter must already exist, so this runs after initView in onCreate.
     */
    public void initListeners() {
        adapter.setOnMyItemClick(new SystemMessageAdapter.onMyItemClick() {
            @Override
            public void onClick(UserUnReadMessageBean msg, int position) {
                // Ignores a second tap that comes too quickly, so a message cannot open its screen
                // or dialog twice.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                itemId = msg.getId();
                String content = msg.getContent();
                String objId = msg.getObjId();
                int type = msg.getType();
                //未完善个人资料的消息，点击跳转完善个人资料界面
                if (content.contains("个人资料")) {//个人资料
                    Intent intent = new Intent(act, PersonInfoActivity.class);
                    intent.putExtra("ID", itemId);
                    intent.putExtra("FLAG", "true");
                    // Starts with a result so that coming back from the profile screen reloads the
                    // list.
                    startActivityForResult(intent, REG_SUCCESS);
                }
                // The checks below are separate ifs, not else-ifs, so a message whose content
                // matches above can also open a screen for its type.
                if (type==9){
                    Intent intent=new Intent();
                    intent.setClass(act, ActivityAppraiseActivity.class);
                    intent.putExtra("trainClassId",StringUtils.getString(objId));
                    startActivity(intent);
                }
                //课后作业
                if (type==10){
                    Intent intent=new Intent(act, HomeworkDetailActivity.class);
                    intent.putExtra("id",StringUtils.getString(objId));
                    startActivity(intent);
                }
                //抽奖活动
                if (type==11){
                    // The prize details are read from the drawResult object inside the message's
                    // extras JSON. If that JSON cannot be parsed, only a stack trace is printed
                    // and nothing opens.
                    String extras = StringUtils.getString(msg.getExtras());
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        JSONObject drawResult = jsonObject.optJSONObject("drawResult");
                        if (drawResult!=null){
                            boolean isWin = drawResult.optBoolean("isWin");
                            if (isWin){
                                String serial=drawResult.optString("serial");
                                String prizeTitle=drawResult.optString("prizeTitle");
                                String prizeImage=drawResult.optString("prizeImage");
                                String title=drawResult.optString("title");
                                String winnerImage=drawResult.optString("WinnerImage");
                                // Before showing the prize, the server is asked by serial whether
                                // a delivery address was already given. If so, only a toast is
                                // shown; otherwise the winning dialog opens.
                                MainPageTask.getIsWriteAddress(serial, new ApiCallBack2<Map<String, Object>>() {
                                    @Override
                                    public void onMsgSuccess(Map<String, Object> map) {
                                        super.onMsgSuccess(map);
                                        if (map != null) {
                                            boolean isWrite = (boolean) map.get("isWrite");
                                            //isWrite true填写地址了  false未填写地址
                                            if (isWrite){
                                                MyToast.show(act, "您已经领取过了");
                                            }else {
                                               //中奖，弹窗
                                                LotteryInfo lotteryInfo=new LotteryInfo(prizeTitle,prizeImage,isWin,serial,title,winnerImage);
                                                LiveZhongJiangDialog liveZhongJiangDialog = new LiveZhongJiangDialog(act, lotteryInfo);
                                                liveZhongJiangDialog.show();
                                            }
                                        }
                                    }
                                });

                            }else {
                                //没有中奖
                                String title=drawResult.optString("title");
                               // Stored in the field so the button's listener can dismiss this
                               // same dialog.
                               dialog= DialogUtil.showConfirmDialog(act, "[center]" + title, "知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (type==12){
                    Logger.e("type  121212121212");
                    // Unlike type 11, these fields sit at the top level of the extras JSON and are
                    // copied into a bean that the renewal dialogs share.
                    String extras = StringUtils.getString(msg.getExtras());
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        String winnerId = jsonObject.optString("winnerId");
                        String eventEndTimestamp = jsonObject.optString("eventEndTimestamp");
                        String eventTitle = jsonObject.optString("eventTitle");
                        String prizeTitle = jsonObject.optString("prizeTitle");
                        String coverImage = jsonObject.optString("coverImage");

                        CheckLiveDialog checkLiveDialog=new CheckLiveDialog();
                        checkLiveDialog.setWinnerId(winnerId);
                        checkLiveDialog.setEventEndTimestamp(eventEndTimestamp);
                        checkLiveDialog.setEventTitle(eventTitle);
                        checkLiveDialog.setPrizeTitle(prizeTitle);
                        checkLiveDialog.setCoverImage(coverImage);
                        // Same address check as type 11, but keyed by winnerId and made through
                        // the renewal endpoint.
                        MainPageTask.getRenewIsWriteAddress(StringUtils.getString(checkLiveDialog.getWinnerId()), new ApiCallBack2<Map<String, Object>>() {
                            @Override
                            public void onMsgSuccess(Map<String, Object> map) {
                                super.onMsgSuccess(map);
                                if (map != null) {
                                    boolean isWrite = (boolean) map.get("isWrite");
                                    //isWrite true填写地址了  false未填写地址
                                    if (isWrite){
                                        MyToast.show(act, "您已经领取过了");
                                    }else {
                                        //中奖，弹窗
                                        dialog=new ReceiveRenewRewardDialog(act,checkLiveDialog);
                                        dialog.show();
                                        ((ReceiveRenewRewardDialog)dialog).setOnQuickOptionformClickListener(new ReceiveRenewRewardDialog.OnQuickOptionformClick() {
                                            @Override
                                            public void onQuickOptionClick(int viewId) {
                                                switch (viewId) {
                                                    case R.id.tv_confirm: {//去领取
                                                        // The address dialog gets the reward dialog too, and
                                                        // on submit both are dismissed so the user returns
                                                        // to the list.
                                                        ReceiveRenewTakeAddressDialog receiveRenewTakeAddressDialog=new ReceiveRenewTakeAddressDialog(act,checkLiveDialog,dialog);
                                                        receiveRenewTakeAddressDialog.setSubmitCallback(new ReceiveRenewTakeAddressDialog.SubmitCallback() {
                                                            @Override
                                                            public void onSubmitCallback() {
                                                                dialog.dismiss();
                                                                receiveRenewTakeAddressDialog.dismiss();
                                                            }
                                                        });
                                                        receiveRenewTakeAddressDialog.show();
                                                    }
                                                    break;
                                                    case R.id.iv_close:{//取消
                                                        dialog.dismiss();
                                                    }
                                                    break;
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        adapter.setOnDelListener(new SystemMessageAdapter.onSwipeListener() {
            @Override
            public void onDel(UserUnReadMessageBean msg, int pos) {
                String msgId = msg.getId();
                deleHongBao(msgId, pos);
            }
        });

    }
    void initRefresh() {
        refresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        refresh = (PullRefreshLayout) findViewById(R.id.refresh);
        initRecyclerView();
        initRefresh();
    }

    /**
     * Any return from the profile screen reloads from page 0, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REG_SUCCESS) {
            refreshData();
        }
    }
    /**
     * Order matters: views and adapter first, then the title, then the listeners that need the
     * adapter, and finally the first page request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.pull_recyle_layout);
        initView();
        initData();
        initListeners();
        refreshData();
    }
}
