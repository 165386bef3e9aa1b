/*
 * Shows the result of a signup from two extras. The activity id always gets its label, left blank
 * when the id is missing, while the payment line shows text only when a payment number is present.
 */
package com.calverio.life.ui.find.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.util.StringUtils;

/**
 * 报名成功页：显示报名成功及活动编号、支付单号。
 * extras: "activity_id" 活动（组）id，"paymentNo" 支付单号（可为空）。
 */
public class ApplySuccessActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_success);
    }

    @Override
    public void initView() {
        super.initView();
        topTxt.setText("报名成功");
        String activityId = getIntent().getStringExtra("activity_id");
        String paymentNo = getIntent().getStringExtra("paymentNo");
        TextView tv_apply_activity = (TextView) findViewById(R.id.tv_apply_activity);
        TextView tv_apply_payment = (TextView) findViewById(R.id.tv_apply_payment);
        tv_apply_activity.setText("活动编号：" + (StringUtils.isNotBlank(activityId) ? activityId : ""));
        // ActivityApplyActivity passes no payment number, so when coming from that screen this
        // line is empty.
        tv_apply_payment.setText(StringUtils.isNotBlank(paymentNo) ? "支付单号：" + paymentNo : "");
    }
}
