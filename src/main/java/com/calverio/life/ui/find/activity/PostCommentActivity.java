/*
 * Screen with a text box that posts a comment through CommunityTask.getPostComment, aimed at the
 * target given by the "id", "type" and "toUserId" extras. Blank text is not sent. On success it
 * stores a value of 1 under "post_comment_success" in shared preferences, closes the screen and
 * shows the text returned in the response.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布评论界面
 */
public class PostCommentActivity extends BaseActivity implements View.OnClickListener {
    Activity act;
    private EditText et_content;
    private MyTextView tv_cancel;
    private ImageView iv_send;
    private String id, toUserId, authorId;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_post_comment);
        // Views are bound straight after setContentView, because initView looks them up in that
        // layout.
        initView();
    }

    public void initView() {
        initIntent();
        et_content = (EditText) findViewById(R.id.et_content);
        tv_cancel = (MyTextView) findViewById(R.id.tv_cancel);
        iv_send = (ImageView) findViewById(R.id.iv_send);
        tv_cancel.setOnClickListener(this);
        iv_send.setOnClickListener(this);
    }

    private void initIntent() {
        Intent i = getIntent();
        id = i.getStringExtra("id");
        // Defaults to -1 when the extra is missing; it is sent as the string "-1".
        type = i.getIntExtra("type", -1);
        toUserId = i.getStringExtra("toUserId");
        authorId = i.getStringExtra("AuthorId");
        // A missing or blank toUserId becomes an empty string, so the request carries "" rather
        // than null.
        if (!StringUtils.isNotBlank(toUserId)) {
            toUserId = "";
        }
    }

    private void getPostCommentReq(String content) {
        String userId = UserDao.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("id", id);
        params.put("toUserId", toUserId);
        params.put("type", String.valueOf(type));
        CommunityTask.getPostComment(params, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                SharePreUtil.put("post_comment_success",1);
                finish();
                // The response data is cast to String and shown as the confirmation, after finish
                // has already been requested.
                MyToast.show(act, (String) msg.getData());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                finish();
            }
            // The break keeps cancel from falling through into the send branch.
            break;
            case R.id.iv_send: {
                String content = et_content.getText().toString();
                // Blank content is dropped without any message to the user.
                if (StringUtils.isNotBlank(content)) {
                    getPostCommentReq(content);
                }

            }
        }
    }
}
