/*
 * Screen that lets a logged-in user attach a phone number. The user types a number, may pick a
 * country, requests an SMS code, then submits the code to change the account's mobile. Clicks go
 * through onClick to sendCheckCode or changeMobile, and their callback classes read and write this
 * activity's package-visible fields. A successful code request starts a countdown:
 * AddPhoneCountdownTask decrements timecount each second and AddPhoneCountdownHandler redraws the
 * button, so the three classes share timecount, handler and runnable. phoneNum is built when a
 * code is requested and is the number sent on submit.
 */
package com.calverio.life.ui.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.net.UserTask;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

public class AddPhoneActivity extends BaseTitleActivity {

    EditText etPhone;
    EditText etVerifyCode;
    Button btn_check_code;
    Button btn_submit_confirm;

    /**
     * Seconds left in the resend countdown. AddPhoneSendCodeCallback resets it to 60 and each
     * AddPhoneCountdownTask tick lowers it by one.
     */
    int timecount = 60;
    String verifyCodeFromServer;

    private LinearLayout mChoiceCountry;
    private TextView mShowCountry;
    private String countryName;
    /**
     * Calling code from the country picker with any "+" removed, or null until a country is
     * chosen.
     */
    private String countryNum;
    /**
     * Number sent to the server as "<prefix> <digits>". It is set by the code-request branch of
     * onClick and reused by the submit branch.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_addphone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket one analytics page view for each period
        // the screen is visible.
        MobclickAgent.onPageStart("添加手机号");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加手机号");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks and messages, so the countdown runnable stops re-posting itself and
        // no view is touched after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setTopTxt("添加手机号");
        mChoiceCountry = (LinearLayout) findViewById(R.id.linear_country);
        mShowCountry = (TextView) findViewById(R.id.tv_location_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVerifyCode = (EditText) findViewById(R.id.et_checkcode);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);
    }

    @Override
    public void initListeners() {
        btn_check_code.setOnClickListener(this);
        btn_submit_confirm.setOnClickListener(this);
        mShowCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once, untrimmed, and shared by both button branches.
        String phone = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.tv_location_name:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // Request code 12 is matched in onActivityResult to read back the chosen country.
                startActivityForResult(intent, 12);
                break;
            case R.id.btn_check_code:
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    // getNetworkOperator returns the registered network's code, and its first
                    // three digits are the mobile country code. An empty value falls through to
                    // the else branch.
                    String operator = telephonyManager.getNetworkOperator();
                    if (!operator.equals("null") && !operator.equals("")) {
                        int operatorId = Integer.parseInt(operator.substring(0, 3));
                        // Code 460 gets the "86" prefix without needing a country. Any other
                        // network country needs a pick first; for example, a picked "+1" gives
                        // phoneNum "1 <phone>".
                        if (operatorId == 460) {
                            phoneNum = "86" + " " + phone;
                            sendCheckCode(phoneNum, operatorId + "");
                        } else if (countryNum == null) {
                            Toast.makeText(this, "请选择国家！", Toast.LENGTH_SHORT).show();
                        } else {
                            phoneNum = countryNum + " " + phone;
                            sendCheckCode(phoneNum, operatorId + "");
                        }
                    } else {
                        // With no operator value, the "86" prefix is assumed and no mcc is sent.
                        phoneNum = "86" + " " + phone;
                        sendCheckCode(phoneNum, null);
                    }

                }
                break;
            case R.id.btn_submit_confirm:
                String verifyCodeFromUser = etVerifyCode.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(verifyCodeFromUser)) {
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    // Submits phoneNum from the last code request, not the current text, so it
                    // holds whatever prefix and number were used when the code was sent.
                    changeMobile(phoneNum, verifyCodeFromUser);
                }
        }
    }

    private void sendCheckCode(String phone, String mcc) {
        UserTask.sendVerifyCode(phone, mcc, new AddPhoneSendCodeCallback(this));
    }

    private void changeMobile(String mobile, String smscode) {
        UserTask.changeMobile(mobile, smscode, new AddPhoneChangeMobileCallback(this));
    }

    /**
     * Both are built at construction, before onCreate. The handler binds to the looper of the
     * constructing thread, which for an activity is the main thread, so its handleMessage can
     * update views.
     */
    Runnable runnable = new AddPhoneCountdownTask(this);
    Handler handler = new AddPhoneCountdownHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the null check guards this, so a returned intent is read whatever the result code.
        if (requestCode == 12 && data != null) {
            Bundle data1 = data.getExtras();
            countryName = data1.getString("countryName");
            String countryNumber = data1.getString("countryNumber");
            // For example, countryNumber "+44" stores countryNum "44" but displays "name/+44".
            countryNum = countryNumber.replace("+", "");
            mShowCountry.setText(countryName + "/" + countryNumber);
        }
    }


}
