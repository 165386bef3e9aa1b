/*
 * Sets a new password for a phone number and binding code that arrive in the launching intent.
 * initView reads the extras and applies the custom font to both password fields. onClick checks
 * that the first entry is not empty and that both entries match, then sends the phone, password
 * and code to UserTask.bindMobile. When the server reports success, the cached login user gets the
 * new mobile number and the screen closes.
 */
package com.calverio.life.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

public class SettinPwdActivity extends BaseTitleActivity {
	
	/**
	 * Asset path of the typeface that initView applies to both password fields.
	 */
	public static final String FONTPATH="fonts/FZLTXHJW.ttf";
	
	private EditText et_pwd,et_pwd_again;
	private TextView btn_pwd_confirm;
	private Typeface face;
	private String phone,code;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pwd);
        
    }
	
	
	@Override
	public void initView() {
		super.initView();
		setTopTxt("设置密码");
		face = Typeface.createFromAsset(getAssets(), FONTPATH);
		// getStringExtra returns null for a missing extra, so phone or code can be null here and
		// is passed on as-is to bindMobile.
		phone = getIntent().getStringExtra("PHONE");
		code  = getIntent().getStringExtra("CODE");
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setTypeface(face);
		et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
		et_pwd_again.setTypeface(face);
		btn_pwd_confirm = (TextView) findViewById(R.id.btn_pwd_confirm);
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		btn_pwd_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pwd_confirm:
			String pwd1 = et_pwd.getText().toString();
			String pwd2 = et_pwd_again.getText().toString();
			// Only the first field is tested for emptiness; a filled first field with an empty
			// second one is caught by the equality check below.
			if(StringUtils.isEmpty(pwd1)){
				PopupUtil.toast("密码不能为空");
				return;
			}
			if(!pwd1.equals(pwd2)){
				PopupUtil.toast("两次密码不一样");
				return;
			}
			bindMobile(phone, pwd1, code);
			break;
		default:
			break;
		}
	}
	
	private void bindMobile(String mobile,String pwd,String checkcode){
		
		// The request uses the phone field read from the intent; onStart shows the wait dialog and
		// onFinish hides it around the call.
		UserTask.bindMobile("", phone, pwd, checkcode, new ApiCallBack2<UserModel>() {
			
            @Override
    	    public void onStart()
    	    {
    	    	super.onStart();
    	    	showWaitDialog();
    	    }
            
            @Override
            public void onFinish(){
            	super.onFinish();
            	hideWaitDialog();
            }

            @Override
            public void onSuccess2(ApiResult result) {
            	super.onSuccess2(result);
            }
            
            @Override
            public void onMsgSuccess(UserModel msg) {
            	super.onMsgSuccess(msg);
            	// The stored login user is read, given the bound phone, and written back before
            	// the activity finishes.
            	UserModel user = UserDao.getLoginUserInfo();
            	user.setMobile(phone);
				UserDao.setLoginUserInfo(user);
				SettinPwdActivity.this.finish();
            	
            }
            
            @Override
            public void onMsgFailure(String msg) {
            	super.onMsgFailure(msg);
            }
        });
	}
	
	
	
}
