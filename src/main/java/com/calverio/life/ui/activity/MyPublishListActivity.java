/*
 * Hosts one PersonalPublishFragment for the signed-in user, placed through FragmentUtil in
 * fl_container and shown with switchTo(0). The layout's publish button is hidden when the view is
 * built but still gets a click listener. That listener opens the publish screen for a signed-in
 * user and otherwise shows a toast and opens login. The intent field first holds the launching
 * intent and is later replaced by the login intent.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.fragment.PersonalPublishFragment;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;

public class MyPublishListActivity extends BaseTitleActivity {

	FragmentUtil fragmentUtil;
	Fragment[] fragments;
	Intent intent;
	PersonalPublishFragment mDf;
	private ImageButton img_btn_fb;
	private int flags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypublishlist);
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("我的发布");
		intent = getIntent();
		flags = intent.getFlags();
		mDf = PersonalPublishFragment.newInstance(UserDao.getUserId());
		Logger.i("UserDao.getUserId():" + UserDao.getUserId());
		img_btn_fb = (ImageButton) findViewById(R.id.img_btn_fb);
		// The button is hidden here, so its click listener only runs if other code makes it
		// visible again.
		img_btn_fb.setVisibility(View.GONE);
		fragments = new Fragment[] { mDf };
		fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(), R.id.fl_container);

		fragmentUtil.switchTo(0);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListeners() {

		// initView must run first, since img_btn_fb is looked up there.
		img_btn_fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked at click time, so signing in while this screen is open enables
				// publishing with no rebuild.
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					intent = new Intent(MyPublishListActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					ActivityUtil.start(MyPublishListActivity.this, PublishActivity.class);
				}
			}
		});
		super.initListeners();
	}

}
