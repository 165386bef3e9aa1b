/*
 * Collects a signup for one activity and sends it. onCreate sets the layout; initView reads the
 * activity id from the extras, finds the four fields and hooks up the submit button. submit checks
 * that name and phone are filled and disables the button while the request runs. On success it
 * opens ApplySuccessActivity with the same id and closes this screen; on failure it shows the
 * server's message or a fixed text.
 */
package com.calverio.life.ui.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ActivityListBean;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

/**
 * 活动报名表：姓名、手机号、地址、备注，提交到 CommunityTask.submit（ActivityApplyServlet action=submit），
 * 成功后打开报名成功页。extras: "activity_id" 活动 id（由 ActivityDetailActivity 传入）。
 */
public class ActivityApplyActivity extends BaseTitleActivity {

    /**
     * Kept so the success callback, an anonymous class, can use this screen as the Intent's
     * context.
     */
    Activity act;
    private String activityId;
    private EditText et_apply_name, et_apply_phone, et_apply_address, et_apply_remark;
    private TextView tv_apply_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_apply);
    }

    @Override
    public void initView() {
        super.initView();
        topTxt.setText("活动报名");
        // A missing extra leaves the id null, and it is sent and passed on as is.
        activityId = getIntent().getStringExtra("activity_id");
        et_apply_name = (EditText) findViewById(R.id.et_apply_name);
        et_apply_phone = (EditText) findViewById(R.id.et_apply_phone);
        et_apply_address = (EditText) findViewById(R.id.et_apply_address);
        et_apply_remark = (EditText) findViewById(R.id.et_apply_remark);
        tv_apply_submit = (TextView) findViewById(R.id.tv_apply_submit);
        tv_apply_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = et_apply_name.getText().toString().trim();
        String phone = et_apply_phone.getText().toString().trim();
        String address = et_apply_address.getText().toString().trim();
        String remark = et_apply_remark.getText().toString().trim();
        // Only name and phone are required. The checks run in that order and stop at the first
        // empty field, while address and remark may be empty.
        if (StringUtils.isEmpty(name)) {
            PopupUtil.toast("请填写姓名");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            PopupUtil.toast("请填写手机号");
            return;
        }
        // Blocks repeated taps from sending the signup twice; onFinish turns the button back on.
        tv_apply_submit.setEnabled(false);
        CommunityTask.submit(activityId, name, phone, address, remark, new ApiCallBack2<ActivityListBean>() {
            @Override
            public void onMsgSuccess(ActivityListBean bean) {
                super.onMsgSuccess(bean);
                PopupUtil.toast("报名成功");
                Intent intent = new Intent(act, ApplySuccessActivity.class);
                // Only the id is passed, so the success screen's payment line stays empty.
                intent.putExtra("activity_id", activityId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                // A blank server message falls back to the fixed failure text.
                PopupUtil.toast(StringUtils.isNotBlank(errMsg) ? errMsg : "报名失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tv_apply_submit.setEnabled(true);
            }
        });
    }
}
