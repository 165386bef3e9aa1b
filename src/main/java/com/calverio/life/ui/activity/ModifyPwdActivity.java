/*
 * Change-password screen. It reads the old, new and confirmation fields on each click, checks them
 * in a fixed order, and stops at the first failed check with a toast. When every check passes, it
 * sends the old and new password through UserTask.modifyPassword. A wait dialog is shown for the
 * duration of the request. On success the server's message is shown as a toast and the screen
 * closes; on failure it stays open.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改登录密码
 */
public class ModifyPwdActivity extends BaseTitleActivity {

    EditText etOldPwd;
    EditText etNewPwd1;
    EditText etNewPwd2;
    Button btn_submit_confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
    }

    @Override
    public void initView() {
        // setTopTxt is called here without super.initView(), unlike the other screens.
        setTopTxt("修改密码");
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd1 = (EditText) findViewById(R.id.et_new_pwd1);
        etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd2);
        btn_submit_confirm = (Button) findViewById(R.id.btn_submit_confirm);
    }

    @Override
    public void initListeners() {
        btn_submit_confirm.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        // All three fields are read on every click, before the view ID is checked.
        String oldpwd = etOldPwd.getText().toString();
        String newpwd1 = etNewPwd1.getText().toString();
        String newpwd2 = etNewPwd2.getText().toString();
        switch (view.getId()) {
            case R.id.btn_submit_confirm:
                // Checks run in order: old password empty, new empty, confirmation empty, then
                // mismatch. Example: old "a", new "abc", confirm "abd" passes the first three
                // checks and stops at the mismatch toast. The comparison is exact and
                // case-sensitive.
                if (StringUtils.isEmpty(oldpwd)) {
                    Toast.makeText(this, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(newpwd1)) {
                    Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(newpwd2)) {
                    Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newpwd2.equals(newpwd1)) {
                    Toast.makeText(this, "新密码与确认密码不一致！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // newpwd1 is sent; after the equality check it matches newpwd2.
                modifyPassword(oldpwd, newpwd1);

                break;

            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    private void modifyPassword(String oldpwd, String newpwd) {
        UserTask.modifyPassword(oldpwd, newpwd,
                new ApiCallBack2<Msg>() {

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
                    public void onSuccess2(ApiResult t) {
                        super.onSuccess2(t);
                    }

                    @Override
                    public void onMsgSuccess(Msg param) {
                        super.onMsgSuccess(param);
                        // The toast shows the message text the server returned, not a local
                        // string.
                        PopupUtil.toast(param.getMsg());
                        finish();
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        // Failure only delegates to the base callback, so the fields keep their
                        // input.
                        super.onMsgFailure(errMsg);

                    }
                });
    }

}
