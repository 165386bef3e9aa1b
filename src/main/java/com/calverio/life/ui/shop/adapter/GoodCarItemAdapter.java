/*
 * Renders shopping-cart rows in a list, binding each row from a ShopCarListBean whose flags
 * (isSelect, isShowList, isShowSingleSpeci, isShowMoreSpeci) decide which sections of the row
 * layout are visible. The nested click listeners change a bean and call notifyDataSetChanged, so
 * getView redraws the row from the bean rather than from view state. Selected rows are mirrored in
 * dtailList, keyed by list index, and that map is pushed to OnCheckChangeListener after each
 * selection or data change. Quantity edits go through alterCarCount, which asks the server via
 * MessageTask and changes the stored quantity only in its reply callback. Spec edits fetch fresh
 * goods detail and hand it, with the indices of the row's saved specs, to OnSpeciClickListener.
 */
package com.calverio.life.ui.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.GoodDtailBean.SpecListOneBean;
import com.calverio.life.bean.GoodDtailBean.SpecTwoListBean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopCarListBean;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**购物车商品详情adapter*/
public class GoodCarItemAdapter extends BaseAdapter {

	/**
	 * Backing rows, kept by reference, so addList, remove and clear also change the caller's list.
	 * The constructor replaces a null or empty argument with a new ArrayList, so this is non-null
	 * after construction.
	 */
	List<ShopCarListBean> shopCarList;

	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Receives freshly fetched goods detail plus spec indices from getGoodDetailNew; when null,
	 * setOnSpeciClickListener simply does nothing.
	 */
	OnSpeciClickListener listener;

	/**
	 * Called with dtailList after every selection change and after a selected row's data changes.
	 */
	OnCheckChangeListener checklistener;

	/**
	 * Holder for the row currently being bound; getView reassigns it on every call, so its
	 * contents describe only the view of that call.
	 */
	ViewHolder viewHolder = null;
	/**
	 * Selected rows keyed by their index in shopCarList. Because keys are indices, they must be
	 * rebuilt when rows are removed and indices shift, which remove does.
	 */
	Map<Integer, ShopCarListBean> dtailList;

	public GoodCarItemAdapter(Context context,
			List<ShopCarListBean> shopCarList,
			OnCheckChangeListener checklistener, OnSpeciClickListener listener) {
		dtailList = new HashMap<Integer, ShopCarListBean>();
		if (shopCarList != null && shopCarList.size() > 0) {
			this.shopCarList = shopCarList;
		} else {
			this.shopCarList = new ArrayList<ShopCarListBean>();
		}
		this.listener = listener;
		this.checklistener = checklistener;
		this.context = context;

		// 配置倒入图片加载器
		imageLoader = ImageLoader.getInstance();
		// Uses R.drawable.load while loading, for an empty URI and on failure; caches in memory
		// and on disk, and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load) // 默认加载图片
				.showImageForEmptyUri(R.drawable.load) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.load)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Returns the live backing list, so changes made by the caller show up on the next redraw.
	 */
	public List<ShopCarListBean> getList() {
		return this.shopCarList;
	}

	/**
	 * Does not store the listener; it invokes onChack at once with the given map and skips a null
	 * listener.
	 */
	public void setChecklistener(OnCheckChangeListener listener,
			Map<Integer, ShopCarListBean> dtailList) {
		if (listener != null) {
			listener.onChack(dtailList);
		}
	}

	/**
	 * Forwards the fetched detail and selected spec indices immediately; a null listener is
	 * ignored.
	 */
	public void setOnSpeciClickListener(OnSpeciClickListener listener,
			GoodDtailBean bean, int position, int speciOneSelector,
			int speciTwoSelector) {
		if (listener != null) {
			listener.onSpeciClick(bean, position, speciOneSelector,
					speciTwoSelector);
		}
	}

	// 增加数据
	public void addList(List<ShopCarListBean> list) {
		// Appends and redraws only; dtailList is left as it was, so appended rows with isSelect
		// already set are not reported until another update rebuilds the map.
		if (list != null && list.size() >= 0) {
			this.shopCarList.addAll(list);
			notifyDataSetChanged();
		}

	}

	// 如果用户切换了属性，则刷新礼品的相关数据
	public void updateListview(DtailRemerBean remerbean) {
		if (remerbean != null) {
			int postion = remerbean.getPosition();
			ShopCarListBean orderItemBean = this.shopCarList.get(postion);
			orderItemBean.specOneId = remerbean.getSpeciOneId();
			orderItemBean.specOneName = remerbean.getSpeciOneName();
			orderItemBean.specTwoName = remerbean.getSpeciTwoName();
			orderItemBean.specTwoId = remerbean.getSpeciTwoId();
			orderItemBean.goodsMarketPrice = remerbean.getMarkPrice();
			orderItemBean.goodsPrice = remerbean.getSalePrice();
			// Quantity goes back to 1 on every spec switch, whatever it was before.
			orderItemBean.quantity = 1;
			notifyDataSetChanged();
			// Runs after the redraw so the check listener sees the updated bean if the row is
			// selected.
			updateChack(postion);
		}
	}

	// 修改礼品数量后 刷新当前的选择礼品数据
	public void updateChack(int postion) {
		// After this call the row is in dtailList only if its isSelect flag is set, and the
		// listener receives the map with the current bean for that row.
		if (dtailList.containsKey(postion)) {
			dtailList.remove(postion);
		}
		// Example: row 2 is selected and its quantity changes; key 2 is removed and re-added with
		// the same bean, and the listener is told again.
		if (shopCarList.get(postion).isSelect) {
			dtailList.put(postion, shopCarList.get(postion));
		}
		if (checklistener != null) {
			setChecklistener(checklistener, dtailList);
		}
	}

	// 全选 或反选
	public void updateCheckbox(boolean iswhich) {
		// A fresh map is created each time, so a map the listener kept from an earlier call is not
		// changed by this one.
		dtailList = new HashMap<Integer, ShopCarListBean>();
		if (shopCarList != null && shopCarList.size() > 0) {
			int count = shopCarList.size();
			for (int i = 0; i < count; i++) {
				ShopCarListBean carListBean = shopCarList.get(i);
				// true selects every row and records each index; false clears every flag and
				// leaves the new map empty. The listener is called even when the list is empty,
				// then with an empty map.
				if (iswhich) {
					carListBean.isSelect = true;
					dtailList.put(i, carListBean);
				} else {
					carListBean.isSelect = false;
				}
			}
			notifyDataSetChanged();
		}
		if (checklistener != null) {
			setChecklistener(checklistener, dtailList);
		}
	}

	// 删除集合中的指定数据
	public void remove(List<Integer> positionList) {
		// InterSort orders indices from largest to smallest, for example [1, 4, 2] becomes [4, 2,
		// 1].
		Collections.sort(positionList, new InterSort(this));
		// 按照下标倒序排列
		if (positionList != null && positionList.size() > 0) {
			for (int selContentItem : positionList) {
				// The int loop variable selects List.remove(int index), not remove(Object).
				// Removing from the highest index down keeps the rest valid: for [1, 3], row 3
				// goes first, then row 1; in ascending order, removing row 1 would shift old row 3
				// to index 2. A repeated index removes whichever row has shifted into that slot.
				shopCarList.remove(selContentItem);
			}
		}
		notifyDataSetChanged();
		Logger.e("执行remove");
		// Surviving rows may have new indices, so the map is rebuilt from each bean's isSelect
		// flag instead of being patched.
		dtailList = new HashMap<>();
		if (shopCarList != null && shopCarList.size() > 0) {
			int count = shopCarList.size();
			for (int i = 0; i < count; i++) {
				ShopCarListBean carListBean = shopCarList.get(i);
				if (carListBean.isSelect) {
					dtailList.put(i, carListBean);
				}
			}
		}
		if (checklistener != null) {
			setChecklistener(checklistener, dtailList);
		}

	}

	/**
	 * Puts every row into the multi-spec editor: the plain layout and the single-row editor are
	 * hidden, and getView also hides the per-row edit button while isShowMoreSpeci is set.
	 */
	public void showAllSpeciMore() {
		if (shopCarList != null) {
			for (ShopCarListBean shopCarListBean : shopCarList) {
				shopCarListBean.isShowList = false;
				shopCarListBean.isShowSingleSpeci = false;
				shopCarListBean.isShowMoreSpeci = true;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns every row to the plain layout and closes both editors.
	 */
	public void goneAllSpeciMore() {
		if (shopCarList != null) {
			for (ShopCarListBean shopCarListBean : shopCarList) {
				shopCarListBean.isShowList = true;
				shopCarListBean.isShowSingleSpeci = false;
				shopCarListBean.isShowMoreSpeci = false;
			}
			notifyDataSetChanged();
		}
	}

	// 删除集合中的所有数据
	public void clear() {
		// Only the rows are cleared; dtailList and the check listener are left untouched.
		shopCarList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (shopCarList == null) {
			return 0;
		} else {
			return shopCarList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return shopCarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, so ids change when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A layout is inflated only for a new view; recycled views reuse the holder kept in
			// their tag, which is why every field below is set on each bind, overwriting the
			// previous row's state.
			convertView = View.inflate(context, R.layout.item_shop_car_detail,
					null);
			viewHolder = new ViewHolder();
			viewHolder.cbCheckbox = (CheckBox) convertView
					.findViewById(R.id.cb_checkbox);
			viewHolder.imgOrder = (ImageView) convertView
					.findViewById(R.id.img_order);
			viewHolder.tvTitleName = (TextView) convertView
					.findViewById(R.id.tv_title_name);
			viewHolder.tvSpeci = (TextView) convertView
					.findViewById(R.id.tv_speci);
			viewHolder.tvOldPrice = (TextView) convertView
					.findViewById(R.id.tv_oldprice);
			viewHolder.tvSalePrice = (TextView) convertView
					.findViewById(R.id.tv_saleprice);
			viewHolder.tvNum = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			// //////////////////购物车编辑部分begin////////////////
			viewHolder.tvBianji = (TextView) convertView
					.findViewById(R.id.tv_bianji);
			viewHolder.tvSpeciMoreSingle = (TextView) convertView
					.findViewById(R.id.tv_speci_more_single);//单个展示规格
			viewHolder.tvSpeciMore = (TextView) convertView
					.findViewById(R.id.tv_speci_more);//多个展示规格
			viewHolder.rlLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_layout);
			viewHolder.rlBianjiMore = (RelativeLayout) convertView
					.findViewById(R.id.rl_bianji_more);
			viewHolder.rlBianjiSingle = (RelativeLayout) convertView
					.findViewById(R.id.rl_bianji_single);
			viewHolder.llSpeciSingle = (LinearLayout) convertView
					.findViewById(R.id.ll_speci_single);
			viewHolder.llSpeci = (LinearLayout) convertView
					.findViewById(R.id.ll_speci);
			viewHolder.ibJianCountSingle = (ImageButton) convertView
					.findViewById(R.id.ib_jian_count_single);
			viewHolder.etCountSingle = (TextView) convertView
					.findViewById(R.id.et_count_single);
			viewHolder.ibAddCountSingle = (ImageButton) convertView
					.findViewById(R.id.ib_add_count_single);
			viewHolder.ibJianCount = (ImageButton) convertView
					.findViewById(R.id.ib_jian_count);
			viewHolder.etCount = (TextView) convertView
					.findViewById(R.id.et_count);
			viewHolder.ibAddCount = (ImageButton) convertView
					.findViewById(R.id.ib_add_count);
			// //////////////////购物车编辑部分end////////////////
			viewHolder.img_no = (TextView) convertView
					.findViewById(R.id.img_no);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置吊牌价
		viewHolder.tvOldPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		final ShopCarListBean orderItemBean = shopCarList.get(position);
		if (orderItemBean != null) {

			imageLoader.displayImage(orderItemBean.goodsImageSnap,
					viewHolder.imgOrder, options);
			viewHolder.tvTitleName.setText(orderItemBean.goodsName);

			String specOneName = orderItemBean.specOneName;
			String specTwoName = orderItemBean.specTwoName;

			String specOneTitle = orderItemBean.specOneTitle;
			// Blank spec titles fall back to the default labels. Example: names "Red" and "L" with
			// blank titles give "规格1:Red;规格2:L"; with only the second name, the text starts with
			// ";".
			if (!StringUtils.isNotBlank(specOneTitle)) {
				specOneTitle = "规格1";
			}
			String theSpeci = "";
			if (StringUtils.isNotBlank(specOneName)) {
				theSpeci += specOneTitle + ":" + specOneName;
			}
			String specTwoTitle = orderItemBean.specTwoTitle;
			if (!StringUtils.isNotBlank(specTwoTitle)) {
				specTwoTitle = "规格2";
			}
			if (StringUtils.isNotBlank(specTwoName)) {
				theSpeci += ";" + specTwoTitle + ":" + specTwoName;
			}

			// 规格
			viewHolder.tvSpeci.setText(theSpeci);
			viewHolder.tvSpeciMoreSingle.setText(theSpeci);
			viewHolder.tvSpeciMore.setText(theSpeci);

			// 吊牌价
			double goodsMarketPrice = orderItemBean.goodsMarketPrice;
			// A market price of zero or less hides the old-price view.
			if (goodsMarketPrice <= 0) {
				viewHolder.tvOldPrice.setVisibility(View.GONE);
			} else {
				viewHolder.tvOldPrice.setVisibility(View.VISIBLE);
				// Whole prices drop the decimal part: 128.0 shows as "¥128", while 128.5 shows as
				// "¥128.5".
				if (goodsMarketPrice % 1 == 0) {
					Double goodsMarketPriceInt = new Double(goodsMarketPrice);
					viewHolder.tvOldPrice.setText("¥"
							+ goodsMarketPriceInt.intValue());
				} else {
					viewHolder.tvOldPrice.setText("¥" + goodsMarketPrice);
				}
			}

			// 现价
			double goodsPrice = orderItemBean.goodsPrice;
			if (goodsPrice % 1 == 0) {
				Double goodsPriceInt = new Double(goodsPrice);
				viewHolder.tvSalePrice.setText("¥" + goodsPriceInt.intValue());
			} else {
				viewHolder.tvSalePrice.setText("¥" + goodsPrice);
			}

			// 数量
			int quantity = orderItemBean.quantity;
			String quantityStr = String.valueOf(quantity);
			viewHolder.tvNum.setText("X" + quantityStr);
			viewHolder.etCount.setText(quantityStr);
			viewHolder.etCountSingle.setText(quantityStr);
			// The minus icons are greyed at quantity 1 or below, matching ImagButtonClickListener,
			// which refuses to go below 1.
			if (quantity > 1) {
				viewHolder.ibJianCount.setImageResource(R.drawable.jian);
				viewHolder.ibJianCountSingle.setImageResource(R.drawable.jian_on);
			} else {
				viewHolder.ibJianCount.setImageResource(R.drawable.jian_no);
				viewHolder.ibJianCountSingle.setImageResource(R.drawable.jian_on_no);
			}

			final boolean isSelect = orderItemBean.isSelect;
			boolean isShowList = orderItemBean.isShowList;
			boolean isShowMoreSpeci = orderItemBean.isShowMoreSpeci;
			boolean isShowSingleSpeci = orderItemBean.isShowSingleSpeci;

			// New listener objects are made on every bind, each holding this row's bean and
			// position, so a recycled view never acts on the row it showed before.
			final String cartId = orderItemBean.cartId;
			// 购物车编辑
			viewHolder.tvBianji.setOnClickListener(new SingleBinanjiListtener(
					this, orderItemBean, position));
			// 单选切换规格
			viewHolder.llSpeciSingle
					.setOnClickListener(new SingleSpeciChangeListener(this,
							orderItemBean, position));
			viewHolder.llSpeci
					.setOnClickListener(new SingleSpeciChangeListener(this,
							orderItemBean, position));
			// 商品选择框
			viewHolder.cbCheckbox
					.setOnClickListener(new CbCheckBoxListener(this,
							orderItemBean, position));
			// Each pair of plus/minus buttons gets the count TextView of its own panel, since the
			// listener reads the current quantity from that text.
			viewHolder.ibAddCount.setOnClickListener(new ImagButtonClickListener(
					this, cartId, true, viewHolder.etCount, position));
			viewHolder.ibJianCount.setOnClickListener(new ImagButtonClickListener(
					this, cartId, false, viewHolder.etCount, position));
			// 单选的加减按钮
			viewHolder.ibAddCountSingle.setOnClickListener(new ImagButtonClickListener(
					this, cartId, true, viewHolder.etCountSingle, position));
			viewHolder.ibJianCountSingle.setOnClickListener(new ImagButtonClickListener(
					this, cartId, false, viewHolder.etCountSingle, position));
			viewHolder.etCountSingle.setOnClickListener(new editcheckchange(
					this, cartId, position));
			viewHolder.etCount.setOnClickListener(new editcheckchange(
					GoodCarItemAdapter.this, cartId, position));

			// 状态判断
			int goodFlag = orderItemBean.goodsFlag;

			// goodsFlag 0 hides the status badge; 1 shows "已售罄" and 2 shows "已下架".
			if (goodFlag == 0) {
				viewHolder.img_no.setVisibility(View.GONE);

			} else if (1 == goodFlag) {
				viewHolder.img_no.setVisibility(View.VISIBLE);
				viewHolder.img_no.setText("已售罄");
			} else if (2 == goodFlag) {
				viewHolder.img_no.setVisibility(View.VISIBLE);
				viewHolder.img_no.setText("已下架");
			}

			// 选中状态
			if (isSelect) {
				viewHolder.cbCheckbox.setChecked(true);
			} else {
				viewHolder.cbCheckbox.setChecked(false);
			}

			//列表
			if (isShowList) {
				viewHolder.rlLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rlLayout.setVisibility(View.GONE);
			}

			//隐藏编辑
			if (isShowMoreSpeci) {
				viewHolder.rlBianjiMore.setVisibility(View.VISIBLE);
				viewHolder.tvBianji.setVisibility(View.GONE);
			} else {
				viewHolder.rlBianjiMore.setVisibility(View.GONE);
				viewHolder.tvBianji.setVisibility(View.VISIBLE);
			}

			if (isShowSingleSpeci) {
				viewHolder.rlBianjiSingle.setVisibility(View.VISIBLE);
				viewHolder.tvBianji.setText("完成");
			} else {
				viewHolder.rlBianjiSingle.setVisibility(View.GONE);
				viewHolder.tvBianji.setText("编辑");
			}

		}
		return convertView;
	}

	/**
	 * View references for one inflated row; the "Single" fields belong to the per-row editor
	 * rlBianjiSingle, and their plain counterparts belong to rlBianjiMore.
	 */
	public static class ViewHolder {
		CheckBox cbCheckbox;
		ImageView imgOrder;
		TextView tvTitleName;
		TextView tvSpeci;
		TextView tvOldPrice;
		TextView tvSalePrice;
		TextView tvNum;
		//编辑
		TextView tvBianji;
		TextView tvSpeciMoreSingle;
		TextView tvSpeciMore;
		RelativeLayout rlLayout;

		RelativeLayout rlBianjiSingle;
		LinearLayout llSpeciSingle;
		ImageButton ibJianCountSingle;
		TextView etCountSingle;
		ImageButton ibAddCountSingle;

		RelativeLayout rlBianjiMore;
		LinearLayout llSpeci;
		ImageButton ibJianCount;
		TextView etCount;
		ImageButton ibAddCount;

		TextView img_no;

	}

	// 选择监听

	public interface OnCheckChangeListener {
		/**
		 * The adapter passes its own dtailList instance, which it later mutates or replaces.
		 */
		public void onChack(Map<Integer, ShopCarListBean> dtailList);
	}

	// 点击规格监听
	public interface OnSpeciClickListener {

		/**
		 * speciOneSelector and speciTwoSelector are indices into the detail's specOneList and
		 * specTwoList of the row's saved specs, or -1 when none match.
		 */
		void onSpeciClick(GoodDtailBean bridgeTestBean, int position,
				int speciOneSelector, int speciTwoSelector);
	}

	// 商品选择框监听
	static class CbCheckBoxListener implements OnClickListener {

		private int position;
		private ShopCarListBean shopCarListBean;
		final GoodCarItemAdapter adapter;

		public CbCheckBoxListener(GoodCarItemAdapter adapter,
				ShopCarListBean shopCarListBean, int position) {
			this.adapter = adapter;
			this.shopCarListBean = shopCarListBean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The bean flag is flipped before the redraw, so getView restores the checkbox from
			// the new value.
			shopCarListBean.isSelect = !shopCarListBean.isSelect;
			adapter.notifyDataSetChanged();
			// Membership in dtailList follows the box's own checked state, which the click has
			// already toggled; it agrees with the bean flag as long as the box was bound from
			// isSelect.
			CheckBox cb = (CheckBox) v;
			boolean checked = cb.isChecked();
			if (checked) {
				adapter.dtailList.put(position, adapter.shopCarList.get(position));
			} else {
				if (adapter.dtailList.containsKey(position)) {
					adapter.dtailList.remove(position);
				}
			}
			if (adapter.checklistener != null) {
				adapter.setChecklistener(adapter.checklistener,
						adapter.dtailList);

			}
		}

	}

	// 单个商品编辑/完成切换监听
	static class SingleBinanjiListtener implements OnClickListener {

		private int position;
		private ShopCarListBean shopCarListBean;

		final GoodCarItemAdapter adapter;

		public SingleBinanjiListtener(GoodCarItemAdapter adapter,
				ShopCarListBean shopCarListBean, int position) {
			this.adapter = adapter;
			this.shopCarListBean = shopCarListBean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Toggles one row between the single-row editor and the plain layout; isShowMoreSpeci
			// is cleared in both directions.
			if (!shopCarListBean.isShowSingleSpeci) {
				shopCarListBean.isShowList = false;
				shopCarListBean.isShowSingleSpeci = true;
				shopCarListBean.isShowMoreSpeci = false;
				adapter.notifyDataSetChanged();
			} else {
				shopCarListBean.isShowList = true;
				shopCarListBean.isShowSingleSpeci = false;
				shopCarListBean.isShowMoreSpeci = false;
				adapter.notifyDataSetChanged();
			}

		}

	}

	// 编辑切换规格
	static class SingleSpeciChangeListener implements OnClickListener {

		private int position;
		private ShopCarListBean shopList;
		final GoodCarItemAdapter adapter;

		public SingleSpeciChangeListener(GoodCarItemAdapter adapter,
				ShopCarListBean shopCarListBean, int position) {
			this.adapter = adapter;
			this.shopList = shopCarListBean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// isFastDoubleClick blocks rapid repeated taps from starting several detail requests.
			if (!NetUtil.isFastDoubleClick()) {
				adapter.getGoodDetailNew(shopList, position);
			}

		}

	}

	// 购物车编辑加减按钮
	static class ImagButtonClickListener implements OnClickListener {

		private TextView etCount;
		private boolean isAdd;// true是加，false是减
		private String cartId;
		private int position;

		final GoodCarItemAdapter adapter;

		public ImagButtonClickListener(GoodCarItemAdapter adapter,
				String cartId, boolean isAdd, TextView etCount, int position) {
			this.adapter = adapter;
			this.cartId = cartId;
			this.isAdd = isAdd;
			this.etCount = etCount;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The current quantity comes from the panel's TextView text, which getView filled with
			// the bean quantity.
			String countStr = etCount.getText().toString().trim();
			int count = Integer.parseInt(countStr);
			if (isAdd) {
				// The count stays within 1..999. At a limit a toast is shown and the unchanged
				// count is still sent: text "999" plus add calls alterCarCount with 999.
				if (count < 999) {
					count += 1;
				} else {
					PopupUtil.toast("数量超出范围");
				}
			} else {
				if (count > 1) {
					count -= 1;
				} else {
					PopupUtil.toast("数量超出范围");
				}
			}

			// The shown quantity is not changed here; it changes only when alterCarCount's reply
			// arrives.
			adapter.alterCarCount(cartId, count, position);
		}
	}

	// 获取最新的商品数据

	final void getGoodDetailNew(final ShopCarListBean bean, final int position) {
		// Fetches the latest detail by goodsId, then maps the row's saved spec ids to list
		// indices. Example: specOneId equal to the specId of element 2 gives selectOne 2; a blank
		// saved id leaves -1. The loops do not break, so with duplicate ids the last match wins.
		MessageTask.getGoodDetailNew(bean.goodsId,
				new ApiCallBack2<GoodDtailBean>() {

					public void onMsgSuccess(GoodDtailBean tData) {
						super.onMsgSuccess(tData);
						int selectOne = -1;
						int selectTwo = -1;

						String savedSpecOneId = bean.specOneId;
						String savedSpecTwoId = bean.specTwoId;

						List<SpecListOneBean> specOneList = tData.specOneList;
						List<SpecTwoListBean> specTwoList = tData.specTwoList;

						int specOneCount = specOneList == null ? 0 : specOneList
								.size();
						int specTwoCount = specTwoList == null ? 0 : specTwoList
								.size();

						if (specOneCount > 0) {
							for (int i = 0; i < specOneCount; i++) {
								if (!TextUtils.isEmpty(savedSpecOneId)) {
									if (savedSpecOneId.equals(specOneList
											.get(i).specId)) {
										selectOne = i;
									}
								}

							}
						}

						if (specTwoCount > 0) {
							for (int i = 0; i < specTwoCount; i++) {
								if (!TextUtils.isEmpty(savedSpecTwoId)) {
									if (savedSpecTwoId.equals(specTwoList
											.get(i).specId)) {
										selectTwo = i;
									}
								}
							}
						}
						// Uses the adapter's listener field, so the result goes to the
						// OnSpeciClickListener given to the constructor.
						setOnSpeciClickListener(listener, tData, position,
								selectOne, selectTwo);
					}
				});
	}

	public void alterCarCount(final String cartId, final int count,
			final int position) {
		// On code "000000" the stored quantity becomes the requested count. Otherwise the server
		// text is shown, and the number in msg data lowers the quantity only when the request was
		// higher: requesting 10 with data 6 sets 6, requesting 3 with data 6 changes nothing, and
		// null data changes nothing.
		MessageTask.alterCartCount(cartId, count, new ApiCallBack2<Msg<Double>>() {

			@Override
			public void onMsgSuccess(Msg<Double> msg) {
				super.onMsgSuccess(msg);
				if ("000000".equals(msg.getCode())) {
					shopCarList.get(position).quantity = count;
					notifyDataSetChanged();
					// Refreshes the row's dtailList entry and notifies the check listener, so
					// totals built from selected rows follow the new quantity.
					updateChack(position);
				} else {
					PopupUtil.toast(msg.getText());
					int num = msg.getData() == null ? count : (int) msg.getData().doubleValue();
					if (count > num) {
						shopCarList.get(position).quantity = num;
						notifyDataSetChanged();
						updateChack(position);
					}
				}
			}

		});
	}

	// 点击数量弹出修改数量的对话框
	static class editcheckchange implements OnClickListener {

		private String cartId;
		private int position;
		InputMethodManager imm;
		AlertDialog alertDialog;

		final GoodCarItemAdapter adapter;

		public editcheckchange(GoodCarItemAdapter adapter, String cartId,
				int position) {
			this.adapter = adapter;
			this.cartId = cartId;
			this.position = position;
			// The input manager is fetched once per listener and reused to hide the keyboard when
			// the dialog closes.
			imm = (InputMethodManager) adapter.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		@Override
		public void onClick(View v) {
			// Each tap builds a new dialog; its views are stored in this object's fields so that
			// IbOrOkClickListener can reach them through its editcheck reference.
			builder = new AlertDialog.Builder(adapter.context);
			View contentView = View.inflate(adapter.context,
					R.layout.dialog_edit_shop, null);
			ibJianCount = (ImageButton) contentView
					.findViewById(R.id.ib_dialog_jian_count);
			etCount = (EditText) contentView.findViewById(R.id.et_dialog_count);
			ibAddCount = (ImageButton) contentView
					.findViewById(R.id.ib_dialog_add_count);
			btCancle = (Button) contentView.findViewById(R.id.bt_cancle);
			btOk = (Button) contentView.findViewById(R.id.bt_ok);

			builder.setView(contentView);
			alertDialog = builder.create();
			alertDialog.show();

			// Forces the soft keyboard open so the count can be typed at once.
			alertDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			IbOrOkClickListener listener = new IbOrOkClickListener(this, position, cartId);
			ibJianCount.setOnClickListener(listener);
			ibAddCount.setOnClickListener(listener);
			btCancle.setOnClickListener(listener);
			btOk.setOnClickListener(listener);
			// Prefilled from the bean's stored quantity at this position, not from the tapped
			// TextView.
			etCount.setText(String.valueOf(adapter.shopCarList.get(position).quantity));
			// The watcher only updates the minus icon as the text changes; empty text leaves the
			// icon as it was.
			etCount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence targString, int start, int lengthBefore, int lengthAfter) {

					String etString = targString.toString().trim();
					if (!TextUtils.isEmpty(etString)) {
						int count = Integer.parseInt(etString);
						if (count <= 1) {
							ibJianCount.setImageResource(R.drawable.jian_no);
						} else {
							ibJianCount.setImageResource(R.drawable.jian);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});
		}

		private Button btCancle;
		private Button btOk;
		EditText etCount;
		int count;
		private AlertDialog.Builder builder;
		ImageButton ibJianCount;
		private ImageButton ibAddCount;

		/**
		 * Shared by all four dialog buttons, branching on the view id; each tap first re-parses
		 * the field into editcheck.count, with empty text counting as 0.
		 */
		static class IbOrOkClickListener implements OnClickListener {

			private String cartId;
			private int position;

			final editcheckchange editcheck;

			public IbOrOkClickListener(editcheckchange editcheck, int position, String cartId) {
				this.editcheck = editcheck;
				this.position = position;
				this.cartId = cartId;
			}

			@Override
			public void onClick(View v) {

				String countStr = editcheck.etCount.getText().toString().trim();
				if (TextUtils.isEmpty(countStr)) {
					editcheck.count = 0;
				} else {
					editcheck.count = Integer.parseInt(countStr);
				}
				switch (v.getId()) {
					case R.id.ib_dialog_jian_count:
						if (editcheck.count > 1) {
							editcheck.count -= 1;
						} else {
							PopupUtil.toast("数量超出范围");
						}
						// Empty text followed by minus gives 0, shows the toast, and is then
						// raised to 1, so the field shows "1".
						if (editcheck.count == 0) {
							editcheck.count = 1;
						}
						editcheck.etCount.setText(String.valueOf(editcheck.count));
						if (editcheck.count <= 1) {
							editcheck.ibJianCount.setImageResource(R.drawable.jian_no);
						} else {
							editcheck.ibJianCount.setImageResource(R.drawable.jian);
						}
						break;
					case R.id.ib_dialog_add_count:
						// Add stops at 999 with a toast; from empty text it gives 1.
						if (editcheck.count >= 999) {
							PopupUtil.toast("数量超出范围");
						} else {
							editcheck.count += 1;
						}
						editcheck.etCount.setText(String.valueOf(editcheck.count));
						if (editcheck.count <= 1) {
							editcheck.ibJianCount.setImageResource(R.drawable.jian_no);
						} else {
							editcheck.ibJianCount.setImageResource(R.drawable.jian);
						}
						break;
					case R.id.bt_cancle:
						editcheck.alertDialog.dismiss();
						editcheck.imm.hideSoftInputFromWindow(
								editcheck.etCount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						break;
					case R.id.bt_ok:
						// OK accepts only 1..999; an invalid count leaves the dialog open so the
						// user can correct it.
						if (editcheck.count <= 0) {
							PopupUtil.toast("请添加数量");
						} else if (editcheck.count > 999) {
							PopupUtil.toast("数量超出范围");
						} else {
							// The dialog closes right after the request is sent; the row's
							// quantity changes only when the server replies.
							editcheck.adapter.alterCarCount(cartId, editcheck.count, position);
							editcheck.alertDialog.dismiss();
							editcheck.imm.hideSoftInputFromWindow(
									editcheck.etCount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
						break;
				}
			}
		}

	}

	/**
	 * Orders indices from largest to smallest, so remove can delete rows by index without shifting
	 * the indices still to be removed.
	 */
	public static class InterSort implements Comparator<Integer> {

		final GoodCarItemAdapter adapter;

		public InterSort(GoodCarItemAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int compare(Integer lhs, Integer rhs) {
			if (lhs > rhs) {
				return -1;
			} else if (lhs < rhs) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
