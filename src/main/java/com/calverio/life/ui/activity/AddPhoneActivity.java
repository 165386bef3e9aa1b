/*
 * Adds a mobile number in two steps: first request a verification code, then submit the code with
 * the number to change the account's mobile. The country prefix comes from the network operator's
 * MCC, from a picked country, or from the default 86. It is stored in phoneNum when the code is
 * requested, and that same phoneNum is later submitted. After a code is sent, a Runnable posted to
 * the Handler counts down once a second and shows the seconds left on the code button, which is
 * re-enabled at zero. onDestroy clears the Handler so no tick touches views afterwards.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings({"all"})
public class AddPhoneActivity extends BaseTitleActivity {
    EditText etPhone, etVerifyCode;
    Button btn_submit_confirm, btn_check_code;
    private LinearLayout mChoiceCountry;
    private TextView mShowCountry;
    private String countryName;
    private String countryNum;
    private String phoneNum;
    // Seconds left in the resend countdown. It is reset to 60 on each successful send.
    private int timecount = 60;
    String verifyCodeFromServer;
    // Each run takes one second off. At 0 it sends message 5 and stops; otherwise it sends message
    // 4 and schedules itself again. Starting from 60, the first tick shows 59, and the 60th tick
    // sends 5.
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

    // Built with no Looper argument, so it runs on the thread that creates the activity. This is
    // how the button text and state change on the UI thread.
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 4:
                    btn_check_code.setText("" + timecount);
                    break;
                case 5:
                    btn_check_code.setText("重新发送验证码");
                    // Allows a new code request once the countdown ends.
                    btn_check_code.setEnabled(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加手机号"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加手机号");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // A null token removes both the pending countdown Runnable and any queued 4 or 5 messages.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setTopTxt("添加手机号");
        mChoiceCountry = (LinearLayout) findViewById(R.id.linear_country);
        mShowCountry = (TextView) findViewById(R.id.tv_country);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVerifyCode = (EditText) findViewById(R.id.et_checkcode);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);
    }

    @Override
    public void initListeners() {
        btn_check_code.setOnClickListener(this);
        btn_submit_confirm.setOnClickListener(this);
        // Country picking opens from the country text view. The result comes back through
        // onActivityResult with request code 12.
        mShowCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for every click case. The submit case compares it only for format, not against
        // phoneNum.
        String phone = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.tv_country:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                startActivityForResult(intent, 12);
                break;
            case R.id.btn_check_code:
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(AddPhoneActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(AddPhoneActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) AddPhoneActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                    // The network operator string starts with the three-digit MCC, followed by the
                    // MNC.
                    String operator = telephonyManager.getNetworkOperator();
                    // 无运营商信息时按国内号码处理
                    if (operator != null && operator.length() >= 3 && !operator.equals("null")) {
                        // The length check guarantees substring works. Integer.parseInt throws if
                        // those three characters are not digits.
                        int mcc = Integer.parseInt(operator.substring(0, 3));
                        // MCC 460 always uses prefix 86 and ignores any picked country. For
                        // example, operator "46000" with phone "13812345678" sends "86
                        // 13812345678" with mcc "460".
                        if (mcc == 460) {
                            phoneNum = "86 " + phone;
                            sendCheckCode(phoneNum, mcc + "");
                        } else {
                            // If no country was picked yet, the shown default 中国/+86 is used.
                            phoneNum = (countryNum == null ? "86" : countryNum) + " " + phone;
                            // Outside MCC 460, the MCC is still sent to the server alongside the
                            // chosen prefix.
                            sendCheckCode(phoneNum, mcc + "");
                        }
                    } else {
                        phoneNum = "86 " + phone;
                        // With no operator information, the MCC is passed as null.
                        sendCheckCode(phoneNum, null);
                    }
                }
                break;
            case R.id.btn_submit_confirm:
                final String verifyCode = etVerifyCode.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(AddPhoneActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(verifyCode)) {
                    Toast.makeText(AddPhoneActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(AddPhoneActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else if (phoneNum == null) {
                    Toast.makeText(AddPhoneActivity.this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    // Submits phoneNum as built when the code was sent, not the current field
                    // text. A code must have been requested in this screen first.
                    changeMobile(phoneNum, verifyCode);
                }
                break;
            default:
                break;

        }
    }

    /*
    * 发送验证码
    * */
    private void sendCheckCode(String mobile, String mcc) {
        // onStart shows and onFinish hides the wait dialog around the request. On success the
        // button is disabled and the countdown starts; on failure the button is enabled again.
        UserTask.sendVerifyCode(mobile, mcc, new ApiCallBack2<String>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                btn_check_code.setEnabled(true);
            }

            @Override
            public void onMsgSuccess(String t) {
                super.onMsgSuccess(t);
                btn_check_code.setEnabled(false);
                timecount = 60;
                // The button stays disabled until message 5 arrives, so a second countdown cannot
                // be started while one is running.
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
     * 换绑手机号
     *
     * @param mobile
     * @param verifyCode
     */
    private void changeMobile(final String mobile, String verifyCode) {
        // mobile is final so the success callback can strip its prefix before saving.
        UserTask.changeMobile(mobile, verifyCode, new ApiCallBack2<Msg>() {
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
            public void onSuccess2(ApiResult object) {
                super.onSuccess2(object);
            }

            @Override
            public void onMsgSuccess(Msg t) {
                super.onMsgSuccess(t);
                // Updates the stored user in place and writes it back. For example, mobile "86
                // 13812345678" has its space at index 2, so substring(3) keeps "13812345678".
                UserModel userModel = UserDao.getLoginUserInfo();
                // Saves the submitted number, without the country prefix that was sent to the
                // server.
                userModel.setMobile(mobile.substring(mobile.indexOf(' ') + 1));
                UserDao.setLoginUserInfo(userModel);
                // Closes the screen only after a successful change; on failure the screen stays
                // open.
                finish();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 is handled, and resultCode is not checked. A cancelled pick usually
        // returns null data and is skipped.
        switch (requestCode) {
            // 选择国家
            case 12: {
                if (data != null) {
                    Bundle b = data.getExtras();
                    countryName = b.getString("countryName");
                    String countryNumber = b.getString("countryNumber");
                    // The "+" is removed for the prefix but kept in the label. For example, "+852"
                    // is stored as "852" and shown as countryName + "/+852". The prefix is used
                    // only when the MCC is not 460.
                    countryNum = countryNumber.replace("+", "");
                    mShowCountry.setText(countryName + "/" + countryNumber);
                }
            }
        }
    }
}
