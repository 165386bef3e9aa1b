/*
 * Presents the login entry screen with choices to log in or register, and opens MainActivity when
 * the user closes it. Whether the screen was opened with the "setting" extra is read once in
 * onCreate and passed on to whichever screen the user picks next. The screen stores itself in a
 * static instance field so later login screens can finish it after a successful login. On first
 * creation it also saves the JPush registration ID into UserDao if none is stored yet.
 */
package com.calverio.life.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.StringUtils;

public class LoginActivity extends BaseNoTitleActivity {

    private ImageView ivBack;
    private ImageView ivClose;
    private Button btLogin;
    private Button btRegister;
    private boolean settingLogin;
    /**
     * Lets later login screens finish this screen; set in onCreate and cleared in onDestroy.
     */
    public static LoginActivity instance = null;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_entry);
        instance = this;
        // Passed on to the next screen so a login started from settings can route to MainActivity
        // on success.
        settingLogin = getIntent().getBooleanExtra("setting", false);
        // Stores the ID only when it is non-empty, so while nothing is stored each later onCreate
        // asks JPush again.
        if (StringUtils.isEmpty(UserDao.getRegistrationID())) {
            String id = JPushInterface.getRegistrationID(this);
            if (!StringUtils.isEmpty(id)) {
                UserDao.setRegistrationID(id);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points at this object, so a newer instance that
        // already replaced it is not lost.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void initView() {
        super.initView();

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        btLogin = (Button) findViewById(R.id.bt_login);
        btRegister = (Button) findViewById(R.id.bt_register);

    }

    public void initData() {
        super.initData();
    }

    public void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        btRegister.setOnClickListener(this);
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_login:
                intent = new Intent(LoginActivity.this, LoginActivityNew.class);
                if (settingLogin) {
                    intent.putExtra("setting", true);
                }
                startActivity(intent);
                break;
            case R.id.bt_register:
                intent = new Intent(LoginActivity.this, RegeditActivityNew.class);
                if (settingLogin) {
                    intent.putExtra("setting", true);
                }
                startActivity(intent);
                break;
            case R.id.iv_close:
                // Close opens MainActivity first so the user lands on the main screen instead of
                // whatever was beneath this one.
                toDirectionActivity();
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void toDirectionActivity() {
        ActivityUtil.start(this, MainActivity.class);
    }

    @Override
    public void onBackPressed() {
        // A login opened from settings opens MainActivity on back, so back behaves like close
        // there.
        if (settingLogin) toDirectionActivity();
        super.onBackPressed();
    }
}
