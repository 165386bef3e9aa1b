/*
 * Shows the signed-in user's system messages in a pull-to-refresh list whose rows can be swiped to
 * reveal a delete button. getSysMessage loads pages of 20 into MessageItemAdapter, starting again
 * from page 0 on pull-down and adding the adapter's next page on pull-up. Tapping a row marks it
 * read and, by keywords in its content, opens a detail screen or a reward popup. Claiming a reward
 * (chaiHB) or deleting a row (deleHongBao) reloads the list from page 0. The fields points, hisId
 * and itemId are set by a row tap and read later by the popup's buttons, so that tap must come
 * first.
 */
package com.calverio.life.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverio.life.R;
import com.calverio.life.adapter.MessageItemAdapter;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.ui.popwindow.HBPopupWindow;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.zennovio.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageSystemActivity extends BaseTitleActivity {
	PullToRefreshListView2 plv;
	SwipeMenuListView lv;
	EmptyLayout mEmptyLayout;
	MessageItemAdapter mAdapter;
	/**
	 * Holds the last non-null page returned by the server, not the whole list; the adapter keeps
	 * the rows it shows.
	 */
	List<SysMessageModel> mModel;
	HBPopupWindow hbPopupWindow;
	/**
	 * One request code is used for every screen started from a row, so onActivityResult reloads
	 * after any of them returns.
	 */
	private static final int REG_SUCCESS = 101;
	/**
	 * Id of the last tapped message; chaiHB deletes this message after a reward is claimed.
	 */
	String itemId;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("系统消息");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("系统消息");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_item_list);
	}

	@Override
	public void initView() {
		super.initView();
		plv = (PullToRefreshListView2) findViewById(R.id.plv);
		lv = (SwipeMenuListView) plv.getRefreshableView();
		// initData later switches this to Mode.BOTH.
		plv.setMode(Mode.PULL_FROM_START);
		// The empty view is shown when the list has no rows; the load callbacks set its text and
		// error type.
		mEmptyLayout = (EmptyLayout) getLayoutInflater().inflate(R.layout.emptyview, null);
		plv.setEmptyView(mEmptyLayout);
	}

	@Override
	public void initData() {
		setTopTxt("系统消息");
		mAdapter = new MessageItemAdapter(this, null);
		lv.setAdapter(mAdapter);
		plv.setMode(Mode.BOTH);
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

		// setRefreshing puts the list into its refreshing state, and the refresh listener set in
		// initListeners then loads page 0 through getSysMessage(true).
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				plv.setRefreshing();

			}
		}, 500);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// set item width
				deleteItem.setWidth(DensityUtil.dp2px(AppContext.getInstance(), 90F));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		lv.setMenuCreator(creator);

		// step 2. listener item click event
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Logger.e("删除" + position);
				// The creator adds just one menu item, so index 0 is the delete button.
				switch (index) {
				case 0:
					// position is used directly as the adapter index of the swiped row.
					String id = ((SysMessageModel) mAdapter.getItem(position)).getId();
					deleHongBao(id);
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getSysMessage(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Once the adapter reports that all data is loaded, pull-up does not request
				// another page.
				if (!mAdapter.getIsLoadOver())
					getSysMessage(false);
			}
		});

		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows with a negative id are skipped; otherwise the id is used as the adapter
				// index.
				if (id >= 0) {
					mAdapter.setItemReaded((int) id);
					SysMessageModel model = (SysMessageModel) mAdapter.getItem((int) id);
					itemId = model.getId();
					// Each keyword check is a separate if, so content that matches several
					// keywords starts each matching screen, all with request code REG_SUCCESS.
					if (model.getContent().contains("注册成功")) {
						Intent i = new Intent(MessageSystemActivity.this, RegSucessActivity.class);
						i.putExtra("ID", itemId);
						startActivityForResult(i, REG_SUCCESS);
					}
					if (model.getContent().contains("官方个人")) {
						Intent i = new Intent(MessageSystemActivity.this, MXRZActivity.class);
						i.putExtra("ID", itemId);
						startActivityForResult(i, REG_SUCCESS);
					}

					if (model.getContent().contains("官方企业")) {
						Intent i = new Intent(MessageSystemActivity.this, DRRZActivity.class);
						i.putExtra("ID", itemId);
						startActivityForResult(i, REG_SUCCESS);
					}

					if (model.getContent().contains("官方特殊身份")) {
						Intent i = new Intent(MessageSystemActivity.this, SJSRZActivity.class);
						i.putExtra("ID", itemId);
						startActivityForResult(i, REG_SUCCESS);
					}

					if (model.getContent().contains("周冠军")) {
						Intent i = new Intent(MessageSystemActivity.this, WeekGJActivity.class);
						i.putExtra("ID", itemId);
						startActivityForResult(i, REG_SUCCESS);
					}

					if (model.getContent().contains("月冠军")) {
						Intent i = new Intent(MessageSystemActivity.this, MonthGJActivity.class);
						i.putExtra("ID", itemId);
						startActivityForResult(i, REG_SUCCESS);
					}

					if (model.getContent().contains("年冠军")) {
						Intent i = new Intent(MessageSystemActivity.this, YearGJActivity.class);
						i.putExtra("ID", itemId);
						startActivityForResult(i, REG_SUCCESS);
					}

					if (model.getContent().contains("个人资料")) {
						Intent i = new Intent(MessageSystemActivity.this, PersonInfoActivity.class);
						i.putExtra("ID", itemId);
						i.putExtra("FLAG", "true");
						startActivityForResult(i, REG_SUCCESS);
					}

					if (model.getContent().contains("您获得了一个")) {
						// The reward amount is the first number found in the message content.
						List<String> ss = StringUtils.getNumString(model.getContent());
						points = ss.get(0);
						String url = model.getUrl();
						// hisId is the value of the second '&'-separated URL parameter; for
						// example "a?x=1&k=v" gives ["a?x=1", "k=v"], then "k=v" split on '='
						// gives "v". These values are read later when the popup's open button is
						// pressed.
						String[] haha = url.split("&");
						String huihua = haha[1];
						String[] xixi = huihua.split("=");
						hisId = xixi[1];
						hbPopupWindow = new HBPopupWindow(MessageSystemActivity.this, MessageSystemActivity.this, model.getObjId(), points + "积分");
						// 显示窗口
						hbPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
						// Closing the popup, whether by a button or after a successful claim,
						// schedules a list reload 500 ms later.
						hbPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										plv.setRefreshing();

									}
								}, 500);
							}
						});
					}
				}
			}

		});
	}

	final void onFinishLoad() {
		// Runs for every finished request, so the pull indicator stops and the time label updates
		// whether the load succeeded or failed.
		plv.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		plv.onRefreshComplete();
	}

	final void getSysMessage(final boolean isRefresh) {
		// Pull-down always asks for page 0; pull-up asks for the page the adapter says comes next.
		int page = isRefresh ? 0 : mAdapter.getPage();
		MessageTask.getMessageList(UserDao.getUserId(), page, 20, "系统", new ApiCallBack2<List<SysMessageModel>>() {

			@Override
			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);

				// An error only replaces the empty view's text on a refresh; a failed load of
				// another page keeps the rows already shown.
				if (isRefresh) {
					mEmptyLayout.setNoDataContent(msg);
					mEmptyLayout.setErrorType(3);
				}
			}

			@Override
			public void onMsgSuccess(List<SysMessageModel> t) {
				super.onMsgSuccess(t);
				if (t != null && t.size() >= 0) {
					mModel = t;
					// On refresh the old rows are cleared before the new page is added, and
					// pull-up is turned back on in case an earlier load switched it off.
					if (isRefresh) {
						mAdapter.clear();
						plv.setMode(Mode.BOTH);
					}
					mAdapter.addList(t);
					// When the adapter reports no more data, only pull-down stays on.
					if (mAdapter.getIsLoadOver())
						plv.setMode(Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<SysMessageModel>> result) {
				super.onResultNullOrEmptyList(result);
				// An empty first page clears the list and shows the no-data text; an empty later
				// page only shows a toast.
				if (isRefresh) {
					mEmptyLayout.setNoDataContent("暂无系统通知");
					mEmptyLayout.setErrorType(3);
					if (mAdapter != null)
						mAdapter.clear();

				} else {
					PopupUtil.toast("没有更多数据了");
				}
				// Pull-up is turned off either way until the next successful refresh turns it back
				// on.
				plv.setMode(Mode.PULL_FROM_START);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_know:
			// ib_know and diview are buttons in the reward popup, which is built with this
			// activity as its click listener.
			hbPopupWindow.dismiss();
			break;
		case R.id.diview:
			if (NetUtil.checkNetworkAvailable(this)) {
				// points must already hold the number found by a row tap; hisId comes from the
				// same tap.
				int dapoints = Integer.parseInt(points);
				chaiHB(dapoints, hisId);
			} else {
				PopupUtil.toast("请检查网络是否链接");
			}
			break;
		case R.id.btn_link:
			String url = "http://app.service.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
			WebViewActivity.start(this, getString(R.string.app_introduce), url);
			break;
		}
	}

	String points;
	String hisId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads whenever a screen started with REG_SUCCESS returns, whatever its result
		// code.
		switch (requestCode) {
		case REG_SUCCESS:
			getSysMessage(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 拆红包
	 */
	public void chaiHB(int points, String hisId) {

		// The wait dialog is shown in onStart and hidden in onFinish, so it covers the whole
		// request.
		MessageTask.chaiHongBao(points, hisId, new ApiCallBack2<Msg>() {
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
			public void onMsgSuccess(Msg t) {
				super.onMsgSuccess(t);
				hbPopupWindow.dismiss();
				// After a reward is claimed, the message that offered it is deleted, and that
				// deletion reloads the list.
				deleHongBao(itemId);
				PopupUtil.toast(t.getMsg());
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				PopupUtil.toast(msg);
			}
		});
	}

	/**
	 * 删除红包
	 */
	public void deleHongBao(String msgId) {

		MessageTask.deleHongBao(msgId, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgSuccess(Msg t) {
				super.onMsgSuccess(t);
				// Reloading from page 0 drops the deleted row and resets paging.
				getSysMessage(true);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				PopupUtil.toast(msg);
			}
		});
	}
}
