/*
 * Shows the user's orders in a pull-to-refresh list that is split into four tabs, loads them page
 * by page, and offers per-row actions such as pay, reorder, delete, remind and track. Selecting a
 * tab stores its number in index and calls getOrderList with that tab's filter strings. Pull-down,
 * pull-up and reaching the last row read index again to repeat or extend the same query.
 * getOrderList asks MyAdapter for the next page number and fills MyAdapter with the results.
 * MyAdapter also keeps the end-of-data flag that switches pull-up off. Row buttons call back into
 * deleteOrder, remindDg or getGoodDetail, or start other screens with the row's
 * OrderListItemModel. initView creates the adapter, the list and the empty view that every later
 * callback uses.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.GoodsModel;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyOrderShip;
import com.calverio.life.bean.OrderListItemModel;
import com.calverio.life.bean.OrderListModel;
import com.calverio.life.bean.PGoods;
import com.calverio.life.bean.PSku_detail;
import com.calverio.life.bean.Sku;
import com.calverio.life.bean.SpecEntity;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.empty.EmptyLayout;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.PopupUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 我的订单Activity
 */
public class MyOrderActivity extends BaseTitleActivity {
	/** 字体 */
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	/**
	 * Shared by every row: getView adds quantity times price to it each time a row whose first
	 * goods has SKUs is bound.
	 */
	private float sumPrice;// 总价钱
	/**
	 * Loaded from the FONTPATH asset in initView and applied to the four tab buttons.
	 */
	private Typeface face;
	private PullToRefreshListView mPlv; // 列表控件
	private ListView mLv;
	private RadioGroup mRg;
	private RadioButton rb_course_all, rb_course_wait, rb_course_waitfh,
			rb_course_waitsh;
	private MyAdapter adapter;
	/**
	 * Selected tab, 0 to 3. The refresh and paging listeners read it to rebuild the query, and
	 * getView also reads it.
	 */
	private int index;
	TextView tv_order_surepay, tv_order_time, tv_order_sumprice;
	private Fragment[] fragments;
	
	/**
	 * Set as the list's empty view. getOrderList gives it a message and error type 3 when a
	 * refresh returns no orders.
	 */
	EmptyLayout emptyLayout;
	{
		fragments = new Fragment[5];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order);
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("我的订单");
		face = Typeface.createFromAsset(getAssets(), FONTPATH);
		mRg = (RadioGroup) findViewById(R.id.rg_course);
		mPlv = (PullToRefreshListView) findViewById(R.id.plv_dd);
		rb_course_all = (RadioButton) findViewById(R.id.rb_course_all);
		rb_course_all.setTypeface(face);
		rb_course_wait = (RadioButton) findViewById(R.id.rb_course_wait);
		rb_course_wait.setTypeface(face);
		rb_course_waitfh = (RadioButton) findViewById(R.id.rb_course_waitfh);
		rb_course_waitfh.setTypeface(face);
		rb_course_waitsh = (RadioButton) findViewById(R.id.rb_course_waitsh);
		rb_course_waitsh.setTypeface(face);
		mLv = mPlv.getRefreshableView();
		adapter = new MyAdapter(MyOrderActivity.this, null);
		mLv.setAdapter(adapter);
		
		emptyLayout = (EmptyLayout) View.inflate(this, R.layout.view_empty, null);
		mPlv.setEmptyView(emptyLayout);
	}

	@Override
	public void initData() {
		super.initData();
		mPlv.setMode(Mode.BOTH);
		mPlv.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间:");
		// After 500 ms the first load is started by pulling the list; deleteOrder uses the same
		// call to reload.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mPlv.smoothScrollPull();
			}
		}, 500);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Each tab stores its index and refreshes from page 1 with its own (orderStatus,
		// isReceipt, isPay) strings; an unknown id changes nothing.
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				switch (checkedId) {
				case R.id.rb_course_all:
					index = 0;
					getOrderList("", "0", "",true);
					break;
				case R.id.rb_course_wait:
					index = 1;
					getOrderList("0", "0", "0", true);
					break;
				case R.id.rb_course_waitfh:
					index = 2;
					getOrderList("10", "0", "1", true);
					break;
				case R.id.rb_course_waitsh:
					index = 3;
					getOrderList("30", "0", "", true);
					break;
				default:
					break;
				}
			}
		});

		// Reaching the bottom requests the next page for the current tab, but only while the
		// adapter has not seen a short page.
		mPlv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				switch (index) {
				case 0:
					if (!adapter.getIsLoadOver()) {
						getOrderList("", "0", "", false);
					}
					break;
				case 1:
					if (!adapter.getIsLoadOver()) {
						getOrderList("0", "0", "", false);
					}
					break;
				case 2:
					if (!adapter.getIsLoadOver()) {
						getOrderList("", "0", "1", false);
					}
					break;
				case 3:
					if (!adapter.getIsLoadOver()) {
						getOrderList("30", "0", "", false);
					}
					break;
				default:
					break;
				}
			}
		});
		mPlv.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				switch (index) {
				case 0:
					getOrderList("", "0", "", true);
					break;
				case 1:
					getOrderList("0", "0", "", true);
					break;
				case 2:
					getOrderList("", "0", "1", true);
					break;
				case 3:
					getOrderList("30", "0", "", true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				switch (index) {
				case 0:
					if (!adapter.getIsLoadOver()) {
						getOrderList("", "0", "", false);
					}
					break;
				case 1:
					if (!adapter.getIsLoadOver()) {
						getOrderList("0", "0", "", false);
					}
					break;
				case 2:
					if (!adapter.getIsLoadOver()) {
						getOrderList("", "0", "1", false);
					}
					break;
				case 3:
					if (!adapter.getIsLoadOver()) {
						getOrderList("30", "0", "", false);
					}
					break;
				default:
					break;
				}
			}
		});

		mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the adapter holds every loaded page, not just the last one
				OrderListItemModel model = (OrderListItemModel) adapter.getItem((int) arg3);
				// Status 0 opens the detail screen and statuses 10, 20 and 30 open the pay screen.
				// Any other status ignores the tap.
				if (model.fnStatus == 0) {
					Intent i = new Intent(MyOrderActivity.this,
							MyOrderDetailActivity.class);
					i.putExtra("MODEL", model);
					startActivity(i);
				}
				if (model.fnStatus == 10
						|| model.fnStatus == 20
						|| model.fnStatus == 30) {
					Intent i = new Intent(MyOrderActivity.this,
							MyPayOrderActivity.class);
					i.putExtra("MODEL", model);
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Loads the goods for a reorder, collects spec names, spec ids and prices, and opens the
	 * order-confirm screen with MailType "重新下单". If the result or its goods is null, the screen
	 * still opens, with empty lists and without ISSELECT.
	 */
	public void getGoodDetail(final String param, final OrderListItemModel itemModel) {
		MessageTask.getGoodDetail(UserDao.getUserId(), param,
				new ApiCallBack2<GoodsModel>() {

					@Override
					public void onMsgFailure(String message) {
						super.onMsgFailure(message);
					}

					@Override
					public void onMsgSuccess(GoodsModel result) {
						super.onMsgSuccess(result);
						ArrayList<String> strs = new ArrayList<String>();
						ArrayList<String> spvid = new ArrayList<String>();
						ArrayList<String> prices = new ArrayList<String>();
						Intent i = new Intent(MyOrderActivity.this,
								GoodFormOrderSureOrderActivity.class);
						if (result != null) {
							PGoods good = result.goods;
							if (good != null) {
								List<SpecEntity> specList = good.specList;
								List<PSku_detail> pskuList = good.getSkuList();
								if (strs.size() == 0) {
									if (specList != null
											&& specList.size() > 0) {
										// With specs present, the names, ids and prices come from
										// the specs. A spec whose sku is null adds no price, so
										// PRICES can be shorter than STRS.
										for (SpecEntity specEntity : specList) {
											strs.add(specEntity.fnSpecName);
											spvid.add(specEntity.fnId);
											Sku s = specEntity.sku;
											if (s != null) {
												prices.add(s.fnPrice);
											}
										}
									} else {
										// Without specs, only prices are filled, from the SKU
										// detail list; STRS and SPECLISTIDS stay empty.
										if (pskuList != null) {
											for (PSku_detail skudetail : pskuList) {
												prices.add(skudetail
														.getFnPrice() + "");
											}
										}
									}
								}
								i.putExtra("ISSELECT", good.getFnIsSelectShipDate());
							}
						}
						i.putExtra("MailType", "重新下单");
						i.putExtra("MODEL", itemModel);
						i.putExtra("GOODID", param);
						i.putStringArrayListExtra("STRS", strs);
						i.putStringArrayListExtra("PRICES", prices);
						i.putStringArrayListExtra("SPECLISTIDS", spvid);
						startActivity(i);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Page number example: with 40 rows loaded and pagesize 20, getPage gives 40/20+1 = 3. A
	 * refresh always asks for page 1.
	 */
	public void getOrderList(final String orderStatus,
			final String isReceipt, final String isPay, final boolean isReflash) {
		int page = 0;
		if (isReflash) {
			page = 1;
		} else {
			page = adapter.getPage();
		}
		MessageTask.getTypeOrderList(page, orderStatus, isReceipt,isPay,
				new ApiCallBack2<OrderListModel>() {

					@Override
					public void onMsgFailure(String message) {
						super.onMsgFailure(message);
					}

					@Override
					public void onResultNullOrEmptyList(ApiResult<OrderListModel> t) {
						super.onResultNullOrEmptyList(t);
						// An empty reply on a refresh clears the list and shows the empty view.
						// When paging, the rows already shown are kept.
						if(isReflash){
							adapter.clear();
							emptyLayout.setNoDataContent("没有数据");
							emptyLayout.setErrorType(3);
						}
					}
					
					@Override
					public void onMsgSuccess(OrderListModel result) {
						super.onMsgSuccess(result);

						if (result != null) {
							// Holds only this page, not the accumulated list.
							models = (ArrayList<OrderListItemModel>) result.result;
							if(result.result!=null && result.result.size()>0){
								if (isReflash) {
									adapter.clear();
									// Restores pull-up after a refresh, because an earlier short
									// page may have set PULL_FROM_START.
									mPlv.setMode(Mode.BOTH);
								} 
								adapter.addList(result.result);
								// Example: a page of 7 rows with pagesize 20 sets isLoadOver, so
								// pull-up is turned off until the next refresh.
								if(adapter.getIsLoadOver()){
									mPlv.setMode(Mode.PULL_FROM_START);
								}
							}else{
								if(isReflash){
									adapter.clear();
									emptyLayout.setNoDataContent("没有数据");
									emptyLayout.setErrorType(3);
								}
							}
						}else{
							if(isReflash){
								adapter.clear();
								emptyLayout.setNoDataContent("没有数据");
								emptyLayout.setErrorType(3);
							}
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// Ending the refresh here, not in the success branch, also resets the
						// indicator after failures and empty replies, as long as the callback
						// reaches onFinish.
						onFinishLoad();
					}

				});
	}

	/**
	 * Deletes by order id without asking first. On success the list is pulled so the current tab
	 * reloads from page 1; the row is not removed locally.
	 */
	public void deleteOrder(final String fnId) {
		MessageTask.deleteOrder(fnId,
				new ApiCallBack2<Msg>() {

					@Override
					public void onMsgFailure(String message) {
						super.onMsgFailure(message);
					}

					@Override
					public void onMsgSuccess(Msg result) {
						super.onMsgSuccess(result);
						mPlv.smoothScrollPull();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	private void onFinishLoad() {
		// Stamps the pull label with the current time and stops the refresh animation.
		mPlv.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新时间:" + DateUtil.getCurrentTime());
		mPlv.onRefreshComplete();
	}

	/**
	 * Returns the time left of a 45-minute window counted from fnCreateDate in milliseconds, as
	 * mm:ss. Example: an order created 10 minutes ago leaves 35 minutes, which gives "35:00". A
	 * window that has run out gives "00:00", which getView treats as expired.
	 */
	public String getTime(OrderListItemModel model) {
		long outtime = 45 * 60 * 1000;
		String sd = "";
		long orderCreateTime = model.fnCreateDate;
		long currentTime = System.currentTimeMillis();
		long expendTime = currentTime - orderCreateTime;
		long lastTime = outtime - expendTime;
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		// Formatting in UTC makes Date(lastTime) read as a plain duration; a local zone with a
		// half-hour offset would shift the minutes.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (lastTime < 0) {
			sd = "00:00";
		} else {
			sd = formatter.format(new Date(lastTime));
		}
		return sd;
	}

	ArrayList<OrderListItemModel> models;

	/**
	 * List rows for the orders. It also keeps the page arithmetic, the end-of-data flag, and the
	 * checkbox states keyed by position.
	 */
	public class MyAdapter extends BaseAdapter {
		Typeface face;
		private List<OrderListItemModel> list;
		/**
		 * Keyed by list position, so a recycled row view gets back the check state of the row it
		 * now shows.
		 */
		private Map<Integer, Boolean> map;
		private Context context;
		/**
		 * getPage and addList both assume the server returns pages of this size.
		 */
		int pagesize = 20;
		boolean isLoadOver;

		ImageLoader imageLoader;
		DisplayImageOptions options;

		public MyAdapter(Context context, List<OrderListItemModel> list) {
			face = Typeface.createFromAsset(getAssets(), FONTPATH);
			this.context = context;
			map = new HashMap<Integer, Boolean>();
			if (list != null && list.size() > 0) {
				this.list = list;
			} else {
				this.list = new ArrayList<OrderListItemModel>();
			}
			imageLoader = ImageLoader.getInstance();
			// One placeholder image serves loading, empty URL and failure. RGB_565 uses two bytes
			// per pixel instead of four.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.left_zhanwei)
					.showImageForEmptyUri(R.drawable.left_zhanwei)
					.showImageOnFail(R.drawable.left_zhanwei)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		/**
		 * Null or empty input is ignored. A page smaller than pagesize marks the end of the data;
		 * an exactly full last page leaves the flag false until an empty page comes back.
		 */
		public void addList(List<OrderListItemModel> list) {
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				this.notifyDataSetChanged();
				if(list.size()<pagesize){
					isLoadOver = true;
				}
			}
		}

		/**
		 * Resets isLoadOver so that paging works again after a refresh.
		 */
		public void clear() {
			this.list.clear();
			this.isLoadOver = false;
			this.notifyDataSetChanged();
		}
		
		public void removeByPosition(int position) {
			this.list.remove(position);
			this.notifyDataSetChanged();
		}

		public int getPagesize() {
			return pagesize;
		}

		public boolean getIsLoadOver() {
			return isLoadOver;
		}

		public void setPagesize(int pagesize) {
			this.pagesize = pagesize;
		}

		/**
		 * Integer division of the loaded count; for example 20 rows give page 2, and 0 rows give
		 * page 1.
		 */
		public int getPage() {
			return (list.size() / pagesize) + 1;
		}

		@Override
		public int getCount() {
			return (list != null && list.size() > 0) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position, and the item click handler relies on that to index the
			// list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A new row view is inflated only when none is recycled. Its child lookups are cached
			// in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.order_list_item, null);
				
				holder = new ViewHolder();
				holder.cb_order_check = (CheckBox) convertView
						.findViewById(R.id.cb_order_check);
				holder.tv_totalAll = (TextView) convertView
						.findViewById(R.id.tv_totalAll);
				holder.tv_order_kefu = (TextView) convertView
						.findViewById(R.id.tv_order_kefu);
				holder.tv_order_hyf = (TextView) convertView
						.findViewById(R.id.tv_order_hyf);
				holder.tv_order_mai_type = (TextView) convertView
						.findViewById(R.id.tv_order_mai_type);
				holder.ll_already = (LinearLayout) convertView
						.findViewById(R.id.ll_already);
				holder.tv_order_delete = (TextView) convertView
						.findViewById(R.id.tv_order_delete);
				holder.tv_order_share = (TextView) convertView
						.findViewById(R.id.tv_order_share);
				holder.tv_order_price = (TextView) convertView
						.findViewById(R.id.tv_order_price);
				holder.tv_order_sumprice = (TextView) convertView
						.findViewById(R.id.tv_order_sumprice);
				holder.tv_order_delete1 = (TextView) convertView
						.findViewById(R.id.tv_order_delete1);
				holder.tv_order_surepay = (TextView) convertView
						.findViewById(R.id.tv_order_surepay);
				holder.tv_order_time = (TextView) convertView
						.findViewById(R.id.tv_order_time);
				holder.tv_order_type = (TextView) convertView
						.findViewById(R.id.tv_order_type);
				holder.tv_orderlist_title = (TextView) convertView
						.findViewById(R.id.tv_orderlist_title);
				holder.tv_order_num = (TextView) convertView
						.findViewById(R.id.tv_order_num);
				holder.tv_order_ck = (TextView) convertView
						.findViewById(R.id.tv_order_ck);
				holder.img_order_delete = (ImageView) convertView
						.findViewById(R.id.img_order_delete);
				holder.cb_order_check = (CheckBox) convertView
						.findViewById(R.id.cb_order_check);
				holder.img_order = (ImageView) convertView
						.findViewById(R.id.img_order);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_order_hyf.setTypeface(face);
			holder.tv_order_mai_type.setTypeface(face);
			holder.tv_order_price.setTypeface(face);
			holder.tv_order_sumprice.setTypeface(face);
			holder.tv_order_surepay.setTypeface(face);
			holder.tv_order_type.setTypeface(face);
			holder.tv_totalAll.setTypeface(face);
			holder.tv_order_kefu.setTypeface(face);
			holder.tv_order_num.setTypeface(face);
			holder.tv_orderlist_title.setTypeface(face);
			holder.tv_order_time.setTypeface(face);
			holder.tv_order_ck.setTypeface(face);
			holder.tv_order_delete.setTypeface(face);
			holder.tv_order_delete1.setTypeface(face);
			holder.tv_order_share.setTypeface(face);
			
			final OrderListItemModel orderList = list.get(position);
			if (orderList != null) {
				int status = orderList.fnStatus;
				// Any status other than 0 shows "已完成".
				holder.tv_order_type.setText(status == 0 ? "待付款" : "已完成");
				// The track/remind button shows only for statuses 10 and 20.
				holder.tv_order_ck.setVisibility((status == 10 || status == 20) ? View.VISIBLE
						: View.GONE);
				
				holder.tv_order_kefu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, LxkfActivity.class);
						i.putExtra("orderId", orderList.fnId);
						context.startActivity(i);
					}
				});
				if (index == 3) {
					holder.tv_order_time.setVisibility((status == 0 ? View.VISIBLE
							: View.GONE));
				} 
				
				// This block shows only for status 30.
				holder.ll_already.setVisibility((status == 30 ? View.VISIBLE : View.GONE));
				holder.tv_order_delete
						.setOnClickListener(new OrderDeleClickListener(position,orderList));
				holder.tv_order_share
						.setOnClickListener(new OrderShareClickListener(position,orderList));

				// The remaining time is computed at bind time and not refreshed while the row
				// stays on screen. Each getTime call reads the clock again.
				holder.tv_order_time.setText(MyOrderActivity.this.getTime(orderList));
				holder.tv_order_time
						.setVisibility((MyOrderActivity.this.getTime(orderList)
								.equals("00:00") ? View.GONE : View.VISIBLE));
				// OrderSureBtnClickListener decides by this label, so the two strings must match
				// the ones it compares against.
				holder.tv_order_surepay
						.setText(MyOrderActivity.this.getTime(orderList).equals("00:00") ? "重新下单"
								: "立即购买");
				holder.tv_order_surepay.setVisibility((status == 0 ? View.VISIBLE
						: View.GONE));

				holder.tv_order_delete1.setVisibility((status == 0 ? View.VISIBLE
						: View.GONE));
				holder.tv_order_delete1.setOnClickListener(new OrderDeleClickListener(position,orderList));

				// OrderSureAlreadyClickListener also decides by the visible label: status 10
				// reminds the seller, other statuses open logistics.
				holder.tv_order_ck.setText(status == 10 ? "提醒发货" : "查看物流");
				if (orderList.orderGoodsList != null) {
					// The new listener is attached before setChecked below, so restoring the check
					// state writes to this row's position, not to the position the recycled view
					// held before.
					holder.cb_order_check
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									map.put(position, isChecked);
								}
							});

					if (orderList.orderGoodsList != null
							&& orderList.orderGoodsList.size() > 0) {
						// Only the first goods line of the order is shown.
						holder.tv_order_num.setText("x"
								+ orderList.orderGoodsList.get(0).fnQuantity);
						if (orderList.orderGoodsList.get(0).goods != null) {
							holder.tv_orderlist_title
									.setText(orderList.orderGoodsList.get(0).goods
											.getFnName());
							imageLoader.displayImage(
									orderList.orderGoodsList.get(0).goods
											.getFnAttachment(), holder.img_order,
									options);
							if (orderList.orderGoodsList.get(0).goods.getSkuList() != null
									&& orderList.orderGoodsList.get(0).goods
											.getSkuList().size() > 0) {
								// The shown price comes from the order line's fnPrice, not from
								// the SKU.
								float price = orderList.orderGoodsList.get(0).fnPrice;
								holder.tv_order_price.setText("￥" + price);
								sumPrice = sumPrice
										+ ((float) orderList.orderGoodsList
												.get(0).fnQuantity) * price;
								holder.tv_order_sumprice
										.setText("￥" + sumPrice);
							} else {
								// Setting "￥0.0" keeps a number after the ￥ for the parse below.
								holder.tv_order_price.setText("￥0.0");
							}
						} else {
							imageLoader.displayImage(null, holder.img_order,
									options);
						}
					}
					holder.cb_order_check.setChecked(map.get(position) == null ? false
							: map.get(position));
					holder.tv_order_ck
							.setOnClickListener(new OrderSureAlreadyClickListener(position, orderList));

					// Rebuilds the total from the texts on screen: price times quantity plus the
					// freight found between "￥" and "）" in tv_order_hyf. Example: "￥12.5", "x2"
					// and a freight of 5 give 30.0, shown as "￥30.0". The texts must keep these
					// formats or the parse throws.
					double priceOld = Double.parseDouble(holder.tv_order_price
							.getText().toString().split("￥")[1])
							* Double.parseDouble(holder.tv_order_num.getText()
									.toString().split("x")[1]);
					priceOld = priceOld
							+ Double.parseDouble(holder.tv_order_hyf.getText()
									.toString().split("￥")[1].split("）")[0]);
					String priceNew = priceOld + "";
					holder.tv_order_sumprice.setText("￥" + priceNew);
					// Passes the total without its ￥ as the price for the buy action.
					holder.tv_order_surepay
							.setOnClickListener(new OrderSureBtnClickListener(
									position, holder.tv_order_sumprice.getText()
											.toString().split("￥")[1], orderList));
				}
			}
			return convertView;
		}

		public class OrderSureBtnClickListener implements OnClickListener {
			private int position;
			private String str;
			private OrderListItemModel itemModel;

			public OrderSureBtnClickListener(int position, String str,
					OrderListItemModel itemModel) {
				this.position = position;
				this.str = str;
				this.itemModel = itemModel;
			}

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				String type = tv.getText().toString();
				
				String PRICE = "";
				String MailType = "";
				String id = itemModel.orderGoodsList.get(0).fnGoodsId;
				Intent i = new Intent(MyOrderActivity.this,
						GoodFormOrderSureOrderActivity.class);
				if (type.equals("立即购买")) {
					MailType = "立即购买";
					PRICE = str;
					i.putExtra("MailType", MailType);
					i.putExtra("MODEL", itemModel);
					i.putExtra("PRICE", PRICE);
					i.putExtra("GOODID", id);
					startActivity(i);
				} else {
					getGoodDetail(id,itemModel);
				}
			}
		}

		public class OrderSureAlreadyClickListener implements OnClickListener {
			private int position;
			private OrderListItemModel itemModel;

			public OrderSureAlreadyClickListener(int position,
					OrderListItemModel itemModel) {
				this.position = position;
				this.itemModel = itemModel;
			}

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				String str = tv.getText().toString();
				if (str.equals("提醒发货")) {
					remindDg(itemModel.fnId);
				} else if (str.equals("查看物流")) {
					Intent intent = new Intent(MyOrderActivity.this, LogisticsInfoActivity.class);
					intent.putExtra("ORDERNUM", itemModel.orderShip.fnShipNo);
					intent.putExtra("GS", itemModel.orderShip.fnShipCompanyCode);
					startActivity(intent);
				}
			}

		}
		
		/**
		 * 物流信息
		 */
		public class OrderShareClickListener implements OnClickListener {
			private int position;
			private OrderListItemModel itemModel;
			public OrderShareClickListener(int position,
					OrderListItemModel itemModel) {
				this.position = position;
				this.itemModel = itemModel;
			}
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyOrderActivity.this, LogisticsInfoActivity.class);
				MyOrderShip orderShip = itemModel.orderShip;
				if(orderShip!=null){
					intent.putExtra("ORDERNUM", orderShip.fnShipNo);
					intent.putExtra("GS", orderShip.fnShipCompanyCode);
				}
				startActivity(intent);
			}
			
		}

		public class OrderDeleClickListener implements OnClickListener {
			private int position;
			private OrderListItemModel itemModel;
			public OrderDeleClickListener(int position,
					OrderListItemModel itemModel) {
				this.position = position;
				this.itemModel = itemModel;
			}
			@Override
			public void onClick(View v) {
				deleteOrder(itemModel.fnId);
			}

		}

		/**
		 * Caches a row's child views so that rebinding does no findViewById lookups.
		 */
		public class ViewHolder {
			CheckBox cb_order_check;
			TextView tv_totalAll, tv_order_time, tv_orderlist_title,
					tv_order_type, tv_order_mai_type, tv_order_delete,
					tv_order_share, tv_order_price,
					tv_order_num, tv_order_hyf, tv_order_sumprice,
					tv_order_delete1, tv_order_surepay, tv_order_ck,
					tv_order_kefu;
			ImageView img_order_delete, img_order;
			LinearLayout ll_already;
		}

	}
	
	/**
	 * Asks the server to remind the seller to ship and shows a toast on success; the list is not
	 * reloaded.
	 */
	public void remindDg(String fnId) {
		MessageTask.remindFH(fnId, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String message) {
				super.onMsgFailure(message);
			}

			@Override
			public void onMsgSuccess(Msg result) {
				super.onMsgSuccess(result);
				PopupUtil.toast("提醒发货成功");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}
	
}
