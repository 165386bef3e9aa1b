/*
 * Offers third-party login with WeChat, Weibo or QQ, starting each one only when that app's
 * package is installed. A login button sets flag, queues a delayed message that shows the wait
 * dialog, and hands a LoginDao.MyHandler built from this activity and settingLogin to the matching
 * LoginDao call. On the next onResume after such a click, the dialog is shown again and a hide
 * message is queued 5 seconds later, then flag is cleared; any other resume just hides the dialog.
 * Close also finishes the phone-number screen, while back leaves only this screen.
 */
package com.calverio.life.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.model.LoginDao;

public class OtherActivityLogin extends BaseNoTitleActivity {
    private TextView btnLoginWeixin;
    private TextView btnLoginWeibo;
    private TextView btnLoginQq;
    private ImageView ivBack;
    private ImageView ivClose;
    private boolean settingLogin;
    private Intent intent;
    /**
     * Set by a login button and cleared by the next onResume, so only the first resume after a
     * login attempt keeps the dialog up.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_other);
    }

    public void initView() {
        super.initView();
        settingLogin = getIntent().getBooleanExtra("setting", false);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        btnLoginWeixin = (TextView) findViewById(R.id.btn_login_weixin);
        btnLoginWeibo = (TextView) findViewById(R.id.btn_login_weibo);
        btnLoginQq = (TextView) findViewById(R.id.btn_login_qq);
    }

    public void initData() {
        super.initData();
    }

    public void initListeners() {
        super.initListeners();
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnLoginWeixin.setOnClickListener(this);
        btnLoginWeibo.setOnClickListener(this);
        btnLoginQq.setOnClickListener(this);
    }

    /**
     * Delayed messages drive the wait dialog: 0 shows it, 1 hides it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showWaitDialog();
                    break;
                case 1:
                    hideWaitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (flag) {
            showWaitDialog();
            // Example: a resume at any time after the click shows the dialog now and hides it 5000
            // ms later.
            handler.sendEmptyMessageDelayed(1, 5000);
            flag = false;
        } else {
            hideWaitDialog();
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                // Close leaves the whole phone-login flow, not just this screen.
                if (LoginActivityNew.instance != null) {
                    LoginActivityNew.instance.finish();
                }
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login_weixin:
                // The check uses WeChat's package name; without the app a toast is shown and
                // nothing else happens.
                if (isAppInstalled(this, "com.tencent.mm")) {
                    flag = true;
                    // The dialog appears 2.5 seconds after the click here, 2 seconds for Weibo and
                    // QQ.
                    handler.sendEmptyMessageDelayed(0, 2500);
                    // settingLogin goes to LoginDao.MyHandler along with this activity.
                    LoginDao.loginByWeixin(new LoginDao.MyHandler(this, settingLogin));
                } else {
                    Toast.makeText(OtherActivityLogin.this, "请安装手机微信后登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login_weibo:
                if (isAppInstalled(this, "com.sina.weibo")) {
                    flag = true;
                    handler.sendEmptyMessageDelayed(0, 2000);
                    LoginDao.loginByWeibo(new LoginDao.MyHandler(this, settingLogin));
                } else {
                    Toast.makeText(OtherActivityLogin.this, "请安装新浪微博后登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login_qq:
                if (isAppInstalled(this, "com.tencent.mobileqq")) {
                    flag = true;
                    handler.sendEmptyMessageDelayed(0, 2000);
                    LoginDao.loginByQQ(new LoginDao.MyHandler(this, settingLogin));
                } else {
                    Toast.makeText(OtherActivityLogin.this, "请安装手机QQ后登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * mapped to false; any PackageInfo returned means installed.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

}
