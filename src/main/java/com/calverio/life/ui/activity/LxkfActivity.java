/*
 * Feedback form tied to an order: it validates the typed text and sends it with the orderId extra
 * through UserTask.callBack. On success it shows a toast and closes; on failure it stays open.
 * Each resume reports a page view tagged with the logged-in user's name, and resume and pause also
 * send analytics page timing.
 */
package com.calverio.life.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class LxkfActivity extends BaseTitleActivity {

    EditText et_content;
    ProgressDialog dialog;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxkf);
        setTopTxt("联系客服");
        LinearLayout btn = (LinearLayout) findViewById(R.id.btn_tijiao);
        // May be null if the launching intent has no orderId; it is sent as-is.
        orderId = getIntent().getStringExtra("orderId");
        et_content = (EditText) findViewById(R.id.et_content);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendFeedBack();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored login user on every resume to tag the page view.
        PVTJUtil.pv("联系客服", UserDao.getLoginUserInfo().getUserName(), "Android");
        MobclickAgent.onPageStart("LxkfActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LxkfActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 发送意见
     */
    public void sendFeedBack() {

        // Empty text is checked first, then the length: 200 characters pass and 201 are rejected.
        // String.length counts UTF-16 code units.
        if (StringUtils.isEmpty(et_content.getText().toString())) {
            Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else if (et_content.getText().toString().length() > 200) {
            Toast.makeText(this, "内容不能超过200个字！", Toast.LENGTH_SHORT).show();
            return;

        }
        // The wait dialog is shown in onStart and hidden in onFinish; on failure the typed text
        // stays in place for another try.
        UserTask.callBack(orderId, et_content.getText().toString(), new ApiCallBack2<Msg>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(Msg entity) {
                super.onMsgSuccess(entity);
                Toast.makeText(LxkfActivity.this, "发送成功",
                        Toast.LENGTH_SHORT).show();
                finish();

            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }


}
