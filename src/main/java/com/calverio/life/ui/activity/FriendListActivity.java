/*
 * Shows a paged list of users to subscribe to, and lets the current user invite others by sharing
 * a download link. Whenever the search box holds non-blank text, refresh and load-more go to the
 * user search; otherwise they load the recommended list. Both loaders fetch 20 users per page, and
 * both read the page number and the load-over flag from the shared adapter. On success they switch
 * plv between BOTH and PULL_FROM_START, so pull-up is turned off after the last page. Tapping a
 * row opens UserInfoActivity. The share dialog checks that the target app is installed, then hands
 * ShareSDK parameters built from the logged-in user's name.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.adapter.UserItmeAdapter;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.ClearEditText;
import com.calverio.life.view.CustomLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择需要订阅的用户
 */

public class FriendListActivity extends BaseTitleActivity {

	PullToRefreshListView plv;
	ListView lv;
	UserItmeAdapter adapter;
	ClearEditText clearEditText;
	TextView tv_cancel;
	InputMethodManager imm;
	CustomLinearLayout ll_keyboard;
	EmptyLayout emptyLayout;
	LinearLayout ll_cancel, ll_share;
	/**
	 * The invite link; every share method passes it as the share URL, QQ and Weibo also use it as
	 * the title link, and the Weibo text contains it.
	 */
	String downloadUrl = "http://www.app-host.example/download/download.html";
	String searchcode = "";
	private TextView tv_add_user;
	private TextView tv_recommend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_list);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so analytics can pair
		// the start and end of each visit.
		MobclickAgent.onPageStart("添加好友列表");  //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加好友列表");  //统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		super.initView();
		// ShareSDK is initialized here, before any share method calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		// This mode applies only until initData sets BOTH, after the adapter is attached; initData
		// and initListeners use plv and other views assigned here, so this method must run first.
		plv.setMode(Mode.PULL_FROM_START);
		// Inflated without a parent and given to plv, which shows it while the adapter has no
		// rows; both loaders switch it to the no-data state.
		emptyLayout = ((EmptyLayout)getLayoutInflater().inflate(R.layout.empty_common, null));
		plv.setEmptyView(emptyLayout);
		clearEditText = (ClearEditText) findViewById(R.id.et);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		// Hidden until text is typed; afterTextChanged toggles it with every edit.
		tv_cancel.setVisibility(View.GONE);
		
		ll_keyboard = (CustomLinearLayout) findViewById(R.id.ll_keyboard);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setTopTxt("添加订阅");

		tv_add_user = (TextView) findViewById(R.id.activity_friendlist_tv_add_user);
		tv_add_user.setTypeface(AppConfig.FACE_FANGZHENG);

		tv_recommend = (TextView) findViewById(R.id.activity_friendlist_tv_recommend);
		tv_recommend.setTypeface(AppConfig.FACE_FANGZHENG);

		// Only a value of zero or less is overwritten, so once the flag is 1 later launches leave
		// it alone.
		if (UserDao.getFirstIntoShareType() <= 0) {
			// 首次打开app,设置为分享类型
			UserDao.setFirstIntoShareType(1);
		}
	}

	public void onToShare(View v) {
		showQuickOption();
	}

	@Override
	public void initData() {
		// The adapter starts with a null list and keeps the paging state, getPage and
		// getIsLoadOver, that both loaders depend on.
		adapter = new UserItmeAdapter(this, null);
		plv.setAdapter(adapter);
		// BOTH turns on pull-up, which loads the next page through onPullUpToRefresh.
		plv.setMode(PullToRefreshBase.Mode.BOTH);

		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// Runs plv.smoothScrollPull() half a second after setup, on a Handler bound to the calling thread's
		// looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				plv.smoothScrollPull();
			}
		}, 500);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		/*
		 * 点击列表项，查看这个用户的信息
		 */
		plv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The lookup uses id, not position: position counts the header row that the
				// pull-to-refresh list adds, while id comes from the adapter's own getItemId.
				UserModel userModel = (UserModel) adapter.getItem((int) id);
				if (userModel != null) {
					// Fields are copied one at a time into the "USERMODEL" extra, so a UserModel
					// field that UserInfoActivity needs must also be added here.
					AuthorEntity entity = new AuthorEntity();
					entity.id = userModel.getId();
					entity.headImg = userModel.getHeadImg();
					entity.city = userModel.getCity();
					entity.userName = userModel.getUserName();
					entity.identity = userModel.getIdentity();
					entity.content = userModel.getContent();
					entity.isAddress = userModel.isAddress;
					entity.mySubscibeNum = userModel.mySubscibeNum;
					entity.subscibeNum = userModel.getSubscibeNum();
					entity.auth = userModel.getAuth();
					entity.newAuth = userModel.getNewAuth();
					Intent intent = new Intent(FriendListActivity.this, UserInfoActivity.class);
					intent.putExtra("USERMODEL", entity);
					startActivity(intent);
				}
			}
		});

		plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Once the adapter reports that the last page has loaded, reaching the bottom
				// sends no request. Text that is only whitespace trims to blank, so it loads
				// recommendations.
				if (!adapter.getIsLoadOver()) {
					if (StringUtils.isNotBlank(clearEditText.getText().toString().trim())) {
						getSearchList(false);
					} else {
						getTuiJianList(false);
					}

				}
			}
		});
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉刷新
				// Pull-down passes true, so the chosen loader asks for page 0 and replaces the
				// rows when data arrives.
				if (StringUtils.isNotBlank(clearEditText.getText().toString().trim())) {
					getSearchList(true);
				} else {
					getTuiJianList(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  // 上拉加载更多
				if (StringUtils.isNotBlank(clearEditText.getText().toString().trim())) {
					getSearchList(false);
				} else {
					Logger.e("推荐刷新");
					getTuiJianList(false);
				}
			}
		});
		ll_keyboard.setOnSizeChangedListener(new CustomLinearLayout.OnSizeChangedListener() {

			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				// 布局高度变小（键盘弹出）
				if (oldh > h) {
					ll_cancel.setVisibility(View.VISIBLE);
					ll_share.setVisibility(View.GONE);
				}
			}
		});

		// The cancel bar appears when onSizeChanged sees the layout shrink; tapping it closes the
		// keyboard.
		ll_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidenKeyBoard();

			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With text in the box, tv_cancel is visible, and tapping it toggles the keyboard
				// through openKeyBoard.
				openKeyBoard();
			}
		});

		// 搜索用户
		clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action, such as the search or enter key, starts a fresh search from
				// page 0. Returning true consumes the event.
				getSearchList(true);
				return true;
			}
		});
		clearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as blank here as well, so tv_cancel stays hidden,
				// matching the trimmed checks in the refresh listeners.
				if (StringUtils.isBlank(s.toString())) {
					tv_cancel.setVisibility(View.GONE);
				} else {
					tv_cancel.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	final void onFinishLoad() {
		// Called from each loader's onFinish. onRefreshComplete returns the pull-to-refresh header
		// to rest, and the label records the time of this load.
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}

	/**
	 * 获取推荐列表
	 */
	final void getTuiJianList(final boolean isRefresh) {
		// A refresh asks for page 0 whatever the adapter holds; load-more asks for
		// adapter.getPage(); 20 users per page.
		UserTask.getJianUserList(isRefresh ? 0 : adapter.getPage(), 20, new ApiCallBack2<List<UserModel>>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Every finished request updates the header label with the current time before
				// calling plv.onRefreshComplete().
				onFinishLoad();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<UserModel> authorEntities) {
				super.onMsgSuccess(authorEntities);
				// A non-empty result is needed before any rows change, so on refresh the old rows
				// stay visible until their replacement arrives.
				if (authorEntities != null && authorEntities.size() > 0) {
					if (isRefresh) {
						adapter.clear();
						// Going back to BOTH re-enables pull-up after an earlier end of list set
						// PULL_FROM_START.
						plv.setMode(Mode.BOTH);
					}
					adapter.addList(authorEntities);
					// After adding this page, if the adapter reports no more pages, only pull-down
					// stays enabled until the next refresh.
					if (adapter.getIsLoadOver()) {
						plv.setMode(Mode.PULL_FROM_START);
					}
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<UserModel>> reslut) {
				super.onResultNullOrEmptyList(reslut);
				// An empty load-more leaves the list alone. An empty refresh shows the no-data
				// state, and unlike the search path it does not clear the adapter first.
				if (isRefresh) {
					emptyLayout.setNoDataContent("没有数据");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
			}
		});
	}

	/**
	 * 搜索用户
	 */
	final void getSearchList(final boolean isRefresh) {
		// The box's untrimmed text is sent as the query, although the choice of loader was made on
		// the trimmed text.
		UserTask.getUserList(isRefresh ? 0 : adapter.getPage(), 20, clearEditText.getText().toString(),
				new ApiCallBack2<List<UserModel>>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						onFinishLoad();
					}

					@Override
					public void onMsgFailure(String msg) {
						super.onMsgFailure(msg);
					}

					@Override
					public void onMsgSuccess(List<UserModel> authorEntities) {
						super.onMsgSuccess(authorEntities);
						if (authorEntities != null && authorEntities.size() > 0) {
							if (isRefresh) {
								adapter.clear();
								plv.setMode(Mode.BOTH);
							}
							adapter.addList(authorEntities);
							if (adapter.getIsLoadOver()) {
								plv.setMode(Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onResultNullOrEmptyList(ApiResult<List<UserModel>> reslut) {
						super.onResultNullOrEmptyList(reslut);
						if (isRefresh) {
							// Clearing here stops rows from an earlier query from staying under
							// the no-data state of the new one.
							adapter.clear();
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}
					}
				});
	}

	/**
	 * 隐藏键盘
	 */
	public void hidenKeyBoard() {
		// The window token is taken from the focused view; HIDE_NOT_ALWAYS lets the keyboard stay
		// up if the user opened it explicitly.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 打开键盘
	 */
	public void openKeyBoard() {
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 快捷菜单
	 */
	private void showQuickOption() {
		// The dialog closes on back or on a touch outside it, and reports the resource id of the
		// button that was tapped.
		final ShareOptionDialog shareOptionDialog = new ShareOptionDialog(FriendListActivity.this);
		shareOptionDialog.setCancelable(true);
		shareOptionDialog.setCanceledOnTouchOutside(true);
		shareOptionDialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {

			@Override
			public void onQuickOptionClick(int id) {
				// Each case first checks for the target app's package and otherwise shows an
				// install hint. The two WeChat cases check the same package, and ids with no case
				// are ignored.
				switch (id) {
					case R.id.imgbtn_share_weixin:
						if (isAppInstalled(FriendListActivity.this, "com.tencent.mm")) {
							shareToWechat();
						} else {
							Toast.makeText(FriendListActivity.this, "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
						}
						break;
					case R.id.imgbtn_share_friends:
						if (isAppInstalled(FriendListActivity.this, "com.tencent.mm")) {
							shareToWechatfriend();
						} else {
							MyToast.show(FriendListActivity.this, "请安装手机微信后分享");
						}

						break;
					case R.id.imgbtn_share_qq:
						if (isAppInstalled(FriendListActivity.this, "com.tencent.mobileqq")) {
							shareToQQ();
						} else {
							Toast.makeText(FriendListActivity.this, "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
						}
						break;

					case R.id.imgbtn_share_weibo:
						if (isAppInstalled(FriendListActivity.this, "com.sina.weibo")) {
							shareToSina();
						} else {
							Toast.makeText(FriendListActivity.this, "请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		});
		shareOptionDialog.show();
	}

	/**
	 * 判断某个App是否安装
	 */
	final boolean isAppInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// Flags of 0 only test for existence; a missing package throws NameNotFoundException,
			// which leaves packageInfo null and so yields false.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 没有安装
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Every platform listener's onComplete calls this after a share completes.
	 */
	public void addShare() {

	}

	final void shareToSina() {
		// Expects a logged-in user, since the title is built from that user's name; Weibo is the
		// only target whose text carries the link itself.
		ShareParams sp = new ShareParams();
		UserModel loginUser = UserDao.getLoginUserInfo();
		sp.setTitle(loginUser.getUserName() + "邀请你来花田小憩一起体验美学生活");
		sp.setUrl(downloadUrl);
		sp.setTitleUrl(downloadUrl); // 标题的超链接
		sp.setText(loginUser.getUserName() + "邀请你来花田小憩\n花田小憩-你与美的距离其实很近 \n" + downloadUrl);
		sp.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

		// Errors and cancels only show a toast; only completion reaches addShare.
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Set<Map.Entry<String, Object>> entry = result.entrySet();
				for (Map.Entry<String, Object> entryItem : entry) {

				}
				addShare();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		weibo.share(sp);
	}

	final void shareToWechat() {
		// SHARE_WEBPAGE sends a link card: the URL is the target, and the title, text and image
		// make up the card.
		Wechat.ShareParams wechat = new Wechat.ShareParams();
		wechat.setTitle(UserDao.getLoginUserInfo().getUserName() + "邀请你来花田小憩一起体验美学生活");
		wechat.setUrl(downloadUrl);
		wechat.setText("花田小憩-你与美的距离其实很近");
		wechat.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
		wechatPlatform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Set<Map.Entry<String, Object>> entry = result.entrySet();
				for (Map.Entry<String, Object> entryItem : entry) {

				}
				addShare();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		wechatPlatform.share(wechat);
	}

	final void shareToWechatfriend() {
		// The same card as shareToWechat with the same parameters; only the platform,
		// WechatMoments, differs.
		WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
		wechatMoments.setTitle(UserDao.getLoginUserInfo().getUserName() + "邀请你来花田小憩一起体验美学生活");
		wechatMoments.setUrl(downloadUrl);
		wechatMoments.setText("花田小憩-你与美的距离其实很近");
		wechatMoments.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		wechatMoments.setShareType(Platform.SHARE_WEBPAGE);
		Platform wechatMomentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMomentsPlatform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Set<Map.Entry<String, Object>> entry = result.entrySet();
				for (Map.Entry<String, Object> entryItem : entry) {

				}
				addShare();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		wechatMomentsPlatform.share(wechatMoments);
	}

	final void shareToQQ() {
		// The platform stored in qzone is QQ.NAME; setTitleUrl gives the title the same download
		// link as the card.
		UserModel loginUser = UserDao.getLoginUserInfo();
		ShareParams sp = new ShareParams();
		sp.setTitle(loginUser.getUserName() + "邀请你来花田小憩一起体验美学生活");
		sp.setUrl(downloadUrl);
		sp.setTitleUrl(downloadUrl); // 标题的超链接
		sp.setText("花田小憩-你与美的距离其实很近");
		sp.setImageUrl("http://static.app-host.example/UploadFiles/2016/07/19/app_icon.png");
		Logger.e("downloadUrl:" + downloadUrl);
		Platform qzone = ShareSDK.getPlatform(QQ.NAME);

		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Set<Map.Entry<String, Object>> entry = result.entrySet();
				for (Map.Entry<String, Object> entryItem : entry) {

				}
				addShare();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				PopupUtil.toast("分享取消");
			}
		});
		qzone.share(sp);
	}

}
