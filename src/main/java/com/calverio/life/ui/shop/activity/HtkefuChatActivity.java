/*
 * Loads and sends chat messages between the user and customer service for one order, shown in a
 * pull-to-refresh list. initView reads the order number, order id, image URL and title from the
 * launching intent. initData attaches the adapter and, after a short delay, starts a refresh that
 * calls getListMsg. The shared pageId field decides which page the server returns: at PAGE_ID a
 * load replaces the list, and after each successful load ChatListCallBack moves pageId to the id
 * of the first returned message, so the next pull-down asks from there. Sending a message resets
 * pageId and reloads.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ChatFaceBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.adapter.ChatFaceAdapter;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CustomRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 与客服聊天
 *
 */
public class HtkefuChatActivity extends BaseTitleActivity {

    /**
     * Sentinel page id. When pageId equals it, a load clears the adapter and scrolls to the last
     * row instead of adding to the existing rows.
     */
    String PAGE_ID = "0";
    /**
     * Paging cursor for the next request. It is reset to PAGE_ID on create, after a send and on
     * pull-up, and set to the first returned message's id after each successful load.
     */
    String pageId;
    PullToRefreshListView plv;
    ListView lv;
    EditText edt_content;
    ChatFaceAdapter chatFaceAdapter;
    private String orderNo;
    private String orderId;
    private InputMethodManager imm;
    private TextView tv_send;
    private Intent intent;
    private CustomRelativeLayout rl_keyborad;
    private String imgUrl;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htkefu_chat);
        // Must be set before the delayed refresh from initData sends the first request.
        pageId = PAGE_ID;
    }

    @Override
    public void initView() {
        super.initView();
        intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        orderId = intent.getStringExtra("orderId");
        imgUrl = intent.getStringExtra("imgUrl");
        title = intent.getStringExtra("TITLE");
        setTopTxt(title);
        rl_keyborad = (CustomRelativeLayout) findViewById(R.id.rl_keyborad);
        plv = (PullToRefreshListView) findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        // Only pulling from the top is enabled, so user refreshes arrive through
        // onPullDownToRefresh with the current pageId.
        plv.setMode(Mode.PULL_FROM_START);
        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_content.setMaxLines(140);
        edt_content.setHint("点击留言");
        tv_send = (TextView) findViewById(R.id.tv_send);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts with no rows; ChatListCallBack fills it.
        chatFaceAdapter = new ChatFaceAdapter(this, null, imgUrl);
        plv.setAdapter(chatFaceAdapter);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        // Calls setRefreshing 500 ms later on the main thread; the refresh listener then runs
        // getListMsg while pageId is still PAGE_ID.
        new Handler().postDelayed(new HtkefuChatActivity.StartRefreshRunnable(this), 500);
    }

    /**
     * Called from ChatListCallBack.onFinish. It stamps the label with the current time and ends
     * the refresh animation.
     */
    final void onFinishLoad() {
        plv.getLoadingLayoutProxy().setLastUpdatedLabel(
                "更新时间:" + DateUtil.getCurrentTime());
        plv.onRefreshComplete();
    }


    @Override
    public void initListeners() {
        super.initListeners();
        tv_send.setOnClickListener(this);
        plv.setOnRefreshListener(new HtkefuChatActivity.ChatRefreshListener(this));
        lv.setOnScrollListener(new HtkefuChatActivity.HideKeyboardOnScrollListener(this));
        rl_keyborad.setOnSizeChangedListener(new HtkefuChatActivity.KeyboardSizeChangedListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // 发送
            case R.id.tv_send:
                String content = edt_content.getText().toString();
                // Input that is empty or only whitespace is rejected with a toast and is not sent.
                if (StringUtils.isNotBlank(content)) {
                    sendMsg(content);
                } else {
                    PopupUtil.toast("发送内容不能为空");
                }

                break;
        }
    }

    public void hidenKeyBoard() {
        View focus = getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so it returns
        // early.
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void openKeyBoard() {
        edt_content.requestFocus();
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void getListMsg() {
        // Which page comes back depends on pageId at call time. HtkefuChatActivity.ChatListCallBack
        // handles the result.
        MainPageTask.getChatListTokefu(pageId, orderNo, new HtkefuChatActivity.ChatListCallBack(this));
    }

    //发送消息
    private void sendMsg(String content) {
        // On success HtkefuChatActivity.SendMsgCallBack clears the input and reloads from the first
        // page.
        MainPageTask.sendMsgToKefu(orderId, orderNo, content, new HtkefuChatActivity.SendMsgCallBack(this, this));
    }

    /**
     * Posted from initData so the refresh starts from a Handler callback that holds the activity.
     */
    static class StartRefreshRunnable implements Runnable {

        final HtkefuChatActivity activity;

        StartRefreshRunnable(HtkefuChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.plv.setRefreshing();
        }

    }

    /**
     * A pull-down keeps the current pageId and continues paging. A pull-up first resets pageId to
     * PAGE_ID and so reloads the first page.
     */
    static class ChatRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        final HtkefuChatActivity activity;

        ChatRefreshListener(HtkefuChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            activity.getListMsg();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            activity.pageId = activity.PAGE_ID;
            activity.getListMsg();
        }
    }

    static class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

        final HtkefuChatActivity activity;

        HideKeyboardOnScrollListener(HtkefuChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Hides the keyboard on any change of scroll state, but only once the window has a
            // decor view.
            if (activity.getWindow().peekDecorView() != null) {
                activity.hidenKeyBoard();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    static class KeyboardSizeChangedListener implements CustomRelativeLayout.OnSizeChangedListener {

        final HtkefuChatActivity activity;

        KeyboardSizeChangedListener(HtkefuChatActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {

        }
    }

    /**
     * Handles the chat list response for getListMsg and always ends the refresh in onFinish,
     * whatever the outcome.
     */
    static class ChatListCallBack extends ApiCallBack2<List<ChatFaceBean>> {

        final HtkefuChatActivity activity;

        ChatListCallBack(HtkefuChatActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            activity.onFinishLoad();
        }

        @Override
        public void onMsgSuccess(List<ChatFaceBean> v) {
            super.onMsgSuccess(v);
            // A first-page request drops the old rows, so the list shows only the returned page.
            if (activity.PAGE_ID.equals(activity.pageId) && activity.chatFaceAdapter != null) {
                activity.chatFaceAdapter.clear();
            }
            activity.chatFaceAdapter.addList(v);
            if (activity.PAGE_ID.equals(activity.pageId) && activity.chatFaceAdapter != null) {
                // On the first page the list selects the last row; for example, 20 returned
                // messages give selection 19.
                activity.lv.setSelection(v.size() - 1);
            }
            // The next request is keyed on this id. For example, if the first returned message has
            // id "a17", the next pull-down sends "a17" as the page id.
            activity.pageId = v.get(0).id;
        }

        @Override
        public void onResultNullOrEmptyList(ApiResult<List<ChatFaceBean>> apiResult) {
            super.onResultNullOrEmptyList(apiResult);
            // Toasts only when the request was past the first page; an empty first page shows no
            // toast.
            if (!activity.PAGE_ID.equals(activity.pageId)) {
                PopupUtil.toast("\u6CA1\u6709\u66F4\u591A\u6D88\u606F\u4E86");
            }
        }
    }

    static class SendMsgCallBack extends ApiCallBack2<Msg> {

        final HtkefuChatActivity activity;

        /**
         * Passes the context to the superclass, unlike ChatListCallBack, which uses the
         * no-argument constructor.
         */
        SendMsgCallBack(HtkefuChatActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onMsgSuccess(Msg v) {
            super.onMsgSuccess(v);
            // Resetting before the reload makes ChatListCallBack replace the list and select the
            // last row.
            activity.pageId = activity.PAGE_ID;
            activity.edt_content.setText("");
            activity.getListMsg();
        }
    }
}
