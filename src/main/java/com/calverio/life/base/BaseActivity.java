/*
 * Base for Activities: with a non-zero getLayoutId, onCreate sets that layout, styles the status
 * bar and then calls initViews; with 0 the subclass sets its own layout and none of these steps
 * run. Each Activity has at most one wait dialog, created on demand, reused for later messages and
 * dismissed in onDestroy. Touches can hide the soft keyboard when isCloseKeyBord is set, and
 * onErrorHanddle gives network failures one shared handling.
 */
package com.calverio.life.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.calverio.life.R;
import com.calverio.life.util.MyToast;
import com.gyf.immersionbar.ImmersionBar;
import com.calverio.life.ui.dialog.DialogControl;
import com.calverio.life.ui.dialog.DialogHelper;
import com.calverio.life.ui.dialog.WaitDialog;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

import android.util.Log;

/**
 * 所有 Activity 的基类：等待框、网络请求失败的统一处理；
 * 新版界面（core/*、根 MainActivity）由 getLayoutId 给出布局，基类设置布局、沉浸式状态栏后调用 initViews
 */
public class BaseActivity extends AppCompatActivity implements DialogControl {

	/**
	 * Created lazily by showWaitDialog and set back to null after a successful dismiss, so the
	 * next show builds a new dialog.
	 */
	private WaitDialog _waitDialog;
	protected ImmersionBar mImmersionBar;//让标题栏和状态栏颜色一致
	/** 为 true 时，点输入框以外的地方收起软键盘 */
	protected boolean isCloseKeyBord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 子类可直接用 mImmersionBar 设置状态栏（调用 init() 才生效）
		mImmersionBar = ImmersionBar.with(this);
		// 旧界面自己 setContentView（getLayoutId 为 0）
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
			initImmersionBar();
			// Runs last, so subclasses can find views in the layout just set.
			initViews(savedInstanceState);
		}
	}

	/** 布局 id，为 0 时由子类自己设置布局 */
	public int getLayoutId() {
		return 0;
	}

	/** 布局设置好后初始化界面 */
	public void initViews(Bundle savedInstanceState) {
	}

	protected void initImmersionBar() {
		// Replaces the ImmersionBar made in onCreate with a new one and applies a white status bar
		// with dark font; subclasses may override this to style it differently.
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar
				.fitsSystemWindows(false)
				.statusBarColor(R.color.white)
				.statusBarDarkFont(true, 0.2f)
				.init();
	}

	/** 新版登录页 core.login.LoginActivity（按类名，旧界面编译时不依赖新版登录页） */
	static final String LOGIN_ACTIVITY = "com.calverio.life.core.login.LoginActivity";

	/** 提示登录 */
	protected void goToLogin() {
		MyToast.show("请先登录");
		// The target is a class-name string that the compiler does not check, so a wrong name
		// fails only when the Intent is started.
		this.startActivity(new Intent().setClassName(this, LOGIN_ACTIVITY));
	}

	public void showLoginAppDialog() {
		this.startActivity(new Intent().setClassName(this, LOGIN_ACTIVITY));
	}

	/** 收起软键盘 */
	public void hideSoftInput() {
		View view = getCurrentFocus();
		// Does nothing when no view has focus or the focused view has no window token.
		if (view != null) {
			IBinder token = view.getWindowToken();
			if (token != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on ACTION_DOWN while an EditText has focus; a press outside that field's
		// visible rectangle hides the keyboard.
		if (isCloseKeyBord && ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect r = new Rect();
				v.getGlobalVisibleRect(r);
				if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					hideSoftInput();
				}
			}
		}
		// The event is always passed on, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		hideWaitDialog();
		super.onDestroy();
	}

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resid) {
		return showWaitDialog(getString(resid));
	}

	@Override
	public WaitDialog showWaitDialog(String text) {
		if (_waitDialog == null) {
			_waitDialog = DialogHelper.getWaitDialog(this, text);
		} else {
			_waitDialog.setMessage(text);
		}
		// The dialog is not shown while the Activity is finishing, but it is still returned to the
		// caller.
		if (!isFinishing()) {
			_waitDialog.show();
		}
		return _waitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (_waitDialog != null) {
			try {
				_waitDialog.dismiss();
				_waitDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 网络请求失败的统一处理：记录日志并提示（有错误信息时提示该信息）
	 *
	 * @param t       异常
	 * @param errorNo 错误码
	 * @param strMsg  错误信息
	 */
	public void onErrorHanddle(Throwable t, int errorNo, String strMsg) {
		// Closes any wait dialog first; the toast shows strMsg when it is not blank, and a generic
		// network-failure text otherwise.
		hideWaitDialog();
		Logger.e("onErrorHanddle errorNo:" + errorNo + " msg:" + strMsg + " " + Log.getStackTraceString(t));
		if (StringUtils.isNotBlank(strMsg)) {
			PopupUtil.toast(strMsg);
		} else {
			PopupUtil.toast("网络连接失败，请检查网络");
		}
	}
}
