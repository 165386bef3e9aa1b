/*
 * Drives the sign-in screen. Users can sign in with a phone number and password through
 * UserTask.loginUser, sign in through WeChat, Weibo or QQ via LoginDao, or pick a country dialling
 * code. The third-party buttons set the shared flags flag and isLoged. onResume reads them when
 * the user comes back, showing or hiding the wait dialog through the handler and redirecting if
 * needed. Results from registration, forgotten-password, phone-binding and country screens come
 * back through onActivityResult, which fills the fields and logs in again. Every successful path
 * ends in toDirectionActivity, which chooses MainActivity or BindPhoneActivity2.
 */
package com.calverio.life.ui.activity;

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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.LoginDao;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.ui.country.CharacterParserUtil;
import com.calverio.life.ui.country.CountryActivity;
import com.calverio.life.ui.country.CountrySortModel;
import com.calverio.life.ui.country.GetCountryNameSort;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state is kept in fields rather than passed between methods. onClick, onResume,
 * onActivityResult and the network callbacks all read and write flag, isLoged and countryNum, so a
 * change to one entry point can alter the others.
 */
public class LoginActivity extends BaseNoTitleActivity {
    /**
     * onActivityResult compares FORGETPWD_CODE and BINDPHONE_CODE against the request code.
     * BINDPHONE_CODE1 is compared against the result code instead.
     */
    public static final int REGIST_CODE = 1000;//注册
    public static final int FORGETPWD_CODE = 1001;//忘记密码
    public static final int BINDPHONE_CODE = 1002;//绑定手机号
    public static final int BINDPHONE_CODE1 = 1003;//绑定手机号

    /**
     * login_success_result_code is matched against the result code whatever the request was.
     * login_request_code is the request code used when RegeditActivity is opened from the register
     * link.
     */
    public static final int login_success_result_code = 10002;//注册成功返回码
    public static final int regedit_request_code = 10003;//注册请求码
    public static final int login_request_code = 10004;//登录界面请求码

    //第三方登录后返回本页时显示等待框的标记
    private boolean flag = false;
    //第三方登录时用户已绑定手机号，返回本页后直接跳转
    private boolean isLoged = false;


    RelativeLayout rl_parent;
    LinearLayout ll_login_info;
    LinearLayout ll_other_login;
    TextView tvReg;
    EditText etPhone;
    EditText etPasswd;
    ImageView btnLogin;
    TextView qqLogin;
    TextView weixinLogin;
    TextView weiboLogin;
    TextView forgetPasswd;
    TextView tv_other_login;
    TextView tv_location;
    View ivBack;
    View ivClose;
    /**
     * Passed into every LoginDao.MyHandler and checked after a password login succeeds. While
     * true, a successful login redirects through toDirectionActivity before this screen finishes.
     */
    boolean toLoginMain = true;
    String beforText = null;
    SharedPreferences mSf;
    SharedPreferences.Editor mEditor;
    private ImageView mShow;
    private TextView mShowCountry;
    private LinearLayout mChoiceCountry;
    private Button tv_register_agreement;
    private TextView content;
    private TextView agree;

    /**
     * 字体
     */
    private Typeface face;

    /**
     * Asset path of the font loaded once in initView and applied to most text views and both input
     * fields.
     */
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";

    //手机区号
    private String countryNum;

    //手机区号对应的国家名字
    private String countryName;

    private int djcs;

    /**
     * ShareSDK is initialised here so it is ready before any third-party button can be pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_v2);

        ShareSDK.initSDK(AppContext.getInstance());

        // The preferences file and its editor are opened once and kept for the activity's
        // lifetime.
        mSf = getSharedPreferences("CS", Context.MODE_PRIVATE);
        mEditor = mSf.edit();
        // A stored push registration ID is filled in only when none exists yet and JPush returns a
        // non-empty one.
        if (StringUtils.isEmpty(UserDao.getRegistrationID())) {
            String registid = JPushInterface.getRegistrationID(this);
            if (!StringUtils.isEmpty(registid))
                UserDao.setRegistrationID(registid);
        }
        // initCountryList reads mAllCountryList, countryChangeUtil and characterParserUtil, which
        // are created in initView. initView therefore has to have run before this line, or these
        // calls hit null fields.
        initCountryList();
    }


    /**
     * 获取所有可选择的国家
     */
    private List<CountrySortModel> mAllCountryList;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;

    /**
     * Builds the selectable country list from a string array. Each entry is split on "*" into a
     * name and a dialling number, so "A*B" gives name "A" and number "B". An entry without "*"
     * makes country[1] throw ArrayIndexOutOfBoundsException.
     */
    private void initCountryList() {
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        String pinyinName;
        String countrySortKey;
        for (int i = 0; i < countryList.length; i++) {
            String[] country = countryList[i].split("\\*");
            String countryName = country[0];
            String countryNumber = country[1];
            pinyinName = characterParserUtil.getSelling(countryName);
            CountrySortModel sortModel = new CountrySortModel(countryName, countryNumber, pinyinName);
            // The sort letter is taken from the converted spelling first, and from the raw country
            // name only when that returns null.
            countrySortKey = countryChangeUtil.getSortLetterBySortKey(pinyinName);
            if (countrySortKey == null) {
                countrySortKey = countryChangeUtil.getSortLetterBySortKey(countryName);
            }
            sortModel.sortLetters = countrySortKey;
            // The list is only appended to, so calling this method twice would duplicate every
            // country.
            mAllCountryList.add(sortModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoged) {
            isLoged = false;
            showWaitDialog();
            toDirectionActivity();
        }
        if (flag) {
            showWaitDialog();
            // Message 1 makes the handler hide the dialog, so the dialog stays up for at most 5
            // seconds after returning. flag is reset so later resumes take the hide branch.
            handler.sendEmptyMessageDelayed(1, 5000);
            flag = false;
        } else {
            hideWaitDialog();
        }

        // Umeng page tracking starts here and is paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("登陆界面"); //统计页面
        MobclickAgent.onResume(this);   //友盟
    }


    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("登陆界面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("用户登录");
        face = Typeface.createFromAsset(getAssets(), FONTPATH);
        mChoiceCountry = (LinearLayout) findViewById(R.id.linear_country);
        mShowCountry = (TextView) findViewById(R.id.tv_country);
        mShowCountry.setTypeface(face);
        agree = (TextView) findViewById(R.id.agree);
        agree.setTypeface(face);
        tv_register_agreement = (Button) findViewById(R.id.tv_register_agreement);
        tv_register_agreement.setTypeface(face);
        tv_register_agreement.setOnClickListener(this);
        tv_register_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //下划线
        content = (TextView) findViewById(R.id.content);
        content.setTypeface(face);


        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        ll_other_login = (LinearLayout) findViewById(R.id.ll_other_login);
        ll_login_info = (LinearLayout) findViewById(R.id.ll_login_info);

        tvReg = (TextView) findViewById(R.id.tv_reg);
        tvReg.setTypeface(face);
        mShow = (ImageView) findViewById(R.id.img_show);
        btnLogin = (ImageView) findViewById(R.id.btn_login_confirm);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        etPasswd.setTypeface(face);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhone.setTypeface(face);
        forgetPasswd = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswd.setTypeface(face);
        tv_other_login = (TextView) findViewById(R.id.tv_other_login);
        tv_other_login.setTypeface(face);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setTypeface(face);
        qqLogin = (TextView) findViewById(R.id.btn_login_qq);
        qqLogin.setTypeface(face);
        weiboLogin = (TextView) findViewById(R.id.btn_login_weibo);
        weiboLogin.setTypeface(face);
        weixinLogin = (TextView) findViewById(R.id.btn_login_weixin);
        weixinLogin.setTypeface(face);
        ivBack = findViewById(R.id.iv_back);
        ivClose = findViewById(R.id.iv_close);


        // The login button starts disabled. textWatcher enables it once both the phone and
        // password fields contain text.
        btnLogin.setEnabled(false);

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
        mShowCountry.setOnClickListener(this);
        /**
         * 输入框变化时判断按钮是否可以点击
         */
        etPhone.addTextChangedListener(textWatcher);
        etPasswd.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        super.initData();
        String registid = JPushInterface.getRegistrationID(this);
        if (StringUtils.isNotBlank(registid)) {
            UserDao.setRegistrationID(registid);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_country:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // Request code 12 is the case onActivityResult uses to read the chosen country
                // name and number.
                startActivityForResult(intent, 12);
                tv_location.setText("国家");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login_confirm:
                // Checks run in order: empty phone, invalid phone, empty password. Only the first
                // failure is shown as a toast.
                String phone = etPhone.getText().toString();
                String passwd = etPasswd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isPhoneNumberValid(phone)) {
                    Toast.makeText(this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwd)) {
                    Toast.makeText(this, "请输入正确密码！", Toast.LENGTH_SHORT).show();
                } else {
                    // The phone is sent with a dialling-code prefix and a space. With no country
                    // chosen, "12345" becomes "86 12345". After picking a number that strips to
                    // "44", it becomes "44 12345".
                    if (countryNum == null) {
                        login("86 " + phone, passwd);
                    } else {
                        login(countryNum + " " + phone, passwd);
                    }
                }
                break;
            case R.id.tv_forget_password:
                //忘记密码
                ActivityUtil.startForResult(this, ForgetPwdActivity.class, FORGETPWD_CODE);
                break;
            case R.id.btn_login_weixin:
                // The WeChat flow starts only if its package is installed. flag makes the next
                // onResume show the wait dialog for 5 s. isLoged records whether the stored user
                // already has a phone, so onResume can redirect straight away. Message 0 shows the
                // dialog after 2.5 s.
                if (isAppInstalled(this, "com.tencent.mm")) {
                    flag = true;
                    if (!UserDao.checkUserHasPhone()) {
                        isLoged = false;
                    } else {
                        isLoged = true;
                    }
                    handler.sendEmptyMessageDelayed(0, 2500);
                    LoginDao.loginByWeixin(new LoginDao.MyHandler(this, toLoginMain));
                } else {
                    Toast.makeText(this, "请安装手机微信后登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login_weibo:
                //微博登录
                if (isAppInstalled(this, "com.sina.weibo")) {

                    // Same flag and isLoged setup as the WeChat branch, with message 0 sent after
                    // 2 s.
                    flag = true;
                    if (!UserDao.checkUserHasPhone()) {
                        isLoged = false;
                    } else {
                        isLoged = true;
                    }
                    handler.sendEmptyMessageDelayed(0, 2000);
                    LoginDao.loginByWeibo(new LoginDao.MyHandler(this, toLoginMain));
                } else {
                    Toast.makeText(this, "请安装新浪微博后登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login_qq:
                if (isAppInstalled(this, "com.tencent.mobileqq")) {
                    // Same flag and isLoged setup as the WeChat branch, with message 0 sent after
                    // 2 s.
                    flag = true;
                    if (!UserDao.checkUserHasPhone()) {
                        isLoged = false;
                    } else {
                        isLoged = true;
                    }
                    handler.sendEmptyMessageDelayed(0, 2000);
                    LoginDao.loginByQQ(new LoginDao.MyHandler(this, toLoginMain));
                } else {
                    Toast.makeText(this, "请安装手机QQ后登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_reg:
                // The "REG" extra with value "login" is passed to RegeditActivity. Its result
                // returns under login_request_code.
                Intent i = new Intent(this, RegeditActivity.class);
                i.putExtra("REG", "login");
                startActivityForResult(i, login_request_code);
                break;
            case R.id.tv_register_agreement:
                Intent agreementIntent = new Intent(this, HtxqServiceTermsActivity.class);
                startActivity(agreementIntent);
                break;
            case R.id.iv_close:
                // Closing the screen still routes the user through toDirectionActivity before
                // finishing.
                toDirectionActivity();
                this.finish();
                break;

            default:
        }
    }


    /**
     * 登录
     */
    private void login(final String phone, final String pwd) {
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
                UserDao.setLoginUserInfo(param);
                UserDao.setUserId(param.getId());
                UserDao.setUserToken(param.getToken());
                UserDao.setUserName(phone);
                UserDao.setUserPwd(pwd);
                if (toLoginMain) {
                    Logger.e("login1");
                    toDirectionActivity();
                }
                finish();
            }

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == BINDPHONE_CODE1) {
            showWaitDialog();
            toDirectionActivity();
            finish();
        }
        // This path, and the RESULT_OK login paths below, use the returned loginid as given. No
        // country prefix is added here, unlike the login-button path in onClick.
        if (resultCode == login_success_result_code) {
            showWaitDialog();
            String loginid = data.getStringExtra("loginid");
            String pwd = data.getStringExtra("pwd");
            etPhone.setText(loginid);
            etPasswd.setText(pwd);
            login(loginid, pwd);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == FORGETPWD_CODE) {
                String loginid = data.getStringExtra("loginid");
                String pwd = data.getStringExtra("pwd");
                etPhone.setText(loginid);
                etPasswd.setText(pwd);
                login(loginid, pwd);
            } else if (requestCode == BINDPHONE_CODE) {
                // flag is set so the following onResume shows the wait dialog and hides it after 5
                // seconds.
                flag = true;
                String loginid = data.getStringExtra("loginid");
                String pwd = data.getStringExtra("pwd");
                etPhone.setText(loginid);
                etPasswd.setText(pwd);
                login(loginid, pwd);
            } else if (requestCode == login_request_code) {
                // Same as the phone-binding result: flag arms the timed wait dialog and the
                // returned credentials log in at once.
                flag = true;
                String loginid = data.getStringExtra("loginid");
                String pwd = data.getStringExtra("pwd");
                etPhone.setText(loginid);
                etPasswd.setText(pwd);
                login(loginid, pwd);
            } else if (requestCode == 12) {
                Bundle bundle = data.getExtras();
                countryName = bundle.getString("countryName");
                String countryNumber = bundle.getString("countryNumber");
                // The plus sign is stripped for the login prefix while the display keeps it. For
                // example, "+852" is stored as "852" and shown as "name/+852".
                countryNum = countryNumber.replace("+", "");
                mShowCountry.setText(countryName + "/" + countryNumber);
            }
        }
    }

    /**
     * 登陆重定向 如果之前有绑定手机号则直接跳到主页
     * 如果未绑定手机号则跳到绑定手机号页面
     */
    private void toDirectionActivity() {
        if (UserDao.checkUserIsLogin()) {
            if (!UserDao.checkUserHasPhone()) {//未绑定手机号
                hideWaitDialog();
                ActivityUtil.start(this, BindPhoneActivity2.class);
            } else {
                //已经绑定手机号，直接跳到主页
                ActivityUtil.start(this, MainActivity.class);
            }
        } else {
            ActivityUtil.start(this, MainActivity.class);
        }
    }

    /**
     * 判断是否安装了指定包名的应用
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

    /**
     * 监听输入框数字变化，并根据情况控制登录按钮是否使能
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (etPasswd.getText().length() > 0 && etPhone.getText().length() > 0) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }
    };


    /**
     * Clears any stored Weibo authorisation, then requests the current user's profile with
     * showUser(null). The listener is attached before that call so onComplete receives the result
     * map. The id, name and profile_image_url values from the map are passed to bindAccount under
     * the type "WEIBO".
     */
    public void bindWeibo() {
        PopupUtil.toast("微博登陆中...");
        Platform mPlatform = new SinaWeibo(AppContext.getInstance());
        mPlatform.removeAccount();
        mPlatform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // 操作失败的处理代码
                PopupUtil.toast("登陆出错");
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // Every returned key and value is logged. Each value's toString is called, so a
                // null value would throw here.
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                String id = res.get("id").toString(); //ID
                String userName = res.get("name").toString(); //用户名
                String describe = res.get("description")
                        .toString(); //描述
                String imagePath = res.get("profile_image_url")
                        .toString(); //用户头像地址
                String userInfo = "ID: " + id + ";\n用户名： "
                        + userName + ";\n描述：" + describe
                        + ";\n用户头像地址：" + imagePath;
                System.out.println("用户资料: " + userInfo);
                bindAccount("WEIBO", id, userName, imagePath);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 操作取消的处理代码
                PopupUtil.toast("登陆取消");
            }
        });
        mPlatform.showUser(null);
    }

    /**
     * Works like bindWeibo. The ID and nickname come from the platform's stored account data and
     * the avatar from the "headimgurl" entry, all passed to bindAccount as "WEIXIN".
     */
    public void bindWeixin() {
        PopupUtil.toast("微信登陆中...");
        Platform wechat = ShareSDK.getPlatform(AppContext.getInstance(), Wechat.NAME);
        wechat.removeAccount();
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                }
                String id = plat.getDb().getUserId();  //ID
                String nickname = plat.getDb().getUserName();//昵称
                String imagePath = res.get("headimgurl")//头像地址
                        .toString();
                bindAccount("WEIXIN", id, nickname, imagePath);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // 操作失败的处理代码
                PopupUtil.toast("登陆出错");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 操作取消的处理代码
                PopupUtil.toast("登陆取消");
            }
        });
        wechat.showUser(null);
    }

    /**
     * Works like bindWeixin but with no removeAccount call, so any existing QQ authorisation is
     * left in place. The avatar is read from "figureurl_qq_2" and the account is sent as "QQ".
     */
    private void bindQQ() {
        PopupUtil.toast("QQ登陆中...");
        Platform qq = new QQ(AppContext.getInstance());
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                }
                String id = plat.getDb().getUserId();  //ID
                String nickname = plat.getDb().getUserName();//昵称
                String imagePath = res.get("figureurl_qq_2")//头像地址
                        .toString();
                String userInfo = "ID: " + id + ";\n用户名： "
                        + nickname + ";\n用户头像地址：" + imagePath;
                System.out.println("用户资料: " + userInfo);
                bindAccount("QQ", id, nickname, imagePath);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // 操作失败的处理代码
                PopupUtil.toast("登陆出错");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 操作取消的处理代码
                PopupUtil.toast("登陆取消");
            }
        });
        qq.showUser(null);
    }

    /**
     * Sends the platform type, third-party ID, name and avatar URL to the server. On success it
     * saves the returned user record and redirects through toDirectionActivity. The other
     * callbacks only defer to ApiCallBack2.
     */
    private void bindAccount(String strType, String id, String username,
                             String imagepath) {
        UserTask.bindThirdApp(strType, id, username, imagepath,
                new ApiCallBack2<UserModel>() {

                    @Override
                    public void onMsgSuccess(UserModel param) {
                        super.onMsgSuccess(param);
                        UserDao.setLoginUserInfo(param);
                        toDirectionActivity();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError2(ReturnStatus status) {
                        super.onError2(status);
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                    }
                });
    }

    /**
     * Two message codes drive the wait dialog: 0 shows it (sent with a delay from the third-party
     * buttons) and 1 hides it (sent with a 5-second delay from onResume). The Handler is built
     * during field initialisation, so it uses the looper of the thread that creates the activity.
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
            }
        }
    };
}
