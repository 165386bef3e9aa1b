/*
 * Hosts four community tabs as child fragments and swaps them in the fl_friend_cricle container as
 * the user checks a radio button. onViewCreated fills the fragments array, either reusing children
 * the child FragmentManager kept across a restart or creating new ones, and only then does
 * initView build a FragmentUtil over that array. initData wires the radio group so each checked
 * tab calls switchTo with its index and tag and moves the indicator views, then shows tab
 * selectedindex. The header buttons open publishing and the friend list for logged-in users, send
 * everyone else to login, and open the top-ten screen for anyone.
 */
package com.calverio.life.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseFragment;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.FriendListActivity;
import com.calverio.life.ui.activity.PublishActivity;
import com.calverio.life.ui.activity.TopTenActivity;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.PopupUtil;
import com.umeng.analytics.MobclickAgent;

public class CommunityMainFragment2 extends BaseFragment implements View.OnClickListener {
	public FragmentUtil fragmentUtil;
	public RadioButton mBtn1, mBtn2, mBtn3, mBtn4;
	private Typeface face;
	private Intent intent;
	private TextView tv_right;
	RadioGroup radioGroup;
	private ImageButton mFb;
	public boolean flag = true;

	/**
	 * Each tag is used both to find a restored child fragment and in switchTo, and the strings do
	 * not follow tab order: index 1 uses 03, index 2 uses 01 and index 3 uses 02.
	 */
	private static final String tag0 = "00"; // 精华
	private static final String tag1 = "03"; // 最新
	private static final String tag2 = "01"; // 圈子
	private static final String tag3 = "02"; // 关注

	/**
	 * Slot order is tab order, since the index passed to switchTo picks the fragment; FragmentUtil
	 * is handed this array in initView, so every slot must be filled before that call.
	 */
	Fragment[] fragments = new Fragment[4];

	/**
	 * Tab index shown once the radio listener is set up; 0 is the first tab.
	 */
	public int selectedindex = 0;

	FindFragment mFind;// 精华
	CommunityNewestFragment mConnuni;// 最新
	CircleFragment mCircle; // 圈子
	AttentionFragment mAttent; // 关注

	ImageView iv_add_frends;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_community_main_two, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Restored tab fragments are looked up by tag in this fragment's child FragmentManager.
		fManager = getChildFragmentManager();

		// A non-null bundle means the system is recreating this fragment, and its children may
		// already be back in the manager, so each is reused rather than made twice.
		if (savedInstanceState != null) {
			// 页面被杀死重启时，先从FragmentManager中按tag找回已有的Fragment
			mFind = (FindFragment) fManager.findFragmentByTag(tag0);

			// A tab that was never added before the restart is not in the manager, so it falls
			// back to a new instance.
			if (null == mFind) {
				mFind = new FindFragment();
			}

			mConnuni = (CommunityNewestFragment) fManager.findFragmentByTag(tag1);

			if (null == mConnuni) {
				mConnuni = new CommunityNewestFragment();
			}

			mCircle = (CircleFragment) fManager.findFragmentByTag(tag2);
			if (null == mCircle) {
				mCircle = new CircleFragment();
			}

			mAttent = (AttentionFragment) fManager.findFragmentByTag(tag3);

			if (null == mAttent) {
				mAttent = new AttentionFragment();
			}

		} else {
			// 初始化对应的Fragment
			mFind = new FindFragment();
			mConnuni = new CommunityNewestFragment();
			mCircle = new CircleFragment();
			mAttent = new AttentionFragment();

		}

		fragments[0] = mFind;
		fragments[1] = mConnuni;
		fragments[2] = mCircle;
		fragments[3] = mAttent;

		// Order matters: initView creates fragmentUtil and finds radioGroup, which initData uses,
		// and initLisenter needs the views initView found.
		initView(view);

		initData();
		initLisenter();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same page name so the analytics SDK can
		// pair them into one visit.
		MobclickAgent.onPageStart("社区首页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("社区首页");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView(View inflateView) {
		super.initView(inflateView);
		face = AppConfig.FACE_FANGZHENG;

		iv_add_frends = (ImageView) inflateView.findViewById(R.id.iv_add_frends);
		fragmentUtil = new FragmentUtil(fragments, getChildFragmentManager(), R.id.fl_friend_cricle);
		mFb = (ImageButton) inflateView.findViewById(R.id.info_fb);
		tv_right = (TextView) inflateView.findViewById(R.id.tv_right);
		tv_right.setTypeface(face);
		radioGroup = (RadioGroup) inflateView.findViewById(R.id.rg_community_main);
		mBtn1 = (RadioButton) inflateView.findViewById(R.id.rb_community_1);
		mBtn2 = (RadioButton) inflateView.findViewById(R.id.rb_community_2);
		mBtn3 = (RadioButton) inflateView.findViewById(R.id.rb_community_3);
		mBtn4 = (RadioButton) inflateView.findViewById(R.id.rb_community_4);
		view1 = inflateView.findViewById(R.id.view_community_1);
		view2 = inflateView.findViewById(R.id.view_community_2);
		view3 = inflateView.findViewById(R.id.view_community_3);
		mBtn1.setTypeface(face);
		mBtn2.setTypeface(face);
		mBtn3.setTypeface(face);
		mBtn4.setTypeface(face);

	}

	@Override
	public void initData() {
		super.initData();
		initBottomBar();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.info_fb:// 发布
			// Publishing and the friend list both need a logged-in user; otherwise a toast and
			// LoginActivity appear, and return leaves before the target is opened.
			if (!UserDao.checkUserIsLogin()) {
				PopupUtil.toast("您尚未登录，请先登录");
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				return;
			} else {
				ActivityUtil.start(getActivity(), PublishActivity.class);
				break;
			}
		case R.id.iv_add_frends:// 好友列表
			if (!UserDao.checkUserIsLogin()) {
				PopupUtil.toast("您尚未登录，请先登录");
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				return;
			} else {
				ActivityUtil.start(getActivity(), FriendListActivity.class);
				break;
			}
		case R.id.tv_right:
			intent = new Intent(getActivity(), TopTenActivity.class);
			intent.setFlags(1);
			getActivity().startActivity(intent);
			break;
		}

	}

	/**
	 * @Description 初始化社区分类切换radioButton
	 */
	private void initBottomBar() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				RadioButton rb = (RadioButton) group.findViewById(checkedId);

				switch (checkedId) {
				case R.id.rb_community_1:

					// Tab 1 shows view1, tab 3 view2 and tab 4 view3, so each indicator view
					// belongs to exactly one tab.
					fragmentUtil.switchTo(0, tag0);
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					break;

				// Tab 2 has no indicator of its own, so all three are hidden.
				case R.id.rb_community_2:
					fragmentUtil.switchTo(1, tag1);
					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);

					break;
				case R.id.rb_community_3:
					fragmentUtil.switchTo(2, tag2);

					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.INVISIBLE);
					break;

				case R.id.rb_community_4:
					fragmentUtil.switchTo(3, tag3);

					view1.setVisibility(View.INVISIBLE);
					view2.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.VISIBLE);
					break;
				}

			}
		});

		// Runs after the listener is set and shows tab selectedindex through the one-argument
		// switchTo; the radio group's checked state is not changed here.
		fragmentUtil.switchTo(selectedindex);

	}

	/**
	 * Set in onViewCreated to the child FragmentManager, the same manager FragmentUtil receives in
	 * initView.
	 */
	private FragmentManager fManager;

	@Override
	public void initLisenter() {
		super.initLisenter();
		iv_add_frends.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		mFb.setOnClickListener(this);
	}

	public CommunityMainFragment2() {
		super();
	}

	/**
	 * Indicators under tabs 1, 3 and 4, made visible one at a time by the radio listener.
	 */
	View view1, view2, view3;

}
