/*
 * Shows the detail page of one order that has already been placed. initView reads an
 * OrderListItemModel from the "MODEL" intent extra and binds every text view to the bundled font.
 * It also hands the order's goods list to the inner MoreHeaderAdapter. initData then passes the
 * same model to showInfo, which fills in the order number, note, invoice title, payment, amount,
 * time and delivery fields. The shipping state depends only on whether the order carries an
 * address. initView must run before initData, because showInfo reads the model and the views that
 * initView assigns.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderListItemGoodsItemModel;
import com.calverio.life.bean.OrderListItemModel;
import com.calverio.life.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyPayOrderActivity extends BaseTitleActivity {
	/**
	 * Asset path loaded once in initView into face, which is then set on each text field of the
	 * page.
	 */
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	private Typeface face;
	ImageLoader imageLoader;// 下载图片的工具
	DisplayImageOptions options;
	private TextView tv_shouhuo_addr, tv_shop_shren, tv_shouhuo_phone;
	private EditText et_card_liuyan;
	private TextView tv_pay_state;
	private TextView tv_kuaidi_name, tv_wuliu_state;
	private MyListView mLvHeader;
	private MoreHeaderAdapter headerAdapter;
	private LinearLayout linear4;
	private TextView tv_shouhuo_addr_fp, tv_shop_shren_fp, tv_fpAddr,
			tv_shouhuo_phone_fp, tv_state_name;
	private TextView tv_dingdanhao;
	private TextView tv_xiadan_time;
	private TextView tv_danhao_name;
	private TextView tv_card_liuyan;
	private TextView tv_fp_taitou_name, tv_fp_taitou, tv_chengyunfang;
	private TextView tv_pay_name;
	private TextView tv_shi_pay;
	private TextView tv_pay_money;

	/**
	 * Order shown by this screen, taken from the serialized "MODEL" extra; initView reads its
	 * goods list to build the adapter, so the extra has to be present.
	 */
	private OrderListItemModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alreadypay_order_detail);
		// Keeps the soft keyboard closed when the page opens, even though the layout holds an
		// EditText for the order note.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void initView() {
		super.initView();
		setTopTxt("订单详情");
		face = Typeface.createFromAsset(getAssets(), FONTPATH);
		model = (OrderListItemModel) getIntent().getSerializableExtra("MODEL");
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		tv_fpAddr = (TextView) findViewById(R.id.tv_fpAddr);
		tv_fpAddr.setTypeface(face);
		tv_shouhuo_addr_fp = (TextView) findViewById(R.id.tv_shouhuo_addr_fp);
		tv_shouhuo_addr_fp.setTypeface(face);
		tv_shop_shren_fp = (TextView) findViewById(R.id.tv_shop_shren_fp);
		tv_shop_shren_fp.setTypeface(face);
		mLvHeader = (MyListView)findViewById(R.id.lv_header);
		tv_shouhuo_phone_fp = (TextView) findViewById(R.id.tv_shouhuo_phone_fp);
		tv_shouhuo_phone_fp.setTypeface(face);
		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failure states all show the same placeholder; images are cached
		// in memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.left_zhanwei)
				.showImageForEmptyUri(R.drawable.left_zhanwei)
				.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		tv_shouhuo_addr = (TextView) findViewById(R.id.tv_shouhuo_addr);
		tv_shouhuo_addr.setTypeface(face);
		tv_shop_shren = (TextView) findViewById(R.id.tv_shop_shren);
		tv_shop_shren.setTypeface(face);
		tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
		tv_shouhuo_phone.setTypeface(face);
		tv_danhao_name = (TextView) findViewById(R.id.tv_danhao_name);
		tv_danhao_name.setTypeface(face);
		tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
		tv_dingdanhao.setTypeface(face);
		tv_card_liuyan = (TextView) findViewById(R.id.tv_card_liuyan);
		tv_card_liuyan.setTypeface(face);
		et_card_liuyan = (EditText) findViewById(R.id.et_card_liuyan);
		et_card_liuyan.setTypeface(face);
		tv_fp_taitou_name = (TextView) findViewById(R.id.tv_fp_taitou_name);
		tv_fp_taitou_name.setTypeface(face);
		tv_fp_taitou = (TextView) findViewById(R.id.tv_fp_taitou);
		tv_fp_taitou.setTypeface(face);
		tv_chengyunfang = (TextView) findViewById(R.id.tv_chengyunfang);
		tv_chengyunfang.setTypeface(face);
		tv_kuaidi_name = (TextView) findViewById(R.id.tv_kuaidi_name);
		tv_kuaidi_name.setTypeface(face);
		tv_wuliu_state = (TextView) findViewById(R.id.tv_wuliu_state);
		tv_wuliu_state.setTypeface(face);
		tv_state_name = (TextView) findViewById(R.id.tv_state_name);
		tv_state_name.setTypeface(face);
		tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
		tv_pay_state.setTypeface(face);
		tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
		tv_pay_name.setTypeface(face);
		tv_shi_pay = (TextView) findViewById(R.id.tv_shi_pay);
		tv_shi_pay.setTypeface(face);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		tv_pay_money.setTypeface(face);
		tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
		tv_xiadan_time.setTypeface(face);
		// The adapter gets the order's own goods list; when that list is null or empty, the
		// adapter's constructor puts a fresh empty list in its place.
		headerAdapter = new MoreHeaderAdapter(model.orderGoodsList, this);
		mLvHeader.setAdapter(headerAdapter);
	}

	@Override
	public void initListeners() {
		super.initListeners();
	}

	@Override
	public void initData() {
		super.initData();

		// Relies on initView having already assigned model and looked up every view that showInfo
		// writes to.
		showInfo(model);
	}

	/**
	 * Fills the page from one order; a null order leaves every field as the layout set it. The
	 * amount gets a yen sign in front, so an fnAmount of 128.0 shows as "¥128.0".
	 */
	public void showInfo(OrderListItemModel ordermodel) {
		if (ordermodel != null) {
			tv_dingdanhao.setText(ordermodel.fnOrderNo);
			et_card_liuyan.setText(ordermodel.fnOrderDesc);
			tv_fp_taitou.setText(ordermodel.fnInvoiceTitle);
			tv_pay_name.setText(ordermodel.fnPayType);
			tv_pay_money.setText("\u00a5" + ordermodel.fnAmount);
			tv_xiadan_time.setText(getCreateTime(ordermodel.fnCreateDate));
			tv_kuaidi_name.setText(ordermodel.fnShipType);

			// The address decides the shipping label. With an address, the page shows the
			// consignee name, the address as "area,detail" and the mobile, and the state reads
			// 已发货. Without one, the courier name set just above is cleared again and the state
			// reads 未发货.
			if (ordermodel.address != null) {
				tv_shop_shren.setText("收货人：" + ordermodel.address.consigneeName);
				tv_shouhuo_addr.setText(ordermodel.address.consigneeArea
						+ "," + ordermodel.address.consigneeAddress);
				tv_shouhuo_phone.setText(ordermodel.address.mobile);
                tv_state_name.setText("已发货");
			} else {
				tv_kuaidi_name.setText("");
                tv_state_name.setText("未发货");
			}

		}
	}

	/**
	 * Formats a millisecond timestamp in the device's default time zone; for example, 0 shows as
	 * "1970/01/01 00:00" on a device set to UTC.
	 */
	public String getCreateTime(long now) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date curDate = new Date(now);

		return sdf.format(curDate);
	}

	/**
	 * Row adapter for the order's goods items; each row shows the item title plus the price and
	 * picture of its first SKU.
	 */
	public class MoreHeaderAdapter extends BaseAdapter {
		public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
		public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
		private Typeface face;
		private List<OrderListItemGoodsItemModel> list;
		private Context context;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		/**
		 * When the caller's list has items, the adapter keeps that list object itself, not a copy,
		 * so clear, addList and remove also change the order model's goods list. A null or empty
		 * list is replaced by a new ArrayList, so list is never null afterwards.
		 */
		public MoreHeaderAdapter(
				List<OrderListItemGoodsItemModel> morelist,
				Context context) {
			if (morelist != null && morelist.size() > 0) {

				this.list = morelist;
			} else {
				this.list = new ArrayList<OrderListItemGoodsItemModel>();
			}
			// The adapter loads the font again and builds its own image options, with the same
			// builder chain the activity uses.
			face = Typeface.createFromAsset(context.getAssets(), FONTPATH);
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.left_zhanwei)
					.showImageForEmptyUri(R.drawable.left_zhanwei)
					.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		/*
		 *  清空数据
		 */
		public void clear() {

			// Empties the shared list; notifyDataSetChanged then makes the list view redraw with
			// zero rows.
			list.clear();
			notifyDataSetChanged();
		}
		/*
		 *  添加数据
		 */
		public void addList(List<OrderListItemGoodsItemModel> newPlaceList) {
			// A null or empty input is ignored, and no redraw is requested.
			if (newPlaceList != null && newPlaceList.size() > 0) {
				list.addAll(newPlaceList);
				notifyDataSetChanged();
			}
		}
		public void remove(int position) {
			// Removes by index, so position must lie in 0..getCount()-1.
			list.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Because the constructor never leaves list null, this comes down to list.size(); an
			// empty list yields zero rows.
			if (list != null && list.size() > 0) {
				return list.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the id, so ids shift after clear, addList or remove.
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows arrive with their ViewHolder in the tag, so the child lookups run only
			// when a row is first inflated.
			if (converView == null) {
				converView = View.inflate(context, R.layout.more_order_list_item1, null);
				holder = new ViewHolder();
				holder.img_shop_sp = (ImageView) converView.findViewById(R.id.img_shop_sp);
				holder.tv_shop_jq = (TextView) converView.findViewById(R.id.tv_shop_jq);
				holder.tv_shop_title = (TextView) converView.findViewById(R.id.tv_shop_title);
				holder.tv_shop_jq_show = (TextView) converView.findViewById(R.id.tv_shop_jq_show);
				holder.tv_type = (TextView) converView.findViewById(R.id.tv_type);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			// Typefaces are set on every bind, not only on inflation; tv_shop_jq_show and tv_type
			// get the font but no text here.
			holder.tv_shop_jq.setTypeface(face);
			holder.tv_shop_jq_show.setTypeface(face);
			holder.tv_shop_title.setTypeface(face);
			holder.tv_type.setTypeface(face);
			// Every branch writes the title, the price and the image, so a recycled row never
			// keeps values from the item it showed before.
			if(list.get(position).goods!=null){
				holder.tv_shop_title.setText(list.get(position).goods.getFnName());

				if(list.get(position).goods.getSkuList()!=null&&list.get(position).goods.getSkuList().size()>0){
					// Only the first SKU is used: its price after "￥" (fnPrice 59.9 gives "￥59.9")
					// and its attachment as the picture URL.
					holder.tv_shop_jq.setText("￥"+list.get(position).goods.getSkuList().get(0).getFnPrice());
					imageLoader.displayImage(list.get(position).goods.getSkuList().get(0).getFnAttachment(),
							holder.img_shop_sp,
							options);
				}else{
					holder.tv_shop_jq.setText("￥0.0");
					// A null URI makes the loader show the showImageForEmptyUri placeholder in
					// place of any earlier picture.
					imageLoader.displayImage(null,
							holder.img_shop_sp,
							options);
				}
			}else{
				holder.tv_shop_title.setText("");
				holder.tv_shop_jq.setText("");
				imageLoader.displayImage(null,
						holder.img_shop_sp,
						options);
			}

			return converView;
		}

		/**
		 * Holds a row's child views; getView stores it as the row's tag.
		 */
		public class ViewHolder {
			private TextView tv_shop_jq_show;
			private TextView tv_shop_title;
			private TextView tv_shop_jq;
			private ImageView img_shop_sp;
			private TextView tv_type;
		}
	}

}
