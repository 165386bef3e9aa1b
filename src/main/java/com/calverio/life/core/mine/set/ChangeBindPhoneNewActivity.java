/*
 * Makes the user confirm the currently bound phone number before changing it: the stored number is
 * shown masked, and only if the user retypes it exactly does AlterBindPhoneNewActivity open. A
 * static instance points at the live screen so other screens can reach it.
 */
package com.calverio.life.core.mine.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;

/**
 * 修改手机绑定
 */

public class ChangeBindPhoneNewActivity extends BaseTitleActivity {
    /**
     * Set in onCreate; onDestroy clears it only while it still points to this object, so
     * destroying an older copy leaves a newer one reachable.
     */
    public static ChangeBindPhoneNewActivity instance;
    private TextView tvPhone;
    private EditText etPhoneNumber;
    private TextView btnLoginConfirm;
    private UserModel model;
    private String mobile;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_change_phone_new);
        instance = this;

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The stored login user supplies the number that is both shown and compared against the
        // input.
        model = UserDao.getLoginUserInfo();
        mobile = model.getMobile();
        if (StringUtils.isNotBlank(mobile)) {
            // Keeps the first 3 and the last characters from index 7. For example, "13812345678"
            // shows as "138****5678". A number shorter than 7 characters is shown as stored.
            tvPhone.setText(mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        } else {
            tvPhone.setText("");
        }
    }

    @Override
    public void initView() {
        setTopTxt("手机绑定");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        btnLoginConfirm = (TextView) findViewById(R.id.btn_login_confirm);
        btnLoginConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhoneNumber.getText().toString().trim();
                // Empty input and a number that differs from the stored one get the same message,
                // and nothing opens.
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show("请输入正确的手机号");
                    return;
                }
                // The trimmed input must equal the stored number exactly; the masked text is not
                // used for the check.
                if (!phone.equals(mobile)) {
                    MyToast.show("请输入正确的手机号");
                    return;
                }
                intent = new Intent(ChangeBindPhoneNewActivity.this, AlterBindPhoneNewActivity.class);
                startActivity(intent);
            }
        });
    }
}
