/*
 * Runs a phone-number screen in two modes: type 0 logs in with an SMS code, and type 2 binds a
 * phone number. Third-party login results arrive from OtherLoginDialog over EventBus. Three text
 * watchers copy the mobile number, the four-character image code and the six-digit SMS code into
 * fields, and they switch the send and confirm buttons through tvSendClick and tvConfirmClick.
 * Sending a code starts a 60-second countdown run by runnable and handler, and confirming calls
 * the login or bind request. A successful result is saved through UserDao, starts the Hyphenate IM
 * login, posts events, refreshes membership flags and closes the screen.
 */
package com.calverio.life.core.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import chat.im.helper.core.ChatHelper;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.OtherLoginBean;
import com.calverio.life.bean.UserInfoBean;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.OtherLoginDialog;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.event.OtherLoginEvent;
import com.calverio.life.event.RegisterXGEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.LoginVirefyUtils;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.SharePreUtil;
import com.calverio.life.util.StringUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_mobile;
    private ImageView iv_delete;
    private EditText et_code_image;
    private ImageView imageView;
    private EditText et_code;
    private TextView tv_send;
    private TextView tv_confirm;
    /**
     * Country calling code. The plus sign is stripped before sending, so "+86" goes out as "86".
     * No method here assigns a new value.
     */
    private String code_country = "+86";
    /**
     * Trimmed copies of the three inputs, kept current by the watchers from getWatcher. The send
     * and confirm checks read these fields rather than the views.
     */
    private String mobile = "";
    private String code_image = "";
    private String code = "";
    /**
     * Sent as "mcc" with login and code requests, and as "dstMcc" when binding.
     */
    private String mcc = "460";
    private TextView tv_login_other;
    private OtherLoginDialog otherLoginDialog;
    private Activity act;
    private CheckBox cb_service;
    /**
     * Screen mode, read from the "type" extra and replaced by LoginOrReg. Any value other than 0
     * or 2 leaves the title unchanged and makes send and confirm do nothing.
     */
    private int type = 0;
    private TextView title;
    /**
     * Id of the image code currently shown. loadImageCode replaces it, and the code requests pass
     * the current value to LoginVirefyUtils.getVirefyMap.
     */
    private String uuid;
    /**
     * Seconds left in the resend countdown. Set to 60 when a code request succeeds and decremented
     * once per second by runnable.
     */
    private int timecount = 60;
    /**
     * Set to 1 by changeSendStatus, to 0 by each countdown tick (message 4) and to 2 when the
     * countdown ends (message 5).
     */
    private int tvSendClick = 0;// 0:不可点击 1:可发送 2:可重新获取
    /**
     * Written only by changeConfirmStatus and LoginOrReg. onClick ignores confirm taps while it is
     * 0.
     */
    private int tvConfirmClick = 0;// 0:不可点击 1:可提交
    private Dialog dialog;
    private RelativeLayout top_view;
    private ImageView iv_close;
    /**
     * Filled from intent extras when loginThree opens a new instance for binding. A non-blank id
     * sends getBindPhone down the bindPhoneAsOther path.
     */
    private String threeUserID;
    private String threeUserToken;
    private int coloreA78B72,color_77777;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this instance so the two onEventMainThread subscribers receive UserModel and
        // OtherLoginEvent posts. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending runnable posts and countdown messages so nothing touches the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    // 切换为绑定手机号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserModel userModel) {
        // The payload is ignored. Any posted UserModel switches this screen to bind mode and
        // clears all inputs.
        LoginOrReg(2);
    }

    // 其他登录回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OtherLoginEvent event) {
        OtherLoginBean otherLoginBean = event.getOtherLoginBean();
        // An event without a bean is ignored and no request is made.
        if (otherLoginBean != null) {
            loginThree(otherLoginBean);
        }
    }

    // 其他登录
    public void showOtherLoginDialog() {
        // The dialog is built on first use and reused on later taps.
        if (otherLoginDialog == null)
            otherLoginDialog = new OtherLoginDialog(this);
        otherLoginDialog.show();
    }

    // 提交信息
    private void getUserLogin(final String mobile, String code_country, String code_image) {
        // The matching hideLoadingDialog call is in onFinish.
        showLoadingDialog();
        final String registrationID = UserDao.getRegistrationID();
        Logger.d("registrationID::" + registrationID);

        Map<String, Object> map = new HashMap<>();
        map.put("cc", code_country);
        map.put("mcc", mcc);
        map.put("vc", code_image);
        // The push registration id is sent under "jpc" here and under "jpushCode" in loginThree.
        map.put("jpc", registrationID);
        map.put("market", AppContext.channel);
        map.put("terminal", "Android");
        String json = GsonUtil.toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The mobile number goes as its own argument to postUserLogin, and the rest travels as the
        // JSON body.
        HtxqApiFactory.getApi().postUserLogin(body, mobile).enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {

            @Override
            public void onSuc(Response<ApiResponse<UserModel>> response) {
                UserModel userModel = response.body().getData();

                // Null data returns without a toast, so the screen stays open with the entered
                // values.
                if (userModel == null) {
                    return;
                }

                // For a gagged account nothing from userModel is stored. MainActivity opens with
                // MAININDEX 0 and exit 4, and this screen closes.
                if (userModel.isGag()) {
                    Intent intent = new Intent(act, MainActivity.class);
                    intent.putExtra("MAININDEX", 0);
                    intent.putExtra("exit", 4);
                    act.startActivity(intent);
                    LoginActivity.this.finishActivity();
                } else {
                    try {
                        MyToast.show("登录成功");
                        // 环信账号密码
                        String easemobName = userModel.easemobName;
                        String easemobPassWord = userModel.easemobPassWord;
                        // The IM login runs asynchronously through EMCallBack, so the UserDao
                        // writes below do not wait for it.
                        loginIM(easemobName, easemobPassWord);

                        UserDao.setLoginUserInfo(userModel);
                        UserDao.setUserId(userModel.getId());
                        UserDao.setScanQrCode(userModel.isScanQrCode());
                        UserDao.setUserNo(userModel.no);
                        UserDao.setUserToken(userModel.getToken());
                        UserDao.setUserName(userModel.getUserName());
                        SharePreUtil.put("integral", userModel.getIntegral());// 积分
                        // Other subscribers learn the login result here; RegisterXGEvent carries
                        // the new id and token.
                        EventBus.getDefault().post(new LoginSuccessEvent(true));
                        EventBus.getDefault().post(new RegisterXGEvent(userModel.getId(), userModel.getToken()));

                        // Compares the previous user id with the new one before recording it, so
                        // it must run after the id is known and before the screen closes.
                        loginOtherAccount(userModel.getId());
                        // Requested after the new token has been saved.
                        getUserInfo();

                        LoginActivity.this.finishActivity();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String message) {
            }

            @Override
            public void onFinish() {
                hideLoadingDialog();
            }
        });
    }

    // 绑定手机号
    private void getBindPhone(String mobile, String country, String code_image) {

        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("dstMobile", mobile);
        map.put("dstVc", code_image);
        map.put("dstCc", country);
        map.put("dstMcc", mcc);

        // Coming from a third-party login, the third-party id and token are stored before the bind
        // request is sent. onFail and a null data result clear both again.
        if (StringUtils.isNotBlank(threeUserID)) {// 是在第三方登录后过来
            UserDao.setUserId(threeUserID);
            UserDao.setUserToken(threeUserToken);
            String json = GsonUtil.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // This path sends the dst* keys as a JSON body, while the other branch passes the map
            // directly to bindPhone.
            HtxqApiFactory.getApi().bindPhoneAsOther(body, 0).enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {

                @Override
                public void onFinish() {
                    hideLoadingDialog();
                }

                @Override
                public void onSuc(Response<ApiResponse<UserModel>> response) {
                    UserModel userModel = response.body().getData();

                    // Clears the id and token stored just before the request, so a failed bind
                    // leaves no half-login in UserDao.
                    if (userModel == null) {
                        UserDao.setUserId("");
                        UserDao.setUserToken("");
                        MyToast.show("绑定失败");
                        return;
                    }

                    if (userModel.isGag()) {
                        Intent intent = new Intent(act, MainActivity.class);
                        intent.putExtra("MAININDEX", 0);
                        intent.putExtra("exit", 4);
                        act.startActivity(intent);
                        finishActivity();
                    } else {
                        try {
                            // 环信账号密码
                            String easemobName = userModel.easemobName;
                            String easemobPassWord = userModel.easemobPassWord;
                            // Same sequence as getUserLogin, except the user name is not stored
                            // and the success toast comes after the saves.
                            loginIM(easemobName, easemobPassWord);

                            UserDao.setLoginUserInfo(userModel);
                            UserDao.setUserId(userModel.getId());
                            UserDao.setScanQrCode(userModel.isScanQrCode());
                            UserDao.setUserNo(userModel.no);
                            UserDao.setUserToken(userModel.getToken());
                            SharePreUtil.put("integral", userModel.getIntegral());// 积分
                            EventBus.getDefault().post(new LoginSuccessEvent(true));
                            EventBus.getDefault().post(new RegisterXGEvent(userModel.getId(), userModel.getToken()));

                            loginOtherAccount(userModel.getId());
                            getUserInfo();

                            MyToast.show("登录成功");
                            LoginActivity.this.finishActivity();
                        } catch (Exception e) {
                            Logger.e(Log.getStackTraceString(e));
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String message) {
                    // Same cleanup as the null-data case, so the third-party id and token never
                    // outlive a failed bind.
                    UserDao.setUserId("");
                    UserDao.setUserToken("");
                }
            });

        } else {
            // Plain bind for an account that is already logged in. Success stores only the login
            // info and the history id, with no IM login, token update or events.
            HtxqApiFactory.getApi().bindPhone(map).enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {

                @Override
                public void onFail(String errorCode, String message) {
                }

                @Override
                public void onFinish() {
                    hideLoadingDialog();
                }

                @Override
                public void onSuc(Response<ApiResponse<UserModel>> response) {

                    UserModel userModel = response.body().getData();
                    // Null data returns silently and keeps the screen open.
                    if (userModel == null) {
                        return;
                    }

                    try {
                        MyToast.show("绑定成功");

                        UserDao.setLoginUserInfo(userModel);
                        loginOtherAccount(userModel.getId());

                        LoginActivity.this.finishActivity();
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    // 登录验证码
    private void getLoginCode(String mobile, String country, String mcc) {
        Map<String, String> map = new HashMap<>();
        map.put("m", mobile);
        map.put("cc", country);
        map.put("mcc", mcc);

        // Besides the map, the current uuid and the code_image field (not a parameter) go into
        // getVirefyMap. A new image therefore changes the values sent with the next request.
        Map<String, String> paramsMap = LoginVirefyUtils.getVirefyMap(mobile, uuid, this.code_image, map);
        HtxqApiFactory.getApi().getLoginCode(paramsMap).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onFail(String errorCode, String message) {
                try {
                    // The message text, not errorCode, is compared. "100001" reloads the image
                    // code only, and "100003" also clears the SMS field.
                    if ("100001".equals(message)) {
                        clearImageCode();
                    } else if ("100003".equals(message)) {
                        clearImageCode();
                        et_code.setText("");
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onSuc(Response<ApiResponse> response) {
                try {
                    // Moves focus to the SMS field so the user can type the code that was just
                    // sent.
                    et_code.requestFocus();

                    MyToast.show(act.getString(R.string.receiver_code_success));

                    // Example: the first tick runs one second later and shows "已发送 59s". The
                    // sixtieth tick, at 60 s, reaches 0 and sends message 5.
                    timecount = 60;
                    handler.postDelayed(runnable, 1000);
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 绑定验证码
    private void getBindcode(String mobile, String country, String mcc) {
        Map<String, String> map = new HashMap<>();
        map.put("m", mobile);
        map.put("cc", country);
        map.put("mcc", mcc);

        Map<String, String> paramsMap = LoginVirefyUtils.getVirefyMap(mobile, uuid, this.code_image, map);
        // Same flow as getLoginCode, but calls getBindCode. Here the countdown starts before the
        // toast.
        HtxqApiFactory.getApi().getBindCode(paramsMap).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onFail(String errorCode, String message) {
                try {
                    if ("100001".equals(message)) {
                        clearImageCode();
                    } else if ("100003".equals(message)) {
                        clearImageCode();
                        et_code.setText("");
                    }
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onSuc(Response<ApiResponse> response) {
                try {
                    et_code.requestFocus();

                    timecount = 60;
                    handler.postDelayed(runnable, 1000);

                    MyToast.show(act.getString(R.string.receiver_code_success));
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 第三方登录
    private void loginThree(OtherLoginBean otherLoginBean) {
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        // Profile fields from the dialog's bean are forwarded as they are. The push id and channel
        // match what getUserLogin sends.
        map.put("openId", otherLoginBean.getId());
        map.put("unionId", otherLoginBean.getUnionId());
        map.put("nickName", otherLoginBean.getUsername());
        map.put("headImg", otherLoginBean.getImagepath());
        map.put("terminal", "Android");
        map.put("jpushCode", UserDao.getRegistrationID());
        map.put("market", AppContext.channel);
        String json = GsonUtil.toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The platform string from getStrType and a 0 are passed as call arguments, and the JSON
        // holds the profile.
        HtxqApiFactory.getApi().postUserOtherLogin(body, otherLoginBean.getStrType(), 0).
                enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {

                    @Override
                    public void onFinish() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuc(Response<ApiResponse<UserModel>> response) {
                        UserModel userModel = response.body().getData();

                        if (userModel == null) {
                            return;
                        }

                        // 是否需要绑定手机号
                        if (!userModel.isRequireBindTelephone()) {
                            try {
                                if (userModel.isGag()) {
                                    Intent intent = new Intent(act, MainActivity.class);
                                    intent.putExtra("MAININDEX", 0);
                                    intent.putExtra("exit", 4);
                                    act.startActivity(intent);
                                    LoginActivity.this.finishActivity();
                                } else {
                                    // 环信账号密码
                                    String easemobName = userModel.easemobName;
                                    String easemobPassWord = userModel.easemobPassWord;
                                    loginIM(easemobName, easemobPassWord);

                                    UserDao.setLoginUserInfo(userModel);
                                    UserDao.setUserId(userModel.getId());
                                    UserDao.setScanQrCode(userModel.isScanQrCode());
                                    UserDao.setUserNo(userModel.no);
                                    UserDao.setUserToken(userModel.getToken());
                                    EventBus.getDefault().post(new LoginSuccessEvent(true));
                                    EventBus.getDefault().post(new RegisterXGEvent(userModel.getId(), userModel.getToken()));

                                    // This toast passes act, unlike the other success toasts.
                                    MyToast.show(act, "登录成功");

                                    getUserInfo();
                                    loginOtherAccount(userModel.getId());

                                    LoginActivity.this.finishActivity();
                                }
                            } catch (Exception e) {
                                Logger.e(Log.getStackTraceString(e));
                            }
                        } else {
                            MyToast.show("需要绑定您的手机号");
                            // Opens a second LoginActivity in bind mode carrying the third-party
                            // id and token. This instance is not finished in this branch.
                            Intent intent = new Intent(act, LoginActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("threeUserID", userModel.getId());
                            intent.putExtra("threeUserToken", userModel.getToken());
                            act.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                    }
                });
    }

    /**
     * Runs without a loading dialog. On success it overwrites the VIP, book VIP and
     * credit-verification flags, and null data keeps the old ones.
     */
    public void getUserInfo() {
        HtxqApiFactory.getApi().getUserInfo().enqueue(new CallBackAsCode<ApiResponse<UserInfoBean>>() {


            @Override
            public void onSuc(Response<ApiResponse<UserInfoBean>> response) {
                UserInfoBean userInfoBean = response.body().getData();

                if (userInfoBean == null) {
                    return;
                }

                try {
                    UserDao.setVip(userInfoBean.isMembership);// vip会员
                    UserDao.setBookVip(userInfoBean.isBookMembership);
                    UserDao.setRequireCreditVerified(userInfoBean.requireCreditVerified);// 是否需要信用认证
                } catch (Exception e) {
                    Logger.e(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFail(String errorCode, String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // A missing "type" extra yields 0 (login), and missing id and token extras yield null.
        type = getIntent().getIntExtra("type", 0);
        threeUserID = getIntent().getStringExtra("threeUserID");
        threeUserToken = getIntent().getStringExtra("threeUserToken");

        // Must be set before LoginOrReg, because loadImageCode and the spans use act.
        act = this;
        coloreA78B72 = getResources().getColor(R.color.color_A78B72);
        color_77777 = getResources().getColor(R.color.color_777777);
        top_view = findViewById(R.id.top_view);
        mImmersionBar.titleBar(top_view).init();
        iv_close = findViewById(R.id.iv_close);
        et_mobile = findViewById(R.id.et_mobile);
        iv_delete = findViewById(R.id.iv_delete);
        et_code_image = findViewById(R.id.et_code_image);
        imageView = findViewById(R.id.imageView);
        et_code = findViewById(R.id.et_code);
        tv_send = findViewById(R.id.tv_send);

        // The same typeface is applied to all three input fields.
        et_mobile.setTypeface(AppConfig.FACE_FANGZHENG);
        et_code_image.setTypeface(AppConfig.FACE_FANGZHENG);
        et_code.setTypeface(AppConfig.FACE_FANGZHENG);

        tv_confirm = findViewById(R.id.tv_confirm);

        cb_service = findViewById(R.id.cb_service);
        title = findViewById(R.id.title);
        tv_login_other = findViewById(R.id.tv_login_other);

        //创建一个SpannableString对象
        SpannableString sp = new SpannableString("阅读并同意《示例应用服务条款》和《隐私政策》");
        //设置点击
        sp.setSpan(new ClickableSpan() {
            // This span covers characters 5 to 14 of the agreement text, the first bracketed title
            // including both brackets, since SPAN_EXCLUSIVE_EXCLUSIVE makes 15 the exclusive end.
            @Override
            public void onClick(View view) {
                WebViewActivity.start(act, "服务条款", "");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in the same color as plain text, without underline, so only
                // the title is clickable, not visibly styled.
                ds.setColor(getResources().getColor(R.color.color_323232));  //设置urlSpan字体颜色
                ds.setUnderlineText(false);   //设置urlSpan无下划线
            }
        }, 5, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Range 16 to 22 covers the second bracketed title, ending at the last character.
        // Character 15 between the titles stays plain.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(act, "隐私政策", "");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_323232));  //设置urlSpan字体颜色
                ds.setUnderlineText(false);   //设置urlSpan无下划线
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文本
        cb_service.setText(sp);
        //必须设置此方法才能实现点击效果
        cb_service.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs before initListeners, so on first setup the setText("") calls inside LoginOrReg
        // fire no watchers and the fields keep their initial empty values.
        LoginOrReg(type);
        initListeners();

    }

    public void LoginOrReg(int type) {
        this.type = type;
        // Stops any running countdown when the mode changes.
        handler.removeCallbacksAndMessages(null);
        if (type == 0) {//登录
            iv_close.setImageResource(R.drawable.login_close);
            // onClick reads this tag: "1" switches to login mode and any other tag closes the
            // screen.
            iv_close.setTag("0");
            title.setText(getString(R.string.login_title));
            tv_confirm.setText(getString(R.string.btn_login));
            tv_login_other.setVisibility(View.VISIBLE);
        } else if (type == 2) {//绑定手机号
            iv_close.setImageResource(R.drawable.reg_back);
            iv_close.setTag("2");
            title.setText(getString(R.string.bind_title));
            tv_confirm.setText(getString(R.string.btn_bind));
            tv_login_other.setVisibility(View.GONE);
        }

        // Once the watchers are attached, each clear fires them, resetting mobile, code_image and
        // code and recomputing both buttons.
        et_mobile.setText("");
        et_code_image.setText("");
        et_code.setText("");
        et_mobile.requestFocus();

        // A new image and uuid are loaded for every mode switch.
        loadImageCode();

        // changeSendStatus returns early while the button still reads "已发送", so the text and both
        // flags are reset explicitly after the clears.
        tv_send.setText("获取验证码");
        tv_confirm.setBackgroundResource(R.drawable.shape_login_app);
        tvSendClick = 0;
        tvConfirmClick = 0;
    }

    //网络请求不能点击两次
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:

                // Uses the tag written by LoginOrReg.
                if (iv_close.getTag().equals("1")) {//切换为登录
                    LoginOrReg(0);
                } else {//关闭
                    finishActivity();
                }
                break;

            case R.id.iv_delete:
                et_mobile.setText("");
                break;

            case R.id.tv_send:
                sendCode();
                break;

            case R.id.imageView:
                clearImageCode();
                break;

            case R.id.tv_confirm:

                //网络请求不能点击两次
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }

                // The flag is 1 only when, at the last text change, the mobile was non-blank, the
                // image code had 4 characters and the SMS code had 6.
                if (tvConfirmClick == 0) {
                    return;
                }

                if (!StringUtils.isNotBlank(code_country)) {
                    return;
                }
                if (!StringUtils.isNotBlank(mobile)) {
                    return;
                }
                if (!StringUtils.isNotBlank(code_image)) {
                    return;
                }

                if (!StringUtils.isNotBlank(code)) {
                    return;
                }

                // The agreement check comes after the field checks, so its toast appears only when
                // the inputs are otherwise complete.
                if (!cb_service.isChecked()) {
                    MyToast.show("请阅读并同意协议");
                    return;
                }

                // Example: "+86" becomes "86".
                String cc = code_country.replace("+", "");

                if (type == 0) {//登录
                    // The third argument is code, the SMS code from et_code. getUserLogin sends it
                    // as "vc" and getBindPhone sends it as "dstVc".
                    getUserLogin(mobile, cc, code);
                } else if (type == 2) {//绑定手机号
                    getBindPhone(mobile, cc, code);
                }

                break;

            case R.id.tv_login_other://其他登录

                // Only reachable in login mode, since bind mode hides this view.
                showOtherLoginDialog();
                break;

        }
    }

    public void initListeners() {

        iv_close.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        imageView.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        tv_login_other.setOnClickListener(this);

        // 监听手机号 验证码
        et_mobile.addTextChangedListener(getWatcher(0));
        // Each watcher gets its own index: 0 for the mobile field, 1 for the image code and 2 for
        // the SMS code.
        et_code_image.addTextChangedListener(getWatcher(1));
        et_code.addTextChangedListener(getWatcher(2));
    }

    @NonNull
    private TextWatcher getWatcher(final int type) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three cases store the trimmed text, so surrounding spaces never count toward
                // the length checks.
                String content = s.toString().trim();
                switch (type) {
                    case 0:

                        if (StringUtils.isNotBlank(content)) {
                            iv_delete.setVisibility(View.VISIBLE);
                        } else {
                            iv_delete.setVisibility(View.GONE);
                        }

                        mobile = s.toString().trim();
                        // Mobile and image code affect both buttons, while the SMS code (case 2)
                        // affects only confirm.
                        changeSendStatus();
                        changeConfirmStatus();
                        break;
                    case 1:
                        code_image = s.toString().trim();
                        changeSendStatus();
                        changeConfirmStatus();
                        break;
                    case 2:
                        code = s.toString().trim();
                        changeConfirmStatus();
                        break;
                }

            }
        };
    }

    // 改变验证码背景颜色
    private void changeSendStatus() {
        // During the countdown the button text contains "已发送", so typing cannot re-enable sending
        // until message 5 changes the text.
        if (tv_send.getText().toString().contains("已发送")) {
            return;
        }

        // Example: a non-blank mobile with image code "ab1" gives flag 0, and "ab12" gives 1. The
        // mobile number's format is not checked.
        if (StringUtils.isNotBlank(mobile) && StringUtils.isNotBlank(code_image) && code_image.length() == 4) {
            tv_send.setBackgroundResource(R.drawable.shape_login_app2);
            tvSendClick = 1;
        } else {
            tv_send.setBackgroundResource(R.drawable.shape_login_app);
            tvSendClick = 0;
        }
    }

    // 改变提交按钮颜色
    private void changeConfirmStatus() {
        // Example: with a valid mobile and image code, a five-character SMS code keeps the flag at
        // 0 and a six-character one sets it to 1.
        if (StringUtils.isNotBlank(mobile) && StringUtils.isNotBlank(code_image)
                && code_image.length() == 4 && StringUtils.isNotBlank(code) && code.length() == 6) {
            tv_confirm.setBackgroundResource(R.drawable.shape_login_app2);
            tvConfirmClick = 1;
        } else {
            tv_confirm.setBackgroundResource(R.drawable.shape_login_app);
            tvConfirmClick = 0;
        }
    }

    // -------------------------图片验证码------------------------

    /**
     * 加载图片验证码
     */
    public void loadImageCode() {
        // Gives a 32-character hex id, a fresh one for every load, which both names the image and
        // is sent with code requests.
        uuid = UUID.randomUUID().toString().replace("-", "");
        String url = "http://api.shop.example/cactus/captchas/apply_v1/" + uuid;
        // Shows a transparent placeholder and rounds the corners by 30.
        LoadImageViewUtils.LoadRoundImageView(act, url, R.drawable.transparent_bg, imageView, 30);
    }

    private void clearImageCode() {
        // Clearing fires the image watcher, which empties code_image and turns both buttons off
        // before the new image loads.
        et_code_image.setText("");
        et_code_image.requestFocus();

        loadImageCode();
    }

    // 发送验证码
    private void sendCode() {
        //网络请求不能点击两次
        if (NetUtil.isFastDoubleClick()) {
            return;
        }

        // Flag 0 means inputs are incomplete or a countdown is running.
        if (tvSendClick == 0) {
            return;
        }

        // After the countdown ends, the first tap does not send. It clears both codes and loads a
        // new image, and clearing the image field drops the flag back to 0 through the watcher.
        if (tvSendClick == 2) {
            clearImageCode();
            et_code.setText("");
            return;
        }

        if (!StringUtils.isNotBlank(code_country)) {
            return;
        }
        if (!StringUtils.isNotBlank(mobile)) {
            return;
        }
        if (!StringUtils.isNotBlank(code_image)) {
            return;
        }

        // Same stripping as confirm, so "+86" goes as "86".
        String cc = code_country.replace("+", "");
        if (type == 0) {//登录
            getLoginCode(mobile, cc, mcc);
        } else if (type == 2) {//绑定手机号
            getBindcode(mobile, cc, mcc);
        }

    }

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(int position);
    }

    /**
     * Each run decrements timecount. Above zero it posts a tick message and reschedules itself one
     * second later, and at zero it sends message 5 and stops.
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
     * Created with the no-argument constructor, it uses the looper of the thread that constructs
     * the activity, the main thread, so handleMessage may touch views.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 4:
                    // Tick: keeps sending locked and shows the remaining seconds, for example "已发送
                    // 42s".
                    tvSendClick = 0;
                    tv_send.setText("已发送 " + String.valueOf(timecount) + "s");
                    tv_send.setBackgroundResource(R.drawable.shape_login_app);
                    break;
                case 5:
                    // End of countdown: sending is allowed again, but in state 2 the next send tap
                    // first resets the codes, as sendCode shows.
                    tvSendClick = 2;
                    tv_send.setText("重新获取");
                    tv_send.setEnabled(true);
                    tv_send.setBackgroundResource(R.drawable.shape_login_app2);
                    break;
            }
        }

        ;
    };


    /**
     * Span that forwards clicks to the given listener and draws its text in color_777777.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState方法，设置字体颜色
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(act.getResources().getColor(R.color.color_777777));
        }
    }

    /**
     * Example: a stored history id "A" and a new id "B" open MainActivity with exit 0. A blank
     * history or the same id opens nothing. In every case the new id is stored as the history id.
     */
    private void loginOtherAccount(String id) {
        String historyUserId = UserDao.getHistoryUserId();
        if (StringUtils.isNotBlank(historyUserId)) {
            if (!historyUserId.equals(id)) {
                Intent intent = new Intent(act, MainActivity.class);
                intent.putExtra("MAININDEX", 0);
                intent.putExtra("exit", 0);
                act.startActivity(intent);
            }
        }
        UserDao.setHistoryUserId(id);
    }

    /**
     * On success, groups and conversations are loaded into memory before ChatHelper is initialised
     * with act. Errors and progress are only logged.
     */
    public void loginIM(String easemobName, String easemobPassWord) {
        Logger.d("EMClient.getInstance().login");
        EMClient.getInstance().login(easemobName, easemobPassWord, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.e("login: onSuccess");
                // 加载所有群组到内存
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();

                //初始化用户信息
                ChatHelper.getInstance().init(act);
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.d("login: onProgress");
            }

            @Override
            public void onError(int code, String error) {
                Logger.d("login: onError: " + code);
            }
        });

    }

    void showLoadingDialog() {
        // Each call creates a new dialog and replaces the previous reference.
        dialog = DialogUtil.createLoadingDialog(act, "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Dismisses the dialog from the latest showLoadingDialog call and drops the reference.
     */
    void hideLoadingDialog() {
        dialog.dismiss();
        dialog = null;
    }

    private void finishActivity() {
        // 结束所有定时器
        handler.removeCallbacksAndMessages(null);
        hintKeyboard();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    // 点完登录后 隐藏软键盘
    private void hintKeyboard() {
        // With no focused view or no window token, there is nothing to hide and the method returns
        // quietly.
        View view = getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    // 显示键盘
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the mobile field.
        imm.showSoftInput(et_mobile, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Whenever UserDao reports a logged-in user in login mode, this screen closes on resume.
        // In bind mode it stays open.
        if (UserDao.checkUserIsLogin() && type == 0) {
            finish();
        }
    }
}
