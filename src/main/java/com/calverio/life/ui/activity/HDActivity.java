/*
 * Shows one community activity: a header holding a web page for the activity's detail and an
 * optional ad image, then a paged list of user comments below it. A pull-down refresh calls
 * getHdDetail, whose success loads the page into the WebView and then calls getPinglunList to
 * reload the comments from page 0. A pull-up asks for the next page of 5 until a short page marks
 * the end. The selected comment lives in the shared field model: the reply, delete and report
 * actions set it, and sending, deleting or reporting clears it. The top-right button opens a share
 * dialog built from the loaded activity, mModel.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.calverio.life.core.activity.HDLJActivity;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysActivityCommentModel;
import com.calverio.life.bean.SysActivityModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.interf.JsInterface;
import com.calverio.life.interf.JsInterface.wvClientClickListener;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.dialog.ShareOptionDialog;
import com.calverio.life.dialog.ShareOptionDialog.OnQuickOptionformClick;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.CustomRelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the ActionSheet listener, so the delete and report sheets opened from comment rows
 * report back through onDismiss and onOtherButtonClick.
 */
public class HDActivity extends BaseTitleActivity implements ActionSheet.ActionSheetListener{

	private List<SysActivityCommentModel> list;
	PullToRefreshListView plv_hd;

	MyHDAdapter adapter;

	WebView wv_hddetail;
	EditText edt_content;

	/**
	 * Runs on a later pass of the main thread's message loop, so the scroll happens after a new
	 * adapter has been set. getPinglunList sends the refresh type as msg.what, and only type 1 (a
	 * reload after posting a comment) scrolls. Position 2 counts the header view.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				lv.setSelection(2);
			}
		}
	};
	ListView lv;
	InputMethodManager imm;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private TextView tv_send;
	TextView txt_hd_plNum;

	/**
	 * The comment currently acted on. It is set by the row reply and more buttons and cleared
	 * after a send, delete or report succeeds. When it is non-null, sending posts a reply to its
	 * writer rather than a plain comment.
	 */
	SysActivityCommentModel model;
	/** 活动实体 **/
	SysActivityModel mModel;
	/** 是否有评论的标志 **/
	int hasComment;
	/**
	 * Shared by every navigation in this class and overwritten each time, including inside the
	 * WebView client and the adapter listeners.
	 */
	Intent intent;

	private LinearLayout ll_bottom;

	LinearLayout ll_cancel;
	LinearLayout linear_pl;
	private View viewHeader;
	ImageView img_gg;
	private ImageView right_img, img_back;
	List<SysActivityCommentModel> models;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd);
		imageLoader = ImageLoader.getInstance();
		// Display options for the header ad image, with the same dot placeholder for loading,
		// empty URI and failure, cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.dot) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.dot)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.dot) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
	}

	@Override
	public void initView() {
		super.initView();
		intent = getIntent();
		setTopTxt(intent.getStringExtra("TITLE"));
		// The activity id is read once here and passed unchanged to getHdDetail and to each new
		// comment.
		activityId = intent.getStringExtra("ACTIVITYID");
		// Starts empty. Rows are only added through addList after getPinglunList succeeds, and the
		// adapter is attached to the list only on refresh types other than 0.
		adapter = new MyHDAdapter(this, null);
		rl_keyborad = (CustomRelativeLayout) findViewById(R.id.rl_keyborad);
		plv_hd = (PullToRefreshListView) findViewById(R.id.plv_hd);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		// 输入框
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_send = (TextView) findViewById(R.id.tv_send);

		lv = plv_hd.getRefreshableView();
		// Overridden with BOTH in initData. Later the mode toggles between BOTH and
		// PULL_FROM_START to turn pull-up paging on and off.
		plv_hd.setMode(Mode.PULL_FROM_START);
		models = new ArrayList<SysActivityCommentModel>();
		// 评论列表
		list = new ArrayList<SysActivityCommentModel>();

		// The detail WebView, the ad image and the comment count live in this header, so they
		// scroll together with the comments.
		viewHeader = getLayoutInflater().inflate(R.layout.headviewforhd, null);
		linear_pl = (LinearLayout) viewHeader.findViewById(R.id.linear_pl);
		txt_hd_plNum = (TextView) viewHeader.findViewById(R.id.txt_hd_plNum);
		wv_hddetail = (WebView) viewHeader.findViewById(R.id.wv_hddetail);
		img_gg = (ImageView) viewHeader.findViewById(R.id.img_gg);
		lv.addHeaderView(viewHeader);
		// 获取WebView设置
		WebSettings ws = wv_hddetail.getSettings();
		// JavaScript and DOM storage are needed because onPageFinished calls the page's giveUserId
		// function and the page calls back through JSInterface2.
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setDatabasePath(this.getApplicationContext().getCacheDir()
				.getAbsolutePath());
		// Exposes the shared JsInterface to page scripts under the name JSInterface2. Its click
		// listener is attached only after a page finishes loading.
		wv_hddetail.addJavascriptInterface(JSInterface2, "JSInterface2");
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		right_img = (ImageView) findViewById(R.id.right_img);
		img_back = (ImageView) findViewById(R.id.back_img);
	}

	@Override
	public void initData() {
		super.initData();
		// 分享初始化
		ShareSDK.initSDK(this);
		right_img.setVisibility(View.VISIBLE);
		right_img.setImageResource(R.drawable.more);
		plv_hd.setMode(Mode.BOTH);
		plv_hd.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		wv_hddetail.setWebChromeClient(new WebChromeClient());
		// Links whose part before the first '?' ends in "call" open a product screen instead of
		// navigating. For example, "x/call?42?1" splits into ["x/call","42","1"], giving GOODID 42
		// plus JF "1". Every other URL is loaded in this same WebView, and true is returned either
		// way.
		wv_hddetail.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e("shouldOverrideUrlLoading:" + url);
				if (url.split("\\?")[0].endsWith("call")) {
					String[] args = url.split("\\?");
					int len = args.length;
					if (len >= 2) {
						String goodId = args[1];
						intent = new Intent(HDActivity.this,
								GoodsDetailsActivity.class);
						intent.putExtra("GOODID", goodId);
						// JF is only set when a third '?' segment exists and is exactly "1".
						if (len >= 3 && "1".equals(args[2])) {
							intent.putExtra("JF", "1");
						}
						startActivity(intent);
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger.e("urlcall:" + url);
				// Pages whose URL contains "call" skip the user-id handshake. Other pages receive
				// the logged-in id, or "AppUser" when none is stored, through the page's
				// giveUserId function.
				if (!url.contains("call")) {
					String userId = UserDao.getUserId();
					if (!StringUtils.isNotBlank(userId)) {
						userId = "AppUser";
					}
					Logger.e("webview加载完成userId:" + userId);
					wv_hddetail.loadUrl(String
							.format("javascript:giveUserId('" + userId + "',1)"));
				}
				// A new listener is set after each page load. A page click that needs a login then
				// runs webviewClick, which sends the user to the login screen.
				JSInterface2.setWvClientClickListener(new webviewClick());
			}
		});
		//进入初始刷新数据
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				plv_hd.setRefreshing();
			}
		}, 500);

	}

	/**
	 * Called from the page script through JsInterface when the page needs a signed-in user. It
	 * prompts and opens LoginActivity.
	 */
	class webviewClick implements wvClientClickListener {
		@Override
		public void wvHasClickEnvent() {
			PopupUtil.toast("您尚未登录，请先登录");
			intent = new Intent(HDActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through the WebView's history and only leaves the screen
		// once there is nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_hddetail.canGoBack()) {
			wv_hddetail.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		tv_send.setOnClickListener(this);
		right_img.setOnClickListener(this);
		img_back.setOnClickListener(this);
		// A shrinking height (oldh > h) is treated as the soft keyboard opening, which shows the
		// cancel bar. Growing hides it again.
		rl_keyborad
				.setOnSizeChangedListener(new CustomRelativeLayout.OnSizeChangedListener() {

					@Override
					public void onSizeChanged(int w, int h, int oldw, int oldh) {
						if (oldh > h) {
							ll_cancel.setVisibility(View.VISIBLE);
						} else {
							ll_cancel.setVisibility(View.GONE);
						}
					}
				});
		// Pull-down reloads the activity and then page 0 of the comments. Pull-up fetches the next
		// page only while the adapter has not seen a short page.
		plv_hd.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHdDetail(2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!adapter.getIsLoadOver()) {// 评论尚未全部加载

					getPinglunList(false, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send:
			if (UserDao.checkUserIsLogin()) {
				// Replying to a selected comment passes its writer's id as the third argument.
				// Otherwise null is passed, making a top-level comment.
				if (model != null) {
					sendPingLun(activityId, edt_content.getText().toString(),
							model.writer.getId());
				} else {
					sendPingLun(activityId, edt_content.getText().toString(),
							null);
				}
			} else {
				PopupUtil.toast("您尚未登录，请先登录");
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.back_img:
			// The toolbar back icon follows the same rule as the back key: WebView history first,
			// then the normal back handling.
			if (wv_hddetail.canGoBack()) {
				wv_hddetail.goBack();
				return;
			} else {
				onBackPressed();
				return;
			}
		case R.id.right_img:
			// Sharing needs the loaded activity, because every share method reads shareUrl,
			// activityName and img from mModel.
			if (mModel != null) {
				showQuickOption();
			}
		default:
			break;
		}
	}

	/** 隐藏软键盘 **/
	public void hidenKeyBoard() {
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 打开软键盘 **/
	public void openKeyBoard() {
		edt_content.requestFocus();
		imm.showSoftInput(edt_content, 0);
	}

	// 显示点击更多弹出框
	public void showMoreActionSheet() {
		// Expects model to be set by MoreListener. The writer of the comment gets a delete sheet
		// tagged "1", and anyone else a report sheet tagged "2", which onOtherButtonClick tells
		// apart.
		if (model.writer.getId().equals(UserDao.getUserId())) {
			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("删除评论")
					.setCancelableOnTouchOutside(true).setTag("1")
					.setListener(this).show();
		} else {
			ActionSheet.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消").setOtherButtonTitles("举报")
					.setTag("2").setCancelableOnTouchOutside(true)
					.setListener(this).show();
		}

	}

	/**
	 * The type is passed on to getPinglunList. 0 keeps the current adapter (after delete or
	 * report), 1 re-attaches it and scrolls (after a new comment), and 2 re-attaches it without
	 * scrolling (pull-down).
	 */
	public void getHdDetail(final int type) {
		CommunityTask.getHdDetail(activityId,
				new ApiCallBack2<SysActivityModel>() {

					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Completes the pull indicator whether the request succeeded or failed. On
						// success getPinglunList runs its own completion again.
						plv_hd.onRefreshComplete();
					}

					@Override
					public void onMsgSuccess(final SysActivityModel model) {
						super.onMsgSuccess(model);
						if (model != null) {
							mModel = model;
							if (StringUtils
									.isNotBlank(mModel.advertisement)) {
								img_gg.setVisibility(View.VISIBLE);
								imageLoader.displayImage(mModel.advImg, img_gg, options);
								img_gg.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(HDActivity.this,
												HDLJActivity.class);
										intent.putExtra("URL",
												mModel.advertisement);
										startActivity(intent);
									}
								});
							}
							wv_hddetail.loadUrl(mModel.pageUrl);
							setTopTxt(model.activityName);
							hasComment = model.hasComment;
							if (hasComment == 1) {
							}
							// Comments are always reloaded from page 0 after the detail arrives,
							// because getPinglunList reads the activity id from mModel.
							getPinglunList(true, type);
						}
					}

					@Override
					public void onMsgFailure(String message) {
						super.onMsgFailure(message);

					}
				});
	}

	/**
	 * Stamps the pull header with the current time and stops the refresh animation. It runs at the
	 * end of every comment request.
	 */
	final void onFinishLoad() {
		plv_hd.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		// 刷新完成
		plv_hd.onRefreshComplete();
	}

	public void getPinglunList(final boolean isRefresh, final int type) {
		// The next page number comes from how many comments are held. With 10 loaded and a page
		// size of 5, the request is page 2, and a refresh always asks for page 0.
		int page = isRefresh ? 0 : adapter.getPage();
		CommunityTask.getHDList(mModel.activityId, page, 5,
				new ApiCallBack2<List<SysActivityCommentModel>>() {

					public void onFinish() {
						super.onFinish();
						onFinishLoad();
					}

					@Override
					public void onMsgSuccess(List<SysActivityCommentModel> model) {
						super.onMsgSuccess(model);
						Logger.e("成功了");
						if (model != null && model.size() > 0) {
							linear_pl.setVisibility(View.VISIBLE);
							// Shows the size of the list just returned, not a running total across
							// pages.
							txt_hd_plNum.setText(model.size() + "");
							if (isRefresh) {
								adapter.clear();
							}
							// Paging is re-enabled before adding rows. If addList then sees fewer
							// than 5 items it flags the end, and pull-up is disabled again.
							plv_hd.setMode(Mode.BOTH);
							adapter.addList(model);
							if (adapter.getIsLoadOver())
								plv_hd.setMode(Mode.PULL_FROM_START);
							if (isRefresh) {
								lv.setSelection(models.size());
							}
							// Type 0 keeps the already attached adapter. Other types re-attach it,
							// which resets the list's position before the handler message scrolls.
							if (type != 0) {
								plv_hd.setAdapter(adapter);
							}
							mHandler.sendEmptyMessage(type);
						}
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<SysActivityCommentModel>> result) {
						super.onResultNullOrEmptyList(result);
						Logger.e("空了");
						// An empty result on refresh clears the rows, so the adapter shows its
						// single no-data row, and turns off pull-up. An empty page while paging
						// changes nothing.
						if (type != 0) {
							plv_hd.setAdapter(adapter);
						}
						if (isRefresh) {
							adapter.clear();
							plv_hd.setMode(Mode.PULL_FROM_START);
						}
					}

				});
	}

	/**
	 * 活动评论
	 */
	public void sendPingLun(String msg, String userGroupId, String topicId) {
		// The three arguments go to the server in the order given. onClick passes the activity id,
		// the typed text and the reply target's id.
		CommunityTask.hdPinglun(msg, userGroupId, topicId,
				new ApiCallBack2<Msg>() {

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showWaitDialog();
					}

					@Override
					public void onMsgSuccess(Msg msg) {
						super.onMsgSuccess(msg);
						PopupUtil.toast("评论成功");
						// After a successful post the input and reply target are reset, and the
						// activity is reloaded with type 1 so the new comment appears and the list
						// scrolls.
						edt_content.setText("");
						model = null;
						edt_content.setHint("评论");
						getHdDetail(1);
					}

					@Override
					public void onMsgFailure(String message) {
						super.onMsgFailure(message);
					}

				});
	}

	private void deletePingLun() {
		// Requires model to be set. The check is on the writer's id while the request itself sends
		// the comment's actCommentId.
		if (StringUtils.isEmpty(model.writer.getId())) {
			PopupUtil.toast("评论编号为空");
		} else {
			CommunityTask.removeHdPinglun(model.actCommentId,
					new ApiCallBack2<Msg>() {

						@Override
						public void onMsgSuccess(Msg msg) {
							super.onMsgSuccess(msg);
							PopupUtil.toast("删除成功");
							model = null;
							// Type 0 reloads the detail and comments without re-attaching the
							// adapter.
							getHdDetail(0);
						}

					});

		}
	}

	/**
	 * 举报帖子
	 */
	private void jubaoTieZi() {
		// Sends the selected comment's writer id in both id arguments, with the fixed category
		// text for a post.
		CommunityTask.accusationUser(model.writer.getId(), "帖子",
				model.writer.getId(), new ApiCallBack2<Msg>() {
					@Override
					public void onMsgSuccess(Msg msg) {
						super.onMsgSuccess(msg);
						PopupUtil.toast("举报成功");
						model = null;
						getHdDetail(0);
					}
				});
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/** 删除自己的评论 举报 **/
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The tag set in showMoreActionSheet picks the action. The delete sheet has one other
		// button, so any index deletes, while the report sheet only acts on index 0.
		if ("1".equals(actionSheet.getTag())) {
			deletePingLun();
		} else if ("2".equals(actionSheet.getTag())) {
			switch (index) {
			case 0:
				jubaoTieZi();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示分享框
	 */
	private void showQuickOption() {
		// Each option first checks that the matching client app is installed and shows a toast
		// asking for it if not. Only then does it build and send the share.
		ShareOptionDialog spd = new ShareOptionDialog(HDActivity.this);
		spd.setCancelable(true);
		spd.setCanceledOnTouchOutside(true);
		spd.setOnQuickOptionformClickListener(new OnQuickOptionformClick() {
			public void onQuickOptionClick(int optionId) {
				switch (optionId) {
				case R.id.imgbtn_share_friends:
					if (isAppInstalled(HDActivity.this, "com.tencent.mm"))
						shareToWechatfriend();
					else
						Toast.makeText(HDActivity.this, "请安装手机微信后分享",
								Toast.LENGTH_SHORT).show();
					break;
				case R.id.imgbtn_share_weixin:
					if (isAppInstalled(HDActivity.this, "com.tencent.mm"))
						shareToWechat();
					else
						Toast.makeText(HDActivity.this, "请安装手机微信后分享",
								Toast.LENGTH_SHORT).show();
					break;
				case R.id.imgbtn_share_weibo:
					if (isAppInstalled(HDActivity.this, "com.sina.weibo"))
						shareToSina();
					else
						Toast.makeText(HDActivity.this, "请安装新浪微博后分享",
								Toast.LENGTH_SHORT).show();
					break;
				case R.id.imgbtn_share_qq:
					if (isAppInstalled(HDActivity.this, "com.tencent.mobileqq"))
						shareToQQ();
					else
						Toast.makeText(HDActivity.this, "请安装手机QQ后分享",
								Toast.LENGTH_SHORT).show();
					break;
				}

			}
		});
		spd.show();
	}

	/**
	 * 判断APP是否安装
	 */
	final boolean isAppInstalled(Context c, String uri) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed. That
		// leaves packageInfo null, so the result is false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = c.getPackageManager().getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 分享到新浪微博
	 */
	final void shareToSina() {
		// Unlike the other share methods, the text here appends the share URL after the activity
		// name or the fixed fallback text.
		ShareParams sp = new ShareParams();
		sp.setTitle("悠然时光");
		sp.setUrl(mModel.shareUrl);
		sp.setText((StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName
				: "悠然时光") + " " + mModel.shareUrl);
		// Falls back to a fixed icon URL when the activity has no image.
		if (mModel.img != null) {
			sp.setImageUrl(mModel.img);
		} else {
			sp.setImageUrl("http://img.example/UploadFiles/2016/07/19/app_icon.png");

		}

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Errors and cancellation show a toast. Completion shows nothing to the user.
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform plat, int action,
								   HashMap<String, Object> res) {
				for (Map.Entry<String, Object> entry : res.entrySet()) {
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("分享取消");
			}
		});
		weibo.share(sp);
	}

	/**
	 * 分享到微信朋友
	 */

	final void shareToWechat() {
		// Shared as a web page card: the title links to shareUrl, and the text is the activity
		// name or the fixed app title when the name is blank.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle("悠然时光");
		sp.setUrl(mModel.shareUrl);
		sp.setTitleUrl(mModel.shareUrl); // 标题的超链接
		sp.setText(StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "悠然时光");
		if (mModel.img != null) {
			sp.setImageUrl(mModel.img);
		} else {
			sp.setImageUrl("http://img.example/UploadFiles/2016/07/19/app_icon.png");

		}

		// 定义分享的样式：图文
		sp.setShareType(Wechat.SHARE_WEBPAGE);

		Platform weibo = ShareSDK.getPlatform(Wechat.NAME);

		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform plat, int action,
								   HashMap<String, Object> res) {
				for (Map.Entry<String, Object> entry : res.entrySet()) {
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("分享取消");
			}
		});
		weibo.share(sp);
	}

	/**
	 * 分享到微信朋友圈
	 */
	final void shareToWechatfriend() {
		// Same card as shareToWechat but sent to the moments platform. It has no separate title
		// link.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setTitle("悠然时光");
		sp.setUrl(mModel.shareUrl);
		sp.setText(StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "悠然时光");
		if (mModel.img != null) {
			sp.setImageUrl(mModel.img);
		} else {
			sp.setImageUrl("http://img.example/UploadFiles/2016/07/19/app_icon.png");

		}
		// 定义分享的样式：图文
		sp.setShareType(Wechat.SHARE_WEBPAGE);

		Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);

		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("分享出错");

			}

			@Override
			public void onComplete(Platform plat, int action,
								   HashMap<String, Object> res) {

				for (Map.Entry<String, Object> entry : res.entrySet()) {

				}

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				PopupUtil.toast("分享取消");
			}
		});
		weibo.share(sp);
	}

	/**
	 * 分享到QQ
	 */
	final void shareToQQ() {
		// Uses the generic ShareParams with both url and titleUrl set to shareUrl, and the same
		// image fallback as the other platforms.
		ShareParams sp = new ShareParams();
		sp.setTitle("悠然时光");
		sp.setUrl(mModel.shareUrl);
		sp.setTitleUrl(mModel.shareUrl); // 标题的超链接
		sp.setText(StringUtils.isNotBlank(mModel.activityName) ? mModel.activityName : "悠然时光");
		if (mModel.img != null) {
			sp.setImageUrl(mModel.img);
		} else {
			sp.setImageUrl("http://img.example/UploadFiles/2016/07/19/app_icon.png");

		}

		Platform weibo = ShareSDK.getPlatform(QQ.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				PopupUtil.toast("分享出错");
			}

			@Override
			public void onComplete(Platform plat, int action,
								   HashMap<String, Object> res) {
				for (Map.Entry<String, Object> entry : res.entrySet()) {
				}
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

				PopupUtil.toast("分享取消");
			}
		});

		weibo.share(sp);
	}

	/**
	 * ListView的适配器
	 * 
	 * 
	 */
	public class MyHDAdapter extends BaseAdapter {
		private Context context;

		List<SysActivityCommentModel> list;

		private DisplayImageOptions options;

		private ImageLoader imageLoader;

		/**
		 * Must match the page size of 5 that getPinglunList asks the server for, or getPage and
		 * isLoadOver will count pages wrongly.
		 */
		private int pageSize;

		boolean isLoadOver;

		public MyHDAdapter(Context context, List list) {
			this.pageSize = 5;
			this.context = context;
			this.isLoadOver = false;
			// The list is copied into a new ArrayList, so later changes to the caller's list do
			// not affect the rows.
			this.list = new ArrayList();
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
			}

			this.imageLoader = ImageLoader.getInstance();
			this.options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.dot) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.dot)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.dot) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.build();
		}

		/**
		 * 返回评论数据
		 */
		public List<SysActivityCommentModel> getList() {
			return this.list;
		}

		/**
		 * 设置评论数据
		 */
		public void setList(List<SysActivityCommentModel> list) {
			// Replaces the list reference without resetting isLoadOver.
			this.list = list;
			notifyDataSetChanged();
		}

		/**
		 * 根据当前评论数量计算当前应加载数据的页数
		 */
		public int getPage() {
			// Integer division, so a partial last page gives the same page number again. For
			// example, 7 rows / 5 = 1, which refetches page 1.
			return this.list.size() / this.pageSize;
		}

		/** 清除列表 **/
		public void clear() {
			this.list.clear();
			// A cleared list may have more pages, so the end flag is reset along with the rows.
			isLoadOver = false;
			notifyDataSetChanged();
		}

		/** 删除一项 **/
		public void removeItem(int position) {
			if (list != null) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		/**
		 * 返回加载是否结束类变量
		 */
		public boolean getIsLoadOver() {
			return this.isLoadOver;
		}

		/** 添加一些数据 **/
		public void addList(List<SysActivityCommentModel> list) {
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				notifyDataSetChanged();
				// A page with fewer than 5 items marks the end. A full page of exactly 5 leaves
				// paging open, and the next pull-up then returns empty.
				if (list.size() < this.pageSize) {
					this.isLoadOver = true;
				}
			}
		}

		public class ViewHolder {
			LinearLayout linear_adapter;
			CircularImage mLogo;
			TextView tv_title, tv_time, tv_detail, txt_hd_replay, txt_hd_zan;
			ImageView iv_more, img_hd_replay, img_hd_zan;
			LinearLayout ll_hd_reply, ll_hd_zan;
		}

		/**
		 * 监听ListView的更多监听
		 */
		public class MoreListener implements View.OnClickListener {
			private int position;

			public MoreListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				if (UserDao.checkUserIsLogin()) {
					model = list.get(position);
					showMoreActionSheet();
				} else {
					PopupUtil.toast("您尚未登录，请先登录");
					intent = new Intent(HDActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		}

		/**
		 * ListView回复监听
		 */
		public class ReplayHD implements View.OnClickListener {
			private int position;

			public ReplayHD(int position) {

				this.position = position;
			}

			@Override
			public void onClick(final View v) {
				final SysActivityCommentModel model = list.get(position);
				switch (v.getId()) {
				case R.id.ll_hd_replay:
					if (UserDao.checkUserIsLogin()) {
						// Stores the comment as the reply target used by the send button, names
						// the writer in the hint and opens the keyboard.
						HDActivity.this.model = model;
						edt_content.setHint("回复" + model.writer.getUserName());
						openKeyBoard();
					} else {
						PopupUtil.toast("您尚未登录，请先登录");
						intent = new Intent(HDActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.ll_hd_zan:
					if (UserDao.checkUserIsLogin()) {
						// Only comments not yet liked send a request. Tapping again after a like
						// does nothing.
						if (model.hasAppoint != 1) {
							CommunityTask.hdZan(model.actCommentId,
									new ApiCallBack2<Msg>() {

										@Override
										public void onMsgFailure(String message) {
											Toast toast = Toast.makeText(
													HDActivity.this, "点赞失败",
													Toast.LENGTH_SHORT);
											toast.show();
										}

										@Override
										public void onMsgSuccess(Msg msg) {

											super.onMsgSuccess(msg);
											// On success the count and icon are updated in place
											// inside the clicked like container. The model is
											// changed too, so rebinding the row keeps the liked
											// state.
											ImageView zanIcon = (ImageView) v
													.findViewById(R.id.img_hd_zan);
											TextView zanCount = (TextView) v
													.findViewById(R.id.txt_hd_zan);
											model.appoint += 1;
											zanIcon.setImageResource(R.drawable.zan);
											zanCount.setText(model.appoint + "");
											model.hasAppoint = 1;
										}

									});

						}
					} else {
						PopupUtil.toast("您尚未登录，请先登录");
						intent = new Intent(HDActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		}

		@Override
		public int getItemViewType(int position) {
			// With no comments every position uses type 0, the no-data row. Otherwise every
			// position uses type 1, the comment row.
			return getList().size() == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			// An empty list still reports one item so that the no-data row is shown under the
			// header.
			return getList().size() == 0 ? 1 : getList().size();
		}

		@Override
		public Object getItem(int position) {
			// Must not be reached for the single no-data row, because get(0) on an empty list
			// throws.
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// New views are inflated per type. Only comment rows get a ViewHolder stored as the
			// tag, and recycled comment rows read it back.
			if (convertView == null) {
				switch (getItemViewType(position)) {
				case 0:
					convertView = View.inflate(context,
							R.layout.list_item_nodata, null);
					break;
				case 1:
					vh = new ViewHolder();
					convertView = View
							.inflate(context, R.layout.zt_item_zhutie, null);

					vh.linear_adapter = (LinearLayout) convertView.findViewById(R.id.linear_adapter);
					vh.img_hd_replay = (ImageView) convertView
							.findViewById(R.id.img_hd_replay);
					vh.img_hd_zan = (ImageView) convertView
							.findViewById(R.id.img_hd_zan);
					// 头像
					vh.mLogo = (CircularImage) convertView
							.findViewById(R.id.iv_avatar);
					// 用户名
					vh.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					// 时间
					vh.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					// 评论
					vh.tv_detail = (TextView) convertView
							.findViewById(R.id.tv_replay);
					// 回复数量 点赞数量
					vh.txt_hd_replay = (TextView) convertView
							.findViewById(R.id.txt_hd_replay);
					vh.txt_hd_zan = (TextView) convertView
							.findViewById(R.id.txt_hd_zan);

					vh.iv_more = (ImageView) convertView
							.findViewById(R.id.iv_zt_more);
					vh.ll_hd_reply = (LinearLayout) convertView
							.findViewById(R.id.ll_hd_replay);
					vh.ll_hd_zan = (LinearLayout) convertView
							.findViewById(R.id.ll_hd_zan);
					convertView.setTag(vh);
					break;
				}
			} else {
				switch (getItemViewType(position)) {
				case 0:
					vh = null;
					break;
				case 1:
					vh = (ViewHolder) convertView.getTag();
					break;
				default:
					vh = null;
					break;
				}
			}
			switch (getItemViewType(position)) {
			case 1:
				if (list != null && list.size() > 0) {
					SysActivityCommentModel model = list.get(position);
					UserModel writerModel = model.writer;

					if (StringUtils.isNotBlank(writerModel.getHeadImg())) {
						imageLoader.displayImage(writerModel.getHeadImg(),
								vh.mLogo, options);
					} else {
						vh.mLogo.setImageResource(R.drawable.dot);
					}
					// Listeners are recreated on each bind so a recycled row acts on its current
					// position, not the one it was built for.
					vh.iv_more.setOnClickListener(new MoreListener(position));

					// 根据点赞的状态修改图标
					vh.img_hd_zan
							.setImageResource(model.hasAppoint == 1 ? R.drawable.zan
									: R.drawable.zan_grey1);
					vh.ll_hd_reply.setOnClickListener(new ReplayHD(position));
					vh.ll_hd_zan.setOnClickListener(new ReplayHD(position));

					vh.tv_title
							.setText(StringUtils.isNotBlank(writerModel
									.getUserName()) ? writerModel.getUserName()
									: "匿名用户");
					vh.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate(model.createDate)));
					if (model.toUser != null) {// 回复他人的评论
						// Both the target's name and the content are HTML-escaped before going
						// into the colored @-mention markup, so user text is shown as plain text.
						String content = String.format(
								"<font color='#d9b766'>@%1$s</font>  %2$s",
								TextUtils.htmlEncode(StringUtils.nullStrToEmpty(UserDao.getNackName(model.toUser))),
								TextUtils.htmlEncode(StringUtils.nullStrToEmpty(model.content)));
						// A reply target without an id falls back to the plain content without the
						// @-mention.
						if (StringUtils.isNotBlank(model.toUser.getId())) {
							vh.tv_detail.setText(Html.fromHtml(content));
						} else {
							vh.tv_detail
									.setText((StringUtils
											.isNotBlank(model.content) ? model.content
											: ""));
						}
					} else { // 直接评论
						vh.tv_detail
								.setText(StringUtils.isNotBlank(model.content) ? model.content
										: "");
					}
					// Shows the like count, with 0 written explicitly.
					vh.txt_hd_zan.setText(model.appoint == 0 ? "0"
							: (model.appoint + ""));
				} else {
					convertView.setVisibility(View.GONE);
					vh.linear_adapter.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			return convertView;
		}

	}

	/**
	 * The layout that reports height changes. initListeners uses it to show or hide the cancel bar
	 * as the keyboard opens or closes.
	 */
	private CustomRelativeLayout rl_keyborad;
	private String activityId;
	/**
	 * One instance is shared by the page script and onPageFinished, which attaches the login
	 * prompt listener.
	 */
	JsInterface JSInterface2 = new JsInterface();


	@Override
	public void onBackPressed() {

		// When the screen was opened with the isUri extra, MainActivity is started before the
		// normal back handling closes this screen.
		if (getIntent().getBooleanExtra("isUri", false)) {
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}

		super.onBackPressed();
	}
}
