package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.ui.shop.adapter.ChatFaceAdapter;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CustomRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 与客服聊天
 *
 */
public class HtkefuChatActivity extends BaseTitleActivity {

    /**
     * PAGE_ID marks the newest page. While pageId equals it, the next load replaces the list and
     * scrolls to the end. Otherwise pageId holds the id of the oldest message loaded so far.
     */
    String PAGE_ID = "0";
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
        setContentView(2130968611);
        // Start on the first page so the first load clears the adapter instead of appending.
        pageId = PAGE_ID;
    }

    @Override
    public void initView() {
        super.initView();
        intent = getIntent();
        // orderNo is used both to fetch and to send messages; orderId is only passed when sending.
        orderNo = intent.getStringExtra("orderNo");
        orderId = intent.getStringExtra("orderId");
        imgUrl = intent.getStringExtra("imgUrl");
        title = intent.getStringExtra("TITLE");
        setTopTxt(title);
        rl_keyborad = (CustomRelativeLayout) findViewById(R.id.rl_keyborad);
        plv = (PullToRefreshListView) findViewById(R.id.plv);
        lv = plv.getRefreshableView();
        // Only pulling from the top is enabled. Each pull requests the page before the current
        // pageId.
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
        // The adapter starts with no data, and imgUrl is handed to it for every row.
        chatFaceAdapter = new ChatFaceAdapter(this, null, imgUrl);
        plv.setAdapter(chatFaceAdapter);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
        // The first load starts 500 ms after the adapter is attached, posted to this thread's
        // looper.
        new Handler().postDelayed(new HtkefuChatActivity$1(this), 500);
    }

    /**
     * Called from the list callback's onFinish, so the refresh header is updated after each list
     * request.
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
        plv.setOnRefreshListener(new HtkefuChatActivity$2(this));
        lv.setOnScrollListener(new HtkefuChatActivity$3(this));
        rl_keyborad.setOnSizeChangedListener(new HtkefuChatActivity$4(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // 发送
            case R.id.tv_send:
                String content = edt_content.getText().toString();
                // Blank input is never sent and only shows a toast.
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
        // Without a focused view there is no window token to hide the keyboard from.
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void openKeyBoard() {
        edt_content.requestFocus();
        // toggleSoftInput flips the current state, so this hides the keyboard if it is already
        // showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void getListMsg() {
        // Which page comes back depends on pageId at call time. HtkefuChatActivity$5 handles the
        // result.
        MainPageTask.getChatListTokefu(pageId, orderNo, new HtkefuChatActivity$5(this));
    }

    //发送消息
    private void sendMsg(String content) {
        // On success HtkefuChatActivity$6 clears the input and reloads from the first page.
        MainPageTask.sendMsgToKefu(orderId, orderNo, content, new HtkefuChatActivity$6(this, this));
    }

}
