/*
 * Lets the user write a message about one order and send it to customer service, together with the
 * "orderId" and "orderNo" extras from the launching Intent. Tapping ll_sub runs sendFeedBack,
 * which checks the text locally before calling MainPageTask.sendMsgToKefu. A page view is reported
 * on each resume, and Umeng page tracking is opened in onResume and closed in onPause.
 */
package com.calverio.life.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**联系客服
 */
public class LxkfActivity extends BaseTitleActivity{

    private Intent intent;
    private String orderId;
    private String orderNo;
    EditText et_content;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxkf);
        setTopTxt("联系客服");
        LinearLayout ll_sub = (LinearLayout) findViewById(R.id.ll_sub);
        intent = getIntent();
        // Either extra is null if the caller omits it; both are passed to the request unchanged.
        orderId = intent.getStringExtra("orderId");
        orderNo = intent.getStringExtra("orderNo");
        et_content = (EditText) findViewById(R.id.et_content);
        ll_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedBack();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen counts as another view.
        PVTJUtil.pv("联系客服", UserDao.getLoginUserInfo().getUserName(), "Android");
        //umeng pv
        MobclickAgent.onPageStart("LxkfActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause(){
        super.onPause();
        // Closes the page opened in onResume under the same name, keeping Umeng's start and end
        // calls paired.
        MobclickAgent.onPageEnd("LxkfActivity");
        MobclickAgent.onPause(this);
    }



    //发送消息给客服
    public void sendFeedBack(){
        final String content = et_content.getText().toString();
        if(StringUtils.isEmpty(content)){
            Toast.makeText(this,"内容不能为空！",Toast.LENGTH_SHORT).show();
        }else if(content.length() > 140){
            Toast.makeText(this,"内容不能超过200个字！",Toast.LENGTH_SHORT).show();
        }else{
            MainPageTask.sendMsgToKefu(orderId,orderNo,content, new ApiCallBack2<Msg>() {
                @Override
                public void onMsgSuccess(Msg param) {
                    super.onMsgSuccess(param);
                    Toast.makeText(LxkfActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                    // The screen is closed only in onMsgSuccess, after the server confirms the
                    // send.
                    finish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The wait dialog opened at the start of the request is hidden again in
                    // onFinish below.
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
}
