/*
 * Base activity that screens extend for shared setup and one loading dialog. onCreate applies a
 * white status bar with dark icons unless the subclass opts out, adds the activity to AppManager
 * and registers memory callbacks that drop the image cache; onDestroy reverses both. onResume and
 * onPause report each visit to the analytics and push SDKs. The show and hide wait-dialog methods
 * share the single _waitDialog field.
 */
package com.calverio.life.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calverio.life.R;
import com.calverio.life.app.AppManager;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.dialog.DialogControl;
import com.calverio.life.dialog.DialogUtil;
import com.calverio.life.dialog.ReLoginDialog;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述 公共Activity
 */
public class BasePubActivity extends AppCompatActivity implements DialogControl {
    /**
     * Created lazily and cleared again on dismissal, so this activity holds at most one loading
     * dialog at a time.
     */
    private Dialog _waitDialog;
    protected ImmersionBar mImmersionBar;//让标题栏和状态栏颜色一致
    /**
     * Kept so that onDestroy unregisters the same object that onCreate registered.
     */
    private ComponentCallbacks2 cc;
    @Override
    public Resources getResources() {
        // Each call applies a freshly defaulted Configuration to the shared Resources, so settings
        // such as font scale are reset before any value is read.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**提示登录*/
    protected void goToLogin() {
        MyToast.show("请先登录");
        // The current activity is not finished, so it stays beneath the login screen on the back
        // stack.
        this.startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 关闭等待dialog
     */
    @Override
    public void hideWaitDialog() {
        if (_waitDialog != null) {
            try {
                _waitDialog.dismiss();
                // Cleared only after dismiss returns, so the next showWaitDialog builds a new
                // dialog with its own message.
                _waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void initImmersionBar(){
        // 在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(false)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true,0.2f)    //状态栏字体深色
                .init();
        Logger.e("----------1");
    }

    //子类可重写以决定是否初始化沉浸式状态栏
    protected boolean isImmersionBarEnabled() {
        // Subclasses return false to keep the default status bar.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        AppManager.getAppManager().addActivity(this);
        // Drops the image cache when the system reports memory pressure, the UI is hidden or
        // memory is low. Unregistered in onDestroy, as the registration holds this activity.
        cc = new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Levels from RUNNING_MODERATE upward, which include the background and complete
                // levels, clear the cache.
                if (level >= TRIM_MEMORY_RUNNING_MODERATE) {
                    LoadImageViewUtils.clearCache();
                } else if (level == TRIM_MEMORY_UI_HIDDEN) {
                    LoadImageViewUtils.clearCache();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {
                LoadImageViewUtils.clearCache();
            }
        };
        registerComponentCallbacks(cc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterComponentCallbacks(cc);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the calls in onResume, so each visible period is reported as one start and one
        // stop.
        MobclickAgent.onPause(this);//友盟统计
        XGPushManager.onActivityStoped(this);//信鸽推送
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟统计
        XGPushManager.onActivityStarted(this);//信鸽推送
    }

    public void showLoginAppDialog(){
        this.startActivity(new Intent(this, LoginActivity.class));
    }
    public void showreLoginDialog(){
        //再次弹窗
        Activity activity=AppManager.getAppManager().currentActivity();
        ReLoginDialog reLoginDialog = new ReLoginDialog(activity);
        reLoginDialog.setOnQuickOptionformClickListener(new ReLoginDialog.OnQuickOptionformClick() {
            @Override
            public void onQuickOptionClick(int optionId) {
                // Any option id leads to the login screen.
                showLoginAppDialog();
            }
        });
        Logger.e("我被调用了show");
        reLoginDialog.show();
    }

    /**
     * 显示等待框
     */
    @Override
    public Dialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    /**
     * 显示等待框
     *
     * @param resid { 字符串资源ID }
     */
    @Override
    public Dialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    /**
     * 显示等待框
     *
     * @param message { 消息字符串 }
     */
    @Override
    public Dialog showWaitDialog(String message) {
        // The message only counts when the dialog is created: showWaitDialog("A") followed by
        // showWaitDialog("B"), with no hideWaitDialog in between, still shows "A".
        if (_waitDialog == null) {
            _waitDialog = DialogUtil.createLoadingDialog(this, message);
        }
        // If createLoadingDialog returns null, nothing is shown and null goes back to the caller.
        if (_waitDialog != null) {
            _waitDialog.show();
        }
        return _waitDialog;
    }
}
