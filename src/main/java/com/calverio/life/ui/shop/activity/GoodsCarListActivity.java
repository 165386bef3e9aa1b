/*
 * Shows the user's shopping cart in a pull-to-refresh list whose rows can be swiped to reveal a
 * delete button, and keeps a running total and a selected-item count. The adapter's selection
 * callback rebuilds the shared selection state (sizeDt, cartIdsdelete, listPosition), and onClick
 * reads that state when the bottom button is pressed. The title's right text switches between
 * checkout mode and edit mode. In edit mode the bottom button deletes the selected items;
 * otherwise it opens order confirmation for them. Registering with EventBus in onCreate lets a
 * RefreshGoodCar event reload the cart until onDestroy unregisters it. Spec changes go through
 * SpeciShowSelectActivity under request code 4, and the returned bean updates the adapter.
 */
package com.calverio.life.ui.shop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopCarListBean;
import com.calverio.life.eventbus.RefreshGoodCar;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.dialog.NormalDialog;
import com.calverio.life.ui.shop.adapter.GoodCarItemAdapter;
import com.calverio.life.ui.shop.adapter.GoodCarItemAdapter.OnCheckChangeListener;
import com.calverio.life.ui.shop.adapter.GoodCarItemAdapter.OnSpeciClickListener;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.zennovio.lib.DensityUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class GoodsCarListActivity extends BaseTitleActivity {

	private PullToRefreshListView2 mCarListView;
	private SwipeMenuListView swiRefreshListview;
	TextView tv_car_totaljq, tv_car_surepay;
	private Typeface faceBlack;
	GoodCarItemAdapter adapter;
	/**
	 * True while in edit mode. It is flipped by the title's right text and decides whether the
	 * bottom button deletes or checks out.
	 */
	boolean isEdit;
	Intent intent;
	LinearLayout llCarNull;
	CheckBox cbTotalAll;
	View lineView;
	LinearLayout linear;
	/** 接收的点击规格以后的数据 */
	DtailRemerBean dtailRemerBean;
	/**
	 * Adapter positions of the selected rows, rebuilt on every selection change; entry i belongs
	 * to the same row as entry i of cartIdsdelete.
	 */
	List<Integer> listPosition;
	List<String> cartIdsdelete;
	private NormalDialog normalDialog;
	private AlertDialog.Builder builder;
	private MyTextViewBlack tvHeijiText;
	private MyTextView tvYunfei;
	/**
	 * Names of selected goods with goodsFlag 1 or 2, each followed by a full-width comma, built by
	 * judgeGoodsNormal for the warning dialog.
	 */
	String string = "";
	/**
	 * Number of selected rows as of the last selection callback; checkout and delete refuse to run
	 * when it is zero.
	 */
	int sizeDt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_car_list);
		// Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
		// destroyed activity.
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus finds this handler by its method name and calls it on the main thread, so the
	 * reload can touch views.
	 */
	public void onEventMainThread(RefreshGoodCar event) {
		Logger.e("收到更新购物车刷新通知");
		getCarList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initView() {
		super.initView();
		faceBlack = AppConfig.FACE_FANG_BLACK;
		mCarListView = (PullToRefreshListView2) findViewById(R.id.mCarListView);
		// The swipe menu, adapter and item listeners are attached to this inner list, not to the
		// pull-to-refresh wrapper.
		swiRefreshListview = (SwipeMenuListView) mCarListView.getRefreshableView();
		tv_car_totaljq = (TextView) findViewById(R.id.tv_car_totaljq);
		tv_car_surepay = (TextView) findViewById(R.id.tv_car_surepay);
		// 纯黑
		tvHeijiText = (MyTextViewBlack) findViewById(R.id.tv_planttotal_item);
		tvYunfei = (MyTextView) findViewById(R.id.tv_plant_yunfei);
		cbTotalAll = (CheckBox) findViewById(R.id.cb_car_listviewall);
		lineView = findViewById(R.id.lineView);
		linear = (LinearLayout) findViewById(R.id.linear);
		llCarNull = (LinearLayout) findViewById(R.id.ll_goodcar_null);
		normalDialog = new NormalDialog(this);
	}

	@Override
	public void initData() {
		super.initData();
		setTopTxt("购物车");
		setRightTxtSize(12);
		setRightTxtFace(faceBlack);
		// Each row gets a single swipe item, so the menu index in onMenuItemClick is always 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				openItem.setWidth(DensityUtil.dp2px(AppContext.getInstance(), 50.0F));
				openItem.setTitle("删除");
				openItem.setTitleColor(getResources().getColor(R.color.white));
				openItem.setTitleSize(12);
				menu.addMenuItem(openItem);
			}
		};
		swiRefreshListview.setMenuCreator(creator);
		// The adapter starts with no data; getCarList fills it.
		adapter = new GoodCarItemAdapter(this, null, new OnCheckChangeListener() {
			@Override
			public void onChack(Map<Integer, ShopCarListBean> mapSelect) {
				Logger.e("执行oncheck");
				cartIdsdelete = new ArrayList<String>();
				listPosition = new ArrayList<Integer>();
				double total = 0;
				// 遍历
				Set<Map.Entry<Integer, ShopCarListBean>> sets = mapSelect.entrySet();
				String delitml;
				sizeDt = 0;
				for (Entry<Integer, ShopCarListBean> entry : sets) {
					int position = entry.getKey();
					ShopCarListBean shopBean = entry.getValue();
					if (shopBean.isSelect) {
						sizeDt++;
						// Line total is unit price times quantity; for example 12.5 x 2 plus 3 x 1
						// gives 28.0.
						total = total + shopBean.goodsPrice * shopBean.quantity;
						listPosition.add(position);
						cartIdsdelete.add(shopBean.cartId);
					}
				}
				DecimalFormat priceFormat = new DecimalFormat("######0.00");
				delitml = priceFormat.format(total);
				// Whole totals drop the decimals (28.0 shows as "¥28"), while others keep two
				// places (28.5 shows as "¥28.50").
				if (total % 1 == 0) {
					tv_car_totaljq.setText("¥" + new Double(total).intValue());
				} else {
					tv_car_totaljq.setText("¥" + delitml);
				}
				int count = adapter.getCount();
				// The sizeDt != 0 test stops an empty cart, where 0 equals 0, from ticking
				// select-all.
				if (sizeDt != 0 && sizeDt == count) {
					cbTotalAll.setChecked(true);
				} else {
					cbTotalAll.setChecked(false);
				}
				if (count <= 0) {
					lineView.setVisibility(View.GONE);
					linear.setVisibility(View.GONE);
					llCarNull.setVisibility(View.VISIBLE);
					setRightTextInvisible();
				} else {
					lineView.setVisibility(View.VISIBLE);
					linear.setVisibility(View.VISIBLE);
					llCarNull.setVisibility(View.GONE);
					setRightTextVisible();
				}
				// In edit mode the button reads "删除", so the checkout count is not written over
				// it.
				if (!isEdit) {
					tv_car_surepay.setText("结算(" + sizeDt + ")");
				}
			}
		}, new OnSpeciClickListener() {

			@Override
			public void onSpeciClick(GoodDtailBean goodDtailBean, int position, int position1, int position2) {
				Object object = adapter.getItem(position);
				if (object != null && goodDtailBean != null) {
					ShopCarListBean shop = (ShopCarListBean) object;
					setRleVisble();
					intent = new Intent(GoodsCarListActivity.this, SpeciShowSelectActivity.class);
					intent.putExtra("falgs", 1);
					intent.putExtra("GoodDtailBean", goodDtailBean);
					dtailRemerBean = new DtailRemerBean();
					dtailRemerBean.setPosition1(position1);
					dtailRemerBean.setPosition2(position2);
					dtailRemerBean.setPosition(position);
					dtailRemerBean.setCartIds(shop.cartId);
					intent.putExtra("GoodDtailRemer", dtailRemerBean);
					// Request code 4 must match the case in onActivityResult.
					startActivityForResult(intent, 4);
					GoodsCarListActivity.this.overridePendingTransition(R.anim.anim_bottom_into, R.anim.anim_bottom_made);
				}
			}
		});
		swiRefreshListview.setAdapter(adapter);
		getCarList();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		cbTotalAll.setOnClickListener(this);
		tv_car_surepay.setOnClickListener(this);
		swiRefreshListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Logger.e("删除:" + position);
				deleteCartShop(position);
				// Returning false lets the swipe library close the menu after the click.
				return false;
			}
		});
		mCarListView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getCarList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}
		});
		swiRefreshListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the row id instead of the raw position, because a list with header views
				// shifts positions.
				position = (int) id;
				ShopCarListBean shopCarListBean;
				Object object = adapter.getItem(position);
				if (object != null) {
					shopCarListBean = (ShopCarListBean) object;
					boolean isList = shopCarListBean.isShowList;
					// Only rows flagged isShowList open the goods detail page.
					if (isList) {
						String goodsId = shopCarListBean.goodsId;
						intent = new Intent(GoodsCarListActivity.this, GoodsDetailsActivity.class);
						intent.putExtra("GOODID", goodsId);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Called from getCarList's onFinish to stamp the refresh time and stop the pull-to-refresh
	 * indicator.
	 */
	final void onFinishLoad() {
		mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel("更新时间:" + DateUtil.getCurrentTime());
		mCarListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.cb_car_listviewall:
			// 全选/全不选
			CheckBox cbAll = (CheckBox) v;
			boolean checked = cbAll.isChecked();
			adapter.updateCheckbox(checked);
			break;
		// The title's right text, bound to this activity in getCarList.
		case R.id.tv_right:
			// 编辑按钮
			if (adapter != null) {
				// Leaving edit mode restores the checkout label from the current sizeDt and
				// re-enables pull-down refresh.
				if (isEdit) {
					adapter.goneAllSpeciMore();
					setRightTxt("编辑");
					tv_car_surepay.setText("结算" + "(" + sizeDt + ")");
					tv_car_totaljq.setVisibility(View.VISIBLE);
					tvHeijiText.setVisibility(View.VISIBLE);
					tvYunfei.setVisibility(View.VISIBLE);
					mCarListView.setMode(Mode.PULL_FROM_START);
				} else {
					adapter.showAllSpeciMore();
					setRightTxt("完成");
					tv_car_surepay.setText("删除");
					tv_car_totaljq.setVisibility(View.INVISIBLE);
					tvHeijiText.setVisibility(View.INVISIBLE);
					tvYunfei.setVisibility(View.INVISIBLE);
					// Pull-down refresh is turned off while editing, so a reload cannot replace
					// the rows while they are being selected for deletion.
					mCarListView.setMode(Mode.MANUAL_REFRESH_ONLY);
				}
				isEdit = !isEdit;
			}
			break;
		case R.id.tv_car_surepay:
			if (isEdit) {
				// 点击删除
				if (sizeDt <= 0) {
					PopupUtil.toast(getString(R.string.carlist_delete_string));
					return;
				}
				builder = new AlertDialog.Builder(GoodsCarListActivity.this);
				builder.setMessage(getString(R.string.sure));
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleCarShop(cartIdsdelete, listPosition);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();

			} else {
				// 点击结算
				if (sizeDt <= 0) {
					PopupUtil.toast(getString(R.string.car_sure_pay));
					return;
				}
				// Ignores a rapid second tap so the order request is not sent twice.
				if (NetUtil.isFastDoubleClick())
					return;
				boolean isNomal = judgeGoodsNormal(cartIdsdelete);
				if (!isNomal) {
					normalDialog.show();
					// Safe to cut one character because judgeGoodsNormal returns false only when
					// the string is non-blank; this removes the trailing comma before display.
					string = string.substring(0, string.length() - 1);
					normalDialog.setContent(string);
					return;
				}
				goodSureorderCar(cartIdsdelete);
			}
			break;
		}
	}

	/**
	 * Returns true when none of the given cart ids belong to goods with goodsFlag 1 or 2. For
	 * example, selecting A (flag 0) and B named "Tea" (flag 1) leaves string as "Tea，" and returns
	 * false. An empty cart returns true before string is reset.
	 */
	private boolean judgeGoodsNormal(List<String> cartIdsdelete) {
		List<ShopCarListBean> list = adapter.getList();
		if (list == null || list.size() == 0)
			return true;
		string = "";
		for (ShopCarListBean shopCarListBean : list) {
			String cartIds = shopCarListBean.cartId;
			if (cartIdsdelete.contains(cartIds)) {
				if (1 == (shopCarListBean.goodsFlag) || 2 == (shopCarListBean.goodsFlag)) {
					if (StringUtils.isNotBlank(string)) {
						string = string + shopCarListBean.goodsName + "，";
					} else {
						string = shopCarListBean.goodsName + "，";
					}
				}
			}
		}
		if (StringUtils.isNotBlank(string)) {
            /*包含货物下构*/
			return false;
		} else {
            /*不含货物下构*/
			return true;
		}
	}

	/*结算 进订单确认信息 */
	public void goodSureorderCar(final List<String> cartIds) {
		// cartIdsdelete is created as an ArrayList, so the Serializable cast below holds on the
		// checkout path; a null response bean opens nothing.
		MessageTask.goodSureOrderCart(cartIds, new ApiCallBack2<GoodSureOrderbean>() {
			@Override
			public void onMsgSuccess(GoodSureOrderbean goodSureOrderbean) {
				super.onMsgSuccess(goodSureOrderbean);
				if (goodSureOrderbean != null) {
					intent = new Intent(GoodsCarListActivity.this, MoreGoodSureOrderActivity.class);
					intent.putExtra("GoodSureOrderbean", goodSureOrderbean);
					intent.putExtra("cartIds", (Serializable) cartIds);
					startActivity(intent);
				}
			}
		});
	}

	/** 删除购物车项 */
	final void deleteCartShop(final int position) {
		// Single-row delete from the swipe menu. The item is read from the adapter only when the
		// user confirms, and its id and position are wrapped into one-element lists for
		// deleCarShop.
		builder = new AlertDialog.Builder(GoodsCarListActivity.this);
		builder.setMessage(getString(R.string.sure));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Object obj = adapter.getItem(position);
				if (obj != null) {
					ShopCarListBean shopCarListBean = (ShopCarListBean) obj;
					List<String> cartIds = new ArrayList<String>();
					cartIds.add(shopCarListBean.cartId);
					List<Integer> listPosition = new ArrayList<Integer>();
					listPosition.add(position);
					deleCarShop(cartIds, listPosition);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result, including a cancel, to undo the setRleVisble call made before
		// launching the spec screen.
		setRleInvisble();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4:
				Logger.e("界面返回");
				// The returned bean replaces the field and tells the adapter which row and spec to
				// update.
				dtailRemerBean = (DtailRemerBean) data.getSerializableExtra("GoodDtailRemer");
				// 更新列表界面数据
				if (adapter != null) {
					adapter.updateListview(dtailRemerBean);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 访问购物车 */
	public void getCarList() {
		// A successful load replaces all rows and resets select-all, the total, the checkout count
		// and the title's right text. An empty or null result switches to the empty-cart layout
		// and hides the edit text.
		MessageTask.getShopCarList(new ApiCallBack2<List<ShopCarListBean>>() {
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(List<ShopCarListBean> list) {
				super.onMsgSuccess(list);
				if (adapter != null) {
					adapter.clear();
				}
				cbTotalAll.setChecked(false);
				// adapter is created in initData before the first call, so this does not
				// dereference null.
				adapter.addList(list);
				lineView.setVisibility(View.VISIBLE);
				linear.setVisibility(View.VISIBLE);
				llCarNull.setVisibility(View.GONE);
				// Binds the right text to this activity, so taps reach the tv_right case in
				// onClick.
				setRightTxt("编辑", GoodsCarListActivity.this);
				tv_car_totaljq.setText("¥0");
				tv_car_surepay.setText("结算(" + 0 + ")");
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<ShopCarListBean>> listApiResult) {
				super.onResultNullOrEmptyList(listApiResult);
				if (adapter != null) {
					adapter.clear();
				}
				lineView.setVisibility(View.GONE);
				linear.setVisibility(View.GONE);
				llCarNull.setVisibility(View.VISIBLE);
				setRightTextInvisible();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				onFinishLoad();
			}
		});
	}

	/** 删除购物车选项 */
	public void deleCarShop(final List<String> cartIds, final List<Integer> listPosition) {
		// On success only the given positions are removed locally and the cart is not reloaded, so
		// the positions must still match the rows as they were when selected.
		MessageTask.deleteCarShop(cartIds, new ApiCallBack2<Msg>() {
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}

			@Override
			public void onMsgSuccess(Msg msg) {
				super.onMsgSuccess(msg);
				PopupUtil.toast("删除成功");
				if (adapter != null) {
					adapter.remove(listPosition);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

}
