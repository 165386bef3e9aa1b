/*
 * Password form whose title states that the number from paramPhone already exists. On confirm it
 * sends the third-party login details held by BindPhoneStepActivity, with paramPhone and the typed
 * password, to UserTask.bindThirdApp_Step3. On success it hands loginid and pwd back with
 * RESULT_OK and finishes the host. The title is set from paramPhone when the view is created and
 * refreshed by BindPhoneChangedNumEvent, for which the fragment stays registered with EventBus
 * from onCreateView until onDestroy.
 */
package com.calverio.life.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.model.UserModel;
import com.calverio.life.eventbus.BindPhoneChangedNumEvent;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.BindPhoneStepActivity;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

import de.greenrobot.event.EventBus;

public class BindPhoneStep3Fragment extends BaseFragment {
    TextView tv_phone_title;
    TextView tv_forget_password;

    EditText et_pwd;
    Button btn_confirm;
    String phoneNum;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_step3;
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
        // Registration happens after the views exist, because the event handler writes to
        // tv_phone_title. Events posted before this point are not delivered here, so initData
        // reads paramPhone to cover them.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView, so the bus stops delivering events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * After this event, phoneNum holds the number as typed in step 2, without the country code,
     * for the title. Confirm takes paramPhone again, which step 2 sets after posting the event.
     */
    public void onEventMainThread (BindPhoneChangedNumEvent event){
        phoneNum=event.getPhone();
        tv_phone_title.setText("手机号码"+phoneNum+"已存在，输入帐号密码与该手机绑定");
    }

    @Override
    public void initView(View mView) {
        super.initView(mView);
        tv_phone_title= (TextView) mView.findViewById(R.id.tv_phone_title);
        tv_forget_password= (TextView) mView.findViewById(R.id.tv_forget_password);
        et_pwd=(EditText) mView.findViewById(R.id.et_pwd);
        btn_confirm= (Button) mView.findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData() {
        super.initData();
         // Requires the host to be a BindPhoneStepActivity; paramPhone includes the country code,
         // as in "86 5551234".
         phoneNum = ((BindPhoneStepActivity) getActivity()).paramPhone;
        tv_phone_title.setText("手机号码 " + phoneNum + " 已存在，输入帐号密码与该手机绑定。");
    }


    @Override
    public void initLisenter() {
        super.initLisenter();
        // Hands the user over to the host's forgot-password screen and leaves this form unchanged.
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BindPhoneStepActivity) getActivity()).toForgitPwdActivity();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = et_pwd.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    PopupUtil.toast("密码不能为空！");
                } else {
                    // The login details are read from the host at click time, so they must be set
                    // on it before confirm is pressed.
                    String appname = ((BindPhoneStepActivity) getActivity()).paramApp;
                    String headImage = ((BindPhoneStepActivity) getActivity()).paramHeadImg;
                    String nickName = ((BindPhoneStepActivity) getActivity()).paramNickName;
                    String openId = ((BindPhoneStepActivity) getActivity()).paramOpenId;
                    // The number step 2 checked last, with its country code, as initData reads it.
                    phoneNum = ((BindPhoneStepActivity) getActivity()).paramPhone;
                    //提交绑定
                    UserTask.bindThirdApp_Step3(appname, openId, nickName, headImage, phoneNum, pwd, new ApiCallBack2<UserModel>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showWaitDialog("正在提交");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override
                        public void onMsgSuccess(UserModel param) {
                            // loginid carries the prefixed number, for example "86 5551234", and
                            // pwd is read again from the field; both are returned only while the
                            // host is still attached.
                            Intent i = new Intent();
                            i.putExtra("loginid",phoneNum);
                            i.putExtra("pwd",et_pwd.getText().toString());
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().setResult(Activity.RESULT_OK,i);
                            getActivity().finish();
                        }

                        // Failures go only to the base callback; nothing finishes, so the form
                        // stays open for another try.
                        @Override
                        public void onMsgFailure(String errMsg) {
                            super.onMsgFailure(errMsg);
                        }
                    });
                }
            }
        });

    }
}
