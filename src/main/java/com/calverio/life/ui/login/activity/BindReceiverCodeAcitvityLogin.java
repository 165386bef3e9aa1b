/*
 * Second step of binding a phone number: it shows the number passed in by the previous screen,
 * runs a 60-second countdown on the resend button, and submits the code as soon as the code input
 * reports it is complete. The Runnable ticks once a second and posts message 4 or 5 to the
 * Handler, which updates the button, and onDestroy clears both. When the bind succeeds, the
 * returned user is stored, MainActivity is opened if the intent asks for it, and this screen
 * closes together with BindPhoneNewActivityLogin.
 */
package com.calverio.life.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.view.PasswordInputView;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * desc：输入接收到的验证码的界面
 */
public class BindReceiverCodeAcitvityLogin extends BaseNoTitleActivity {
    PasswordInputView passEdit;
    private ImageView ivClose;
    private ImageView ivBack;
    private MyTextView etPhone;
    Button btnCheckCode;
    /**
     * vc holds the last code typed. mobile, cc and mcc are read from the intent extras "phoneNum",
     * "cc" and "mcc" and are reused for every resend and bind request.
     */
    String vc, mobile,cc;
    private String mcc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_receive_code_activity);
        // btnCheckCode is only assigned in initView, so initView must have run before this line.
        // The button stays disabled until the countdown reaches zero.
        btnCheckCode.setEnabled(false);
        timecount=60;
        // The first tick comes after one second: timecount drops to 59 and the button reads 59秒.
        handler.postDelayed(runnable, 1000);
        openInputMethod(passEdit);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending Runnable and any queued 4/5 messages, so no tick touches the button
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        passEdit = (PasswordInputView) findViewById(R.id.pass_edit);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (MyTextView) findViewById(R.id.et_phone_receive);
        btnCheckCode = (Button) findViewById(R.id.btn_check_code);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("phoneNum");
        mcc=intent.getStringExtra("mcc");
        cc=intent.getStringExtra("cc");
        etPhone.setText(mobile);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnCheckCode.setOnClickListener(this);
        // Finishing the code input sends the bind request directly. The btn_check_code button only
        // asks for a new code.
        passEdit.setOnTextFinishListener(new PasswordInputView.OnTextFinishListener() {
            @Override
            public void onTextFinish(String text) {
                vc = text;
                getBindPhone(mobile,cc,vc);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        switch (i) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                // Close also finishes the earlier number-entry screen through its static instance,
                // while back only leaves this screen.
                if(BindPhoneNewActivityLogin.instance!=null){
                    BindPhoneNewActivityLogin.instance.finish();
                }
                this.finish();
                break;
            case R.id.btn_check_code:
                getBindcode(mobile,cc,mcc);
                break;
        }
    }

    private void getBindcode(String phone,String cc,String mcc) {
        // On success the countdown restarts from 60. removeCallbacks runs first so that only one
        // Runnable is queued; with two queued, timecount would drop by two each second. No failure
        // override exists here, so after a failed request the button stays enabled for another
        // try.
        UserTask.getBindChackCode(phone,cc,mcc, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast(getString(R.string.receive_code));
                btnCheckCode.setEnabled(false);
                timecount = 60;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        });
    }

    /**
     * Seconds left before a new code can be requested. It is written by onCreate, getBindcode and
     * the Runnable.
     */
    int timecount = 60;
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Traced from 60, the ticks show 59秒 down to 1秒. The sixtieth tick reaches 0, sends
            // message 5 and does not reschedule, which ends the loop.
            timecount--;
            if (timecount <= 0) {
                handler.sendEmptyMessage(5);
            } else {
                handler.sendEmptyMessage(4);
                handler.postDelayed(this, 1000);
            }


        }
    };

    /**
     * Applies ticks to the button: 4 shows the seconds left, and 5 restores the resend label and
     * re-enables the button.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    btnCheckCode.setText(String.valueOf(timecount) + "秒");
                    break;
                case 5:
                    btnCheckCode.setText("重新发送");
                    btnCheckCode.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

    };

    //提交验证码绑定手机号，成功后保存用户信息并关闭绑定界面
    final void getBindPhone(String phone,String cc,String key) {
        // The code is the second argument, and mcc comes from the field rather than a parameter.
        MainPageTask.bindPhoneNew(phone,key,cc,mcc,new ApiCallBack2<UserModel>(){
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Clearing the input lets the user type the code again, which fires onTextFinish
                // and sends a new request.
                passEdit.setText("");
            }

            @Override
            public void onMsgSuccess(UserModel userModel) {
                super.onMsgSuccess(userModel);
                // The whole user is stored, then its id, number and token separately, before any
                // screen changes.
                UserDao.setLoginUserInfo(userModel);
                UserDao.setUserId(userModel.getId());
                UserDao.setUserNo(userModel.no);
                UserDao.setUserToken(userModel.getToken());
                // The "setting" extra, false by default, decides whether MainActivity is started
                // before these screens close.
                if (getIntent().getBooleanExtra("setting", false)) {
                    ActivityUtil.start(BindReceiverCodeAcitvityLogin.this, MainActivity.class);
                }

                if(BindPhoneNewActivityLogin.instance!=null){
                    BindPhoneNewActivityLogin.instance.finish();
                }
                BindReceiverCodeAcitvityLogin.this.finish();
            }
        } );
    }

    //打开软键盘
    public void openInputMethod(final EditText et) {
        // The keyboard request runs on the Timer's own thread after 200 ms. Cancelling from inside
        // the task ends the timer after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
                timer.cancel();
            }

        }, 200);
    }
}
