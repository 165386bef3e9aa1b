/*
 * Resets a forgotten password by phone: the user requests a verification code, then submits the
 * new password together with that code, and on success the phone and password are handed back to
 * the caller as the activity result. A country picker supplies the dialing prefix, and a 60-second
 * countdown locks the code button after each successful send. The two steps share state:
 * requesting a code sets phoneNum and verifyCodeFromService, and confirming reads both.
 * Confirmation therefore only reaches the server after a code has been received.
 */
package com.calverio.life.ui.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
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

public class ForgetPwdActivity extends BaseNoTitleActivity {
    EditText etPhone;
    EditText etVerifyCode;
    ImageView btn_register_confirm;
    Button btn_check_code;
    View ivBack;
    View ivClose;
    EditText etNewPwd;
    private TextView tv_phone_name,tv_yzm,tv_pwd_name;
    /**
     * Built as prefix, space, digits, for example "86 13800000000", when a code is requested;
     * confirmation sends this value rather than re-reading the phone field.
     */
    private String phoneNum;
    //国籍
    private LinearLayout mChoiceCountry;
    private TextView mShowCountry;
    String countryName;
    /**
     * Set only by the country picker result, with the '+' stripped, so "+852" is stored as "852";
     * null until a country is picked.
     */
    String countryNumber;

    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    Typeface face;

    private List<CountrySortModel> mAllCountryList;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    /**
     * Seconds left on the code button; reset to 60 on each successful send and decremented once
     * per tick by runnable.
     */
    private int timecount = 60;
    /**
     * Code string returned by a successful send; confirmation requires an exact, case-sensitive
     * match with the typed code.
     */
    String verifyCodeFromService;
    boolean toLoginMain=false;

    String beforText=null;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult.
     */
    public static final int BINDPHONE_CODE = 1002;
    RelativeLayout rl_parent;
    LinearLayout mlla;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_forget_pwd);
        initCountryList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
    }

    // 每项格式为 "国家名*区号"
    private void initCountryList() {
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        for (int i = 0; i < countryList.length; i++) {
            String[] country = countryList[i].split("\\*");
            String countryName = country[0];
            String countryNumber = country[1];
            String countrySortKey = characterParserUtil.getSelling(countryName);
            CountrySortModel countrySortModel = new CountrySortModel(countryName, countryNumber, countrySortKey);
            String sortLetter = countryChangeUtil.getSortLetterBySortKey(countrySortKey);
            if (sortLetter == null) {
                sortLetter = countryChangeUtil.getSortLetterBySortKey(countryName);
            }
            countrySortModel.sortLetters = sortLetter;
            mAllCountryList.add(countrySortModel);
        }
    }

    @Override
    public void initView() {
        // One typeface is loaded from assets and shared by every label, input and button below.
        face = Typeface.createFromAsset(getAssets(), FONTPATH);
        tv_phone_name = (TextView) findViewById(R.id.tv_phone_name);
        tv_phone_name.setTypeface(face);
        tv_yzm = (TextView) findViewById(R.id.tv_yzm);
        tv_yzm.setTypeface(face);
        tv_pwd_name = (TextView) findViewById(R.id.tv_pwd_name);
        tv_pwd_name.setTypeface(face);
        mChoiceCountry = (LinearLayout) findViewById(R.id.linear_country);
        mShowCountry = (TextView) findViewById(R.id.tv_country);
        mShowCountry.setTypeface(face);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        mlla = (LinearLayout) findViewById(R.id.ll_register_info);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhone.setTypeface(face);
        etNewPwd=(EditText)findViewById(R.id.et_new_pwd);
        etNewPwd.setTypeface(face);
        etVerifyCode = (EditText) findViewById(R.id.et_checkcode);
        etVerifyCode.setTypeface(face);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_check_code.setTypeface(face);
        btn_register_confirm = (ImageView) findViewById(R.id.btn_register_confirm);
        ivBack = findViewById(R.id.iv_back);
        ivClose=findViewById(R.id.iv_close);
        // Prefills the phone field when the caller passes a "mobile" extra.
        if(getIntent().hasExtra("mobile"))
            etPhone.setText(getIntent().getStringExtra("mobile"));

        mAllCountryList = new ArrayList<CountrySortModel>();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
    }

    @Override
    public void initListeners() {
        btn_check_code.setOnClickListener(this);
        btn_register_confirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mShowCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch so the code and confirm branches use the same text.
        String phone = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.tv_country:
                Intent intent = new Intent();
                intent.setClass(ForgetPwdActivity.this, CountryActivity.class);
                // Request code 12 is matched in onActivityResult to read the picked country.
                startActivityForResult(intent, 12);
                break;
            case R.id.btn_check_code:
                // 检查 手机号码
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(this, "请输入有效的手机号！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // 获取验证码时 先看用户sim卡的归属地 没有默认为中国

                // 国外手机号 前面+(号码)
                TelephonyManager mTm = (TelephonyManager) this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The operator string starts with the three-digit MCC; it is empty when the device
                // is not registered on a network.
                String netOp = mTm.getNetworkOperator();
                // With no operator, the prefix defaults to 86 and a null mcc is sent.
                if (netOp.equals("null") || netOp.equals("")) {
                    phoneNum = "86 " + phone;
                    sendCheckCode(phoneNum, null);
                } else {
                    String mcc = netOp.substring(0, 3);
                    int mccInt = Integer.parseInt(mcc);
                    // MCC 460 always forces the 86 prefix, ignoring any picked country; for
                    // example "46000" gives mcc 460 and "86 " plus the digits.
                    if (mccInt == 460) {
                        phoneNum = "86 " + phone;
                        sendCheckCode(phoneNum, mccInt + "");
                    } else {
                        // with no country picked, the shown default 中国/+86 is used
                        phoneNum = (countryNumber == null ? "86" : countryNumber) + " " + phone;
                        sendCheckCode(phoneNum, mccInt + "");
                    }
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_register_confirm:
                // Checks run in order (phone empty, password empty, code empty, phone format, code
                // match), and the first failure shows a toast and returns.
                String verifyCode = etVerifyCode.getText().toString();
                String pwd=etNewPwd.getText().toString();

                // 检查 手机号码
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 检查 新密码
                else if (StringUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 检查 验证码
                else if (StringUtils.isEmpty(verifyCode)) {
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(this, "请输入有效的手机号！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!verifyCode.equals(verifyCodeFromService)){
                    Toast.makeText(this, "验证码不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                forgetPwd(phoneNum,pwd,verifyCode);
                break;
            case R.id.iv_close:
                // Close reports result code 10001 to the caller, while back finishes without
                // setting a result.
                setResult(10001);
                finish();
                break;
        }
    }

    /**
     * mcc may be null. onStart and onFinish bracket the request with the wait dialog; success
     * stores the code, disables the button and schedules the first countdown tick one second
     * later, and failure re-enables the button.
     */
    private void sendCheckCode(String mobile,String mcc){

        UserTask.sendVerifyCode(mobile,mcc, new ApiCallBack2<String>() {
            @Override
            public void onMsgFailure(String s) {
                super.onMsgFailure(s);
                btn_check_code.setEnabled(true);
            }

            @Override
            public void onMsgSuccess(String s) {
                super.onMsgSuccess(s);
                verifyCodeFromService=s;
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

    /**
     * Each tick decrements first, so the button shows 59 after one second; at 0 it sends message 5
     * and stops reposting itself, which ends the cycle after about 60 seconds.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            --timecount;
            if (timecount <= 0) {
                handler.sendEmptyMessage(5);
            } else {
                handler.sendEmptyMessage(4);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created during field initialization, so it is bound to the thread that builds the activity;
     * what 4 shows the remaining seconds and what 5 restores the label and re-enables the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    btn_check_code.setText("" + timecount);
                    break;
                case 5:
                    btn_check_code.setText("获取验证码");
                    btn_check_code.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On success it toasts the server's message, returns phone and pwd under "loginid" and "pwd"
     * with RESULT_OK, and finishes; on failure only the base callback runs and onFinish hides the
     * dialog.
     */
    private void forgetPwd(final String phone,final String pwd,String checkcode){

        UserTask.forgetPwd(phone,pwd,checkcode, new ApiCallBack2<Msg>() {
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
            public void onMsgSuccess(Msg s) {
                super.onMsgSuccess(s);
                PopupUtil.toast(s.getMsg());
                Intent intent = new Intent();
                intent.putExtra("loginid", phone);
                intent.putExtra("pwd", pwd);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMsgFailure(String s) {
                super.onMsgFailure(s);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Any child finishing with BINDPHONE_CODE shows the wait dialog and routes onward through
         // toDirectionActivity.
         if (resultCode == BINDPHONE_CODE) {
            showWaitDialog();
            toDirectionActivity();
        }
        if (resultCode == RESULT_OK) {

            // From the picker, the label keeps the '+' as returned ("Name/+852") while
            // countryNumber drops it; any other RESULT_OK is forwarded unchanged to this
            // activity's caller, which then finishes.
            if (requestCode == 12) {
                Bundle bundle = data.getExtras();
                countryName = bundle.getString("countryName");
                String countryNum=bundle.getString("countryNumber");
                countryNumber=countryNum.replace("+","");
                mShowCountry.setText(countryName+"/"+countryNum);
            }else {
               setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * A logged-in user without a phone goes to BindPhoneActivity2 after the dialog is hidden; a
     * logged-in user with a phone, or no logged-in user, goes to MainActivity with the dialog
     * still shown.
     */
    private void toDirectionActivity(){
        if (UserDao.checkUserIsLogin()) {
            if (UserDao.checkUserHasPhone())
                ActivityUtil.start(ForgetPwdActivity.this, MainActivity.class);
            else {
                hideWaitDialog();
                ActivityUtil.start(ForgetPwdActivity.this, BindPhoneActivity2.class);
            }
        } else {
            ActivityUtil.start(ForgetPwdActivity.this, MainActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("忘记密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks and messages so the handler no longer updates the button
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("忘记密码");
        MobclickAgent.onPause(this);
    }
}
