/*
 * Shows the phone number to be bound, takes the verification code the user types, and runs a
 * resend countdown on the code button. A Runnable reposts itself on the Handler once a second,
 * lowering timecount and sending message 4 to show the seconds left or, at zero, message 5 to
 * re-enable the button. When the code input reports completion, getBindPhone posts the number,
 * country fields and code as JSON; on success the returned user is stored through UserDao and both
 * this screen and the earlier BindPhoneNewActivitySetting screen are closed. The resend button
 * calls getBindcode, which restarts the same countdown.
 */
package com.calverio.life.core.mine.set;

import android.app.Activity;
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

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.base.BasePubActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.MyToast;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 绑定手机 验证码
 */
public class BindReceiverCodeAcitvitySetting extends BasePubActivity implements View.OnClickListener {

    private ImageView ivClose;
    private Button btnCheckCode;
    private MyTextView etPhone;

    private PasswordInputView passEdit;
    /**
     * Seconds left before a new code may be requested; the countdown Runnable lowers it, and
     * onCreate and each successful resend set it back to 60.
     */
    private int timecount = 60;

    /**
     * mobile, cc and mcc are read from the starting Intent in initView and sent unchanged with
     * both requests; vc holds the code last entered.
     */
    private String mobile;
    private String cc;
    private String mcc;
    private String vc;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_setting_check_code);
        // BasePubActivity does not call initView: it must run before the views are used
        initView();
        // The button starts disabled and only message 5 re-enables it, so no resend is possible
        // until the first 60-second countdown has run out.
        btnCheckCode.setEnabled(false);
        timecount = 60;
        // The first tick comes one second later; it lowers 60 to 59, so the button shows "59秒".
        handler.postDelayed(runnable, 1000);
        openInputMethod(passEdit);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick and any queued messages so the countdown stops updating the
        // button once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 开启输入法
     *
     * @param et
     */
    public void openInputMethod(final EditText et) {
        // The keyboard is requested 200 ms later on the Timer's own thread; cancelling the Timer
        // inside the task lets that thread end after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
                timer.cancel();
            }
        }, 200);
    }

    public void initListeners() {

        //关闭界面
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        //获取验证码
        btnCheckCode.setOnClickListener(this);

        // Each completed entry sends a bind request at once; there is no separate confirm step.
        passEdit.setOnTextFinishListener(new PasswordInputView.OnTextFinishListener() {
            @Override
            public void onTextFinish(String string) {
                vc = string;
                getBindPhone(mobile, cc, vc);
            }
        });
    }

    public void initView() {
        passEdit = (PasswordInputView) findViewById(R.id.pass_edit);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (MyTextView) findViewById(R.id.et_phone);
        btnCheckCode = (Button) findViewById(R.id.btn_check_code);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("phoneNum");
        mcc = intent.getStringExtra("mcc");
        cc = intent.getStringExtra("cc");
        etPhone.setText(mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Close also finishes the earlier number-entry screen through its static instance,
                // if that is still set, so the whole bind flow is dismissed; back leaves only this
                // screen.
                if (BindPhoneNewActivitySetting.instance != null) {
                    BindPhoneNewActivitySetting.instance.finish();
                }
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_check_code:
                getBindcode(mobile, cc, mcc);
                break;
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timecount--;
            // Counting down from 60, the ticks that leave 59 down to 1 send message 4 and
            // reschedule; the tick that reaches 0 sends message 5 and does not reschedule, ending
            // the loop.
            if (timecount <= 0) {
                handler.sendEmptyMessage(5);
            } else {
                handler.sendEmptyMessage(4);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created on the main thread, so both messages change the button on the UI thread.
     */
    Handler handler = new Handler() {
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

    private void getBindPhone(String mobile, String cc, String vc) {
        Map<String, String> map = new HashMap<>();
        map.put("dstMobile", mobile);
        map.put("dstVc", vc);
        map.put("dstCc", cc);
        // mcc comes from the field; the other three values come from the method arguments.
        map.put("dstMcc", mcc);
        String json = GsonUtil.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        HtxqApiFactory.getApi().bindPhone(requestBody).enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {
            @Override
            public void onSuc(Response<ApiResponse<UserModel>> response) {
                UserModel model = response.body().getData();
                // The returned user replaces the stored login info, id, number and token.
                UserDao.setLoginUserInfo(model);
                UserDao.setUserId(model.getId());
                UserDao.setUserNo(model.no);
                UserDao.setUserToken(model.getToken());
                // MainActivity is started only when the Intent carries "setting" set to true;
                // either way this screen then closes.
                if (getIntent().getBooleanExtra("setting", false)) {
                    ActivityUtil.start(BindReceiverCodeAcitvitySetting.this, MainActivity.class);
                }
                if (BindPhoneNewActivitySetting.instance != null) {
                    BindPhoneNewActivitySetting.instance.finish();
                }
                finish();
            }

            @Override
            public void onFail(String status, String msg) {
                // Clears the entered code so the user can type it again, which sends a new bind
                // attempt.
                passEdit.setText("");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Requests a new code for the same number and country fields, sent as a map.
     */
    private void getBindcode(String mobile, String cc, String mcc) {
        Map<String, String> map = new HashMap<>();
        map.put("m", mobile);
        map.put("cc", cc);
        map.put("mcc", mcc);
        HtxqApiFactory.getApi().getBindCode(map).enqueue(new CallBackAsCode<ApiResponse>() {
            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show(getString(R.string.receiver_code_success));
                BindReceiverCodeAcitvitySetting.this.btnCheckCode.setEnabled(false);
                timecount = 60;
                // Removing the pending tick first keeps a single countdown loop; otherwise two
                // Runnables would both lower timecount and it would fall twice per second.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }

            // On failure the countdown is not restarted and the button stays enabled, so the user
            // can try again at once.
            @Override
            public void onFail(String status, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
