/*
 * Runs a settings screen that shows the app version, mirrors and toggles JPush push delivery,
 * measures and clears image caches, sends each row tap to another screen or a web page, and logs
 * the user out. onCreate binds the views, then calls initView, initData and initListeners in that
 * order, because each of those reads fields that ButterKnife.bind fills. Logout first asks for
 * confirmation, then calls the server with the push token. Only when that call succeeds does it
 * end the IM session, clear local login data, post a logged-out event and reopen MainActivity on
 * index 0. onResume and onPause report page visits to MobclickAgent.
 */
package com.calverio.life.core.mine.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.calverio.life.MainActivity;
import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.activity.WebViewActivity;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.glide.GlideCacheUtil;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.GetFileSizeUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.TDevice;
import com.calverio.life.view.MyTextView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.suke.widget.SwitchButton;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SettingActivity extends BaseTitleActivity {

    @BindView(R.id.rl_grzl)
    RelativeLayout rlGrzl;
    @BindView(R.id.rl_zhbd)
    RelativeLayout rlZhbd;
    @BindView(R.id.rl_bddsf)
    RelativeLayout rlBddsf;
    @BindView(R.id.tv_about)
    MyTextView tvAbout;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_yszc)
    RelativeLayout rlYszc;
    @BindView(R.id.rl_yhxy)
    RelativeLayout rlYhxy;
    @BindView(R.id.rl_syhz)
    RelativeLayout rlSyhz;
    @BindView(R.id.rl_yjfk)
    RelativeLayout rlYjfk;
    @BindView(R.id.tv_catch_size)
    MyTextView tvCatchSize;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.rl_qlhc)
    RelativeLayout rlQlhc;
    @BindView(R.id.switch_button)
    SwitchButton switchButton;
    @BindView(R.id.rl_qdts)
    RelativeLayout rlQdts;
    @BindView(R.id.ll_exit)
    LinearLayout llExit;
    private AlertDialog.Builder builder;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView and come before the init calls, since the binding looks views
        // up in the content view and the init methods dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initListeners();
    }

    /**
     * 跳转到登录页
     */
    private void showLoginDialog() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Adds the size of the app cache directory to the Glide cache size and shows the total in
     * tvCatchSize. For example, 2 MB plus 3 MB gives 5 MB, which is passed to FormetFileSize for
     * display.
     */
    void getCatchSize() {
        try {
            long cacheSize = 0;
            cacheSize += GetFileSizeUtil.getInstance().getFileSize(AppContext.instance().cacheDir);
            cacheSize += GlideCacheUtil.getInstance().getCacheSize(this);
            // A total of zero shows empty text rather than a formatted zero size.
            if (cacheSize > 0) {
                tvCatchSize.setText(GetFileSizeUtil.getInstance().FormetFileSize(cacheSize));
            } else {
                tvCatchSize.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvCatchSize.setText("");
        }
    }

    public void initData() {
        tvAbout.setText("关于花田小憩 V" + TDevice.getVersionName());
        // The switch starts checked unless JPush reports push as stopped. initData runs before
        // initListeners, so this setChecked call cannot fire the listener and stop or resume push
        // by itself.
        if (JPushInterface.isPushStopped(AppContext.instance())) {
            switchButton.setChecked(false);
        } else {
            switchButton.setChecked(true);
        }
        getCatchSize();
    }

    public void initListeners() {
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch on resumes JPush first and then calls DialogUtil.gotoSetting.
                // Turning it off only stops JPush.
                if (isChecked) {
                    JPushInterface.resumePush(AppContext.instance());
                    DialogUtil.gotoSetting(SettingActivity.this);
                } else {
                    JPushInterface.stopPush(AppContext.instance());
                }
            }
        });
    }

    //--------------------------------初始化--------------------------------

    public void initView() {
        setTopTxt("设置");
        // The logout row is visible only when UserDao reports a logged-in user. This is checked
        // once here and not rechecked on resume.
        if (UserDao.checkUserIsLogin()) {
            llExit.setVisibility(View.VISIBLE);
        } else {
            llExit.setVisibility(View.GONE);
        }
    }

    //===退出登录时调用，退出IM账户登录
    public void logoutIM() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Each id in this list is routed here by the binding class. The switch, the push row and the
     * about label are not listed, so tapping them does nothing here.
     */
    @OnClick({R.id.rl_grzl, R.id.rl_zhbd, R.id.rl_bddsf, R.id.rl_about, R.id.rl_syhz, R.id.rl_yjfk, R.id.rl_yszc, R.id.rl_yhxy, R.id.rl_qlhc, R.id.ll_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_grzl:
                // Personal info requires a login. Without one, the user sees a toast, the login
                // screen opens, and the return skips opening PersonInfoActivity.
                if (!UserDao.checkUserIsLogin()) {
                    MyToast.show("您尚未登录，请先登录");
                    showLoginDialog();
                    return;
                }
                ActivityUtil.start(this, PersonInfoActivity.class);
                break;
            case R.id.rl_zhbd:
                ActivityUtil.start(this, AccountManagerActivity.class);
                break;
            case R.id.rl_bddsf:
                ActivityUtil.start(this, BindAccountActivity.class);
                break;
            case R.id.rl_about:
                WebViewActivity.start(this, "关于花田小憩", "http://app.settings-content.example/servlet/SysContentServlet?action=getDetail&id=0001c687-9393-4ad3-a6ad-5b81391c5253");
                break;
            case R.id.rl_syhz:
                WebViewActivity.start(this, "商业合作", "http://app.settings-content.example/servlet/SysContentServlet?action=getDetail&id=e30840e6-ef01-4e97-b612-8b930bdfd8bd");
                break;
            case R.id.rl_yjfk:
                ActivityUtil.start(this, FeedbackActivity.class);
                break;
            // Clears the Universal Image Loader disk cache and all Glide caches, then blanks the
            // size label directly instead of measuring again.
            case R.id.rl_qlhc:
                ImageLoader.getInstance().clearDiskCache();
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                tvCatchSize.setText("");
                MyToast.show("清理完成");
                break;
            case R.id.ll_exit://退出登录
                onExit();
                break;
            case R.id.rl_yszc:
                WebViewActivity.start(this, "隐私政策", "");
                break;
            case R.id.rl_yhxy:
                WebViewActivity.start(this, "用户协议", "");
                break;
        }
    }

    public void onExit() {
        // The push token is read before the dialog is shown and held in a final local, so the
        // positive-button listener can send it.
        final String token = XGPushConfig.getToken(this);
        builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.htxq_logout));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logout request is sent only from the confirm button. The cancel button has a
                // null listener and just dismisses the dialog.
                HtxqApiFactory.getApi().exitLogin(token, "android")
                        .enqueue(new CallBackAsCode<ApiResponse>() {
                            @Override
                            public void onSuc(Response<ApiResponse> response) {
                                try {
                                    // The order is IM logout, clear local login info, broadcast
                                    // LoginSuccessEvent(false), then open MainActivity with
                                    // MAININDEX 0. An exception is only logged, so any steps after
                                    // the failing one are skipped.
                                    logoutIM();
                                    //清除全部账号登录信息
                                    UserDao.cleaAllLogininfo();
                                    EventBus.getDefault().post(new LoginSuccessEvent(false));
                                    Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                    intent.putExtra("MAININDEX", 0);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Logger.e(Log.getStackTraceString(e));
                                }
                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onFail(String errMsg, String errorMessage) {
                                // On failure nothing is cleared, so the user stays logged in and
                                // can try again.
                                MyToast.show("退出登录失败，请检查网络后重试");
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name passed to onPageEnd must match the one given to onPageStart in onResume,
        // so the two calls pair up.
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
    }
}
