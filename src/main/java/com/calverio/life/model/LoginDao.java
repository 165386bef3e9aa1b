/*
 * Signs a user in through WeChat, QQ or Weibo using ShareSDK, then logs in to the app's backend
 * with the profile obtained. Each login method shows a toast, clears the platform's stored
 * account, registers a listener and calls showUser. The listener's onComplete extracts the id,
 * name and avatar and hands them to login, which posts them to the server and saves the returned
 * user in UserDao. Every outcome reaches MyHandler as a Message: what 1 means success, 2 a server
 * refusal, 3 a MyException, and 0 a platform error or cancel. MyHandler sends a successful login
 * to phone binding or the main screen and closes the login screens; for the other codes it shows a
 * toast.
 */
package com.calverio.life.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calverio.life.app.AppContext;
import com.calverio.life.app.MyException;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.login.activity.BindPhoneNewActivitySetting;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.login.activity.LoginActivityNew;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LoginDao {
    static {
        // This runs once, when the class is first loaded, so ShareSDK is initialised with the
        // application context before any platform below is fetched or created.
        ShareSDK.initSDK(AppContext.getInstance());
    }

    /**
     * Starts WeChat authorization and returns at once; the outcome arrives later in the listener,
     * which either calls login or sends an error or cancel message to the handler.
     */
    public static void loginByWeixin(final MyHandler handler) {
        PopupUtil.toast("微信登陆中...");
        Platform wechat = ShareSDK.getPlatform(AppContext.getInstance(), Wechat.NAME);
        // Clears the account stored for WeChat before the listener is set and showUser is called.
        wechat.removeAccount();
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Logs each field the platform returned; nothing below depends on this loop.
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    Logger.d("Test", key + ":" + value);
                }

                // The id and name come from the platform's local store, the avatar from the
                // returned map under headimgurl, and the union id from the store under unionid;
                // all four are sent to the backend with the type WEIXIN.
                PlatformDb db = platform.getDb();
                String openId = db.getUserId();
                String nickName = db.getUserName();
                String headImg = hashMap.get("headimgurl").toString();
                String unionId = db.get("unionid");

                login(handler, "WEIXIN", openId, unionId, nickName, headImg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i("Test", throwable.getMessage(), throwable);
                // The Message keeps its default what of 0, which MyHandler handles by toasting
                // obj.
                Message msg = new Message();
                msg.obj = "登陆出错";
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.obj = "登陆取消";
                handler.sendMessage(msg);
            }
        });
        // Passing null asks for the authorized user's own profile; the reply is delivered to the
        // listener set above.
        wechat.showUser(null);
    }

    /**
     * Same flow as loginByWeixin, except that the listener and showUser are on a QQ instance built
     * here, while removeAccount is called on the one returned by ShareSDK.getPlatform.
     */
    public static void loginByQQ(final MyHandler handler) {
        PopupUtil.toast("QQ登陆中...");
        QQ platform = new QQ(AppContext.getInstance());
        Platform qq = ShareSDK.getPlatform(AppContext.getInstance(), QQ.NAME);
        qq.removeAccount();
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    Log.d("Test", key + ":" + value);
                }

                PlatformDb db = platform.getDb();
                String openId = db.getUserId();
                String nickName = db.getUserName();
                // QQ supplies the avatar under figureurl_qq_2, and no union id is read, so login
                // receives an empty string for it.
                String headImg = hashMap.get("figureurl_qq_2").toString();

                String info = "ID: " + openId + ";\n用户名： " + nickName + ";\n用户头像地址：" + headImg;
                Logger.i("用户资料: " + info);

                Logger.i(info);
                login(handler, "QQ", openId, "", nickName, headImg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i("Test", throwable.getMessage(), throwable);
                Message msg = new Message();
                msg.obj = "登陆出错";
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.obj = "登陆取消";
                handler.sendMessage(msg);
            }
        });
        platform.showUser(null);
    }

    /**
     * A single SinaWeibo instance is cleared, given the listener and asked for the profile.
     */
    public static void loginByWeibo(final MyHandler handler) {
        PopupUtil.toast("微博登陆中...");
        SinaWeibo sinaWeibo = new SinaWeibo(AppContext.getInstance());
        sinaWeibo.removeAccount();
        sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    Logger.d( key + ":" + value);
                }

                Logger.d("name:" + platform.getDb().getUserName());
                Logger.d("id:" + platform.getDb().getUserId());

                // Unlike the other two platforms, the id and name are read from the returned map
                // rather than from PlatformDb; the description is only logged.
                String openId = hashMap.get("id").toString();
                String name = hashMap.get("name").toString();
                String description = hashMap.get("description").toString();
                //用户头像地址
                String imgUrl = hashMap.get("profile_image_url").toString();

                String info = "ID: " + openId + ";\n用户名： " + name + ";\n描述：" + description + ";\n用户头像地址：" + imgUrl;
                Logger.i("用户资料: " + info);

                Logger.i("Test", "微博：" + info);

                login(handler, "WEIBO", openId, "", name, imgUrl);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.i("Test", throwable.getMessage(), throwable);
                Message msg = new Message();
                msg.obj = "登陆出错";
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message msg = new Message();
                msg.obj = "登陆取消";
                handler.sendMessage(msg);
            }
        });
        sinaWeibo.showUser(null);
    }

    /**
     * Blocks until the backend replies, because postSyncJson is a synchronous call, so it runs on
     * whichever thread delivers the platform callback. It then sends one Message whose what
     * encodes the outcome: 1 for success, 2 for a server refusal, and 3 when a MyException is
     * thrown in the try block.
     */
    static void login(Handler handler, String muType, String openId, String unionId, String nickName, String img) {
        // The platform type becomes the app query parameter; for example, muType QQ makes the URL
        // end in app=QQ.
        String url = "https://api.app.example/cactus/customer/tplogin?app=" + muType;
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("unionId", unionId);
        params.put("nickName", nickName);
        params.put("headImg", img);
        params.put("terminal", "Android");
        // The push registration id and the channel come from elsewhere in the app, not from the
        // platform profile.
        params.put("jpushCode", UserDao.getRegistrationID());
        params.put("market", AppContext.channel);

        Message msg = new Message();
        try {
            String text = OkHttpUtil.postSyncJson(url, params);
            Msg<UserModel> rtn = GsonUtil.fromJson(text, new TypeToken<Msg<UserModel>>(){});
            // Only the code 000000 counts as success. In that case the returned user, id, no and
            // token are stored in UserDao before the message is sent, so MyHandler can rely on
            // them, for example in checkUserHasPhone, when it handles what 1.
            if ("000000".equals(rtn.getCode())) {
                msg.obj = rtn.getText();
                UserModel u = rtn.getData();
                UserDao.setLoginUserInfo(u);
                UserDao.setUserId(u.getId());
                UserDao.setUserNo(u.no);
                UserDao.setUserToken(u.getToken());
                msg.what = 1;
            } else {
                // Any other code passes the server's text on to the handler to be shown as a
                // toast.
                msg.obj = rtn.getText();
                msg.what = 2;
            }
        } catch (MyException e) {
            Logger.i("Test", e.getMessage(), e);
            msg.obj = e.getMessage();
            msg.what = 3;
        }
        // This call sits after the try/catch so that success, refusal and MyException each send
        // one message.
        handler.sendMessage(msg);
    }

    /**
     * Handles the result messages from the login flow; activity is the screen that started the
     * login, and isSetting changes where a successful login leads.
     */
    public static class MyHandler extends Handler {
        final Activity activity;
        private boolean isSetting;

        public MyHandler(Activity activity, boolean isSettingActivity) {
            this.activity = activity;
            isSetting = isSettingActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With isSetting, the bind screen also gets the extra setting=true. When a
                    // phone is already bound and isSetting is false, no new screen is started here
                    // and screens are only closed.
                    if (!UserDao.checkUserHasPhone()) {//没有绑定手机号则显示绑定手机的界面
                        Intent intent = new Intent(activity, BindPhoneNewActivitySetting.class);
                        if (isSetting) {
                            intent.putExtra("setting", true);
                        }
                        activity.startActivity(intent);
                    } else if (isSetting) {
                        ActivityUtil.start(activity, MainActivity.class);
                    }
                    // Both login screens are closed through their static instance fields when
                    // those are set, and then the originating activity is closed too.
                    if (LoginActivity.instance != null) {
                        LoginActivity.instance.finish();
                    }
                    if (LoginActivityNew.instance != null) {
                        LoginActivityNew.instance.finish();
                    }

                    activity.finish();
                    break;
                // what 0 comes from onError or onCancel, 2 from a server refusal and 3 from a
                // MyException; each carries a String in obj to toast.
                case 0:
                case 2:
                case 3:
                    PopupUtil.toast((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
