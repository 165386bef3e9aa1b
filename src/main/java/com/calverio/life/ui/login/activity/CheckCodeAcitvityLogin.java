/*
 * Runs the second step of phone login: it shows the number passed from the previous screen, keeps
 * a 60-second resend countdown on the button, and logs in once the code entry is complete. The
 * countdown runnable lowers timecount once a second and posts message 4 to show the seconds left,
 * or message 5 at zero to turn the button back into a resend button. Resending asks for a new code
 * with the same mobile, cc and mcc, and restarts the countdown only on success. A successful login
 * stores the user in UserDao and finishes this screen and the earlier login screens through their
 * static instance fields.
 */
package com.calverio.life.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.view.PasswordInputView;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyTextView;

import java.util.Timer;
import java.util.TimerTask;

public class CheckCodeAcitvityLogin extends BaseNoTitleActivity {

    /**
     * Code entry view; its finish listener starts the login, and a failed login clears it.
     */
    PasswordInputView passEdit;

    private ImageView ivClose;

    private ImageView ivBack;

    private MyTextView etPhone;

    Button btnCheckCode;

    /**
     * mobile, cc and mcc are read from the launching intent in initView; vc holds the last
     * completed code.
     */
    String mobile;
    String cc;
    String vc;
    private String mcc;

    int timecount = 60;//倒计时秒数

    /**
     * One tick per second: starting from 60, the first run leaves 59 and shows "59秒", and the run
     * that reaches 0 posts message 5 and stops reposting, so the label counts 59 down to 1 before
     * the resend text appears.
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
     * Applies the countdown to the button: 4 refreshes the seconds label, 5 shows the resend text
     * and re-enables the button.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 4:
                    btnCheckCode.setText(String.valueOf(timecount) + "秒");
                    break;
                case 5:
                    btnCheckCode.setText("重新发送");
                    btnCheckCode.setEnabled(true);
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);

        // Relies on initView having already assigned btnCheckCode. The countdown starts at once
        // because the previous screen sends the first code before opening this one.
        btnCheckCode.setEnabled(false);
        timecount = 60;
        handler.postDelayed(runnable, 1000);
        // The keyboard opens for the code entry without the user tapping it first.
        openInputMethod(passEdit);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown runnable and messages so nothing updates the button after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void initView() {
        super.initView();

        passEdit = (PasswordInputView) findViewById(R.id.et_pass);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (MyTextView) findViewById(R.id.et_phone);
        btnCheckCode = (Button) findViewById(R.id.btn_get);
        //从手机号页面获取手机号和国家代码
        Intent intent = getIntent();
        // Extra keys must match the ones LoginActivityNew puts when it starts this screen.
        mobile = intent.getStringExtra("phoneNum");
        mcc = intent.getStringExtra("mcc");
        cc = intent.getStringExtra("cc");
        etPhone.setText(mobile);

    }

    public void initData() {
        super.initData();
    }

    public void initListeners() {
        super.initListeners();
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnCheckCode.setOnClickListener(this);
        // Login starts as soon as the entry view reports a finished code, with no separate submit
        // button.
        passEdit.setOnTextFinishListener(new PasswordInputView.OnTextFinishListener() {
            @Override
            public void onTextFinish(String pass) {
                vc = pass;
                getUserLogin(mobile, cc, vc);
            }
        });
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get:
                // The button is only enabled after the countdown ends or after a failed request,
                // so this cannot be pressed mid-countdown.
                getLoginCode(mobile, cc, mcc);

                break;
            case R.id.iv_close:
                // Close also finishes the phone-number screen, so the user leaves the phone-login
                // flow entirely rather than stepping back one screen.
                if (LoginActivityNew.instance != null) {
                    LoginActivityNew.instance.finish();
                }
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void getLoginCode(String mobile, String cc, String mcc) {
        UserTask.getLoginChackCode(mobile, cc, mcc,
                new ApiCallBack2<Msg>() {
                    @Override
                    public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                        super.onResultNullOrEmptyList(result);
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // Re-enables the button so the user can try again without waiting for a
                        // countdown.
                        btnCheckCode.setEnabled(true);
                    }

                    @Override
                    public void onMsgSuccess(Msg vo) {
                        super.onMsgSuccess(vo);

                        PopupUtil.toast(getString(R.string.mssg_code_comfirm));
                        btnCheckCode.setEnabled(false);
                        timecount = 60;
                        // Removing any queued tick before posting keeps a single runnable running;
                        // without it two chains would each subtract a second per tick.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    final void getUserLogin(String mobile, String cc, String vc) {
        // UserTask.getUserLogin takes the code before cc, unlike this method's own parameter
        // order; mcc comes from the field, not a parameter.
        UserTask.getUserLogin(mobile, vc, cc, mcc, new ApiCallBack2<UserModel>() {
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
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Clears the entered code so the user can type it again after a failed login.
                passEdit.setText("");
            }

            @Override
            public void onMsgSuccess(UserModel userModel) {
                super.onMsgSuccess(userModel);
                // Stores the profile, id, number and token before any screen is finished.
                UserDao.setLoginUserInfo(userModel);
                UserDao.setUserId(userModel.getId());
                UserDao.setUserNo(userModel.no);
                UserDao.setUserToken(userModel.getToken());
                // With the "setting" extra set, MainActivity is opened before the login screens
                // close; otherwise the login screens just close.
                if (getIntent().getBooleanExtra("setting", false)) {
                    ActivityUtil.start(CheckCodeAcitvityLogin.this, MainActivity.class);
                }
                // Finishes the entry screen and the phone-number screen if they still exist, so
                // the user does not land back on them.
                if (LoginActivity.instance != null) {
                    LoginActivity.instance.finish();
                }
                if (LoginActivityNew.instance != null) {
                    LoginActivityNew.instance.finish();
                }
                finish();
            }
        });
    }

    //弹出软键盘
    public void openInputMethod(final EditText codeEdt) {
        // Shows the keyboard after a 200 ms delay on a Timer thread instead of directly from
        // onCreate.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) codeEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(codeEdt, 0);
                // Cancelling after the single run lets the Timer's thread end.
                timer.cancel();
            }
        }, 200);
    }
}
