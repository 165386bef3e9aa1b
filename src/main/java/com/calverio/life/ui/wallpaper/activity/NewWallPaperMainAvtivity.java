/*
 * Activity titled "壁纸" whose view step creates a single WallpaperFragment and has FragmentUtil
 * show it in the frg_hot_casting container. The data and listener steps only defer to the base
 * class.
 */
package com.calverio.life.ui.wallpaper.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.ui.wallpaper.fragment.WallpaperFragment;
import com.calverio.life.util.FragmentUtil;

/**
 * 新壁纸界面
 * 
 */
public class NewWallPaperMainAvtivity extends BaseTitleActivity {

	FragmentUtil fragmentUtil;
	Fragment fragments[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall_paper_main);
		setTopTxt("壁纸");
	}

	@Override
	public void initView() {
		super.initView();
		// A one-element array, so index 0 is the only valid argument to switchTo.
		fragments = new Fragment[] { WallpaperFragment.newInstance() };
		fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(),
				R.id.frg_hot_casting);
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
