/*
 * Screen for binding a phone number with a password. The user picks a country, types a number,
 * requests an SMS code, then submits the code and password. The code button stays disabled until
 * BindPhone1TextWatcher sees a valid 11-character number. A successful code request starts a
 * countdown shared with BindPhone1CountdownTask and BindPhone1CountdownHandler through timecount,
 * handler and runnable. Network results arrive in the callback classes, which reach back into this
 * activity's package-visible fields. phoneNum, built when a code is requested, is what bindMobile
 * sends.
 */
package com.calverio.life.ui.old;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.net.UserTask;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;

public class BindPhone1Activity extends BaseTitleActivity {

    private LinearLayout linear_country;
    private TextView tv_country;
    private Typeface face;
    private TextView tv_location_name;
    EditText et_phone; // 手机号
    private EditText et_pwd;
    private EditText et_checkcode; // 验证码
    private Button btn_register_confirm;
    Button btn_check_code; // 获取验证码
    /**
     * Seconds left in the resend countdown. It is reset to 60 on a successful code request and
     * lowered by one on each tick.
     */
    int timecount = 60;

    String countryName;
    /**
     * Calling code from the country picker without "+", or null until chosen. It prefixes the
     * number on networks whose country code is not 460.
     */
    String countryNumber;

    private String flag;
    private String goodId;
    /**
     * Prefixed number "<code> <digits>", set when a code is requested and sent on submit.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_bindphone1);
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting countdown and drops queued messages, so nothing updates the
        // button after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("绑定手机号");
        linear_country = (LinearLayout) findViewById(R.id.linear_country);
        tv_country = (TextView) findViewById(R.id.tv_location_name);
        face = AppConfig.FACE_FANGZHENG;
        tv_location_name = (TextView) findViewById(R.id.tv_watchindextips);
        tv_country.setTypeface(face);
        tv_location_name.setTypeface(face);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setTypeface(face);
        et_pwd = (EditText) findViewById(R.id.et_setting_pwd);
        et_pwd.setTypeface(face);
        et_checkcode = (EditText) findViewById(R.id.et_checkcode);
        et_checkcode.setTypeface(face);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_check_code.setTypeface(face);
        // Starts disabled. BindPhone1TextWatcher enables it once a valid 11-character number is
        // typed.
        btn_check_code.setEnabled(false);
        btn_register_confirm = (Button) findViewById(R.id.btn_register_confirm);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        linear_country.setOnClickListener(this);
        et_phone.addTextChangedListener(textWatcher);
        btn_check_code.setOnClickListener(this);
        btn_register_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Trimmed here, so surrounding spaces do not fail the validation below.
        String phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.linear_country:
                Intent intent=new Intent();
                intent.setClass(this,CountryActivity.class);
                // Request code 12 is read back in onActivityResult.
                startActivityForResult(intent,12);
                break;
            case R.id.btn_check_code:
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    // The first three digits of getNetworkOperator are the mobile country code. An
                    // empty value takes the else branch.
                    String operator = telephonyManager.getNetworkOperator();
                    if(!operator.equals("null") && !operator.equals("")) {
                        int operatorId = Integer.parseInt(operator.substring(0, 3));
                        // Code 460 uses the "86" prefix directly. Other codes need a country from
                        // the picker; for example, a picked "+1" gives phoneNum "1 <phone>".
                        if (operatorId == 460) {
                            phoneNum = "86" + " " + phone;
                            sendCheckCode(phoneNum,operatorId + "");
                        } else if (countryNumber == null) {
                            Toast.makeText(this, "请选择国家/地区！", Toast.LENGTH_SHORT).show();
                        } else {
                            phoneNum = countryNumber + " " + phone;
                            sendCheckCode(phoneNum, operatorId + "");
                        }
                    }else {
                        phoneNum = "86" + " " + phone;
                        // With no operator value, "86" is assumed and no mcc is sent.
                        sendCheckCode(phoneNum, null);
                    }
                }
                break;
            case R.id.btn_register_confirm: // 绑定手机号
                String verifyCodeFromUser = et_checkcode.getText().toString().trim();
                String phone1 = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                // Checks run in order and only the first failure is reported. For example, a
                // well-formed number with an empty code and an empty password shows only the code
                // message.
                if (StringUtils.isEmpty(phone1)) {
                    PopupUtil.toast("手机号不能为空");
                } else if ( !ValidateUtil.isPhoneNumberValid(phone1)) {
                    PopupUtil.toast("手机号格式不正确");
                } else if (StringUtils.isEmpty(verifyCodeFromUser)) {
                    PopupUtil.toast("验证码不能为空");
                } else if (StringUtils.isEmpty(pwd)) {
                    PopupUtil.toast("密码不能为空");
                }
                else {
                    // Sends phoneNum from the last code request rather than phone1, so the bound
                    // number is the one the code was sent to.
                    bindMobile(phoneNum, pwd, verifyCodeFromUser);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is read, so cancelling the picker keeps the previous country.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    Bundle data1 = data.getExtras();
                    countryName = data1.getString("countryName");
                    String countryNum = data1.getString("countryNumber");
                    // For example, "+44" is stored as "44" but displayed as "name/+44".
                    countryNumber = countryNum.replace("+", "");
                    tv_country.setText(countryName + "/" + countryNum);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built at construction. The handler binds to the constructing thread's looper, the main
     * thread for an activity, so countdown messages can update the button.
     */
    TextWatcher textWatcher = new BindPhone1TextWatcher(this);
    private void bindMobile(String mobile, String pwd, String smscode) {
        UserTask.bindMobile("", mobile, pwd, smscode, new BindPhone1BindCallback(this));
    }

    private void sendCheckCode(String phone, String mcc) {
        UserTask.sendVerifyCode(phone, mcc, new BindPhone1SendCodeCallback(this));
    }

    Handler handler = new BindPhone1CountdownHandler(this);
    Runnable runnable = new BindPhone1CountdownTask(this);

}
