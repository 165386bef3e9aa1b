/*
 * Shows the comments of one post: hot comments pinned at the top of a pull-to-refresh list, paged
 * regular comments below them, and an input bar for posting a comment or a reply. A pull-down runs
 * getHotCommentList, whose onFinish chains getCommentList(true), so hot comments load first and
 * page 0 of regular comments is appended behind them. Pull-up and reaching the last row load the
 * next page, which is worked out from the adapter's list size. Callbacks share state through
 * fields: toWrite is the reply target, selectedModel is the comment picked in the action sheet,
 * flag asks for a scroll after a send, and isLoading guards paging. initData uses plv, so initView
 * must run before it.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.CommentArticleModel;
import com.calverio.life.bean.CommunityModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.CommunityTask;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.fragment.ActionSheet;
import com.calverio.life.ui.fragment.ActionSheet.ActionSheetListener;
import com.calverio.life.ui.login.activity.LoginActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CustomRelativeLayout;
import com.calverio.life.view.CustomRelativeLayout.OnSizeChangedListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论页面
 */
public class BBSDetailActivity extends BaseTitleActivity implements ActionSheetListener {
	/**
	 * Post id read from the "USERID" extra; it is passed to every CommunityTask call on this
	 * screen.
	 */
	String communityId;
	PullToRefreshListView plv;
	/**
	 * Filled only by getDetail's success callback; showMoreActionSheet(2) and jubaoTieZi read it.
	 */
	CommunityModel curCommunityModel;
	CommentItmeAdapter adapter;

	ListView lv;

	CustomRelativeLayout rl_keyborad;
	LinearLayout ll_cancel;
	EditText edt_content;
	TextView tv_send;
	/**
	 * Reply target: null means a plain comment, otherwise its id is sent as toUserId; it is reset
	 * after a successful send or a cancel.
	 */
	UserModel toWrite;
	InputMethodManager imm;
	public String isSh;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	SysMessageModel model;
	/**
	 * Set when a send is requested; the next successful regular-page load consumes it once and
	 * scrolls the list.
	 */
	boolean flag;
	/**
	 * Comment chosen through MoreListener; the delete, report and reply actions read it, and it is
	 * cleared after a delete or report succeeds.
	 */
	CommentArticleModel selectedModel;
	UserModel uModel;
	String searchcode = "";
	/**
	 * Blocks overlapping non-refresh page loads; refresh loads ignore it.
	 */
	boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_detail);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("帖子详细页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帖子详细页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		super.initView();
		communityId = getIntent().getStringExtra("USERID");
		rl_keyborad = (CustomRelativeLayout) findViewById(R.id.rl_keyborad);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		lv = plv.getRefreshableView();
		// This start-only mode is replaced with BOTH in initData once the adapter is attached.
		plv.setMode(Mode.PULL_FROM_START);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_send = (TextView) findViewById(R.id.tv_send);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	public void initData() {
		ShareSDK.initSDK(this);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_bg)
				.showImageForEmptyUri(R.drawable.pic_bg).showImageOnFail(R.drawable.pic_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		isSh = getIntent().getStringExtra("PERSONINFOPUBLISH");
		setTopTxt("文章评论");
		setBackCode(100);
		// The adapter starts empty; its constructor accepts a null list.
		adapter = new CommentItmeAdapter(this, null);

		plv.setAdapter(adapter);
		// BOTH enables pull-down (hot plus regular refresh) and pull-up (next page); loads switch
		// back to PULL_FROM_START when nothing more can be paged.
		plv.setMode(Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

		// After 500 ms the list is put into the refreshing state, which starts the first pull-down
		// load: hot comments, then regular page 0.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				plv.setRefreshing();
			}
		}, 500);


	}

	@Override
	public void initListeners() {
		super.initListeners();
		rl_keyborad.setOnSizeChangedListener(new OnSizeChangedListener() {

			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				// A shrinking layout height is read as the keyboard opening. For example, 1800 to
				// 1000 shows the cancel strip, and growing back hides it.
				if (oldh > h) {
					ll_cancel.setVisibility(View.VISIBLE);
				} else {
					ll_cancel.setVisibility(View.GONE);
				}
			}
		});

		plv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Paging stops once a short page has set isLoadOver.
				if (!adapter.getIsLoadOver()) {
					getCommentList(false);
				}
			}
		});

		plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only the hot list is requested here; the regular refresh is chained from that
				// request's onFinish so the two lists reload in order.
				getHotCommentList(true);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Appends the next page; if the last-item listener already started a load,
				// isLoading makes this call return at once.
				getCommentList(false);

			}
		});

		tv_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					Intent intent = new Intent(BBSDetailActivity.this, LoginActivity.class);
					BBSDetailActivity.this.startActivity(intent);
					return;
				}
				// Blank input is rejected before any request; flag is raised right after the send
				// is started.
				if (StringUtils.isNotBlank(edt_content.getText().toString())) {
					sendPingLun();
					flag = true;
				} else {
					PopupUtil.toast("评论内容不能为空");
				}
			}
		});
		ll_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the target turns the next send back into a plain comment, and the hint
				// is restored to match.
				toWrite = null;
				edt_content.setHint("评论");
				hidenKeyBoard();
			}
		});
	}

	final void setHeadviewData(CommunityModel model) {

		model.getCustomer();
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	/**
	 * Called from both load callbacks to stamp the update time and end the refresh indicator.
	 */
	final void onFinishLoad() {
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}

	/**
	 * isreflash true fetches page 0 and replaces the regular part of the list while keeping the
	 * hot comments; false fetches adapter.getPage(). The page size of 15 matches the adapter's
	 * pagesize, so the page arithmetic lines up.
	 */
	final void getCommentList(final boolean isreflash) {
		// Only non-refresh loads wait on isLoading, so a refresh still proceeds while a page load
		// is running.
		if (!isreflash && isLoading) {
			return;
		}
		isLoading = true;
		int page = isreflash ? 0 : adapter.getPage();
		Logger.e("获取当前的page:" + adapter.getPage());
		CommunityTask.getArticleList(page, 15, communityId, new ApiCallBack2<List<CommentArticleModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The guard is released in onFinish rather than in the success branch, so any
				// response that reaches onFinish frees it.
				isLoading = false;
				onFinishLoad();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<CommentArticleModel> msg) {
				super.onMsgSuccess(msg);
				if (msg != null && msg.size() > 0) {
					if (isreflash) {
						// removeRegular trims everything after the hot comments, so the new page 0
						// lands directly behind them; mode BOTH re-enables pull-up.
						adapter.removeRegular();
						plv.setMode(Mode.BOTH);
					}
					adapter.addList(msg);
					// A page with fewer than 15 items marks the end, and pull-up is turned off by
					// dropping back to start-only mode.
					if (adapter.getIsLoadOver()) {
						plv.setMode(Mode.PULL_FROM_START);
					}
					// flag is consumed here, so only the first successful page load after a send
					// jumps the list.
					if (flag) {
						flag = false;
						lv.setSelection(2);
					}
				} else {
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<CommentArticleModel>> result) {
				super.onResultNullOrEmptyList(result);
				// On an empty refresh the whole list, hot comments included, is cleared and
				// pull-up is disabled.
				if (isreflash) {
					adapter.clear();
					plv.setMode(Mode.PULL_FROM_START);
				}
			}
		});

	}

	final void getHotCommentList(final boolean isreflash) {
		// Asks for up to 5 hot comments (page 0, size 5); nothing is added when isreflash is
		// false.
		CommunityTask.getHotArticleList(0, 5, communityId, new ApiCallBack2<List<CommentArticleModel>>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The refresh indicator ends here, and the regular refresh starts whatever the hot
				// result was.
				onFinishLoad();
				getCommentList(true);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<CommentArticleModel> msg) {
				super.onMsgSuccess(msg);
				if (msg != null && msg.size() > 0) {
					if (isreflash) {
						adapter.clear();
						plv.setMode(Mode.BOTH);
						// The second argument records the hot count. For example, 3 hot comments
						// give hotCommSize 3, so getPage skips the first 3 items and getView puts
						// the hot marker on position 2.
						adapter.addList(msg, msg.size());
					}
				} else {
					Logger.i("Test", "没有更多数据了");
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<CommentArticleModel>> result) {
				super.onResultNullOrEmptyList(result);
				if (isreflash) {
					adapter.clear();
					// The empty add is used only to reset hotCommSize to 0, so getPage and the hot
					// marker ignore the missing hot section.
					adapter.addList(new ArrayList<CommentArticleModel>(), 0);
					plv.setMode(Mode.PULL_FROM_START);
				}
			}
		});

	}

	final void sendPingLun() {
		// An empty toUserId sends a plain comment; when toWrite is set, its id makes the send a
		// reply.
		String toUserId = "";
		if (toWrite != null) {
			toUserId = toWrite.getId();
		}
		CommunityTask.addComment(communityId, edt_content.getText().toString(), toUserId, "1",
				new ApiCallBack2<Msg>() {

					@Override
					public void onFinish() {
						super.onFinish();
						// The wait dialog shown in onStart is dismissed here.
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
						PopupUtil.toast(msg.getMsg());
						edt_content.setText("");
						toWrite = null;
						edt_content.setHint("评论");
						// Reloading through the hot path refreshes both sections so the new
						// comment appears, and flag then triggers the scroll.
						getHotCommentList(true);

					}

					@Override
					public void onMsgFailure(String msg) {
						super.onMsgFailure(msg);
					}
				});
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The tag set in showMoreActionSheet picks the menu. "1" (own comment) has only a delete
		// button, so any index deletes. "2" maps index 0 to report and 1 to reply. "3" does
		// nothing. "4" handles only index 1 (reply).
		if ("1".equals(actionSheet.getTag())) {// 自己评论操作
			deletePingLun();
		} else if ("2".equals(actionSheet.getTag())) {// 他人评论操作
			switch (index) {
			case 0:
				jubaoPingLun();
				break;
			case 1:
				hfUser();
				break;
			default:
				break;
			}

		} else if ("3".equals(actionSheet.getTag())) {// 自己帖子

		} else if ("4".equals(actionSheet.getTag())) {// 帖子标签
			switch (index) {
			case 1:
				hfUser();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 显示底部更多菜单栏
	 * 
	 * @param type
	 *            1评论 2帖子
	 */
	public void showMoreActionSheet(int type) {
		// Type 1 needs selectedModel, which MoreListener sets before calling; type 2 needs
		// curCommunityModel from getDetail. Comparing the owner id with the logged-in user id
		// picks between a delete sheet and a report/reply sheet.
		if (type == 1) {
			if (selectedModel.getWriter().getId().equals(UserDao.getUserId())) {
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("删除评论")
						.setCancelableOnTouchOutside(true)
						.setTag("1")
						.setListener(this).show();
			} else {
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("举报", "回复")
						.setTag("2")
						.setCancelableOnTouchOutside(true)
						.setListener(this).show();
			}
		} else if (type == 2) {
			if (curCommunityModel.getCustomer().getId().equals(UserDao.getUserId())) {
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("删除帖子")
						.setCancelableOnTouchOutside(true)
						.setTag("3")
						.setListener(this).show();
			} else {
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("举报", "回复")
						.setTag("4")
						.setCancelableOnTouchOutside(true)
						.setListener(this).show();
			}
		}
	}

	/**
	 * 举报帖子
	 */
	private void jubaoTieZi() {
		if (StringUtils.isEmpty(curCommunityModel.getId())) {
			PopupUtil.toast("帖子编号为空");
		} else {
			// The report names the post author, with communityId as the reported item.
			CommunityTask.accusationUser(curCommunityModel.getCustomer().getId(), "帖子", communityId,
					new ApiCallBack2<Msg>() {
						@Override
						public void onMsgSuccess(Msg msg) {
							super.onMsgSuccess(msg);
							PopupUtil.toast("举报成功");
						}
					});
		}
	}

	/**
	 * 删除评论
	 */
	private void deletePingLun() {
		if (StringUtils.isEmpty(selectedModel.getId())) {
			PopupUtil.toast("评论编号为空");
		} else {
			// On success the selection is cleared and only the regular comments are refreshed; the
			// hot section stays as loaded.
			CommunityTask.removeComment(selectedModel.getId(), communityId, new ApiCallBack2<Msg>() {
				@Override
				public void onMsgSuccess(Msg msg) {
					super.onMsgSuccess(msg);
					PopupUtil.toast("删除成功");
					selectedModel = null;
					getCommentList(true);
				}
			});
		}
	}

	/**
	 * 举报评论
	 */
	private void jubaoPingLun() {
		if (StringUtils.isEmpty(selectedModel.getId())) {
			PopupUtil.toast("评论编号为空");
		} else {
			// Reports the comment's writer with the comment id as the item, then refreshes the
			// regular comments as a delete does.
			CommunityTask.accusationUser(selectedModel.getWriter().getId(), "评论", selectedModel.getId(),
					new ApiCallBack2<Msg>() {
						@Override
						public void onMsgSuccess(Msg msg) {
							super.onMsgSuccess(msg);
							PopupUtil.toast("举报成功");
							selectedModel = null;
							getCommentList(true);
						}
					});
		}
	}

	/**
	 * Login is required; "toMain" false is passed to the login screen. After that, the selected
	 * comment's writer becomes the reply target, and the hint and keyboard prepare the next send
	 * as a reply.
	 */
	public void hfUser() {
		if (!UserDao.checkUserIsLogin()) {
			PopupUtil.toast("您尚未登录，请先登录");
			Intent intent = new Intent(BBSDetailActivity.this, LoginActivity.class);
			intent.putExtra("toMain", false);
			BBSDetailActivity.this.startActivity(intent);
			return;
		}
		toWrite = selectedModel.getWriter();
		edt_content.setHint("回复 " + UserDao.getNackName(toWrite));
		openKeyBoard();
	}

	public void hidenKeyBoard() {
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
	}

	public void openKeyBoard() {
		// The edit box is focused first so the keyboard types into it.
		edt_content.requestFocus();
		imm.showSoftInput(edt_content, 0);// 打开键盘
	}

	/**
	 * 点赞
	 */
	public void dianZan(final TextView view, final CommentArticleModel model) {
		// On success the row is updated in place without a reload. The icon switches to the liked
		// drawable, the count goes up by one (7 becomes 8), and isAppoint is set to 1 so getView
		// redraws the same state when the row is recycled.
		MessageTask.dianZan(model.getId(), new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				Drawable img = getResources().getDrawable(R.drawable.ico_zan);
				// setCompoundDrawables draws with the drawable's bounds, so they are set to its
				// intrinsic minimum size first.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				view.setCompoundDrawables(img, null, null, null);
				int zanNum = model.getAppointNum() + 1;
				model.setAppointNum(zanNum);
				model.setIsAppoint(1);
				view.setText(model.getAppointNum() + "");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	public void getDetail() {
		CommunityTask.getBbsDetail(communityId, new ApiCallBack2<CommunityModel>() {
			@Override
			public void onMsgSuccess(CommunityModel msg) {
				super.onMsgSuccess(msg);
				curCommunityModel = msg;
				setHeadviewData(msg);
			}
		});
	}

	/**
	 * The list keeps the hot comments in its first hotCommSize slots, followed by the regular
	 * pages in load order. isLoadOver is set when a short page arrives and is reset by clear and
	 * removeRegular.
	 */
	public class CommentItmeAdapter extends BaseAdapter {
		Context context;
		List<CommentArticleModel> list;
		int pagesize = 15;
		private int hotCommSize;// 热评的个数
		boolean isLoadOver;
		ImageLoader imageLoader;
		DisplayImageOptions options;

		public int getPagesize() {
			return pagesize;
		}

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		public int getPage() {
			// Counts only regular items. For example, 5 hot plus 30 regular gives (35 - 5) / 15 =
			// 2, so page 2 is next. With 20 regular, the result is 1, but the short second page
			// has already set isLoadOver, so paging stops.
			return (list.size() - hotCommSize) / pagesize;
		}

		public void clear() {
			list.clear();
			isLoadOver = false;
			notifyDataSetChanged();
		}

		private void removeRegular() {
			// Removes items from the end until only the hot comments remain; with hotCommSize 0
			// the list empties.
			while (list.size() > hotCommSize) {
				list.remove(list.size() - 1);
			}
			isLoadOver = false;
			notifyDataSetChanged();
		}

		public void removeItem(int position) {
			if (list != null) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}

		public boolean getIsLoadOver() {
			return isLoadOver;
		}

		public CommentItmeAdapter(Context context, List list) {
			this.context = context;
			this.list = new ArrayList<>();
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
			}
			this.isLoadOver = false;
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_bg).showImageForEmptyUri(R.drawable.pic_bg).showImageOnFail(R.drawable.pic_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		public void addList(List<CommentArticleModel> list) {
			int size = list.size();
			if (list != null && size > 0) {
				this.list.addAll(list);
				notifyDataSetChanged();
				// Only a short page sets isLoadOver; a full page of exactly 15 leaves it false, so
				// one more load is still requested.
				if (size < pagesize) {
					this.isLoadOver = true;
				}
			}
		}

		public void addList(List<CommentArticleModel> list,int size) {
			// Replaces hotCommSize on every call and appends without clearing, so callers clear
			// the list first.
			hotCommSize=size;
			int listSize = list.size();
			if (list != null && listSize > 0) {
				this.list.addAll(list);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_pinglun, null);
				holder.tvLineComm = (TextView) convertView.findViewById(R.id.tv_line_wave_comm);// 横线
				holder.llTextComm = (LinearLayout) convertView.findViewById(R.id.ll_wave_comm);
				holder.tvTextComm = (TextView) convertView.findViewById(R.id.tv_org_comm);// 热评标记
				holder.tvTextComm.setTypeface(AppConfig.FACE_FANGZHENG);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
				holder.linear_item = (LinearLayout) convertView.findViewById(R.id.linear_item);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
				holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
				holder.iv_new_v = (ImageView) convertView.findViewById(R.id.iv_new_v);
				holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list != null && list.size() > 0) {
				final CommentArticleModel model = list.get(position);
				if (model != null) {
					UserModel author = model.getWriter();
					if (author != null) {
						// The hot marker block replaces the divider only on the last hot row. For
						// example, hotCommSize 3 marks position 2, and with no hot comments every
						// row shows the divider.
						if (hotCommSize > 0 && position == hotCommSize - 1) {
							holder.llTextComm.setVisibility(View.VISIBLE);
							holder.tvLineComm.setVisibility(View.GONE);
						} else {
							holder.llTextComm.setVisibility(View.GONE);
							holder.tvLineComm.setVisibility(View.VISIBLE);
						}

						if (StringUtils.isNotBlank(author.getHeadImg())) {
							imageLoader.displayImage(author.getHeadImg(), holder.iv_logo, options);
						} else {
							holder.iv_logo.setImageResource(R.drawable.pic_bg);
						}
						// Both like icons get bounds so that setCompoundDrawables can draw
						// whichever one the like state selects.
						Drawable zan = BBSDetailActivity.this.getResources().getDrawable(R.drawable.ico_zan);
						zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
						Drawable zanNoif = BBSDetailActivity.this.getResources().getDrawable(R.drawable.ico_zannot);
						zanNoif.setBounds(0, 0, zanNoif.getMinimumWidth(), zanNoif.getMinimumHeight());
						if (model.getIsAppoint() == 1) {
							holder.tv_zan.setCompoundDrawables(zan, null, null, null);
						} else {
							holder.tv_zan.setCompoundDrawables(zanNoif, null, null, null);

						}
						holder.tv_zan.setText(model.getAppointNum() + "");
						// "2" and "3" share one badge, "1" uses another, and any other value hides
						// the badge.
						if ("2".equals(author.getNewAuth()) || "3".equals(author.getNewAuth())) {
							holder.iv_new_v.setVisibility(View.VISIBLE);
							holder.iv_new_v.setImageResource(R.drawable.ico_newgrid);
						} else if ("1".equals(author.getNewAuth())) {
							holder.iv_new_v.setVisibility(View.VISIBLE);
							holder.iv_new_v.setImageResource(R.drawable.ico_new);
						} else {
							holder.iv_new_v.setVisibility(View.GONE);
						}
						holder.tv_title.setText(UserDao.getNackName(author));
						holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil.getNiceDate1(model.getCreateDate())));
						String digest = "";
						final String name = UserDao.getNackName(model.getToUser());
						// Builds an "@name content" line with the name colored; both parts are
						// HTML-encoded so user text is not read as markup. It is used only when
						// the comment has a target user with a non-blank id.
						digest = String.format("<font color='#d9b766'>@%1$s</font>  %2$s",
								TextUtils.htmlEncode(StringUtils.nullStrToEmpty(name)),
								TextUtils.htmlEncode(StringUtils.nullStrToEmpty(model.getContent())));
						// The row body and the more icon both open the action sheet for this
						// position; the reply text and the avatar share CommentListener, which
						// switches on the view id.
						holder.linear_item.setOnClickListener(new MoreListener(position));
						if (model.getToUser() == null || !StringUtils.isNotBlank(model.getToUser().getId())) {
							holder.tv_detail.setText(StringUtils.isNotBlank(model.getContent()) ? model.getContent() : "");
						} else {
							holder.tv_detail.setText(Html.fromHtml(digest));
						}
						// Listeners are rebuilt on every bind, so a recycled row always carries
						// its current position and model.
						holder.tv_zan.setOnClickListener(new ZanClickListener(position, model, holder.tv_zan));
						holder.tv_huifu.setOnClickListener(new CommentListener(position));
						holder.iv_more.setOnClickListener(new MoreListener(position));
						holder.iv_logo.setOnClickListener(new CommentListener(position));
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_logo;
			TextView tvLineComm;// 分割线
			TextView tvTextComm;// 热评标记
			LinearLayout linear_item;
			TextView tv_title;
			TextView tv_detail;
			TextView tv_time;
			TextView tv_huifu;
			TextView tv_zan;
			ImageView iv_more;
			ImageView iv_new_v;
			LinearLayout llTextComm;// 评论块
		}

		class CommentListener implements OnClickListener {
			private int position;

			public CommentListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_logo: {
					// 查看用户详情
					CommentArticleModel model = list.get(position);
					if (model != null) {
						UserModel user = model.getWriter();
						// Copies the writer's profile fields into the entity passed as
						// "USERMODEL"; if the writer is null, an empty entity is still sent.
						AuthorEntity author = new AuthorEntity();
						if (user != null) {
							author.id = user.getId();
							author.headImg = user.getHeadImg();
							author.city = user.getCity();
							author.userName = user.getUserName();
							author.identity = user.getIdentity();
							author.content = user.getContent();
							author.isAddress = user.isAddress;
							author.mySubscibeNum = user.mySubscibeNum;
							author.subscibeNum = user.getSubscibeNum();
							author.auth = user.getAuth();
							author.newAuth = user.getNewAuth();
						}

						Intent intent = new Intent(BBSDetailActivity.this, UserInfoActivity.class);
						intent.putExtra("USERMODEL", author);
						context.startActivity(intent);
					}
					break;
				}
				case R.id.tv_huifu: {
					if (!UserDao.checkUserIsLogin()) {
						PopupUtil.toast("您尚未登录，请先登录");
						Intent intent = new Intent(context, LoginActivity.class);
						BBSDetailActivity.this.startActivity(intent);
						// Leaves the switch after opening login, so the reply target is not set.
						break;
					}
					CommentArticleModel model = list.get(position);
					toWrite = model.getWriter();
					edt_content.setHint("回复 " + UserDao.getNackName(toWrite));
					openKeyBoard();
					break;
				}
				default:
					break;
				}
			}
		}

		class MoreListener implements OnClickListener {
			private int position;

			public MoreListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				if (!UserDao.checkUserIsLogin()) {
					PopupUtil.toast("您尚未登录，请先登录");
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("toMain", false);
					BBSDetailActivity.this.startActivity(intent);
				} else {
					// selectedModel must be set before showMoreActionSheet(1), which reads its
					// writer.
					selectedModel = list.get(position);
					showMoreActionSheet(1);
				}
			}
		}

		public class ZanClickListener implements OnClickListener {
			private int position;
			private TextView tv;
			private CommentArticleModel model;

			public ZanClickListener(int position, CommentArticleModel model, TextView tv) {
				this.position = position;
				this.tv = tv;
				this.model = model;
			}

			@Override
			public void onClick(View v) {
				// Passes this row's model and count view so that dianZan's success can update both
				// in place.
				dianZan(tv, model);
			}
		}

	}
}
