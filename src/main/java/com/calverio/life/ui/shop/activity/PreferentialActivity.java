/*
 * Shows the user's coupon list in a pull-to-refresh list with swipe menus, and lets the user
 * redeem a typed code, claim a listed coupon by tapping it, and delete one by swiping. initView
 * binds the views, initData attaches an empty adapter and starts a refresh after 500 ms, and
 * initListeners wires taps, pulls and the swipe menu. Each server request goes through
 * MainPageTask with an ApiCallBack2, whose success handler updates the shared adapter and the
 * empty-state layout llShowNull. initData and initListeners read fields that initView assigns, so
 * initView must run first.
 */
package com.calverio.life.ui.shop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PreferentialBean;
import com.calverio.life.net.MainPageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.ui.shop.adapter.PreferentialAdapter;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.zennovio.lib.DensityUtil;

import java.util.List;

/**
 * 优惠券列表页面
 *
 */
public class PreferentialActivity extends BaseTitleActivity {

	/**
	 * Pull-to-refresh wrapper; the list that holds the rows is its inner SwipeMenuListView, kept
	 * in lv.
	 */
	PullToRefreshListView2 plvSwipListview;

	private EditText etPreCode;
	private MyTextView mtvGetCode;
	PreferentialAdapter adapter;
	SwipeMenuListView lv;
	LinearLayout llShowNull;
	private MyTextViewBlack mtvGoComm,tvGoShop;

	/**
	 * Shared by the delete confirmation and the redeem result dialog; each use replaces it with a
	 * new builder.
	 */
	AlertDialog.Builder builder;
	/**
	 * Reused by both navigation buttons; each click builds a new Intent before starting
	 * MainActivity.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferential);
		setTopTxt("优惠券");

	}

	@Override
	public void initView() {
		super.initView();
		plvSwipListview = (PullToRefreshListView2) this.findViewById(R.id.plv_swip_listview);
		etPreCode =  (EditText) this.findViewById(R.id.et_pre_code);
		etPreCode.setTypeface(AppConfig.FACE_FANGZHENG);
		mtvGetCode = (MyTextView) this.findViewById(R.id.mtv_get_code);
		llShowNull = (LinearLayout) this.findViewById(R.id.ll_show_null);
		mtvGoComm = (MyTextViewBlack) this.findViewById(R.id.mtv_go);
		tvGoShop = (MyTextViewBlack) this.findViewById(R.id.tv_go_shop);
		// The empty view stays hidden until a refresh returns nothing or the last coupon is
		// deleted.
		llShowNull.setVisibility(View.GONE);
		lv = (SwipeMenuListView) plvSwipListview.getRefreshableView();
	}

	@Override
	public void initData() {
		super.initData();
		// The adapter starts without data; the first refresh fills it.
		adapter = new PreferentialAdapter(this, null);
		lv.setAdapter(adapter);
		plvSwipListview.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");

		// Waits 500 ms before showing the refresh header and starting the refresh, so the first
		// list load begins without any user gesture.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				plvSwipListview.setRefreshing();
			}
		}, 500);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		mtvGetCode.setOnClickListener(this);
		mtvGoComm.setOnClickListener(this);
		tvGoShop.setOnClickListener(this);

		plvSwipListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, cast to int, is used as the adapter index, so PreferentialAdapter's
				// item ids must match item positions.
				int itemPo = (int)id;
				PreferentialBean pb = adapter.getItem(itemPo);
				// Only unclaimed coupons start a claim request; tapping a claimed one does
				// nothing.
				if(!pb.isReceived){
					getPreferentialDole(pb.serialCode,itemPo);
				}
			}
		});

		plvSwipListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
											@Override
											public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
												// Both pull directions call
												// getPreferentialList(true), so either one reloads
												// the whole list instead of appending a page.
												getPreferentialList(true);

											}

											@Override
											public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
												getPreferentialList(true);
											}
										});


		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// view type 1 gets a red "删除" item
				switch (menu.getViewType()) {
					case 1:
						SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
						deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF5, 0, 0)));
						// The button is 78 dp wide, converted to pixels for the current screen
						// density.
						deleteItem.setWidth(DensityUtil.dipToPx(AppContext.getInstance(), 78));
						deleteItem.setTitle("删除");
						deleteItem.setTitleColor(getResources().getColor(R.color.white));
						deleteItem.setTitleSize(12);
						menu.addMenuItem(deleteItem);
						break;
					default:
						break;
				}
			}
		};
		// set creator
		lv.setMenuCreator(creator);


		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// Index 0 is the only item that the creator adds, the delete button.
				switch (index) {
					case 0:
						// The coupon is read when the menu is tapped and kept final, so the dialog
						// callback deletes the row that was swiped.
						final PreferentialBean pb = adapter.getItem(position);
						 builder = new AlertDialog.Builder(PreferentialActivity.this);
						builder.setMessage("是否删除");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								deletePreferentialDole(pb.serialCode, position);
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
						break;
				}
				// Returning false lets the list close the swipe menu after the tap.
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.mtv_get_code:
				// The input is trimmed, so blank or whitespace-only input shows the toast and
				// sends no request.
				String str = etPreCode.getText().toString().trim();
				if(TextUtils.isEmpty(str)){
					PopupUtil.toast("请输入兑换码");
				}else{
					getPreferential(str);
				}

				break;
			case R.id.mtv_go:
				intent = new Intent(this,MainActivity.class);
				// The two buttons open MainActivity with different "JF" values, 1 here and 3
				// below.
				intent.putExtra("JF",1);
				startActivity(intent);
				break;
			case R.id.tv_go_shop:
				intent = new Intent(this,MainActivity.class);
				intent.putExtra("JF",3);
				startActivity(intent);
				break;
		}
	}

	/**
	 * When isRefresh is true, the returned list replaces the adapter contents; when it is false,
	 * the items are appended.
	 */
	public void getPreferentialList(final boolean isRefresh) {
		MainPageTask.getPreferentialList(new ApiCallBack2<List<PreferentialBean>>(){
			@Override
			public void onMsgSuccess(List<PreferentialBean> preferentialBeen) {
				super.onMsgSuccess(preferentialBeen);
				llShowNull.setVisibility(View.GONE);
				// A refresh replaces the list contents; otherwise the new page is appended after
				// the existing items.
				if(isRefresh){
					adapter.clear();
				}
				adapter.addList(preferentialBeen);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stamps the update time and closes the refresh header once the request completes.
				onFinishLoad();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<PreferentialBean>> listApiResult) {
				super.onResultNullOrEmptyList(listApiResult);
				// An empty result on a refresh clears the list and shows the empty view; otherwise
				// the items already loaded stay.
				if(isRefresh){
					adapter.clear();
					llShowNull.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Labels the header with the current time and ends the refresh animation started by
	 * setRefreshing or a pull.
	 */
	final void onFinishLoad() {
		plvSwipListview.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		plvSwipListview.onRefreshComplete();
	}

	/**
	 * 兑换优惠券
	 */
	public void getPreferential(String code) {
		MainPageTask.getPreferential(code, new ApiCallBack2<Msg>()
		{
			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				builder = new AlertDialog.Builder(PreferentialActivity.this);
				builder.setMessage(msg.getText());
				builder.setPositiveButton("确定", null);
				builder.show();
				// The dialog always shows the server's text, but the list is reloaded only when
				// the returned code equals "000000", so the newly redeemed coupon appears.
				if("000000".equals(msg.getCode())){
					getPreferentialList(true);
				}
			}
		});
	}

	/**
	 * 领取优惠券
	 */
	public void getPreferentialDole(String id,final int po) {
		MainPageTask.getPreferenDole(id, new ApiCallBack2<Msg>()
		{
			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				PopupUtil.toast(msg.getText());
				// Marks the row at the tapped index as claimed in place, without reloading the
				// list.
				adapter.updateItemOrdernary(po);
			}
		});
	}

	/**
	 * 删除
	 */
	public void deletePreferentialDole(String id,final int po) {
		MainPageTask.deletePreferenDole(id, new ApiCallBack2<Msg>()
		{
			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				PopupUtil.toast(msg.getText());
				// Removes the row by its swiped position; if that leaves the adapter empty, the
				// empty view is shown, just as an empty refresh would show it.
				adapter.removeItem(po);
				if(adapter.getCount()==0){
					llShowNull.setVisibility(View.VISIBLE);
				}
			}
		});
	}


}
