/*
 * Shows the logged-in user's phone number in masked form, or an unbound label, and sends the one
 * action button to either the change-phone screen or the bind-phone screen, depending on whether a
 * phone is on record. The activity publishes itself through a static instance field, set in
 * onCreate and cleared in onDestroy. AlterBindPhoneNewActivity uses that field to close this
 * screen after a number change. onResume and onPause report page start and page end to analytics
 * in pairs.
 */
package com.calverio.life.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.PVTJUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号管理
 */
public class AccountManagerActivity extends BaseTitleActivity {
	private TextView tv_phone;
	private TextView tv_change_phone;
	private UserModel model;
	private Intent intent;
	/**
	 * Holds the live screen so that a later screen in the phone-change flow can finish it. It is
	 * null whenever no instance is alive.
	 */
	public static AccountManagerActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_account_manager);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the field only if it still points here, so a newer instance that was created
		// before this one was destroyed stays reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帐号管理");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		setTopTxt("帐号管理");
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);
		tv_change_phone.setTypeface(AppConfig.FACE_FANGZHENG);
		tv_phone.getPaint().setAntiAlias(true);
		tv_change_phone.getPaint().setAntiAlias(true);
	}

	@Override
	public void initData() {
		super.initData();
		model = UserDao.getLoginUserInfo();
		// The button text comes from the same check that onClick repeats, so the wording matches
		// the screen the tap opens.
		if (UserDao.checkUserHasPhone()) {
			// Shows the first three digits and everything from index 7 on, so "13812345678"
			// becomes "138****5678". Numbers shorter than 7 characters are shown as stored.
			String mobile = model.getMobile();
			tv_phone.setText(mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
			tv_change_phone.setText("更换手机号");
		} else {
			tv_phone.setText("未绑定");
			tv_change_phone.setText("绑定手机号");
		}
	}

	@Override
	public void initListeners() {
		tv_change_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更换手机号
		case R.id.tv_change_phone:
			// Re-checks the stored user at click time instead of reusing the state read in
			// initData.
			if (UserDao.checkUserHasPhone()) {
				intent = new Intent(this, ChangeBindPhoneNewActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, BindPhoneNewActivitySetting.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PVTJUtil.pv("账号管理", UserDao.getLoginUserInfo().getUserName(), "Android");
		MobclickAgent.onPageStart("帐号管理");
		MobclickAgent.onResume(this);
	}
}
