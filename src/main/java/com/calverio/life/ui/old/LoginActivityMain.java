/*
 * Runs the login screen: phone-and-password sign-in, sign-in through Weibo, WeChat or QQ, and a
 * country dialing-code picker. initView binds the views and creates the country helpers,
 * initListeners wires the clicks and a text watcher, and onCreate fills the country list from a
 * string array resource. A phone login puts the chosen dialing code in front of the number and
 * calls UserTask.loginUser; on success it stores the user through UserDao and finishes both login
 * screens. Third-party logins share the flag and isLoged fields with onResume and a Handler, which
 * show the wait dialog and time it out when the activity returns to the foreground.
 */
package com.calverio.life.ui.old;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.LoginDao;
import com.calverio.life.model.LoginDao.MyHandler;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.activity.WebViewActivity;
import com.calverio.life.ui.country.CharacterParserUtil;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.ui.country.CountrySortModel;
import com.calverio.life.ui.country.GetCountryNameSort;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityMain extends BaseNoTitleActivity  {

	/**
	 * Request code for the forgot-password screen; on RESULT_OK, onActivityResult reads "loginid"
	 * and "pwd" back from it and logs in at once.
	 */
	public static final int FORGETPWD_CODE = 1001;
	public static final int BINDPHONE_CODE = 1002;
	/**
	 * Result code that onActivityResult answers by opening MainActivity, whatever the request code
	 * was.
	 */
	public static final int BINDPHONE_CODE1 = 1003;
	/**
	 * Latest created instance, set in onCreate and cleared in onDestroy, so other code can reach
	 * this screen.
	 */
	public static LoginActivityMain instance=null;

	/**
	 * Request code for RegeditActivity; a RESULT_OK reply carries the new account's "loginid" and
	 * "pwd".
	 */
	public static final int login_request_code=10004;
	/**
	 * Result code on which onActivityResult shows the wait dialog and calls login.
	 */
	public static final int login_success_result_code=10002;
	EditText etPhone;
	EditText etPasswd;
	TextView tvReg;
	TextView forgetPasswd;
	TextView btnLogin;
	TextView qqLogin;
	TextView weixinLogin;
	TextView weiboLogin;
	View ivClose;
	LinearLayout ll_login_info;
	LinearLayout ll_other_login;
	
	RelativeLayout rl_parent;
	View ivBack;

	SharedPreferences mSf;
	SharedPreferences.Editor mEditor;
	private TextView mShowCountry;
	private LinearLayout mChoiceCountry;
	private TextView tv_city_code;
	private String countryName;
	/**
	 * Dialing code without its plus sign, set by the country picker; it stays null until a country
	 * is chosen, and login then uses 86.
	 */
	private String countryNum;
	private List<CountrySortModel> mAllCountryList;
	private GetCountryNameSort countryChangeUtil;
	private CharacterParserUtil characterParserUtil;
	private TextView tv_location;
	private Typeface face;
	private TextView agree;
	private TextView content;
	private Button tv_register_agreement;
	TextView tv_other_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_main);
		instance=this;
		ShareSDK.initSDK(AppContext.getInstance());
		// Mode 0 opens the "CS" preferences file as private; both the preferences and their editor
		// are kept as fields.
		mSf = this.getSharedPreferences("CS", 0);
		mEditor = mSf.edit();
		// Asks JPush for a registration id only when none is stored, and stores the answer only if
		// it is non-empty.
		if (StringUtils.isEmpty(UserDao.getRegistrationID())) {
			String id = JPushInterface.getRegistrationID(this);
			if (!StringUtils.isEmpty(id))
				UserDao.setRegistrationID(id);
		}
		
		// Uses mAllCountryList, countryChangeUtil and characterParserUtil, which initView creates,
		// so it must run after initView.
		initCountryList();
	}

	/**
	 * Builds mAllCountryList from the countrys_array resource. Each entry holds a name and a
	 * dialing code, and each model gets a sort letter from the name's spelling, or from the raw
	 * name when the spelling gives none.
	 */
	private void initCountryList() {
		String[] mCountryInfos = this.getResources().getStringArray(R.array.countrys_array);
		for (String country : mCountryInfos) {
            // split takes a regex, so "*" must be escaped; an entry such as "Name*86" gives
            // ["Name", "86"], and an entry without "*" would make listCountry[1] throw.
            String[] listCountry = country.split("\\*");
            String countryNameStr = listCountry[0];
            String code = listCountry[1];
            String pingyinStr = characterParserUtil.getSelling(countryNameStr);

            CountrySortModel model = new CountrySortModel(countryNameStr, code, pingyinStr);

            String sortLetterByPingYin = countryChangeUtil.getSortLetterBySortKey(pingyinStr);

            if (sortLetterByPingYin == null) {
                sortLetterByPingYin = countryChangeUtil.getSortLetterBySortKey(countryNameStr);
            }

            // 设置首字母大写
            model.sortLetters = sortLetterByPingYin;

            //所有国家集合
            mAllCountryList.add(model);
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();

		// isLoged is set when a third-party login starts for a user who already has a bound phone;
		// returning here then goes straight to MainActivity, and the flag is reset first so this
		// runs once.
		if(isLoged){
			isLoged = false;
			//绑定手机获取登陆状态
			showWaitDialog();
			toDirectionActivity();
		}
		// After a third-party login or registration, keeps the wait dialog up and posts message 1
		// to hide it 5000 ms later; otherwise hides any dialog left showing.
		if (flag){
			showWaitDialog();
			handler.sendEmptyMessageDelayed(1, 5000);
			flag=false;
		}else{
			hideWaitDialog();
		}
		MobclickAgent.onPageStart("登陆界面");
		MobclickAgent.onResume(this);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登陆界面");

		MobclickAgent.onPause(this);
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so destroying an older
		// instance does not wipe a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("用户登录");
		face = AppConfig.FACE_FANGZHENG;
		mChoiceCountry = (LinearLayout)findViewById(R.id.choice_country);
		mShowCountry = (TextView)findViewById(R.id.show_country);
		tv_city_code = (TextView)findViewById(R.id.tv_city_code);
		mShowCountry.setTypeface(face);
		tv_city_code.setTypeface(face);

		agree = (TextView) findViewById(R.id.agree);
		agree.setTypeface(face);
		tv_register_agreement = (Button) findViewById(R.id.tv_register_agreement);
		tv_register_agreement.setTypeface(face);
		tv_register_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		content = (TextView) findViewById(R.id.content);
		content.setTypeface(face);
		rl_parent=(RelativeLayout)findViewById(R.id.rl_parent);
		ll_other_login=(LinearLayout)findViewById(R.id.ll_other_login);
		ll_login_info=(LinearLayout)findViewById(R.id.ll_login_info);
		tvReg = (TextView) findViewById(R.id.tv_reg);
		tvReg.setTypeface(face);
		btnLogin = (TextView) findViewById(R.id.btn_login);
		btnLogin.setTypeface(AppConfig.FACE_FANG_BLACK);
		etPasswd = (EditText) findViewById(R.id.et_passwd);
		etPasswd.setTypeface(face);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPhone.setTypeface(face);
		forgetPasswd = (TextView) findViewById(R.id.forget_passwd);
		forgetPasswd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPasswd.setTypeface(face);
		tv_other_login=(TextView)findViewById(R.id.tv_other_login);
		tv_other_login.setTypeface(face);
		tv_location=(TextView)findViewById(R.id.tv_location);
		tv_location.setTypeface(face);
		qqLogin = (TextView) findViewById(R.id.qq_login);
		qqLogin.setTypeface(face);
		weiboLogin = (TextView) findViewById(R.id.wb_login);
		weiboLogin.setTypeface(face);
		weixinLogin = (TextView) findViewById(R.id.weixin_login);
		weixinLogin.setTypeface(face);
		ivBack = findViewById(R.id.iv_back);
	
		ivClose = findViewById(R.id.iv_close);
		
		// Stays disabled until textWatcher sees both the phone and the password fields non-empty.
		btnLogin.setEnabled(false);

		// These three must exist before initCountryList runs.
		mAllCountryList = new ArrayList<CountrySortModel>();
		countryChangeUtil = new GetCountryNameSort();
		characterParserUtil = new CharacterParserUtil();
	}

	@Override
	public void initListeners() {
		btnLogin.setOnClickListener(this);
		
		tvReg.setOnClickListener(this);
		forgetPasswd.setOnClickListener(this);

		qqLogin.setOnClickListener(this);
		weiboLogin.setOnClickListener(this);
		weixinLogin.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		mChoiceCountry.setOnClickListener(this);
		tv_register_agreement.setOnClickListener(this);

		// One watcher serves both fields, because the button state depends on both of them.
		etPhone.addTextChangedListener(textWatcher);
		etPasswd.addTextChangedListener(textWatcher);
	}

	
	@Override
	public void initData() {
		super.initData();

		// Unlike onCreate, this overwrites any stored id whenever JPush returns a non-blank one.
		String id = JPushInterface.getRegistrationID(this);
		if (StringUtils.isNotBlank(id))
			UserDao.setRegistrationID(id);
	
	}

	// 复写OnClick事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_close:
				// Opens MainActivity, then finishes this screen.
				toDirectionActivity();
				finish();
				break;
			case R.id.tv_register_agreement:
				WebViewActivity.start(this,"服务条款","http://app.service.example/servlet/SysContentServlet?action=getDetail&id=af50c0f4-d048-419b-a2de-47bb47fb99a5");
				break;
			// 注册
			case R.id.tv_reg:
				Intent intentRes = new Intent(this, RegeditActivity.class);
				intentRes.putExtra("REG", "login");
				startActivityForResult(intentRes,login_request_code);
				break;
			case R.id.choice_country:
				Intent intent = new Intent();
				intent.setClass(this, CountryActivity.class);
				// Request code 12 is matched in onActivityResult, which reads "countryName" and
				// "countryNumber" from the reply.
				startActivityForResult(intent, 12);
				break;
			// 微博登陆
			case R.id.wb_login:
				// The platform app must be installed; otherwise only a toast is shown.
				if (isAppInstalled(this, "com.sina.weibo")) {
					// flag makes onResume show the wait dialog with a 5-second timeout when the
					// user returns from the platform; isLoged decides whether onResume then goes
					// straight to MainActivity.
					flag = true;
					//绑定手机获取登陆状态
					if(UserDao.checkUserHasPhone()){
						isLoged = true;
					}else{
						isLoged = false;
					}
					// Message 0 shows the wait dialog 2000 ms later.
					handler.sendEmptyMessageDelayed(0,2000);
					LoginDao.loginByWeibo(new MyHandler(this,false));
				}else{
					// 未安装应用
					Toast.makeText(this, "请安装新浪微博后登陆",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 微信登陆
			case R.id.weixin_login:
				// Same steps as the Weibo branch, with a 2500 ms delay before the wait dialog.
				if (isAppInstalled(this, "com.tencent.mm")) {
					flag = true;
					//绑定手机获取登陆状态
					if(UserDao.checkUserHasPhone()){
						isLoged = true;
					}else{
						isLoged = false;
					}
					handler.sendEmptyMessageDelayed(0,2500);

					LoginDao.loginByWeixin(new MyHandler(this,false));
				} else {
					// 未安装应用
					Toast.makeText(this, "请安装手机微信后登陆",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.forget_passwd:
				ActivityUtil.startForResult(this, ForgetPwdActivity.class, FORGETPWD_CODE);
				break;

			// qq登陆
			case R.id.qq_login:
				// Same steps as the Weibo branch, with a 2000 ms delay.
				if (isAppInstalled(LoginActivityMain.this,"com.tencent.mobileqq")) {
					flag = true;
					//绑定手机获取登陆状态
					if(UserDao.checkUserHasPhone()){
						isLoged = true;
					}else{
						isLoged = false;
					}
					handler.sendEmptyMessageDelayed(0,2000);

					LoginDao.loginByQQ(new MyHandler(this,false));
				}else{
					Toast.makeText(LoginActivityMain.this, "请安装手机QQ后登陆", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_login:
				String phone = etPhone.getText().toString();
				String pwd = etPasswd.getText().toString();
				// The checks run in order: empty phone, phone format, empty password. The first
				// one that fails shows a toast and returns without logging in.
				if (TextUtils.isEmpty(phone)) {
					PopupUtil.toast("手机号不能为空！");
					return;
				}
				if (!ValidateUtil.isPhoneNumberValid(phone)) {
					PopupUtil.toast("请输入有效的手机号！");
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					PopupUtil.toast("请输入正确密码！");
					return;
				}
				// Puts the dialing code and a space in front of the number: with no country
				// chosen, "13800000000" becomes "86 13800000000", and after picking "+852" it
				// becomes "852 13800000000".
				if(countryNum == null){
					login("86 " + phone,pwd);
				}else{
					login(countryNum + " " + phone,pwd);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 登陆
	 */
	private void login(final String phone, final String pwd) {

		// The wait dialog is shown in onStart and hidden in onFinish, so it covers the whole
		// request.
		UserTask.loginUser(phone,pwd, new ApiCallBack2<UserModel>(){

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

			// Stores the returned user along with the phone string as passed in, dialing-code
			// prefix included, and the password.
			@Override
			public void onMsgSuccess(UserModel model) {
				super.onMsgSuccess(model);
				UserDao.setLoginUserInfo(model);
				UserDao.setUserId(model.getId());
				UserDao.setUserNo(model.no);
				UserDao.setUserToken(model.getToken());
				UserDao.setUserName(phone);
				UserDao.setUserPwd(pwd);
				// Opens MainActivity only when the starting Intent had "setting" set to true; in
				// every case both LoginActivity.instance and this screen are finished.
				if(getIntent().getBooleanExtra("setting",false)){
					toDirectionActivity();
				}
				LoginActivity.instance.finish();
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes are checked before request codes, so BINDPHONE_CODE1 and
		// login_success_result_code act whichever screen returned them.
		if (resultCode==BINDPHONE_CODE1){
			showWaitDialog();
			toDirectionActivity();
		}
		if (resultCode==login_success_result_code){
			showWaitDialog();
			login("","");
		}

		if (resultCode == RESULT_OK) {
			if(requestCode == FORGETPWD_CODE){
				String phone = data.getStringExtra("loginid");
			    String pwd = data.getStringExtra("pwd");
			    etPhone.setText(phone);
				etPasswd.setText(pwd);
				login(phone,pwd);
			}else if (requestCode == login_request_code){
				// flag makes onResume show the wait dialog with its 5-second timeout while the new
				// account logs in.
				flag = true;
				String phone = data.getStringExtra("loginid");
				String pwd = data.getStringExtra("pwd");
				etPhone.setText(phone);
				etPasswd.setText(pwd);
				login(phone,pwd);
			}else if(requestCode == 12){

				Bundle bundle = data.getExtras();
				countryName = bundle.getString("countryName");
				String countryNumber = bundle.getString("countryNumber");
				// Strips the plus sign, so "+852" is stored as "852" for the login prefix, while
				// the label keeps it and shows "/+852".
				countryNum = countryNumber.replace("+","");
				mShowCountry.setText(countryName);
				tv_city_code.setText("/" + countryNumber);

			}
		}
	}


	/**
	 * Starts MainActivity and hides any wait dialog shown before the switch.
	 */
	final void toDirectionActivity() {
		ActivityUtil.start(this, MainActivity.class);
		hideWaitDialog();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false; any returned info means true.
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

	String beforText=null;
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Enables the button only while both fields hold at least one character; no format
			// check happens here.
			String phoneText = etPhone.getText().toString();
			if (etPasswd.getText().length() > 0 && etPhone.getText().length() > 0) {
				btnLogin.setEnabled(true);
			} else {
				btnLogin.setEnabled(false);
			}
		}
    };
	
	/**
	 * Set when a third-party login or a registration starts; onResume reads it and resets it.
	 */
	private boolean flag=false;//第三方登陆标志
	/**
	 * Set only for third-party logins of users who already have a phone bound; onResume then opens
	 * MainActivity.
	 */
	private boolean isLoged = false;

	/**
	 * Message 0 shows the wait dialog and message 1 hides it; onClick and onResume post them with
	 * delays.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showWaitDialog();// 显示等待框
				break;
			case 1:
				// Case 1 falls through into default, which only breaks.
				hideWaitDialog();
			default:
				break;
			}
		}
	};


	
}
