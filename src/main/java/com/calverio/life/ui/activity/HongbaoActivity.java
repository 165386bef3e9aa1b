/*
 * Claims a red packet shown to the user. initData fills the points, count and total views from
 * Intent extras. A click on the claim image disables it and calls chaiHB, which sends the points
 * and history id. Whether the claim succeeds or fails, deleHongBao then removes the packet by its
 * "ID" extra, and a success also updates the total shown on screen.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.NetUtil;
import com.calverio.life.view.MyTextViewNum;

/**
 * 类描述：领取红包的页面
 */
public class HongbaoActivity extends BaseTitleActivity {

    String mJF;
    /**
     * Passed to setBackCode in initView.
     */
    private static final int DELE_SUCCESS = 100;
    private String userId;
    private ImageView mLq;
    private MyTextViewNum mNum;
    private TextView mHbNum;
    private String mHbnum;
    TextView mHbJf;
    private String hisID;
    String mHbjf;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lqhb);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("领取红包");
        setBackCode(DELE_SUCCESS);
        mLq = (ImageView) findViewById(R.id.lqhb);
        mLq.setOnClickListener(this);
        mNum = (MyTextViewNum) findViewById(R.id.jf);
        mHbNum = (TextView) findViewById(R.id.hbgs);
        mHbJf = (TextView) findViewById(R.id.hbjf);
    }


    @Override
    public void initData() {
        super.initData();
        Intent i = getIntent();
        mJF = i.getStringExtra("JF");
        mHbnum = i.getStringExtra("HBGS");
        mHbjf = i.getStringExtra("HBJF");
        hisID = i.getStringExtra("HISID");
        mNum.setText(mJF);
        mHbNum.setText(mHbnum);
        mHbJf.setText(mHbjf);
        userId = UserDao.getUserId();
        id = i.getStringExtra("ID");
    }

    /**
     * The network is checked first. The claim image changes and stops taking clicks before the
     * request, so a second tap cannot send it again. mJF must be an integer string; a null or
     * non-numeric value throws NumberFormatException.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (NetUtil.checkNetworkAvailable(this)) {
            mLq.setImageResource(R.drawable.ygq);
            mLq.setClickable(false);
            chaiHB(Integer.parseInt(mJF), hisID);
        } else {
            Toast.makeText(HongbaoActivity.this, "请检查网络是否链接", Toast.LENGTH_SHORT).show();
        }
    }



    public void chaiHB(int jf, String hisID) {
        MessageTask.chaiHongBao(jf, hisID, new ApiCallBack2<Msg>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                // The new total is worked out locally: "120" for HBJF and "30" for JF show 150.
                // Both extras must parse as long.
                long jf = Long.parseLong(mHbjf)
                        + Long.parseLong(mJF);
                mHbJf.setText(String.valueOf(jf));
                deleHongBao(id);
                Toast.makeText(HongbaoActivity.this, msg.getMsg(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The packet is deleted even when the claim fails, and the server message is shown
                // as a toast.
                deleHongBao(id);
                Toast.makeText(HongbaoActivity.this, msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Only a failed delete is shown to the user, as a toast; a successful delete is silent.
     */
    public void deleHongBao(String id) {
        MessageTask.deleHongBao(id, new ApiCallBack2<Msg>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onMsgSuccess(Msg hombao) {
                super.onMsgSuccess(hombao);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                Toast.makeText(HongbaoActivity.this, msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

}
