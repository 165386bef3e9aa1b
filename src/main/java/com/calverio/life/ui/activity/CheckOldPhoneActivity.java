/*
 * Confirms, by SMS code, that the user still holds the phone number stored for the account before
 * it can be changed. initView masks and locks the stored number and builds a country-code-prefixed
 * form of it. The code button and submit both check the bare number but send the prefixed one. A
 * successful code request starts a one-second countdown through a self-reposting Runnable and the
 * Handler, which re-enables the button at zero. A successful check opens the screen for adding the
 * new number and closes this one.
 */
package com.calverio.life.ui.activity;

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
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 更换手机号	头一步
 */
public class CheckOldPhoneActivity extends BaseTitleActivity {

    EditText etPhone;
    TextView tv_phone_lost;
    EditText etVerifyCode;
    Button btn_check_code;
    Button btn_submit_confirm;
    String verifyCodeFromServer;
    /**旧的手机号码**/
    String phone;
    /**
     * Country code and mobile joined by a space; for example, code 44 and 13812345678 give "44
     * 13812345678". Both requests send this form, while the bare phone is what gets validated.
     */
    private String phone1;
    private String phoneNum;

    /**
     * 定时发送验证码的调用後退的函数
     */
    private int timecount = 60;
    /**
     * Counts timecount down once a second. The label shows 59 down to 1, and the run that reaches
     * 0 sends message 5 instead of re-posting, so the button comes back about 60 seconds after a
     * code was sent.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            timecount--;
            if (timecount <= 0)
                handler.sendEmptyMessage(5);//代表停止读秒
            else {
                handler.sendEmptyMessage(4);//每次读秒倒退1后的操作
                handler.postDelayed(this, 1000);//再自我调用到这个runnable中
            }
        }
    };

    /**
     * Created on the main thread, so its messages run there. Code 4 writes the remaining seconds,
     * 5 restores the resend label and enables the button, and 6 does nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4: {
                    btn_check_code.setText(String.valueOf(timecount));

                    break;
                }
                case 5: {
                    btn_check_code.setText("重新发送验证码");
                    btn_check_code.setEnabled(true);
                    break;

                }
                case 6: {
                    break;
                }
            }

        }
    };

    /**
     * Only sets the layout here; initView and initListeners override base-class methods and are
     * not called from this method.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_old_phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("更换手机号");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("更换手机号");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Drops the pending runnable and queued messages so the countdown stops touching the
        // button after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setTopTxt("更换手机号");
        etPhone = (EditText) findViewById(R.id.et_phone);
        tv_phone_lost = (TextView) findViewById(R.id.tv_phone_lost);
        etVerifyCode = (EditText) findViewById(R.id.et_checkcode);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);

        // When no mobile is stored, phone and phone1 stay null and the field stays editable.
        // onClick checks only phone, never the field's text.
        UserModel userInfo = UserDao.getLoginUserInfo();
        if (StringUtils.isNotBlank(userInfo.getMobile())) {
            phone = userInfo.getMobile();
            phone1 = userInfo.getCountryCode() + " " + userInfo.getMobile();
            // The display masks digits 4 to 7. For example, 13812345678 shows as 138****5678; a
            // mobile shorter than seven characters shows as stored.
            etPhone.setText(phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            etPhone.setEnabled(false);
        }
    }

    @Override
    public void initListeners() {
        btn_check_code.setOnClickListener(this);
        btn_submit_confirm.setOnClickListener(this);
        tv_phone_lost.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            //验证码
            case R.id.btn_check_code:
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    TelephonyManager iPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // Sends the first three digits of the operator string as the country code, or
                    // null when the string is missing, shorter than three characters or the text
                    // null. phone1, not phone, is the number sent.
                    String code = iPhoneManager.getNetworkOperator();
                    if (code != null && code.length() >= 3 && !code.equals("null")) {
                        int mcc = Integer.parseInt(code.substring(0, 3));
                        if (mcc == 460) {
                            sendCheckCode(phone1, mcc + "");
                        } else {
                            sendCheckCode(phone1, mcc + "");
                        }
                    } else {
                        sendCheckCode(phone1, null);
                    }

                }
                break;
            //提交
            case R.id.btn_submit_confirm:
                String verifyCode = etVerifyCode.getText().toString();
                // Empty phone, empty code and invalid phone are checked in that order, so only the
                // first failing rule is shown.
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(verifyCode)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(CheckOldPhoneActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    checkOldPhone(phone1, verifyCode);
                }
                break;
            case R.id.tv_phone_lost:
                // Opens a fixed help page in the in-app web view under the given title.
                String url = "http://m.flowerapp.example/servlet/SysContentServlet?action=getDetail&id=48d4eac5-18e6-4d48-8695-1a42993e082e";
                WebViewActivity.start(this, "手机号码丢失", url);
                break;
        }
    }

    /**
     * The wait dialog spans onStart to onFinish. Failure re-enables the button; success disables
     * it, resets timecount to 60 and schedules the first tick one second later.
     */
    private void sendCheckCode(String mobile, String mcc) {
        UserTask.sendVerifyCode(mobile,mcc,new ApiCallBack2<String>(){
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                btn_check_code.setEnabled(true);
            }

            @Override
            public void onMsgSuccess(String result) {
                super.onMsgSuccess(result);
                btn_check_code.setEnabled(false);
                timecount = 60;
                handler.postDelayed(runnable, 1000);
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


    private void checkOldPhone(String phone, String checkcode) {
        UserTask.checkOldMobile(phone, checkcode,new ApiCallBack2<Msg>(){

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
                // Shows the server's message, opens the add-phone screen and finishes, so back
                // does not return to this step.
                PopupUtil.toast(msg.getMsg());
                ActivityUtil.start(CheckOldPhoneActivity.this, AddPhoneActivity.class);
                finish();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }
        });
    }
}
