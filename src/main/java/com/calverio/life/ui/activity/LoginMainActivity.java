/*
 * Entry screen that offers login, registration and a close button, and routes the user onward once
 * a child screen reports back. Login and registration open child screens for a result, and
 * onActivityResult switches on the returned result code rather than the request code. Depending on
 * that code, it either routes straight on through toDirectionActivity or logs in again with
 * credentials the child handed back. login() stores the push registration ID, calls
 * UserTask.loginUser, saves the returned user, token and ID, and then picks the next screen. The
 * toMain flag, read from the launching intent, decides whether any next screen is started before
 * this one finishes.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class LoginMainActivity extends BaseNoTitleActivity {

    RelativeLayout rl_parent;
    View btnLogin;
    View btnRegedit;
    View ivBack;
    View ivClose;
    /**
     * Result codes expected back from child screens. onActivityResult matches only on these, so
     * every child's result code must stay distinct from the others.
     */
    public static final int anonymous_result_code = 10001;
    public static final int login_success_result_code = 10002;
    public static final int regedit_success_result_code = 10005;

    /**
     * Request codes passed when starting the login and registration screens. onActivityResult
     * never reads them.
     */
    public static final int login_request_code = 10004;
    public static final int regedit_request_code = 10003;
    /**
     * Defaults to true. When false, the close and success paths only finish, returning to whatever
     * started this screen instead of opening another one.
     */
    boolean toMain = true;
    public static final int REGIST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        // The default stays true unless the caller explicitly sets the extra.
        if (getIntent().hasExtra("toMain")) {
            toMain = getIntent().getBooleanExtra("toMain", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("主登陆界面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主登陆界面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        super.initView();
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        btnLogin = findViewById(R.id.btn_login);
        btnRegedit = findViewById(R.id.btn_regedit);
        ivBack = findViewById(R.id.iv_back);
        ivClose = findViewById(R.id.iv_close);
        // INVISIBLE hides the back button but keeps its layout space. Its click handler is still
        // attached in initListeners.
        ivBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListeners() {
        // Relies on initView having already looked up these views; otherwise these calls would hit
        // null fields.
        btnLogin.setOnClickListener(this);
        btnRegedit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                // The login screen's answer comes back through onActivityResult, dispatched by its
                // result code.
                ActivityUtil.startForResult(this,
                        LoginActivity.class, login_request_code);


                break;

            case R.id.btn_regedit:

                Intent i = new Intent(this,
                        RegeditActivity.class);
                // Passes the marker value main under key REG for the registration screen to read.
                i.putExtra("REG", "main");
                startActivityForResult(i,
                        regedit_request_code);

                break;
            case R.id.iv_close:
                // With toMain set, closing clears every stored login entry and opens MainActivity,
                // so the app continues logged out; without it, the screen just finishes.
                if (toMain) {
                    UserDao.cleaAllLogininfo();
                    ActivityUtil.start(this, MainActivity.class);
                }
                finish();

                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        String registid = JPushInterface.getRegistrationID(this);
        // A blank ID is not stored, so any previously saved ID is kept.
        if (StringUtils.isNotBlank(registid)) {
            UserDao.setRegistrationID(registid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is examined; for example, a child that returns
        // login_success_result_code is handled here whatever request code started it.
        switch (resultCode) {
            case login_success_result_code:
                if (toMain) {
                    // toDirectionActivity hides this dialog only on the bind-phone branch; the
                    // other branches rely on finish to dismiss the screen.
                    showWaitDialog();
                    toDirectionActivity();
                }
                finish();
                break;
            case 1002:
                // Result code 1002 carries credentials under the extras loginid and pwd, which are
                // used for a fresh login; data must be non-null here.
                String userid = data.getStringExtra("loginid");
                String password = data.getStringExtra("pwd");
                login(userid, password);
                break;
            case anonymous_result_code:
                if (toMain) {
                    toDirectionActivity();
                }
                finish();
                break;
            case regedit_success_result_code:
                String loginid1 = data.getStringExtra("loginid");
                String pwd1 = data.getStringExtra("pwd");
                login(loginid1, pwd1);
                break;
            case RESULT_OK:
                String loginid2 = data.getStringExtra("loginid");
                String pwd2 = data.getStringExtra("pwd");
                login(loginid2, pwd2);
                break;
            // Unlike the other routing cases, this one ignores toMain.
            case 1003:
                showWaitDialog();
                toDirectionActivity();
                finish();
                break;


            default:
                break;
        }
    }

    /**
     * 方向判断
     */
    private void toDirectionActivity() {
        // Chooses the next screen from stored login state. A logged-in user without a bound phone
        // goes to BindPhoneActivity2; every other case goes to MainActivity. The method does not
        // finish this activity; each caller does that itself.
        if (UserDao.checkUserIsLogin()) {
            // 如果已经登陆就直接进入
            if (!UserDao.checkUserHasPhone()) {
                hideWaitDialog();
                // 如果没有绑定手机号，就进手机绑定页面
                ActivityUtil.start(this, BindPhoneActivity2.class);

            } else {
                ActivityUtil.start(this, MainActivity.class);
            }
        } else {
            ActivityUtil.start(this, MainActivity.class);
        }
    }

    private void login(final String phone, final String pwd) {

        // 获取设备id
        if (StringUtils.isEmpty(UserDao.getRegistrationID())) {
            String registid = JPushInterface
                    .getRegistrationID(this);
            if (!StringUtils.isEmpty(registid)) {
                UserDao.setRegistrationID(registid);
            }
        }

        // onStart and onFinish show and hide the wait dialog around the request.
        UserTask.loginUser(phone, pwd, new ApiCallBack2<UserModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(UserModel param) {
                super.onMsgSuccess(param);
                // 保存用户信息到本地
                UserDao.setLoginUserInfo(param);
                UserDao.setUserId(param.getId());
                UserDao.setUserToken(param.getToken());
                if (toMain) {
                    // An occSelected value of 1 routes normally; any other value opens
                    // ChoiceProfessionActivity instead.
                    if (param.getOccSelected() == 1) {
                        toDirectionActivity();
                    } else {
                        Intent i = new Intent(LoginMainActivity.this,
                                ChoiceProfessionActivity.class);
                        startActivity(i);
                    }
                }
                // Runs whether or not toMain is set, so a successful login always closes this
                // screen.
                finish();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                // Failure only delegates to the base callback; the screen stays open with no extra
                // handling.
                super.onMsgFailure(errMsg);

            }
        });
    }
}
