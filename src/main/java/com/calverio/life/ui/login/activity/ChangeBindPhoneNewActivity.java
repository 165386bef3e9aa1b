/*
 * Asks the logged-in user to retype the phone number already bound to the account before changing
 * it. The stored number from UserDao is shown with its middle digits masked. Only an exact match,
 * after trimming, opens AlterBindPhoneNewActivity; anything else shows a toast.
 */
package com.calverio.life.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;

/**
 * desc：更换登录手机号的界面
 */
public class ChangeBindPhoneNewActivity extends BaseTitleActivity {

    private MyTextView tvPhone;
    private EditText etPhoneNumber;
    private MyTextViewBlack btnLoginConfirm;
    private UserModel model;
    private String mobile;
    private Intent intent;
    /**
     * Points at the live screen. The identity check in onDestroy keeps an older instance that is
     * being destroyed from clearing the reference held for a newer one.
     */
    public static ChangeBindPhoneNewActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone_new);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("手机绑定");
        tvPhone= (MyTextView) findViewById(R.id.tv_phone);
        etPhoneNumber= (EditText) findViewById(R.id.et_phone_number);
        btnLoginConfirm= (MyTextViewBlack) findViewById(R.id.btn_login_confirm);
    }

    @Override
    public void initData() {
        super.initData();
        model = UserDao.getLoginUserInfo();
        // This stored value is what onClick compares against. If it is blank or null, nothing
        // typed can match, because empty input is rejected before the comparison.
        mobile = model.getMobile();
        if (StringUtils.isNotBlank(mobile)) {
            // Masks the middle digits, so 12345678901 shows as 123****8901. A number shorter than
            // 7 characters is shown as stored.
            tvPhone.setText(mobile.length() >= 7 ? mobile.substring(0, 3)+"****"+mobile.substring(7) : mobile);
        } else {
            tvPhone.setText("");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        btnLoginConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_login_confirm:
                // Only surrounding whitespace is removed, so " 13800001111 " matches a stored
                // 13800001111, but any other difference, such as an added country prefix, does
                // not.
                String number = etPhoneNumber.getText().toString().trim();
                // Empty input and a wrong number both get the same toast.
                if (TextUtils.isEmpty(number)) {
                    PopupUtil.toast("请输入正确的手机号");
                    return;
                }
                if (number.equals(mobile)) {
                    // This screen is not finished here and stays behind the new one.
                    intent = new Intent(ChangeBindPhoneNewActivity.this, AlterBindPhoneNewActivity.class);//转入新手机绑定电话界面
                    startActivity(intent);
                } else {
                    PopupUtil.toast("请输入正确的手机号");
                }
                break;
        }
    }

}
