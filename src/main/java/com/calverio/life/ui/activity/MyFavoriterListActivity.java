/*
 * Hosts one MyFavoriteFragment for the signed-in user's id, shown under the title set here.
 * FragmentUtil places it in the fl_container view, and switchTo(0) shows the only entry of the
 * array. Its layout file is the same one the publish-list screen uses.
 */
package com.calverio.life.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.fragment.MyFavoriteFragment;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.Logger;

public class MyFavoriterListActivity extends BaseTitleActivity {

	FragmentUtil fragmentUtil;
	Fragment[] fragments;
	MyFavoriteFragment mDf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypublishlist);
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("我的专栏");
		// The user id is read once, when the view is built.
		mDf = new MyFavoriteFragment(UserDao.getUserId());
		Logger.i("UserDao.getUserId():" + UserDao.getUserId());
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
		super.initListeners();
	}

}
