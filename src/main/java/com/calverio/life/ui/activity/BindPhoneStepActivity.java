/*
 * Hosts a three-step phone-binding flow as fragments in one container, entered through start with
 * the third-party login details passed as extras. initView copies those extras into public fields
 * and shows the first fragment. switchToFragment moves between steps, and the back button either
 * returns to the first step or finishes from it. A password-reset screen launched from here can
 * end the flow, and its result is handed straight back to this activity's caller.
 */
package com.calverio.life.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calverio.life.R;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.ui.fragment.BindPhoneStep2Fragment;
import com.calverio.life.ui.fragment.BindPhoneStep3Fragment;
import com.calverio.life.ui.fragment.BindPhoneStep4Fragment;
import com.calverio.life.util.FragmentUtil;

/**
 * 登录注册页  第二步
 */
public class BindPhoneStepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created along with the activity. Indexes 0 to 2 match the cases in switchToFragment, and any
     * other index is ignored there.
     */
    Fragment[] fragments = new Fragment[]{new BindPhoneStep2Fragment(), new BindPhoneStep3Fragment(), new BindPhoneStep4Fragment()};
    FragmentUtil fragmentUtil;
    View ivBack;
    View ivClose;
    InputMethodManager imm;

    public String paramPhone;
    public String paramApp;
    public String paramOpenId;
    public String paramNickName;
    public String paramHeadImg;
    public static void start(Activity context,String app,String openId,String nickName,String headImg ,int requestCode) {
        Intent intent = new Intent(context, BindPhoneStepActivity.class);
        intent.putExtra("app",app);
        intent.putExtra("openId",openId);
        intent.putExtra("nickName",nickName);
        intent.putExtra("headImg",headImg);
        context.startActivityForResult(intent, requestCode);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_main);
        initView();
        initListeners();
    }

    public void initView() {
        paramApp=getIntent().getStringExtra("app");
        paramOpenId=getIntent().getStringExtra("openId");
        paramNickName=getIntent().getStringExtra("nickName");
        paramHeadImg=getIntent().getStringExtra("headImg");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ivBack = findViewById(R.id.iv_back);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setVisibility(View.GONE);
        fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_content);
        //第一个页面
        switchToFragment(0);
    }

    public void switchToFragment(int index) {
        switch (index) {
            case 0:
                fragmentUtil.switchTo(0);
                break;
            case 1:
                fragmentUtil.switchTo(1);
                break;
            case 2:
                fragmentUtil.switchTo(2);
                break;
        }
    }

    public void initListeners() {
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // From any later step, back jumps to the first step rather than the previous one;
                // only on the first step does it finish the activity.
                if (fragmentUtil.getIndex() > 0) {
                    switchToFragment(0);
                } else {
                    finish();
                }
                break;
            case R.id.iv_close:
                // Returns result code 10001 to the caller with no data.
                setResult(10001);
                finish();
                break;
        }
    }


    //隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity unconsumed by any view hides the keyboard for the
        // focused view and consumes the event; otherwise the event is left unhandled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    //忘记密码
    public void toForgitPwdActivity() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        // Sends paramPhone as the mobile extra and waits for a result under request 1001.
        intent.putExtra("mobile", paramPhone);
        startActivityForResult(intent, 1001);
    }

    public void loginThird(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reset under 1001 is forwarded unchanged: the same Intent, with its loginid
        // and pwd extras, becomes this activity's OK result, and the flow finishes.
        if(requestCode==1001){
            if(resultCode==RESULT_OK){
                String loginid = data.getStringExtra("loginid");
                String pwd = data.getStringExtra("pwd");
                setResult(RESULT_OK,data);
                finish();
            }

        }
    }
}
