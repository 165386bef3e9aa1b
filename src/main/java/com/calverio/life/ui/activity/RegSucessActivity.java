/*
 * Shows a titled screen that, as soon as its view is built, passes the "ID" intent extra to
 * MessageTask.deleHongBao and shows any failure text as a toast; a successful reply produces no
 * visible change.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PopupUtil;

public class RegSucessActivity extends BaseTitleActivity {

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regsucess);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("注册成功");
        // REG_SUCCESS is 101, the same code that SJSRZActivity and WeekGJActivity pass to
        // setResult; here it is handed to the base class through setBackCode.
        setBackCode(REG_SUCCESS);
        // A missing extra yields null, which is passed on to deleHongBao unchanged.
        id = getIntent().getStringExtra("ID");
        regSuccess(id);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private static final int REG_SUCCESS = 101;

    public void regSuccess(String id) {
        MessageTask.deleHongBao(id, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                PopupUtil.toast(msg);
            }
        });
    }
}
