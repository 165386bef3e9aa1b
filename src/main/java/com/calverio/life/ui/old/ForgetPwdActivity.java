/*
 * Resets a forgotten password through SMS verification, with an optional country picked in
 * CountryActivity. A code request builds phoneNum as a country prefix, a space and the typed
 * number, and the submit step reuses it. The server's reply to a successful request is kept in
 * verifyCodeFromService, and the typed code must equal it before forgetPwd is called. The resend
 * countdown runs through runnable posting to handler, which rewrites the button. onActivityResult
 * takes the chosen country, opens the main screen on BINDPHONE_CODE, or passes other results back
 * and closes.
 */
package com.calverio.life.ui.old;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.country.CharacterParserUtil;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.ui.country.CountrySortModel;
import com.calverio.life.ui.country.GetCountryNameSort;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends BaseNoTitleActivity {
    EditText etPhone;
    EditText etNewPwd;
    EditText etVerifyCode;
    Button btn_check_code;
    TextView btn_register_confirm;
    /**
     * Code returned by a successful sendCheckCode; it stays null until then, so submitting before
     * a request fails the comparison in onClick.
     */
    String verifyCodeFromService;
    View ivBack, ivClose;
    /**
     * countryNumber holds the picked calling code without its "+", and stays null until a country
     * is chosen in CountryActivity.
     */
    String countryName, countryNumber;
    /**
     * Set only by the code-request branch of onClick, and later sent unchanged by forgetPwd.
     */
    private String phoneNum;
    RelativeLayout rl_parent;
    LinearLayout mlla;
    private TextView mShowCountry;//国家
    private TextView tv_city_code;//国家编码
    private LinearLayout mChoiceCountry;//选择国家
    /**
     * The list and the two helpers below are created in initView, and initCountryList dereferences
     * all three.
     */
    private List<CountrySortModel> mAllCountryList;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    String beforText = null;

    TextView tv_location_name;
    Typeface face;


    /**
     * Only this overload builds the country list, and it does so after setting the layout.
     * initCountryList needs initView to have created mAllCountryList, countryChangeUtil and
     * characterParserUtil first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_forget_pwd);
        initCountryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("忘记密码"); // 统计页面
        MobclickAgent.onResume(this);  // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Sets the layout without building the country list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
    }

    /**
     * Turns each string-array entry into a CountrySortModel. The sort key comes from getSelling on
     * the name, and the index letter comes from that key, falling back to the raw name when the
     * key yields null.
     */
    private void initCountryList() {
        // 每项以 * 分隔，前两段为国家名称和区号
        String[] countryArray = getResources()
                .getStringArray(R.array.countrylist);
        for (int i = 0; i < countryArray.length; i++) {
            // The asterisk is escaped because split takes a regex; entries need at least two
            // fields, or country[1] throws.
            String[] country = countryArray[i].split("\\*");
            String countryImg = country[0];
            String countryCode = country[1];
            String countrySortKey = characterParserUtil.getSelling(countryImg);
            CountrySortModel sortModel = new CountrySortModel(countryImg,
                    countryCode, countrySortKey);
            String letters = countryChangeUtil.getSortLetterBySortKey(countrySortKey);
            if (null == letters) {
                letters = countryChangeUtil.getSortLetterBySortKey(countryImg);
            }
            sortModel.sortLetters = letters;
            mAllCountryList.add(sortModel);
        }
    }


    @Override
    public void initView() {
        face = AppConfig.FACE_FANGZHENG;

        mChoiceCountry = (LinearLayout) findViewById(R.id.linear_call_top_country);
        mShowCountry = (TextView) findViewById(R.id.et_show_country);
        tv_city_code = (TextView) findViewById(R.id.tv_city_code);

        mShowCountry.setTypeface(face);
        tv_city_code.setTypeface(face);

        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        mlla = (LinearLayout) findViewById(R.id.mlla);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhone.setTypeface(face);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwd.setTypeface(face);

        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        etVerifyCode.setTypeface(face);

        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_check_code.setTypeface(face);

        btn_register_confirm = (TextView) findViewById(R.id.btn_reset_confirm);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        tv_location_name.setTypeface(face);

        ivBack = findViewById(R.id.iv_top_back);
        ivClose = findViewById(R.id.iv_top_close);

        // A caller can prefill the phone field through the "mobile" extra.
        if (getIntent().hasExtra("mobile")) {
            etPhone.setText(getIntent().getStringExtra("mobile"));
        }


        mAllCountryList = new ArrayList<>();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

    }

    @Override
    public void initListeners() {
        btn_check_code.setOnClickListener(this);
        btn_register_confirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mChoiceCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click; the code-request and submit branches both validate this same value.
        final String phone = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.linear_call_top_country://选择国家
                Intent intent = new Intent();
                intent.setClass(ForgetPwdActivity.this, CountryActivity.class);
                // Request code 12 is the one onActivityResult matches to read the chosen country.
                startActivityForResult(intent, 12);
                break;
            case R.id.btn_check_code://验证码
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                    break;
                }
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getNetworkOperator();
                if (!operator.equals("null") && !operator.equals("")) {
                    // Only the first three characters are parsed and sent as sim text. When the
                    // prefix is 460, the number is built with 86, so "12345678901" becomes "86
                    // 12345678901".
                    int itYD = Integer.parseInt(operator.substring(0, 3));
                    if (itYD == 460) {
                        phoneNum = 86 + " " + phone;
                        String sim = "" + itYD;
                        sendCheckCode(phoneNum, sim);
                    } else {
                        // For any other prefix a country must be picked first; with countryNumber
                        // "44" the request goes out as "44 12345678901".
                        if (countryNumber == null) {
                            Toast.makeText(ForgetPwdActivity.this, "请选择国家！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        phoneNum = countryNumber + " " + phone;
                        String sim = "" + itYD;
                        sendCheckCode(phoneNum, sim);
                    }
                } else {
                    //无SIM状态
                    phoneNum = 86 + " " + phone;
                    sendCheckCode(phoneNum, null);
                }
                break;
            case R.id.btn_reset_confirm://完成
                String verifyCode = etVerifyCode.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtils.isEmpty(verifyCode)) {
                    Toast.makeText(ForgetPwdActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtils.isEmpty(newPwd)) {
                    Toast.makeText(ForgetPwdActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(ForgetPwdActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Compares the typed code with the one the server returned locally, before any
                // password request is sent.
                if (!verifyCode.equals(verifyCodeFromService)) {
                    Toast.makeText(ForgetPwdActivity.this, "验证码不正确！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Uses phoneNum from the last successful code-request click rather than rebuilding
                // it from the current field text.
                forgetPwd(phoneNum, newPwd, verifyCode);

                break;

            case R.id.iv_top_close:
                // The close button finishes with result 10001, while the back button finishes
                // without setting any result.
                setResult(10001);
                finish();
                break;

            case R.id.iv_top_back:
                finish();
                break;
        }
    }

    /**
     * Message 4 shows the remaining seconds on the button, and message 5 restores the "获取验证码"
     * label and re-enables it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    btn_check_code.setText(String.valueOf(timecount));
                    break;
                case 5:
                    btn_check_code.setText("获取验证码");
                    btn_check_code.setEnabled(true);
                    break;
            }
        }
    };
    int timecount = 60;
    /**
     * Same one-second countdown as the send step expects: from 60, the sixtieth tick reaches 0,
     * sends message 5 and stops reposting itself.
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
     * On success, keeps the server's code for the submit check, disables the button and restarts
     * the countdown from 60; a failure leaves the button usable.
     */
    private void sendCheckCode(String useTel, String sim) {
        UserTask.sendVerifyCode(useTel, sim, new ApiCallBack2<String>() {

            @Override
            public void onMsgSuccess(String _verifyCodeFromService) {
                super.onMsgSuccess(_verifyCodeFromService);
                verifyCodeFromService = _verifyCodeFromService;
                btn_check_code.setEnabled(false);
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
     * On success, shows the server message and finishes LoginActivityMain's static instance when
     * one exists, then finishes this activity.
     */
    private void forgetPwd(String phoneNum, String pwd, String verifyCode) {
        UserTask.forgetPwd(phoneNum, pwd, verifyCode, new ApiCallBack2<Msg>() {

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
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast(msg.getMsg());
                if (LoginActivityMain.instance != null) {
                    LoginActivityMain.instance.finish();
                }
                finish();
            }
        });
    }

    boolean toLoginMain = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked separately from the RESULT_OK branch below, so a BINDPHONE_CODE result shows the
        // wait dialog and opens MainActivity regardless of the request code.
        if (resultCode == BINDPHONE_CODE) {
            showWaitDialog();
            toDirectionActivity();
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                Bundle bundle = data.getExtras();
                countryName = bundle.getString("countryName");
                String code = bundle.getString("countryNumber");
                // The "+" is stripped for building phoneNum but kept in the label: "+44" is stored
                // as "44" and shown as "/+44".
                countryNumber = code.replace("+", "");
                mShowCountry.setText(countryName);//国家
                tv_city_code.setText("/" + code);
            } else {
                // Any other request finishing with RESULT_OK has its data passed back to this
                // activity's caller, and this screen closes.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Result code that onActivityResult treats as a signal to go to MainActivity.
     */
    public static final int BINDPHONE_CODE = 1002;

    private void toDirectionActivity() {
        ActivityUtil.start(this, MainActivity.class);
    }
}
