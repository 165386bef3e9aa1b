/*
 * Renders another user's profile page from the AuthorEntity passed as the "USERMODEL" intent
 * extra, then refreshes it from the server through UserTask.getOtherUserInfo and showUserInfo. A
 * MyListView carries the profile header, one adapter row holding a tab bar, and a footer whose
 * fl_content container shows one of three fragments through FragmentUtil. The shared field index
 * records the selected tab and is written and read by the scroll listener, both radio-group
 * listeners, the adapter and initBottomBar. The follow button's label stores the subscription
 * state, which the subscribe and unsubscribe calls set and onClick reads. initListeners
 * dereferences views assigned in initView, so it needs initView to have run first.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calverio.life.MyListView;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.fragment.MyFavoriteFragment;
import com.calverio.life.ui.fragment.PersonalPublishFragment;
import com.calverio.life.ui.fragment.WriterJSFragment;
import com.calverio.life.util.FragmentUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class UserInfoActivity1 extends BaseTitleActivity {

	private ImageView iv_round_head;
	Typeface face;
	private TextView tv_name;
	private TextView tv_line_;
	private TextView tv_liuyan;
	private TextView tv_qianming;
	ImageView iv_da_v;
	private TextView tv_already_dy;
	private TextView tv_dy_other;
	private Intent intent;
	private LinearLayout llDyOther;
	private LinearLayout llAlreadyDy;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private TextView tv_location;
	View v1;
	View v2;
	View v3;
	LinearLayout invis;
	/**
	 * Counts onScroll calls made while the header is scrolled off screen; only the first of them
	 * (value 1) clears the current fragment's flag, and it is reset to 0 whenever that fragment's
	 * getFlag() returns true.
	 */
	int scrollCount;
	MyListView listView;
	RadioGroup radioGroup;
	RadioButton rb_shoucang;
	RadioButton rb_fabu;
	RadioButton rb_diyuezhe;
	/**
	 * Tab handed to fragmentUtil.switchTo in initBottomBar: a copy of index when the profile has
	 * an auth value, otherwise forced to 2.
	 */
	int selectedindex = 0;
	AuthorEntity entity;
	/**
	 * Order matters: positions 0, 1 and 2 hold the favorites, WriterJS and personal-publish
	 * fragments, matching the rb_shoucang, rb_fabu and rb_diyuezhe cases in every switch on index.
	 */
	Fragment[] fragments;
	FragmentUtil fragmentUtil;
	TextView tv_already_btn;
	WriterJSFragment mMpf;
	MyFavoriteFragment mMf;
	PersonalPublishFragment mDf;
	private FrameLayout fl_content;
	/**
	 * Last known subscibeNum, shown in tv_already_dy and sent as dy_count when ll_already_dy is
	 * tapped.
	 */
	private int dy_me;
	/**
	 * Last known mySubscibeNum, shown in tv_dy_other and sent as dy_count when ll_dy_other is
	 * tapped.
	 */
	private int dy_other;
	private int flags;
	private String[] strs;
	/**
	 * Selected tab, 0 to 2; starts at 0 and is set to 2 by initBottomBar and the adapter when the
	 * profile's auth is blank.
	 */
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; views and data are bound in initView.
		setContentView(R.layout.activity_userinfo1);
	}

	@Override
	public void initView() {
		intent = getIntent();
		// entity is dereferenced throughout this method, so the extra must be present.
		entity = (AuthorEntity) intent.getSerializableExtra("USERMODEL");
		// The callback writes tv_already_btn, which is only assigned further down, so it depends
		// on the response arriving after initView returns.
		getIsDingYue(UserDao.getUserId(), entity.id);
		mMpf = new WriterJSFragment(entity.id);
		mMf = new MyFavoriteFragment(entity.id);
		mDf = PersonalPublishFragment.newInstance(entity.id);
		fragments = new Fragment[] { mMf, mMpf, mDf };
		face = AppConfig.FACE_FANGZHENG;
		listView = (MyListView) findViewById(R.id.my_listview);
		setTopTxt(StringUtils.isNotBlank(entity.userName) ? entity.userName
				: "匿名用户");
		setLayoutBackground(R.color.bg_dark);
		imageLoader = ImageLoader.getInstance();
		// One placeholder image covers loading, empty URI and failure; images are cached in memory
		// and on disc and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.app_circle_logo_1)
				.showImageForEmptyUri(R.drawable.app_circle_logo_1)
				.showImageOnFail(R.drawable.app_circle_logo_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		v1 = (View) findViewById(R.id.v1);
		v2 = (View) findViewById(R.id.v2);
		v3 = (View) findViewById(R.id.v3);
		invis = (LinearLayout) findViewById(R.id.ll_invisable);
		strs = new String[1];
		strs[0] = "";
		listView = (MyListView) findViewById(R.id.my_listview);
		// The footer supplies fl_content, the container id FragmentUtil receives below, so
		// fragments appear under the list rows.
		View footView = View.inflate(this, R.layout.footer_simple, null);
		fl_content = (FrameLayout) footView.findViewById(R.id.fl_content);
		listView.addFooterView(footView);
		View headerview = View.inflate(this, R.layout.headerview, null);
		iv_round_head = (ImageView) headerview.findViewById(R.id.iv_round_head);
		tv_location = (TextView) headerview.findViewById(R.id.tv_location);
		llDyOther = (LinearLayout) headerview
				.findViewById(R.id.ll_dy_other);
		llAlreadyDy = (LinearLayout) headerview
				.findViewById(R.id.ll_already_dy);
		tv_location.setTypeface(face);
		iv_round_head.setOnClickListener(this);
		iv_da_v = (ImageView) headerview.findViewById(R.id.iv_da_v);
		tv_name = (TextView) headerview.findViewById(R.id.tv_name);
		tv_line_ = (TextView) headerview.findViewById(R.id.tv_line);
		tv_already_btn = (TextView) findViewById(R.id.tv_follow);
		tv_already_btn.setTypeface(face);
		tv_name.setTypeface(face);
		tv_liuyan = (TextView) headerview.findViewById(R.id.tv_liuyan);
		tv_liuyan.setTypeface(face);
		tv_qianming = (TextView) headerview.findViewById(R.id.tv_qianming);
		tv_qianming.setTypeface(face);
		tv_already_dy = (TextView) headerview
				.findViewById(R.id.already_dy);
		tv_dy_other = (TextView) headerview.findViewById(R.id.dy_other);
		listView.addHeaderView(headerview);
		// The adapter yields a single row containing a second tab bar, placed between the header
		// and the footer.
		listView.setAdapter(new MyAdapter());

		// Keeps a second tab bar (the invis layout) visible once the header is scrolled away, and
		// tells MyListView which position to keep via setPosition.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the favorites fragment reports its flag, a change in scroll state keeps
				// the list at position 1.
				if (mMf.getFlag()) {
					listView.setPosition(1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// firstVisibleItem >= 1 means the header has left the screen; the matching radio
				// button in the activity's own group is checked so both tab bars agree.
				if (firstVisibleItem >= 1) {
					scrollCount++;
					switch (index) {
					case 0:
						rb_shoucang.setChecked(true);
						break;
					case 1:
						rb_fabu.setChecked(true);
						break;
					case 2:
						rb_diyuezhe.setChecked(true);
						break;
					}
					invis.setVisibility(View.VISIBLE);
					// Example: the header scrolls away, scrollCount goes 0 to 1 and the current
					// fragment's flag is cleared; later calls raise it to 2, 3 and leave flags
					// alone.
					if (scrollCount == 1) {
						switch (index) {
						case 0:
							mMf.flag = false;
							break;
						case 1:
							mMpf.flag1 = false;
							break;
						case 2:
							mDf.flag1 = false;
							break;
						}
					}

					listView.setPosition(1);
				} else {
					invis.setVisibility(View.GONE);
					listView.setPosition(0);
				}

				// These checks run after the branch above and override it: if the current tab's
				// fragment has its flag set, the extra bar is hidden, position 0 is used and
				// scrollCount restarts so the next pass clears the flag again.
				if (index == 0) {

					if (mMf.getFlag()) {
						invis.setVisibility(View.GONE);
						listView.setPosition(0);
						scrollCount = 0;
					}
				}

				if (index == 1) {
					if (mMpf.getFlag()) {
						invis.setVisibility(View.GONE);
						listView.setPosition(0);
						scrollCount = 0;
					}
				}

				if (index == 2) {
					if (mDf.getFlag()) {
						invis.setVisibility(View.GONE);
						listView.setPosition(0);
						scrollCount = 0;
					}
				}
			}
		});

		// These controls are looked up in the activity layout, not in the adapter row, which has
		// its own copies in ViewHolder.
		radioGroup = (RadioGroup) findViewById(R.id.rg_bottombar);
		rb_diyuezhe = (RadioButton) findViewById(R.id.rb_diyuezhe);
		rb_fabu = (RadioButton) findViewById(R.id.rb_fabu);
		rb_shoucang = (RadioButton) findViewById(R.id.rb_shoucang);

		rb_diyuezhe.setTypeface(face);
		rb_fabu.setTypeface(face);
		rb_shoucang.setTypeface(face);

		if (StringUtils.isNotBlank(entity.headImg)) {
			imageLoader.displayImage(entity.headImg, iv_round_head, options);
		}
		// Counts go through showCount, and the raw values are also kept for onNetGetSub.
		tv_already_dy.setText(showCount(entity.subscibeNum));
		dy_me = entity.subscibeNum;
		tv_dy_other.setText(showCount(entity.mySubscibeNum));
		dy_other = entity.mySubscibeNum;
		// isAddress equal to 1 allows the city to show; a blank city still hides the label.
		if (isShowLocation(entity.isAddress)) {
			String city = entity.city;
			if (!StringUtils.isNotBlank(city)) {
				tv_location.setVisibility(View.GONE);
			} else {
				tv_location.setVisibility(View.VISIBLE);
				tv_location.setText(city);
				Logger.e("城市:" + city);
			}
		} else {
			tv_location.setVisibility(View.GONE);
		}
		tv_name.setText(StringUtils.isNotBlank(entity.userName) ? entity.userName
				: "匿名用户");
		if (entity == null || TextUtils.isEmpty(entity.identity)) {
			tv_line_.setVisibility(View.GONE);
			tv_liuyan.setVisibility(View.GONE);
		} else {
			tv_line_.setVisibility(View.VISIBLE);
			tv_liuyan.setVisibility(View.VISIBLE);
			tv_liuyan.setText(entity.equals("") ? "" : entity.identity);
		}
		// newAuth "2" or "3" shows the gold badge, "1" the silver one, and any other value, null
		// included, hides it.
		if ("2".equals(entity.newAuth) || "3".equals(entity.newAuth)) {
			iv_da_v.setVisibility(View.VISIBLE);
			iv_da_v.setImageResource(R.drawable.biaoshi_gold);
		} else {
			if ("1".equals(entity.newAuth)) {
				iv_da_v.setVisibility(View.VISIBLE);
				iv_da_v.setImageResource(R.drawable.biaoshi_silver);
			} else {
				iv_da_v.setVisibility(View.GONE);
			}
		}
		// An empty signature is replaced by a placeholder sentence.
		tv_qianming
				.setText(entity.content.equals("") ? "这家伙真懒，什么也没有留下"
						: entity.content);
		fragmentUtil = new FragmentUtil(fragments, getSupportFragmentManager(),
				R.id.fl_content);

		// The bottom bar is first set from the passed entity; onNet's response calls initBottomBar
		// again with the server's auth value.
		initBottomBar(entity.auth);
		onNet(entity.id);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking paired with the onPageEnd and onPause calls in onPause.
		MobclickAgent.onPageStart("个人信息");
		MobclickAgent.onResume(this);
	}

	/**
	 * A non-blank auth shows all three tabs and keeps the current index; a blank one hides the
	 * first two tabs with INVISIBLE, so they keep their space, darkens all three strips and forces
	 * tab 2. Example: auth "" gives index 2 and switchTo(2).
	 */
	private void initBottomBar(String auth) {
		if (showPrifesser(auth)) {
			rb_shoucang.setVisibility(View.VISIBLE);
			rb_fabu.setVisibility(View.VISIBLE);
			selectedindex = index;
		} else {
			v1.setBackgroundResource(R.color.bg_dark);
			v2.setBackgroundResource(R.color.bg_dark);
			v3.setBackgroundResource(R.color.bg_dark);
			rb_shoucang.setVisibility(View.INVISIBLE);
			rb_fabu.setVisibility(View.INVISIBLE);
			index = 2;
			selectedindex = 2;
		}
		fragmentUtil.switchTo(selectedindex);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人信息");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		tv_already_btn.setOnClickListener(this);
		iv_round_head.setOnClickListener(this);
		llDyOther.setOnClickListener(this);
		llAlreadyDy.setOnClickListener(this);
		// Each case lights one of v1, v2, v3 and records the tab in index before switching the
		// fragment; tab 2 only lights v3 when auth is non-blank.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_shoucang:
					v1.setBackgroundResource(R.color.bg_white);
					v2.setBackgroundResource(R.color.bg_dark);
					v3.setBackgroundResource(R.color.bg_dark);
					index = 0;
					fragmentUtil.switchTo(0);
					break;
				case R.id.rb_fabu:
					v1.setBackgroundResource(R.color.bg_dark);
					v2.setBackgroundResource(R.color.bg_white);
					v3.setBackgroundResource(R.color.bg_dark);
					index = 1;
					fragmentUtil.switchTo(1);
					break;
				case R.id.rb_diyuezhe:
					v1.setBackgroundResource(R.color.bg_dark);
					v2.setBackgroundResource(R.color.bg_dark);
					if (showPrifesser(entity.auth)) {
						v3.setBackgroundResource(R.color.bg_white);
					} else {
						v3.setBackgroundResource(R.color.bg_dark);
					}
					index = 2;
					fragmentUtil.switchTo(2);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void onClick(View v) {
		// The count and follow taps need a logged-in user and stop with a toast otherwise; tapping
		// the avatar opens ShowHeadActivity with the image URL as "HEAD".
		switch (v.getId()) {
		case R.id.iv_round_head:
			Intent intent = new Intent(this, ShowHeadActivity.class);
			intent.putExtra("HEAD", entity.headImg);
			startActivity(intent);
			break;
		case R.id.ll_dy_other:
			if (!UserDao.isUserLogin()) {
				PopupUtil.toast("请先登录！");
				return;
			}
			onNetGetSub(1);
			break;
		case R.id.ll_already_dy:
			if (!UserDao.isUserLogin()) {
				PopupUtil.toast("请先登录！");
				return;
			}
			onNetGetSub(2);
			break;
		case R.id.tv_follow:
			if (!UserDao.isUserLogin()) {
				PopupUtil.toast("请先登录！");
				return;
			}
			if (entity != null) {
				// The button label is the only record of subscription state: the subscribed label
				// leads to cancelling, any other text leads to subscribing.
				if (!tv_already_btn.getText().toString().equals("已订阅")) {
					dingYue(UserDao.getUserId(), entity.id);
				} else {
					cancleDingYue(UserDao.getUserId(), entity.id);
				}
			}
			break;
		}
	}

	/**
	 * arg both picks the count and is stored as the Intent's flags value: 1 sends dy_other, any
	 * other value sends dy_me.
	 */
	private void onNetGetSub(int arg) {
		intent = new Intent(AppContext.getInstance(),
				GetMySubscribeListActivity.class);
		intent.setFlags(arg);
		intent.putExtra("id", entity.id);
		if (arg == 1) {
			intent.putExtra("dy_count", dy_other);
		} else {
			intent.putExtra("dy_count", dy_me);
		}
		startActivity(intent);
	}

	/**
	 * Supplies exactly one row, the tab bar; getItem and getItemId carry no data.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder pattern: views are looked up once per inflated row and reused
			// through the tag.
			if (convertView == null) {
				convertView = View.inflate(UserInfoActivity1.this,
						R.layout.radiogroup, null);
				holder = new ViewHolder();
				holder.radioGroup = (RadioGroup) convertView
						.findViewById(R.id.rg_bottombar);
				holder.rb_diyuezhe = (RadioButton) convertView
						.findViewById(R.id.rb_diyuezhe);
				holder.rb_fabu = (RadioButton) convertView
						.findViewById(R.id.rb_fabu);
				holder.rb_shoucang = (RadioButton) convertView
						.findViewById(R.id.rb_shoucang);
				holder.v1 = (View) convertView.findViewById(R.id.v1);
				holder.v2 = (View) convertView.findViewById(R.id.v2);
				holder.v3 = (View) convertView.findViewById(R.id.v3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.rb_diyuezhe.setTypeface(face);
			holder.rb_fabu.setTypeface(face);
			holder.rb_shoucang.setTypeface(face);
			// Mirrors initBottomBar: a blank auth hides the first two tabs and forces index to 2
			// each time the row is bound.
			if (showPrifesser(entity.auth)) {

				holder.rb_fabu.setVisibility(View.VISIBLE);
				holder.rb_shoucang.setVisibility(View.VISIBLE);
			} else {
				holder.rb_fabu.setVisibility(View.INVISIBLE);
				holder.rb_shoucang.setVisibility(View.INVISIBLE);
				holder.v1.setBackgroundResource(R.color.bg_dark);
				holder.v2.setBackgroundResource(R.color.bg_dark);
				holder.v3.setBackgroundResource(R.color.bg_dark);
				index = 2;
			}
			// Lights the strip for the current index and checks the matching button, so a rebound
			// row shows the same tab as the fragment area.
			switch (index) {
			case 0:
				holder.v1.setBackgroundResource(R.color.bg_white);
				holder.v2.setBackgroundResource(R.color.bg_dark);
				holder.v3.setBackgroundResource(R.color.bg_dark);
				holder.rb_shoucang.setChecked(true);
				break;
			case 1:
				holder.v1.setBackgroundResource(R.color.bg_dark);
				holder.v2.setBackgroundResource(R.color.bg_white);
				holder.v3.setBackgroundResource(R.color.bg_dark);
				holder.rb_fabu.setChecked(true);
				break;
			case 2:
				holder.v1.setBackgroundResource(R.color.bg_dark);
				holder.v2.setBackgroundResource(R.color.bg_dark);
				if (showPrifesser(entity.auth)) {
					holder.v3.setBackgroundResource(R.color.bg_white);
				} else {
					holder.v3.setBackgroundResource(R.color.bg_dark);
				}
				holder.rb_diyuezhe.setChecked(true);
				break;
			}
			final View v1 = (View) holder.v1;
			final View v2 = (View) holder.v2;
			final View v3 = (View) holder.v3;
			// A new listener is set on every bind, replacing the previous one; it updates the
			// shared index and the fragment shown.
			holder.radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.rb_shoucang:
								v1.setBackgroundResource(R.color.bg_white);
								v2.setBackgroundResource(R.color.bg_dark);
								v3.setBackgroundResource(R.color.bg_dark);
								index = 0;
								fragmentUtil.switchTo(0);
								break;
							case R.id.rb_fabu:
								v1.setBackgroundResource(R.color.bg_dark);
								v2.setBackgroundResource(R.color.bg_white);
								v3.setBackgroundResource(R.color.bg_dark);
								index = 1;
								fragmentUtil.switchTo(1);
								break;
							case R.id.rb_diyuezhe:
								v1.setBackgroundResource(R.color.bg_dark);
								v2.setBackgroundResource(R.color.bg_dark);
								v3.setBackgroundResource(R.color.bg_white);
								index = 2;
								fragmentUtil.switchTo(2);
								break;
							default:
								break;
							}
						}
					});
			return convertView;
		}

		public class ViewHolder {
			RadioGroup radioGroup;
			RadioButton rb_shoucang;
			RadioButton rb_fabu;
			RadioButton rb_diyuezhe;
			View v1;
			View v2;
			View v3;
		}
	}

	/**
	 * Applies server data to the header; the avatar and identity still come from entity. A null
	 * user leaves the header as is except for the not-logged-in name and placeholder text.
	 */
	final void showUserInfo(UserModel userModel) {
		if (userModel != null) {
			if (StringUtils.isNotBlank(entity.headImg)) {
				imageLoader.displayImage(entity.headImg, iv_round_head, options);
			}
			tv_already_dy.setText(showCount(userModel.getSubscibeNum()));
			dy_me = userModel.getSubscibeNum();
			tv_dy_other.setText(showCount(userModel.mySubscibeNum));
			dy_other = userModel.mySubscibeNum;
			if (isShowLocation(userModel.isAddress)) {
				String city = userModel.getCity();
				if (!StringUtils.isNotBlank(city)) {
					tv_location.setVisibility(View.GONE);
				} else {
					tv_location.setVisibility(View.VISIBLE);
					tv_location.setText(city);
					Logger.e("城市:" + city);
				}
			} else {
				tv_location.setVisibility(View.GONE);
			}
			tv_name.setText(StringUtils.isNotBlank(userModel.getUserName()) ? userModel.getUserName() : "匿名用户");
			if (entity == null || TextUtils.isEmpty(entity.identity)) {
				tv_line_.setVisibility(View.GONE);
				tv_liuyan.setVisibility(View.GONE);
			} else {
				tv_line_.setVisibility(View.VISIBLE);
				tv_liuyan.setVisibility(View.VISIBLE);
				tv_liuyan.setText(entity.equals("") ? "" : entity.identity);
			}
			String content = userModel.getContent();
			tv_qianming.setText(StringUtils.isNotBlank(content) ? content : "这家伙真懒，什么也没有留下");
			if ("2".equals(userModel.getNewAuth()) || "3".equals(userModel.getNewAuth())) {
				iv_da_v.setVisibility(View.VISIBLE);
				iv_da_v.setImageResource(R.drawable.biaoshi_gold);
			} else {
				if ("1".equals(userModel.getNewAuth())) {
					iv_da_v.setVisibility(View.VISIBLE);
					iv_da_v.setImageResource(R.drawable.biaoshi_silver);
				} else {
					iv_da_v.setVisibility(View.GONE);
				}
			}
		} else {
			tv_name.setText("尚未登录");
			tv_liuyan.setText("这家伙真懒，什么都没留下");
		}

		// Falls back to entity.auth when no user came back, so the bottom bar is still rebuilt.
		initBottomBar(userModel != null ? userModel.getAuth() : entity.auth);
	}

	/**
	 * Fetches the profile of the given user id and hands the result to showUserInfo on success.
	 */
	public void onNet(String other) {
		UserTask.getOtherUserInfo(other, new ApiCallBack2<UserModel>() {

			@Override
			public void onMsgSuccess(UserModel user) {
				super.onMsgSuccess(user);
				showUserInfo(user);
			}
		});
	}

	/**
	 * On success the label switches to subscribed and the profile is fetched again so the counts
	 * update; failure leaves the label unchanged.
	 */
	public void dingYue(final String mine, final String other) {
		UserTask.getDingYue(mine, other, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errorMsg) {
				super.onMsgFailure(errorMsg);
			}

			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				tv_already_btn.setText("已订阅");
				onNet(entity.id);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * A status of true shows the subscribed label; false or a failed request shows the subscribe
	 * prompt with the user's name.
	 */
	public void getIsDingYue(String mine, String other) {
		UserTask.isDingYue(mine, other, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errorMsg) {
				super.onMsgFailure(errorMsg);
				tv_already_btn.setText("+ 订阅 " + entity.userName);
				Logger.i("获取订阅失败");
			}

			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				if (msg.isStatus()) {
					tv_already_btn.setText("已订阅");
				} else {
					tv_already_btn.setText("+ 订阅 " + entity.userName);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * On success shows a toast, restores the subscribe prompt and refetches the profile for fresh
	 * counts.
	 */
	public void cancleDingYue(final String mine, final String other) {
		UserTask.cancleDingYue(mine, other, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errorMsg) {
				super.onMsgFailure(errorMsg);
			}

			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				PopupUtil.toast("取消订阅成功");
				tv_already_btn.setText("+ 订阅 " + entity.userName);
				onNet(entity.id);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Only the value 1 allows the location to be shown.
	 */
	private boolean isShowLocation(int location) {
		return location == 1;
	}

	/**
	 * Above 99999 the count is divided by 10000 with integer division and the unit character is
	 * appended, so 123456 gives "12万"; 99999 and smaller values, negatives included, print as they
	 * are.
	 */
	private String showCount(int count) {
		return count > 99999 ? count / 10000 + "万" : "" + count;
	}

	/**
	 * True for any non-blank auth string; this decides whether the first two tabs are shown.
	 */
	final boolean showPrifesser(String prifesser) {
		return StringUtils.isNotBlank(prifesser);
	}
}
