/*
 * Shows a screen whose one button opens BindPhone1Activity and then closes this screen. The FLAG
 * and GOODID values this screen was launched with are passed on as FLAG1 and GOODID1. When FLAG is
 * absent, the defaults "1" and "" are sent instead. initListeners uses the button that initView
 * looks up, so initView must run first. onResume and onPause report the page view and page time
 * under the name "绑定手机号".
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.PVTJUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings({"all"})
public class AccoundActivity extends BaseTitleActivity {
    private TextView btn_bind_confirm;
    private String flag;
    private String goodId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("账号管理");
        // GOODID is read only when FLAG is present. If GOODID itself is missing, it stays null and
        // is forwarded as null.
        if (getIntent().hasExtra("FLAG")){
            flag = getIntent().getStringExtra("FLAG");
            goodId = getIntent().getStringExtra("GOODID");
        }else {
            flag = "1";
            goodId = "";
        }
        btn_bind_confirm = (TextView) findViewById(R.id.btn_bind_confirm);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The activity itself handles the click in onClick below.
        btn_bind_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_bind_confirm:
                Intent intent = new Intent(AccoundActivity.this, BindPhone1Activity.class);
                intent.putExtra("FLAG1",flag);
                intent.putExtra("GOODID1",goodId);
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so pressing Back on the
                // bind screen does not return to it.
                finish();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view with the stored login user's name before the MobclickAgent page
        // timing starts.
        PVTJUtil.pv("绑定手机号", UserDao.getLoginUserInfo().getUserName(), "app");
        MobclickAgent.onPageStart("绑定手机号"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same page name, so each visit is timed as
        // one span.
        MobclickAgent.onPageEnd("绑定手机号");
        MobclickAgent.onPause(this);
    }
}
