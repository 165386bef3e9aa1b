/*
 * Registration form for the number in paramPhone, which is shown in a locked field. The user first
 * requests a verification code through UserTask.sendVerifyCode, then submits the password and code
 * with the host's third-party login details through UserTask.bindThirdApp_Step4. The country code
 * is fixed when the code is requested, from the network MCC or else the picked country, and the
 * resulting "<code> <number>" string in phoneNum is what registration sends. After each successful
 * send, a Handler-driven countdown keeps the resend button disabled for 60 seconds. On success the
 * host receives loginid and pwd with RESULT_OK and finishes.
 */
package com.calverio.life.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.model.UserModel;
import com.calverio.life.eventbus.BindPhoneChangedNumEvent;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.BindPhoneStepActivity;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;

import de.greenrobot.event.EventBus;

public class BindPhoneStep4Fragment extends BaseFragment {
    private LinearLayout mChoiceCountry;
    private TextView mShowCountry;
    RelativeLayout rl_parent;
    TextView tvAgreement;
    EditText etPhone;
    EditText etVerifyCode;
    EditText et_pwd;
    Button btn_check_code;
    Button btn_register_confirm;

    String verifyCodeFromServer;
    private String countryName;
    /**
     * Stays 86 until a country is picked; it is used only when the network MCC is known and is not
     * 460.
     */
    private String countryNum = "86";
    /**
     * Set only when a code is requested, so registration expects the check-code click to come
     * first; it holds the prefixed form, for example "86 5551234".
     */
    private String phoneNum;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_step4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View mView = null;
        if (getLayoutId() != 0) {
            mView = inflater.inflate(getLayoutId(), null, false);
            initView(mView);
            initLisenter();
            initData();
        }
        // Registered after the views exist, because the handler writes to etPhone; earlier events
        // are covered by initData reading paramPhone.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending countdown ticks, so the runnable stops updating the button after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private String phone;
    /**
     * Replaces the locked field's text with the bare number carried by the event.
     */
    public void onEventMainThread (BindPhoneChangedNumEvent event){
        phone=event.getPhone();
        etPhone.setText(phone);
    }

    @Override
    public void initView(View mView) {
        super.initView(mView);

        mChoiceCountry = (LinearLayout) mView.findViewById(R.id.linear_country);
        mShowCountry = (TextView) mView.findViewById(R.id.tv_country);

        rl_parent = (RelativeLayout) mView.findViewById(R.id.rl_parent);
        tvAgreement = (TextView) mView.findViewById(R.id.tv_register_agreement);
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);

        etPhone = (EditText) mView.findViewById(R.id.et_phone);
        et_pwd = (EditText) mView.findViewById(R.id.et_pwd);
        etVerifyCode = (EditText) mView.findViewById(R.id.et_checkcode);
        btn_check_code = (Button) mView.findViewById(R.id.btn_check_code);
        btn_register_confirm = (Button) mView.findViewById(R.id.btn_register_confirm);

        // Locked, so only initData and the event can fill the number.
        etPhone.setEnabled(false);
    }

    /**
     * Seconds left in the resend countdown; each successful send resets it to 60.
     */
    private int timecount = 60;
    /**
     * Each run takes one second off. Above zero it asks the handler to show the count and reposts
     * itself for 1000 ms later; at zero it asks for the reset. Starting from 60, the button shows
     * 59 down to 1, then about 60 s after the send it shows the resend label and is enabled again.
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
     * Bound to the looper of the thread that creates the fragment. Message 4 writes timecount onto
     * the button; message 5 restores the resend label and re-enables the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    btn_check_code.setText("重新发送验证码");
                    btn_check_code.setEnabled(true);
                    break;
                case 4:
                    btn_check_code.setText(String.valueOf(timecount));
                    break;
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        // Opens the country picker under the request code that onActivityResult checks.
        mShowCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), CountryActivity.class);
                startActivityForResult(intent,12);
            }
        });

        // Takes the part after the first space of paramPhone, so "86 5551234" gives "5551234".
        // paramPhone must already hold that form when this fragment is created.
        etPhone.setText(((BindPhoneStepActivity) getActivity()).paramPhone.split(" ")[1]);
    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        // The fragment handles all three clicks itself, and onClick dispatches on the view id.
        btn_check_code.setOnClickListener(this);
        btn_register_confirm.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bare number from the locked field; both request branches validate it before sending
        // anything.
        String phone=etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.btn_check_code:
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(getActivity(), "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {

                    //获取手机信息
                    TelephonyManager telManager= (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    //根据手机信息获取mcc
                    String iNumetic=telManager.getNetworkOperator();
                    // getNetworkOperator returns the MCC followed by the MNC. An empty or literal
                    // "null" value falls back to code 86 and sends no MCC.
                    if (iNumetic.equals("null")||iNumetic.equals("")){
                        //取不到按国内处理
                        iNumetic="86";
                        phoneNum=iNumetic+" "+phone;
                        sendCheckCode(phoneNum,null);
                    }else {
                        //能够取到, 按mcc选择国家区号
                        int inNum=Integer.parseInt(iNumetic.substring(0,3));
                        if (inNum==460){
                            //中国
                            phoneNum="86"+" "+phone;
                            sendCheckCode(phoneNum,inNum+"");
                        }else {
                            //其他国家mcc
                            phoneNum=countryNum+" "+phone;
                            sendCheckCode(phoneNum,inNum+"");
                        }
                    }

                }
                break;
            case R.id.btn_register_confirm:

                // Checks run in the order phone, password, code, then phone format, so only the
                // first failing check shows a toast.
                String verifyCode = etVerifyCode.getText().toString();
                String password = et_pwd.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(password)) {
                    Toast.makeText(getActivity(), "密码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(verifyCode)) {
                    Toast.makeText(getActivity(), "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(getActivity(), "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the phoneNum saved by the last code request, not the current field
                    // text.
                    regeditUser(phoneNum, password, verifyCode);
                }

                break;
            case R.id.tv_register_agreement:
                WebViewActivity.start(getActivity(), "用户注册协议", "http://m.flowerapp.example/servlet/SysContentServlet?action=getDetail&id=af50c0f4-d048-419b-a2de-47bb47fb99a5");
                break;
        }
    }

    private void sendCheckCode(String mobile,String mcc) {
        UserTask.sendVerifyCode(mobile, mcc, new ApiCallBack2<String>() {
            @Override
            public void onMsgFailure(String errMsg) {
                // A failed send re-enables the button so the user can retry right away.
                super.onMsgFailure(errMsg);
                btn_check_code.setEnabled(true);
            }

            @Override
            public void onMsgSuccess(String param) {
                // Resets timecount before posting the first tick, so every successful send counts
                // down from a full 60.
                super.onMsgSuccess(param);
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

    private void regeditUser(String mobile, String pwd, String mCode) {
        String appname = ((BindPhoneStepActivity) getActivity()).paramApp;
        String headImage = ((BindPhoneStepActivity) getActivity()).paramHeadImg;
        String nickName = ((BindPhoneStepActivity) getActivity()).paramNickName;
        String openId = ((BindPhoneStepActivity) getActivity()).paramOpenId;


        UserTask.bindThirdApp_Step4(appname, openId, nickName, headImage, mobile, pwd, mCode, new ApiCallBack2<UserModel>() {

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
            public void onSuccess2(ApiResult<UserModel> t) {
                super.onSuccess2(t);
            }

            @Override
            public void onMsgSuccess(UserModel param) {
                super.onMsgSuccess(param);
                Intent i = new Intent();
                // Returns the prefixed phoneNum as loginid and the typed password, then finishes
                // the host with RESULT_OK; nothing is returned if the fragment is detached.
                i.putExtra("loginid",phoneNum);
                i.putExtra("pwd",et_pwd.getText().toString());
                if (getActivity() == null) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK,i);
                getActivity().finish();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Updates only countryNum and the label; a number already saved in phoneNum keeps its old
        // code until a code is requested again.
        if (requestCode==12 && data!=null){
            Bundle bundle=data.getExtras();
            countryName=bundle.getString("countryName");
            String countryNumber=bundle.getString("countryNumber");
            countryNum=countryNumber.replace("+","");

            mShowCountry.setText(countryName+"/"+countryNumber);
        }
    }
}
