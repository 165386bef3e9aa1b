/*
 * Lets a logged-in user confirm the stored mobile number by SMS code before changing it. initView
 * fills a masked, read-only phone field from the login record, and onClick routes the three
 * clickable views. Both network calls go through UserTask, with ApiCallBack2 callbacks that show a
 * wait dialog on start and hide it on finish. After a successful code request, runnable ticks once
 * per second and posts messages that handler turns into button text; onDestroy clears the handler.
 * A successful check opens AddPhoneActivity in place of this screen.
 */
package com.calverio.life.ui.old;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 验证原手机号
 */
public class CheckOldPhoneActivity extends BaseTitleActivity {
    EditText etPhone;
    TextView tv_phone_lost;
    EditText etVerifyCode;
    Button btn_check_code;
    Button btn_submit_confirm;
    /**
     * Bare mobile number from the login record; onClick validates this value, not the text in
     * etPhone.
     */
    String phone;
    String verifyCodeFromServer;
    private String phoneNum;
    /**
     * Country code, a space and the mobile number; this is the form sent to the server for both
     * the code request and the check.
     */
    private String phone1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_old_phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("更换手机号"); // 统计页面
        MobclickAgent.onResume(this);  // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("更换手机号"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending runnable post and message so the countdown stops touching
        // btn_check_code once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setTopTxt("更换手机号");

        etPhone = (EditText) findViewById(R.id.et_phone);
        tv_phone_lost = (TextView) findViewById(R.id.tv_phone_lost);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);

        UserModel userModel = UserDao.getLoginUserInfo();
        // When the stored mobile is blank, phone stays null, the field stays empty and editable,
        // and both buttons stop at the empty-phone toast.
        if (StringUtils.isNotBlank(userModel.getMobile())) {
            this.phone = userModel.getMobile();
            this.phone1 = userModel.getCountryCode() + " " + userModel.getMobile();

            // Masks digits 3 to 6, so "12345678901" shows as "123****8901"; a seven-character
            // number becomes "123****", and anything shorter is shown unmasked.
            etPhone.setText(phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            // The number being verified comes from the login record, so the field is locked
            // against edits.
            etPhone.setEnabled(false);
        }


    }


    @Override
    public void initListeners() {
        btn_check_code.setOnClickListener(this);
        btn_submit_confirm.setOnClickListener(this);
        tv_phone_lost.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_code://验证码
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                    break;
                }
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // getNetworkOperator gives the operator code as text; the literal "null" and the
                // empty string are both treated as having no SIM.
                String operator = telephonyManager.getNetworkOperator();
                if (!operator.equals("null") && !operator.equals("")) {
                    // Only the first three characters are parsed. Both branches below pass that
                    // prefix as the sim text, for example "460", together with phone1.
                    int itYD = Integer.parseInt(operator.substring(0, 3));
                    if (itYD == 460) {
                        String sim = "" + itYD;
                        sendCheckCode(phone1, sim);
                    } else {
                        String sim = "" + itYD;
                        sendCheckCode(phone1, sim);
                    }
                } else {
                    //无SIM状态
                    sendCheckCode(phone1, null);
                }
                break;
            case R.id.btn_submit_confirm://提交

                String verifyCode = etVerifyCode.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtils.isEmpty(verifyCode)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The typed code is sent with phone1 and is judged only by the server; the outcome
                // arrives in checkOldPhone's callback.
                checkOldPhone(phone1, verifyCode);

                break;

            case R.id.tv_phone_lost://手机号丢失？
                WebViewActivity.start(this, "手机号码丢失", "http://app.example/servlet/SysContentServlet?action=getDetail&id=48d4eac5-18e6-4d48-8695-1a42993e082e");
                break;
        }
    }

    /**
     * Runs on the thread that created it. Message 4 writes the remaining seconds onto the button,
     * and message 5 restores the resend label and re-enables the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    btn_check_code.setText(String.valueOf(timecount));
                    break;
                case 5:
                    btn_check_code.setText("重新发送验证码");
                    btn_check_code.setEnabled(true);
                    break;
            }
        }
    };
    /**
     * Seconds left in the resend countdown; sendCheckCode resets it to 60 on each successful
     * request.
     */
    int timecount = 60;
    /**
     * Each run decrements first and then reschedules itself while time is left. Starting from 60,
     * the first tick shows "59"; the sixtieth tick reaches 0, posts message 5 and stops
     * rescheduling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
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
     * The button is disabled only after the server accepts the request, and a failure re-enables
     * it so the user can retry at once.
     */
    private void sendCheckCode(String useTel, String sim) {
        UserTask.sendVerifyCode(useTel, sim, new ApiCallBack2<String>() {

            @Override
            public void onMsgSuccess(String _msg) {
                super.onMsgSuccess(_msg);
                btn_check_code.setEnabled(false);
                // Resets the counter before the first tick, which is posted one second later, so a
                // repeat request counts down from 60 again.
                timecount = 60;
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void onMsgFailure(String _msg) {
                super.onMsgFailure(_msg);
                btn_check_code.setEnabled(true);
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

    /**
     * Verifies phoneNum against verifyCode on the server; only the success callback moves the flow
     * forward, while failures fall through to the base callback.
     */
    private void checkOldPhone(String phoneNum, String verifyCode) {
        UserTask.checkOldMobile(phoneNum, verifyCode, new ApiCallBack2<Msg>() {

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

            @Override
            public void onSuccess2(ApiResult result) {
                super.onSuccess2(result);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast(msg.getMsg());
                // Opens the screen for entering the new number, then finishes this one so Back
                // does not return to the verification step.
                ActivityUtil.start(CheckOldPhoneActivity.this, AddPhoneActivity.class);
                finish();
            }

            @Override
            public void onMsgFailure(String _msg) {
                super.onMsgFailure(_msg);
            }
        });
    }
}
