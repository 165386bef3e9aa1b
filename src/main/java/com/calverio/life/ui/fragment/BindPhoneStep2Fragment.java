/*
 * Collects a phone number with a country calling code and sends it as "<code> <number>" through
 * UserTask.bindThirdApp_Step2. Whatever the server answers, it posts a BindPhoneChangedNumEvent
 * with the bare typed number, stores the prefixed number in the host BindPhoneStepActivity's
 * paramPhone, and switches the host to fragment 1 on failure or fragment 2 on success. The country
 * is picked in CountryActivity and returns through onActivityResult under request code 12.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.bean.Msg;
import com.calverio.life.eventbus.BindPhoneChangedNumEvent;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.BindPhoneStepActivity;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;

import de.greenrobot.event.EventBus;

public class BindPhoneStep2Fragment extends BaseFragment {
    private LinearLayout mChoiceCountry;
    private TextView mShowCountry;

    EditText et_phone;
    Button btn_confirm;

    /**
     * Set only in onActivityResult. countryNum is the picked code with every "+" removed, and it
     * stays null until a country is picked.
     */
    private String countryName;
    private String countryNum;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_setp2;
    }

    /**
     * Inflates without a parent, then runs initView, initLisenter and initData in that order,
     * because the listeners use the views that initView looks up.
     */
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
        return mView;
    }

    @Override
    public void initView(View mView) {
        super.initView(mView);

        mChoiceCountry= (LinearLayout) mView.findViewById(R.id.linear_country);
        mShowCountry= (TextView) mView.findViewById(R.id.tv_country);
        et_phone= (EditText) mView.findViewById(R.id.et_phone);
        btn_confirm= (Button) mView.findViewById(R.id.btn_confirm);
    }

    /**
     * The prefixed number from the last confirm; the callbacks copy this field, not the edit text,
     * into paramPhone.
     */
    String phone1 = null;

    InputMethodManager imm;
    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initLisenter() {
        super.initLisenter();
        // Request code 12 is the one onActivityResult matches when it reads the picked country.
        mShowCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), CountryActivity.class);
                startActivityForResult(intent, 12);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    PopupUtil.toast("手机号不能为空！");
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    PopupUtil.toast("请输入有效的手机号！");
                } else {

                    // With no country picked the code defaults to 86. For example, picking "+852"
                    // and typing 12345678 gives "852 12345678".
                    if (countryNum==null){
                        phone1 = "86 " + et_phone.getText().toString();
                    }else {
                        phone1 = countryNum + " " + et_phone.getText().toString();
                    }


                    UserTask.bindThirdApp_Step2(phone1, new ApiCallBack2<Msg>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog("正在提交");
                        }


                        // Any failure message is taken as the number already existing, and the
                        // host moves to fragment index 1.
                        @Override
                        public void onMsgFailure(String errMsg) {
                            //如果错误误不为空,说明账号存在,启动step3
                            EventBus.getDefault().post(new BindPhoneChangedNumEvent(et_phone.getText().toString()));
                            // The event goes out even when the fragment is detached; only the
                            // paramPhone write and the switch need the host activity.
                            if (getActivity() == null) {
                                return;
                            }
                            ((BindPhoneStepActivity) getActivity()).paramPhone =phone1;
                            ((BindPhoneStepActivity) getActivity()).switchToFragment(1);
                        }

                        // On success the host goes to fragment index 2 instead; both paths set
                        // paramPhone before switching, so the next fragment can read it.
                        @Override
                        public void onMsgSuccess(Msg param) {

                            //进入第四屏
                            EventBus.getDefault().post(new BindPhoneChangedNumEvent(et_phone.getText().toString()));
                            if (getActivity() == null) {
                                return;
                            }
                            ((BindPhoneStepActivity) getActivity()).paramPhone =phone1;
                            ((BindPhoneStepActivity) getActivity()).switchToFragment(2);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with returned data is handled, so a cancelled pick keeps the
        // previous country; the extras must carry countryName and countryNumber.
        if (requestCode==12 && data!=null){
            Bundle bundle=data.getExtras();
            countryName=bundle.getString("countryName");
            String countryNumber=bundle.getString("countryNumber");
            // The "+" is stripped for the request prefix but kept on the label, so "+852" shows as
            // "name/+852" and is sent as "852".
            countryNum=countryNumber.replace("+","");

            mShowCountry.setText(countryName+"/"+countryNumber);
        }
    }
}
