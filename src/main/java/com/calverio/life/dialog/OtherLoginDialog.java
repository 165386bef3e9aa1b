/*
 * Offers third-party sign-in through Weibo, QQ or WeChat using ShareSDK, and reports the result as
 * an OtherLoginEvent on the default EventBus. Clicking a platform icon first checks that the
 * matching app is installed. The login method then clears any stored authorization, attaches a
 * PlatformActionListener and calls showUser to start authorization and fetch the profile. On
 * success the listener takes the user id, nickname and avatar URL from the returned map or the
 * platform's PlatformDb, posts the event with a channel tag and dismisses; errors and cancels only
 * show a toast. loginIM separately signs in to the Hyphenate chat client.
 */
package com.calverio.life.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import chat.im.helper.core.ChatHelper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calverio.life.R;
import com.calverio.life.bean.OtherLoginBean;
import com.calverio.life.event.OtherLoginEvent;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.PackageUtils;
import com.calverio.life.util.UIHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方登陆的对话框
 */
public class OtherLoginDialog extends Dialog implements View.OnClickListener {

    private int base_new89dp;
    private int base_new293dp;
    private int base_new175dp;

    private ImageView iv_close;
    private ImageView iv_sina;
    private ImageView iv_qq;
    private ImageView iv_wechat;

    private Dialog dialog;
    /**
     * Activity used for toasts, for the installed-app checks in onClick and for ChatHelper.init.
     * It is assigned only after the chained constructor returns, so it is still null while
     * initView runs.
     */
    private Activity act;

    private boolean settingLogin;

    public OtherLoginDialog(Activity act) {
        this(act, R.style.video_detail_dialog);
        this.act = act;
        base_new89dp = UIHelper.dp2px(act, R.dimen.base_new89dp);
        base_new293dp = UIHelper.dp2px(act, R.dimen.base_new293dp);
        base_new175dp = UIHelper.dp2px(act, R.dimen.base_new173dp);
    }

    private OtherLoginDialog(Context context, int defStyle) {
        super(context, defStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_other_login, null);
        initView(v);
        // Outside taps do not close the dialog; only the close icon or a successful login
        // dismisses it from this class.
        setCanceledOnTouchOutside(false);
        super.setContentView(v);
    }

    private void initView(View v) {
        settingLogin = false;

        iv_close = (ImageView) v.findViewById(R.id.iv_close);
        iv_sina = (ImageView) v.findViewById(R.id.iv_sina);
        iv_qq = (ImageView) v.findViewById(R.id.iv_qq);
        iv_wechat = (ImageView) v.findViewById(R.id.iv_wechat);
        iv_close.setOnClickListener(this);
        iv_sina.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        // Consumes any touch that no icon handled, so taps on empty space in the card have no
        // effect.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 通过微博登录，成功后发送登录事件
     */
    private void loginByWeibo() {
        MyToast.show("微博登录中...");
        //手动执行一次注销
        Platform weibo = new SinaWeibo();
        // Drops any stored Weibo authorization before logging in, so showUser does not silently
        // reuse an earlier account.
        weibo.removeAccount(true);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
                // Logs every returned field. A null value in the map would make toString throw
                // here, before the event is posted.
                for (Map.Entry entry : stringObjectHashMap.entrySet()) {
                    Logger.d(entry.getKey() + ":" + entry.getValue().toString());
                }
                // The Weibo profile map must contain id, name and profile_image_url; a missing key
                // makes toString throw. No unionid comes from Weibo, so the event carries an empty
                // string in that slot.
                String id = stringObjectHashMap.get("id").toString();
                String name = stringObjectHashMap.get("name").toString();
                String profile_image_url = stringObjectHashMap.get("profile_image_url").toString();
                // The channel tag tells EventBus subscribers which platform produced the login;
                // the other two methods post QQ and WEIXIN.
                EventBus.getDefault().post(new OtherLoginEvent(new OtherLoginBean("WEIBO", id, "", name, profile_image_url)));
                dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.e(Log.getStackTraceString(throwable));
                MyToast.show(act, "登录出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                MyToast.show(act, "登录取消");
            }
        });
        // Starts authorization and the profile request. The outcome arrives only through the
        // listener set above.
        weibo.showUser(null);
    }


    /**
     * 通过QQ登录，成功后发送登录事件
     */
    public void loginByQQ() {
        MyToast.show("QQ登录中...");
        Platform qq = new QQ();
        Platform qqSSO = ShareSDK.getPlatform(QQ.NAME);
        // Clears the stored authorization on the shared QQ platform held by ShareSDK before the
        // login starts.
        qqSSO.removeAccount(true);
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Logger.e(Log.getStackTraceString(t));
                MyToast.show(act, "登录出错");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                for (Map.Entry entry : res.entrySet()) {
                    Log.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                // User id and nickname come from the platform's PlatformDb. The avatar comes from
                // the figureurl_qq_2 entry of the response, which must be present, and the unionid
                // slot is sent empty.
                PlatformDb db = platform.getDb();
                String openid = db.getUserId();
                String screenName = db.getUserName();
                String headimgurl = res.get("figureurl_qq_2").toString();
                EventBus.getDefault().post(new OtherLoginEvent(new OtherLoginBean("QQ", openid, "", screenName, headimgurl)));
                dismiss();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MyToast.show(act, "登录取消");
            }

        });
        qq.showUser(null);
    }


    /**
     * 通过微信登录，成功后发送登录事件
     */
    public void loginByWeixin() {
        MyToast.show("微信登录中...");
        // WeChat uses the shared ShareSDK platform instance both to clear the old authorization
        // and to run the new login.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.removeAccount(true);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Logger.e(Log.getStackTraceString(t));
                MyToast.show(act, "登录出错");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                for (Map.Entry entry : res.entrySet()) {
                    Logger.d("Test", entry.getKey() + ":" + entry.getValue().toString());
                }
                PlatformDb db = platform.getDb();
                String openid = db.getUserId();
                String screenName = db.getUserName();
                String headimgurl = res.get("headimgurl").toString();
                // Only WeChat fills the unionid slot, read from PlatformDb. The avatar comes from
                // the headimgurl entry, which must be present in the response or toString throws.
                String unionid = db.get("unionid");
                EventBus.getDefault().post(new OtherLoginEvent(new OtherLoginBean("WEIXIN", openid, unionid, screenName, headimgurl)));
                dismiss();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MyToast.show(act, "登录取消");
            }

        });

        wechat.showUser(null);
    }

    /**
     * 登录环信聊天，失败时只记录日志
     */
    public void loginIM(String username, String password) {
        Logger.d("EMClient.getInstance().login");
        // Signs in to the chat client with the given credentials. The result comes back
        // asynchronously through EMCallBack, so this method returns before the login finishes.
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                Logger.e("login: onSuccess");
                // After a successful chat login, groups and conversations are loaded into the
                // client before ChatHelper is initialised with the stored activity.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                ChatHelper.getInstance().init(act);
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.d("login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                // Failures are only logged with their code; nothing is shown to the user.
                Logger.d("login: onError: " + code);
            }
        });
    }

    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.iv_sina:
                // Each platform is tried only when its app is installed. Otherwise a toast asks
                // the user to install it and the dialog stays open.
                if (PackageUtils.isAppInstalled(act, "com.sina.weibo")) {
                    loginByWeibo();
                } else {
                    MyToast.show(act, "请安装新浪微博后登录");
                }
                break;
            case R.id.iv_qq:
                // QQ counts as available if either the full or the lite package is installed.
                if (PackageUtils.isAppInstalled(act, "com.tencent.mobileqq") || PackageUtils.isAppInstalled(act, "com.tencent.qqlite")) {
                    loginByQQ();
                } else {
                    MyToast.show(act, "请安装手机QQ后登录");
                }
                break;
            case R.id.iv_wechat:
                if (PackageUtils.isAppInstalled(act, "com.tencent.mm")) {
                    loginByWeixin();
                } else {
                    MyToast.show(act, "请安装手机微信后登录");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Unlike the medal dialog, both width and height are fixed here, using the pixel sizes
        // measured in the public constructor.
        lp.width = base_new293dp;
        lp.height = base_new175dp;
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    public interface OnQuickOptionformClick {
        void onQuickOptionClick(String channel, String openid, String unionid, String nickName, String headPic);
    }

    private OnQuickOptionformClick mListener;

    public void setOnQuickOptionformClickListener(OnQuickOptionformClick listener) {
        mListener = listener;
    }

}
