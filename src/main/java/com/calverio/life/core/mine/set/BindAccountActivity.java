/*
 * Lets the user link or unlink WeChat, Weibo and QQ accounts with three switches. Turning a switch
 * on starts that platform's ShareSDK login, and its completion callback passes the platform user
 * id, name and avatar to bindAccount, which sends a thirdAppBind request; turning it off sends a
 * cancelBind request instead. Each error, cancel, success or failure callback ends in reflashData,
 * which sets the switches from the bound-account fields of the stored login user. The isUserClick
 * flags link reflashData to the listeners: a flag is cleared just before a programmatic
 * setChecked, so the listener ignores that one change instead of starting another bind or unbind.
 */
package com.calverio.life.core.mine.set;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.model.UserDao;
import com.calverio.life.model.UserModel;
import com.calverio.life.network.HtxqApi;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.init.RetrofitClient2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 账号绑定
 */
public class BindAccountActivity extends BaseTitleActivity {

    SwitchButton switch_wx_button;

    SwitchButton switch_wb_button;

    SwitchButton switch_qq_button;

    /**
     * True means the next checked-change on that switch is the user's; reflashData clears a flag
     * only when it actually changes that switch's state, and the listener consumes the one event
     * and sets the flag back to true.
     */
    boolean isUserClick_wx = true;
    boolean isUserClick_wb = true;
    boolean isUserClick_qq = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // initView must come first because initListeners and reflashData both dereference the
        // switch fields; reflashData runs after the listeners are attached, and the flags keep
        // this initial sync from sending requests.
        initView();
        initListeners();
        reflashData();
    }

    public void initView() {
        setTopTxt("帐号绑定");
        switch_wx_button = (SwitchButton) findViewById(R.id.switch_wx_button);
        switch_wb_button = (SwitchButton) findViewById(R.id.switch_wb_button);
        switch_qq_button = (SwitchButton) findViewById(R.id.switch_qq_button);
    }

    public void initListeners() {
        // Returning false leaves the touch unconsumed, so the switch still handles it and toggles
        // as usual.
        switch_wx_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        switch_wx_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton s, boolean isChecked) {
                // Programmatic changes from reflashData() are skipped once
                if (!isUserClick_wx) {
                    // Reset before returning so that the next change, made by the user, is acted
                    // on.
                    isUserClick_wx = true;
                    return;
                }
                // On means start the WeChat login; off sends an unbind with the same "WEIXIN" key
                // that bindAccount sends.
                if (isChecked) {
                    bindWeixin();
                } else {
                    cancelBind("WEIXIN");
                }
            }
        });

        switch_wb_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton s, boolean isChecked) {
                // Same one-shot skip as the WeChat switch, using the Weibo flag.
                if (!isUserClick_wb) {
                    isUserClick_wb = true;
                    return;
                }
                if (isChecked) {
                    bindWeibo();
                } else {
                    cancelBind("WEIBO");
                }
            }
        });

        switch_qq_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton s, boolean isChecked) {
                // Same one-shot skip, using the QQ flag.
                if (!isUserClick_qq) {
                    isUserClick_qq = true;
                    return;
                }
                if (isChecked) {
                    bindQQ();
                } else {
                    cancelBind("QQ");
                }
            }
        });
    }

    /**
     * 绑定微信
     */
    public void bindWeixin() {
        MyToast.show("微信登录中...");
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        // Any cached WeChat account is removed before showUser, so the login runs again rather
        // than reusing an earlier authorization.
        weixin.removeAccount(true);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                }
                // The id and name come from the platform's local account store filled in by the
                // login, while the avatar comes from the "headimgurl" entry of the result map.
                String userID = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();
                String userIcon = result.get("headimgurl").toString();
                bindAccount("WEIXIN", userID, userName, userIcon);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                MyToast.show("登录出错");
                // The switch is still on at this point; reflashData turns it back off because no
                // binding was saved.
                reflashData();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MyToast.show("登录取消");
                reflashData();
            }
        });
        // Starts the platform flow; its outcome arrives only through the listener set above.
        weixin.showUser(null);
    }

    /**
     * 绑定微博
     */
    public void bindWeibo() {
        MyToast.show("微博登录中...");
        // A new SinaWeibo instance is built directly rather than fetched through
        // ShareSDK.getPlatform as for WeChat.
        Platform weibo = new SinaWeibo();
        weibo.removeAccount(true);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                }
                // Unlike WeChat and QQ, every Weibo field is read from the result map; the
                // description is only logged and is not sent to the server.
                String userID = result.get("id").toString();
                String userName = result.get("name").toString();
                String userDesc = result.get("description").toString();
                String userIcon = result.get("profile_image_url").toString();
                String userInfo = "ID: " + userID + ";\n"
                        + "用户名： " + userName + ";\n"
                        + "描述：" + userDesc + ";\n"
                        + "用户头像地址：" + userIcon;
                Logger.e("用户资料: " + userInfo);
                bindAccount("WEIBO", userID, userName, userIcon);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                MyToast.show("登录出错");
                reflashData();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MyToast.show("登录取消");
                reflashData();
            }
        });
        weibo.showUser(null);
    }

    /**
     * 绑定QQ
     */
    private void bindQQ() {
        MyToast.show("QQ登录中...");
        // Unlike the other two platforms, no removeAccount call is made before showUser.
        Platform qq = new QQ();
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                }
                String userID = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();
                // The avatar is taken from the "figureurl_qq_2" entry, while the id and name come
                // from the platform's account store.
                String userIcon = result.get("figureurl_qq_2").toString();
                String userInfo = "ID: " + userID + ";\n"
                        + "用户名： " + userName + ";\n"
                        + "用户头像地址：" + userIcon;
                System.out.println("用户资料: " + userInfo);
                bindAccount("QQ", userID, userName, userIcon);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                MyToast.show("登录出错");
                reflashData();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MyToast.show("登录取消");
                reflashData();
            }
        });
        qq.showUser(null);
    }

    /**
     * 绑定接口
     */
    private void bindAccount(String app, String openId, String nickName, String headImg) {
        // All three platforms send the same set of parameters; only the app key ("WEIXIN", "WEIBO"
        // or "QQ") and the platform values differ.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "thirdAppBind");
        paramMap.put("app", app);
        paramMap.put("openId", openId);
        paramMap.put("nickName", nickName);
        paramMap.put("jpushCode", UserDao.getRegistrationID());//极光推送注册id
        paramMap.put("headImg", headImg);
        // userId and token are added only when non-null and non-empty, so without a logged-in user
        // the request omits them.
        if (UserDao.getUserId() != null && !UserDao.getUserId().equals("")) {
            paramMap.put("userId", UserDao.getUserId());
        }
        if (UserDao.getUserToken() != null && !UserDao.getUserToken().equals("")) {
            paramMap.put("token", UserDao.getUserToken());
        }
        paramMap.put("terminal", "Android");
        // The request is asynchronous, and the switch keeps its on state until one of the
        // callbacks calls reflashData.
        RetrofitClient2.INSTANCE.getRetrofit().create(HtxqApi.class).bindThirdApp(paramMap)
                .enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<UserModel>> response) {
                        // Returned user data replaces the stored login user, so the reflashData
                        // below reads the new bound-account fields; with no data, the old stored
                        // values decide the switch state.
                        UserModel userModel = response.body().getData();
                        if (userModel != null) {
                            UserDao.setLoginUserInfo(userModel);
                            UserDao.setScanQrCode(userModel.isScanQrCode());
                        }
                        MyToast.show("绑定成功");
                        reflashData();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure no message is shown here; reflashData returns the switch to
                        // the stored state.
                        reflashData();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 取消绑定接口
     */
    private void cancelBind(String app) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "cancelBind");
        paramMap.put("app", app);
        // Unlike bindAccount, userId and token are put in unconditionally, even when they are null
        // or empty.
        paramMap.put("userId", UserDao.getUserId());
        paramMap.put("token", UserDao.getUserToken());
        // Goes through the same bindThirdApp endpoint; the "cancelBind" action distinguishes it
        // from a bind.
        RetrofitClient2.INSTANCE.getRetrofit().create(HtxqApi.class).bindThirdApp(paramMap)
                .enqueue(new CallBackAsCode<ApiResponse<UserModel>>() {
                    @Override
                    public void onSuc(Response<ApiResponse<UserModel>> response) {
                        // As in bindAccount, returned data refreshes the stored user so that the
                        // unbound platform's field is cleared before the switches are synced.
                        UserModel userModel = response.body().getData();
                        if (userModel != null) {
                            UserDao.setLoginUserInfo(userModel);
                            UserDao.setScanQrCode(userModel.isScanQrCode());
                        }
                        MyToast.show("取消绑定成功");
                        reflashData();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        reflashData();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 刷新界面
     */
    private void reflashData() {
        // A stored login user is expected here; its getters are called without a null check.
        UserModel loginUserInfo = UserDao.getLoginUserInfo();
        // A non-blank bound field means linked, so the switch should be on. setChecked is called
        // only when the state differs, for example imWeibo "abc" with the switch off: the flag
        // becomes false, setChecked(true) fires the listener, and the listener resets the flag
        // without calling bindWeibo.
        if (StringUtils.isNotBlank(loginUserInfo.getImWeibo())) {
            if (!switch_wb_button.isChecked()) {
                isUserClick_wb = false;
                switch_wb_button.setChecked(true);
            }
        } else {
            if (switch_wb_button.isChecked()) {
                isUserClick_wb = false;
                switch_wb_button.setChecked(false);
            }
        }

        // Same rule for QQ, using getImQQ and the QQ flag.
        if (StringUtils.isNotBlank(loginUserInfo.getImQQ())) {
            if (!switch_qq_button.isChecked()) {
                isUserClick_qq = false;
                switch_qq_button.setChecked(true);
            }
        } else {
            if (switch_qq_button.isChecked()) {
                isUserClick_qq = false;
                switch_qq_button.setChecked(false);
            }
        }

        // Same rule for WeChat, using getImWeixin and the WeChat flag.
        if (StringUtils.isNotBlank(loginUserInfo.getImWeixin())) {
            if (!switch_wx_button.isChecked()) {
                isUserClick_wx = false;
                switch_wx_button.setChecked(true);
            }
        } else {
            if (switch_wx_button.isChecked()) {
                isUserClick_wx = false;
                switch_wx_button.setChecked(false);
            }
        }
    }

    /*************************************************************
     * 基本功能实现区域
     *************************************************************/
    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume, or Umeng cannot pair
        // the start and end of the page view.
        MobclickAgent.onPageEnd("帐号绑定");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("帐号绑定");
        MobclickAgent.onResume(this);
    }

}
