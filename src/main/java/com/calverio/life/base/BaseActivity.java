package com.calverio.life.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calverio.life.R;
import com.calverio.life.ui.dialog.DialogControl;
import com.calverio.life.ui.dialog.DialogHelper;
import com.calverio.life.ui.dialog.WaitDialog;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;

import android.util.Log;

/**
 * 所有 Activity 的基类：等待框、网络请求失败的统一处理
 */
public class BaseActivity extends AppCompatActivity implements DialogControl {

	private WaitDialog _waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		hideWaitDialog();
		Logger.e("onErrorHanddle errorNo:" + errorNo + " msg:" + strMsg + " " + Log.getStackTraceString(t));
		if (StringUtils.isNotBlank(strMsg)) {
			PopupUtil.toast(strMsg);
		} else {
			PopupUtil.toast("网络连接失败，请检查网络");
		}
	}
}
