/*
 * Routes taps from layout onClick handlers to the profile, account, rules, feedback and login
 * screens. It also switches JPush notifications on and off, shows and clears the image cache, and
 * logs the user out after a confirmation dialog. initView binds the views and shows the exit row
 * only for a logged-in user. initData then needs those views to mirror the push state in the
 * checkbox and fill in the cache size. Page views go to Umeng and PVTJUtil in onResume, with the
 * matching page end sent in onPause.
 */
package com.calverio.life.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.login.activity.AccountManagerActivity;
import com.calverio.life.ui.login.activity.BindAccountActivity;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.GetFileSizeUtil;
import com.calverio.life.util.PVTJUtil;
import com.calverio.life.util.PopupUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseTitleActivity {
    /**
     * These three views stay null until initView binds them, so getCatchSize and the push checkbox
     * code depend on initView having run first.
     */
    CheckBox cbx_push;
    TextView tv_catch_size;
    LinearLayout ll_exit;

    /**
     * Holds the last Intent built for a login redirect; each use overwrites it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    /**
     * The login check runs on every tap. A logged-out user gets a toast and LoginActivity; after
     * logging in and coming back, the same button opens PersonInfoActivity.
     */
    public void onToPersonal(View v) {
        if (!UserDao.checkUserIsLogin()) {
            PopupUtil.toast("您尚未登录，请先登录");
            intent = new Intent(SettingActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            ActivityUtil.start(SettingActivity.this, PersonInfoActivity.class);
        }
    }

    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so time on this page is
        // counted as one session.
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);          //统计时长
        PVTJUtil.pv("设置", UserDao.getLoginUserInfo().getUserName(), "Android");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }

    public void onToAccountManager(View v) {
        ActivityUtil.start(SettingActivity.this, AccountManagerActivity.class);
    }

    public void onToAccountBind(View v) {
        ActivityUtil.start(SettingActivity.this, BindAccountActivity.class);
    }

    /**
     * This handler and the three below differ only in the title and the content id in the query
     * string; each opens the page in WebViewActivity.
     */
    public void onToJiFenGuiZe(View v) {
        WebViewActivity.start(SettingActivity.this, getString(R.string.jf_gz),
                "http://content.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f"
        );
    }

    public void onToXunZhangGuiZe(View v) {
        WebViewActivity.start(SettingActivity.this, "认证规则",
                "http://content.example/servlet/SysContentServlet?action=getDetail&id=48d4eac5-18e6-4d48-8695-1a42993e082e"
        );
    }

    public void onToAboutUs(View v) {
        WebViewActivity.start(SettingActivity.this, "关于我们",
                "http://content.example/servlet/SysContentServlet?action=getDetail&id=0001c687-9393-4ad3-a6ad-5b81391c5253"
        );
    }

    public void onToShangYeHeZuo(View v) {
        WebViewActivity.start(SettingActivity.this, "商业合作",
                "http://content.example/servlet/SysContentServlet?action=getDetail&id=e30840e6-ef01-4e97-b612-8b930bdfd8bd"
        );
    }

    public void onToSugment(View v) {
        ActivityUtil.start(SettingActivity.this, FeedbackActivity.class);
    }

    /**
     * Only the image loader's disk cache is cleared. The size is then re-read from AppContext's
     * cacheDir, so the label shows whatever that directory still holds.
     */
    public void onToClearCatch(View v) {
        ImageLoader.getInstance().clearDiskCache();
        getCatchSize();
    }

    private AlertDialog.Builder builder;

    public void onExit(View v) {
        // A new dialog builder is made on every exit tap, so repeated taps never reuse an old
        // dialog.
        builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_detele_confirm_tip));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Local logout is done in onFinish, while onMsgSuccess only calls super; clearing
                // login data and opening the login screen therefore does not depend on the success
                // callback.
                UserTask.exitLogin(new ApiCallBack2<Msg>() {

                    @Override
                    public void onMsgSuccess(Msg result) {
                        super.onMsgSuccess(result);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        UserDao.cleaAllLogininfo();
                        intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task,
                        // this one included, so back cannot return to screens of the ended
                        // session. The "setting" extra marks that the launch came from here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("setting", true);
                        startActivity(intent);
                    }
                });
            }
        });
        // A null listener means "cancel" just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * A readable directory shows its size as formatted by FormetFileSize. Any exception prints the
     * trace and shows the fixed text "(0.00 M)".
     */
    void getCatchSize() {
        try {
            long size = GetFileSizeUtil.getInstance().getFileSize(AppContext.getInstance().cacheDir);
            tv_catch_size.setText(GetFileSizeUtil.getInstance().FormetFileSize(size));
        } catch (Exception e) {
            e.printStackTrace();
            tv_catch_size.setText("(0.00 M)");
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("设置");
        cbx_push = (CheckBox) findViewById(R.id.cbx_push);
        tv_catch_size = (TextView) findViewById(R.id.tv_catch_size);
        ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
        // The exit row's visibility is decided only here, not on resume.
        if (UserDao.checkUserIsLogin()) {
            ll_exit.setVisibility(View.VISIBLE);
        } else {
            ll_exit.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // A stopped JPush leaves the box unchecked; any other state checks it.
        if (JPushInterface.isPushStopped(AppContext.getInstance())) {
            cbx_push.setChecked(false);
        } else {
            cbx_push.setChecked(true);
        }
        getCatchSize();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box resumes push and unchecking stops it. After this listener is
                // attached, it also fires for setChecked calls made in code.
                if (isChecked) {
                    JPushInterface.resumePush(AppContext.getInstance());
                } else {
                    JPushInterface.stopPush(AppContext.getInstance());
                }
            }
        };
        cbx_push.setOnCheckedChangeListener(listener);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

    }

    @Override
    public void setListeners() {
        super.setListeners();
    }
}
