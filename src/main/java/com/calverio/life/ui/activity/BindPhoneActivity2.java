/*
 * Binds a phone number to the logged-in account using an SMS code and a password, then replaces
 * the task with the main screen. The code button checks the number, reads the network country code
 * and asks the server for a code. On success, a Runnable re-posts itself every second through the
 * Handler, which counts the button label down and re-enables the button at zero. Submit checks the
 * phone, code and password before calling the bind API, and success saves the new mobile into the
 * stored user. Leaving by back clears the stored login info and returns to the login screen.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机号
 */
public class BindPhoneActivity2 extends BaseActivity implements View.OnClickListener {


    View ivBack;
    EditText etPhone;

    EditText etVerifyCode;
    /**
     * 密码
     */
    EditText et_pwd;
    Button btn_check_code;
    Button btn_submit_confirm;
    String verifyCodeFromServer;
    private TextView mShowCountry;
    private LinearLayout mChoiceCountry;
    /**
     * 定时发送验证码的调用後退的函数
     */
    private int timecount = 60;
    /**
     * Decrements timecount once per run. Starting from 60, the label shows 59, 58 and so on down
     * to 1; the run that reaches 0 sends message 5 and stops re-posting, about 60 seconds after
     * the send succeeded.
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
     * Created with the activity on the main thread, so its messages run there. Code 4 writes the
     * remaining seconds into the button, 5 restores the resend label and re-enables the button,
     * and 6 does nothing.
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

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_2);
        initView();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("绑定手机号页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("绑定手机号页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending runnable and queued messages so the countdown stops touching the
        // button once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Must run before initListeners, which attaches listeners to the views found here; onCreate
     * sets the layout first so these lookups succeed.
     */
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVerifyCode = (EditText) findViewById(R.id.et_checkcode);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);

        mChoiceCountry = (LinearLayout) findViewById(R.id.linear_country);
        mShowCountry = (TextView) findViewById(R.id.tv_country);
    }

    public void initListeners() {
        btn_check_code.setOnClickListener(this);
        btn_submit_confirm.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The country label is itself the click target that opens the picker.
        mShowCountry.setOnClickListener(this);
    }

    public void onClick(View view) {
        // Read once per click; the country and back cases do not use it.
        String phone = etPhone.getText().toString();
        switch (view.getId()) {

            //选择国家
            case R.id.tv_country:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // Request code 12 is matched in onActivityResult to read the chosen country.
                startActivityForResult(intent, 12);
                break;
            //验证码
            case R.id.btn_check_code:
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(BindPhoneActivity2.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(BindPhoneActivity2.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    TelephonyManager iPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // getNetworkOperator gives the mobile country code followed by the network
                    // code, and its first three digits are parsed and sent as a string; for
                    // example "31026" sends "310". When the value is missing, shorter than three
                    // characters or the text null, null is sent instead.
                    String code = iPhoneManager.getNetworkOperator();
                    if (code != null && code.length() >= 3 && !code.equals("null")) {
                        int mcc = Integer.parseInt(code.substring(0, 3));
                        sendCheckCode(phone, mcc + "");
                    } else {
                        sendCheckCode(phone, null);
                    }
                }
                break;
            //提交
            case R.id.btn_submit_confirm:
                String verifyCode = etVerifyCode.getText().toString();
                String pwd = et_pwd.getText().toString();
                // Checks run in the order empty phone, empty code, empty password, invalid phone,
                // so only the first failing rule is shown.
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(BindPhoneActivity2.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(verifyCode)) {
                    Toast.makeText(BindPhoneActivity2.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(pwd)) {
                    Toast.makeText(BindPhoneActivity2.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(BindPhoneActivity2.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    bindMobile(phone, pwd, verifyCode);
                }
                break;
            case R.id.iv_back:
                //清除用户登录信息
                UserDao.cleaAllLogininfo();
                ActivityUtil.start(this, LoginMainActivity.class);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;

        }
    }


    /**
     * The wait dialog spans the request from onStart to onFinish. On failure the button is
     * re-enabled; on success it is disabled and the countdown restarts from 60.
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
                // The first tick comes one second after success.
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

    /**
     * 绑定手机号接口
     * @param phone  手机号
     * @param checkcode  验证码
     */
    private void bindMobile(String phone, String pwd, String checkcode) {
        UserTask.bindMobile("", phone, pwd, checkcode,new ApiCallBack2<UserModel>(){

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
            public void onMsgSuccess(UserModel msg) {
                super.onMsgSuccess(msg);
                // Copies the phone field's current text into the stored user and saves it. It then
                // starts MainActivity with NEW_TASK and CLEAR_TASK, which clears the existing task
                // so back does not return to this screen.
                UserModel user=UserDao.getLoginUserInfo();
                user.setMobile(etPhone.getText().toString());
                UserDao.setLoginUserInfo(user);
                Intent i = new Intent(BindPhoneActivity2.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }
        });

    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the iv_back exit: clear stored login info, open the login screen
        // with the slide-right animation, and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //清除用户登录信息
            UserDao.cleaAllLogininfo();
            ActivityUtil.start(this, LoginMainActivity.class);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result for request 12 that carries extras is used. The label joins
        // name and number with a slash, so "Canada" and "+1" show as "Canada/+1".
        if (requestCode == 12 && data != null && data.getExtras() != null) {
            Bundle b = data.getExtras();
            String countryName = b.getString("countryName");
            String countryNumber = b.getString("countryNumber");
            mShowCountry.setText(countryName + "/" + countryNumber);
        }
    }
}
