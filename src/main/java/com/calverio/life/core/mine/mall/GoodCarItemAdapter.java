/*
 * Backs a ListView of shopping-cart entries: getView binds each ShopCarListBean into a recycled
 * row, and per-row click listeners change selection, edit-mode flags, spec choice and quantity.
 * Selected items are tracked in dtailList, keyed by list position, and each change to selection,
 * quantity or spec rebuilds or patches that map and passes it to the OnCheckChangeListener.
 * Quantity edits go to the server through alterCarCount, which changes the bean only once a
 * response arrives. Spec edits fetch the goods detail and hand it, with the indices of the current
 * specs, to the OnSpeciClickListener; the chosen spec comes back through updateListview.
 */
package com.calverio.life.core.mine.mall;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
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
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.DtailRemerBean;
import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.ShopCarListBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.network.callback.CallBackNoCode;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GoodCarItemAdapter extends BaseAdapter {
	/**
	 * 选中项变化的listener
	 * 
	 */
	public interface OnCheckChangeListener {
		/**
		 * Receives the adapter's own dtailList instance, not a copy, so later changes made by the
		 * adapter show through the same map.
		 */
		public void onChack(Map<Integer, ShopCarListBean> mapPosition);
	}

	/**
	 * 获取商品详情
	 * 
	 */
	public interface OnSpeciClickListener {
		/**
		 * oldPosi and newPosi are indices into the detail's specOneList and specTwoList of the
		 * item's current spec ids, or -1 when no id matches.
		 */
		public void onSpeciClick(GoodDtailBean bean, int postion, int oldPosi, int newPosi);
	}

	/**
	 * Orders Integers from largest to smallest, so a list [1, 4, 2] sorts to [4, 2, 1]; remove
	 * depends on this order.
	 */
	public class InterSort implements Comparator<Integer> {
		@Override
		public int compare(Integer arg0, Integer arg1) {
			if (arg0 > arg1) {
				return -1;
			} else if (arg0 < arg1) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private OnCheckChangeListener checklistener;
	private OnSpeciClickListener listener;
	private List<ShopCarListBean> shopCarList;

	private Context context;

	ViewHolder viewHolder = null;
	/**
	 * Holds only selected items, keyed by their position in shopCarList; because the keys are
	 * positions, the map has to be rebuilt whenever items are removed, as remove does.
	 */
	Map<Integer, ShopCarListBean> dtailList = new HashMap<>();

	/**
	 * A null or empty list is not kept; the adapter makes its own ArrayList, so later additions to
	 * the caller's list are not seen.
	 */
	public GoodCarItemAdapter(Context context, List<ShopCarListBean> shopCarList, OnCheckChangeListener checklistener, OnSpeciClickListener listener) {
		if (shopCarList != null && shopCarList.size() > 0) {
			this.shopCarList = shopCarList;
		} else {
			this.shopCarList = new ArrayList<ShopCarListBean>();
		}
		this.listener = listener;
		this.checklistener = checklistener;
		this.context = context;
	}

	/**
	 * 获取某个元素的详细信息
	 * 
	 * @param shopCarListBean
	 * @param position
	 */
	private void getGoodDetailNew(final ShopCarListBean shopCarListBean, final int position) {
		// Asynchronous request keyed by goodsId; the cart item itself is not changed here, only
		// reported to the listener.
		Call<ApiResponse<GoodDtailBean>> call = HtxqApiFactory.getApi().getGoodDetailNew(shopCarListBean.goodsId);
		call.enqueue(new CallBackAsCode<ApiResponse<GoodDtailBean>>() {
			@Override
			public void onSuc(Response<ApiResponse<GoodDtailBean>> data) {
				ApiResponse<GoodDtailBean> apiResponse = data.body();
				GoodDtailBean body = apiResponse.getData();
				if (body != null) {
					// The item's current spec ids are captured so they can be matched against the
					// ids in the fresh detail.
					String oldSpeciOneId = shopCarListBean.specOneId;
					String oldSpeciTwoId = shopCarListBean.specTwoId;

					List<GoodDtailBean.SpecListOneBean> speciOneList = body.specOneList;
					List<GoodDtailBean.SpecTwoListBean> speciTwoList = body.specTwoList;

					int oneSize = 0;
					int twoSize = 0;
					int oldSpeciOneIndex = -1;
					int newSpeciTwoIndex = -1;

					if (speciOneList == null) {
						oneSize = 0;
					} else {
						oneSize = speciOneList.size();
					}
					if (speciTwoList == null) {
						twoSize = 0;
					} else {
						twoSize = speciTwoList.size();
					}

					// Linear search for the current first spec; with ids [a, b, c] and old id b
					// the index becomes 1. An empty old id or no match leaves -1, and duplicate
					// ids keep the last match.
					if (oneSize > 0) {
						for (int i = 0; i < oneSize; i++) {
							String oneSpeciId = speciOneList.get(i).specId;
							if (!TextUtils.isEmpty(oldSpeciOneId) && oldSpeciOneId.equals(oneSpeciId)) {
								oldSpeciOneIndex = i;
							}
						}
					}

					if (twoSize > 0) {
						for (int i = 0; i < twoSize; i++) {
							String twoSpeciId = speciTwoList.get(i).specId;
							if (!TextUtils.isEmpty(oldSpeciTwoId) && oldSpeciTwoId.equals(twoSpeciId)) {
								newSpeciTwoIndex = i;
							}
						}
					}
					// Passes the item's position along so the answer can be applied back to the
					// same row through updateListview.
					setOnSpeciClickListener(listener, body, position, oldSpeciOneIndex, newSpeciTwoIndex);
				}
			}

			// Failures and completion are ignored, so a failed request simply produces no listener
			// call.
			@Override
			public void onFail(String code, String msg) {
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 加载更多数据
	 * 
	 * @param list
	 */
	public void addList(List<ShopCarListBean> list) {
		if (list != null && list.size() >= 0) {
			shopCarList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 改变商品数量
	 */
	public void alterCarCount(String goodsId, final int count, final int position) {
		// The request body is the bare JSON number, so count 3 sends the text 3.
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, String.valueOf(count));
		// Callers in this adapter pass the bean's cartId as goodsId.
		Call<ApiResponse<Double>> call = HtxqApiFactory.getApi().alterCartCount(body, goodsId);
		call.enqueue(new CallBackNoCode<ApiResponse<Double>>() {
			@Override
			public void onSuc(Response<ApiResponse<Double>> data) {
				ApiResponse<Double> apiResponse = data.body();

				// Only this code counts as success. On any other code the data, if present, holds
				// the available stock. If the requested count is above it, the quantity is lowered
				// to that stock, for example count 5 with stock 3 gives 3.
				if ("000000".equals(apiResponse.getCode())) {
					// The bean is updated only after the server accepts the count; updateChack
					// then replaces the selected entry so listeners see the new quantity.
					shopCarList.get(position).quantity = count;

					notifyDataSetChanged();
					updateChack(position);
				} else {
					MyToast.show(apiResponse.getText());
					Double stock = apiResponse.getData();
					// When the response carries no data, inventory equals count, so the check
					// below fails and the quantity stays as it was.
					int inventory = stock == null ? count : stock.intValue();
					if (count > inventory) {
						shopCarList.get(position).quantity = inventory;
						notifyDataSetChanged();
						updateChack(position);
					}
				}
			}

			// On failure the bean keeps its old quantity, and rows keep showing it because they
			// are drawn from the bean.
			@Override
			public void onFail(String code, String msg) {
			}
		});
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		shopCarList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopCarList == null ? 0 : shopCarList.size();
	}

	@Override
	public Object getItem(int posi) {
		return shopCarList.get(posi);
	}

	@Override
	public long getItemId(int posi) {
		// The row id is just the position, so ids shift when items are removed.
		return posi;
	}

	/**
	 * Returns the adapter's live list, so changes made through it affect the rows after
	 * notifyDataSetChanged.
	 */
	public List<ShopCarListBean> getList() {
		return shopCarList;
	}

	@Override
	public View getView(int posi, View v, ViewGroup arg2) {
		if (v == null) {
			// A new row is inflated only when there is no view to recycle; its holder is kept in
			// the tag so recycled rows skip the findViewById calls.
			v = View.inflate(context, R.layout.goodcar_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.cbCheckbox = (CheckBox) v.findViewById(R.id.cb_checkbox);
			viewHolder.imgOrder = (ImageView) v.findViewById(R.id.img_order);
			viewHolder.tvTitleName = (TextView) v.findViewById(R.id.tv_title_name);
			viewHolder.tvSpeci = (TextView) v.findViewById(R.id.tv_speci);
			viewHolder.tvOldPrice = (TextView) v.findViewById(R.id.tv_old_price);
			viewHolder.tvSalePrice = (TextView) v.findViewById(R.id.tv_sale_price);
			viewHolder.tvNum = (TextView) v.findViewById(R.id.tv_num);

			viewHolder.tvBianji = (TextView) v.findViewById(R.id.tv_bianji);
			viewHolder.tvSpeciMoreSingle = (TextView) v.findViewById(R.id.tv_speci_more_single);
			viewHolder.tvSpeciMore = (TextView) v.findViewById(R.id.tv_speci_more);

			viewHolder.rlLayout = (RelativeLayout) v.findViewById(R.id.rl_layout);
			viewHolder.rlBianjiMore = (RelativeLayout) v.findViewById(R.id.rl_bianji_more);
			viewHolder.rlBianjiSingle = (RelativeLayout) v.findViewById(R.id.rl_bianji_single);

			viewHolder.llSpeciSingle = (LinearLayout) v.findViewById(R.id.ll_speci_single);
			viewHolder.llSpeci = (LinearLayout) v.findViewById(R.id.ll_speci);

			viewHolder.ibJianCountSingle = (ImageButton) v.findViewById(R.id.ib_jian_count_single);
			viewHolder.etCountSingle = (TextView) v.findViewById(R.id.et_count_single);
			viewHolder.ibAddCountSingle = (ImageButton) v.findViewById(R.id.ib_add_count_single);

			viewHolder.ibJianCount = (ImageButton) v.findViewById(R.id.ib_jian_count);
			viewHolder.etCount = (TextView) v.findViewById(R.id.et_count);
			viewHolder.ibAddCount = (ImageButton) v.findViewById(R.id.ib_add_count);
			viewHolder.img_no = (TextView) v.findViewById(R.id.tv_no);
			v.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		// setFlags replaces all paint flags, so both strike-through and anti-aliasing are set
		// together on each bind.
		viewHolder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		ShopCarListBean bean = shopCarList.get(posi);
		if (bean != null) {
			LoadImageViewUtils.LoadImageView(context, bean.goodsImageSnap, 0, viewHolder.imgOrder);
			viewHolder.tvTitleName.setText(bean.goodsName);

			// Builds the spec text as title:name pairs joined by a semicolon; a blank spec title
			// falls back to a fixed default title, and a blank name leaves its pair out.
			String oneSpeciName = bean.specOneName;
			String twoSpeciName = bean.specTwoName;
			String speciName = "";
			String title1 = bean.specOneTitle;
			if (!StringUtils.isNotBlank(title1)) {
				title1 = "规格1";
			}

			if (StringUtils.isNotBlank(oneSpeciName)) {
				speciName = title1 + ":" + oneSpeciName;
			}
			String title2 = bean.specTwoTitle;
			if (!StringUtils.isNotBlank(title2)) {
				title2 = "规格2";
			}

			if (StringUtils.isNotBlank(twoSpeciName)) {
				speciName = speciName + ";" + title2 + ":" + twoSpeciName;
			}

			viewHolder.tvSpeci.setText(speciName);
			viewHolder.tvSpeciMoreSingle.setText(speciName);
			viewHolder.tvSpeciMore.setText(speciName);

			double markPrice = bean.goodsMarketPrice;
			// A market price of zero or below hides the old-price label.
			if (markPrice <= 0) {
				viewHolder.tvOldPrice.setVisibility(View.GONE);
			} else {
				viewHolder.tvOldPrice.setVisibility(View.VISIBLE);
				// Whole prices drop the decimal part: 12.0 shows as ¥12, while 12.5 shows as
				// ¥12.5.
				boolean ismarkPriceInt = markPrice % 1 == 0;
				if (ismarkPriceInt) {
					viewHolder.tvOldPrice.setText("¥" + ((Double) markPrice).intValue());
				} else {
					viewHolder.tvOldPrice.setText("¥" + markPrice);
				}
			}

			double salePrice = bean.goodsPrice;

			boolean issalePriceInt = salePrice % 1 == 0;
			if (issalePriceInt) {
				viewHolder.tvSalePrice.setText("¥" + ((Double) salePrice).intValue());
			} else {
				viewHolder.tvSalePrice.setText("¥" + salePrice);
			}
			int count = bean.quantity;
			String countStr = String.valueOf(count);
			viewHolder.tvNum.setText("X" + countStr);
			viewHolder.etCount.setText(countStr);
			viewHolder.etCountSingle.setText(countStr);
			// The decrement buttons use the gray icon at a quantity of 1 or less and the black
			// icon above that.
			if (count > 1) {
				viewHolder.ibJianCount.setImageResource(R.drawable.shop_more_jian_black);
				viewHolder.ibJianCountSingle.setImageResource(R.drawable.shop_single_jian_black);
			} else {
				viewHolder.ibJianCount.setImageResource(R.drawable.shop_more_jian_gray);
				viewHolder.ibJianCountSingle.setImageResource(R.drawable.shop_single_jian_gray);
			}
			boolean isSelect = bean.isSelect;
			boolean isShowList = bean.isShowList;
			boolean isShowMoreSpecie = bean.isShowMoreSpeci;
			boolean isShowSingleSpecie = bean.isShowSingleSpeci;
			String goodsId = bean.cartId;

			// Listeners are created anew on every bind so they capture this row's current bean and
			// position, not those of the row the view was recycled from.
			viewHolder.tvBianji.setOnClickListener(new SingleBinanjiListtener(bean, posi));
			viewHolder.llSpeciSingle.setOnClickListener(new SingleSpeciChangeListener(bean, posi));
			viewHolder.llSpeci.setOnClickListener(new SingleSpeciChangeListener(bean, posi));

			viewHolder.cbCheckbox.setOnClickListener(new CbCheckBoxListener(bean, posi));
			// Both the multi and single count editors send the cartId and write through the same
			// position, differing only in which count TextView they read.
			viewHolder.ibAddCount.setOnClickListener(new ImagButtonClickListener(goodsId, true, viewHolder.etCount, posi));
			viewHolder.ibJianCount.setOnClickListener(new ImagButtonClickListener(goodsId, false, viewHolder.etCount, posi));
			viewHolder.ibAddCountSingle.setOnClickListener(new ImagButtonClickListener(goodsId, true, viewHolder.etCountSingle, posi));
			viewHolder.ibJianCountSingle.setOnClickListener(new ImagButtonClickListener(goodsId, false, viewHolder.etCountSingle, posi));
			viewHolder.etCountSingle.setOnClickListener(new editcheckchange(goodsId, posi));
			viewHolder.etCount.setOnClickListener(new editcheckchange(goodsId, posi));

			/**
			 * 增加无货登载
			 * 
			 */
			int goodsFlag = bean.goodsFlag;
			if (0 == goodsFlag) {
				viewHolder.img_no.setVisibility(View.GONE);
			} else {
				if (1 == goodsFlag) {
					viewHolder.img_no.setVisibility(View.VISIBLE);
					viewHolder.img_no.setText("已售罄");
				} else if (2 == goodsFlag) {
					viewHolder.img_no.setVisibility(View.VISIBLE);
					viewHolder.img_no.setText("已下架");
				}
			}

			// Checkbox state and layout visibility come entirely from the bean flags, so changing
			// a flag and calling notifyDataSetChanged is how the rest of the adapter redraws a
			// row.
			if (isSelect) {
				viewHolder.cbCheckbox.setChecked(true);
			} else {
				viewHolder.cbCheckbox.setChecked(false);
			}
			if (isShowList) {
				viewHolder.rlLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rlLayout.setVisibility(View.GONE);
			}

			// isShowMoreSpeci shows the multi-item edit block and hides the edit label;
			// isShowSingleSpeci shows the single-item edit block and switches the label text
			// between its done and edit forms.
			if (isShowMoreSpecie) {
				viewHolder.rlBianjiMore.setVisibility(View.VISIBLE);
				viewHolder.tvBianji.setVisibility(View.GONE);
			} else {
				viewHolder.rlBianjiMore.setVisibility(View.GONE);
				viewHolder.tvBianji.setVisibility(View.VISIBLE);
			}
			if (isShowSingleSpecie) {
				viewHolder.rlBianjiSingle.setVisibility(View.VISIBLE);
				viewHolder.tvBianji.setText("完成");
			} else {
				viewHolder.rlBianjiSingle.setVisibility(View.GONE);
				viewHolder.tvBianji.setText("编辑");
			}

		}

		return v;
	}

	/**
	 * 隐藏所有下拉列表
	 */
	public void goneAllSpeciMore() {
		// Puts every row back into plain display mode, the opposite of showAllSpeciMore.
		if (shopCarList != null) {
			for (ShopCarListBean bean : shopCarList) {
				bean.isShowList = true;
				bean.isShowSingleSpeci = false;
				bean.isShowMoreSpeci = false;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除商品条目
	 */
	public void remove(List<Integer> deleteList) {
		// Removing from the highest position down keeps lower positions valid: positions [1, 3]
		// remove index 3 first, then index 1, so the second removal still finds the intended item.
		Collections.sort(deleteList, new InterSort());
		if (deleteList != null && deleteList.size() > 0) {
			// posi is a primitive int, so List.remove(int) removes by index rather than by value.
			for (int posi : deleteList) {
				shopCarList.remove(posi);
			}
		}
		notifyDataSetChanged();
		Logger.e("执行remove");
		// Positions have shifted after removal, so the selection map is rebuilt from the beans'
		// isSelect flags instead of patched.
		dtailList = new HashMap<>();
		if (shopCarList != null && shopCarList.size() > 0) {
			for (int i = 0; i < shopCarList.size(); i++) {
				ShopCarListBean beanNew = shopCarList.get(i);
				boolean isSelectnew = beanNew.isSelect;
				if (isSelectnew) {
					dtailList.put(i, beanNew);
				}
			}
		}
		/**
		 * 通知选中项变化
		 */
		if (checklistener != null) {
			setChecklistener(checklistener, dtailList);
		}
	}

	/**
	 * 通知选中项变化
	 */
	public void setChecklistener(OnCheckChangeListener checklistener, Map<Integer, ShopCarListBean> dtailList) {
		if (checklistener != null) {
			checklistener.onChack(dtailList);
		}
	}

	/**
	 * 获取商品详情后进行监听
	 */
	public void setOnSpeciClickListener(OnSpeciClickListener listener, GoodDtailBean body, int postion, int oldPosi, int newPosi) {
		if (listener != null) {
			listener.onSpeciClick(body, postion, oldPosi, newPosi);
		}
	}

	/**
	 * 展示所有下拉列表
	 */
	public void showAllSpeciMore() {
		// Switches every row into multi-item edit mode, hiding the normal list block.
		if (shopCarList != null) {
			for (ShopCarListBean bean : shopCarList) {
				bean.isShowList = false;
				bean.isShowSingleSpeci = false;
				bean.isShowMoreSpeci = true;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 改变一个条目，从新更新dtailList
	 * 
	 * @param posi
	 */
	public void updateChack(int posi) {
		// Removing then re-adding keeps the entry's presence in line with the bean's isSelect
		// flag; a deselected item ends up absent.
		if (dtailList.containsKey(posi)) {
			dtailList.remove(posi);
		}
		// Puts the current bean under posi, replacing any earlier entry, so listeners see the
		// changed quantity or spec. This happens only if the item is selected.
		if (shopCarList.get(posi).isSelect) {
			dtailList.put(posi, shopCarList.get(posi));
		}
		/**
		 * 通知选中项变化
		 */
		if (checklistener != null) {
			setChecklistener(checklistener, dtailList);
		}
	}

	/**
	 * 更新数据，选中全部
	 * 
	 * @param isCheck
	 */
	public void updateCheckbox(boolean isCheck) {
		// A fresh map is built; with isCheck true every item is selected and added, with false the
		// map stays empty and every bean is deselected.
		dtailList = new HashMap<>();
		if (shopCarList != null && shopCarList.size() > 0) {
			for (int i = 0; i < shopCarList.size(); i++) {
				ShopCarListBean bean = shopCarList.get(i);
				if (isCheck) {
					bean.isSelect = true;
					dtailList.put(i, bean);
				} else {
					bean.isSelect = false;
				}
			}
			notifyDataSetChanged();

		}
		// Listeners are notified even when the list is empty, receiving an empty map.
		if (checklistener != null) {
			setChecklistener(checklistener, dtailList);
		}
	}

	/**
	 * 更新条目详情
	 * 
	 * @param dtailRemerBean
	 */
	public void updateListview(DtailRemerBean dtailRemerBean) {
		// Applies a chosen spec and its prices to the item at the bean's position.
		if (dtailRemerBean != null) {
			int position = dtailRemerBean.getPosition();
			ShopCarListBean shopCarListBean = shopCarList.get(position);
			shopCarListBean.specOneId = dtailRemerBean.getSpeciOneId();
			shopCarListBean.specOneName = dtailRemerBean.getSpeciOneName();
			shopCarListBean.specTwoName = dtailRemerBean.getSpeciTwoName();
			shopCarListBean.specTwoId = dtailRemerBean.getSpeciTwoId();
			shopCarListBean.goodsMarketPrice = dtailRemerBean.getMarkPrice();
			shopCarListBean.goodsPrice = dtailRemerBean.getSalePrice();
			// The quantity resets to 1 locally only; no request is sent from here.
			shopCarListBean.quantity = 1;

			notifyDataSetChanged();
			updateChack(position);
		}
	}

	/**
	 * Toggles one item's selection and patches dtailList for that position.
	 */
	private class CbCheckBoxListener implements OnClickListener {
		private int posi;

		private ShopCarListBean shopCarListBean;

		public CbCheckBoxListener(ShopCarListBean shopCarListBean, int posi) {
			this.shopCarListBean = shopCarListBean;
			this.posi = posi;
		}

		@Override
		public void onClick(View arg0) {
			boolean isSelected = shopCarListBean.isSelect;
			isSelected = !isSelected;
			shopCarListBean.isSelect = isSelected;
			notifyDataSetChanged();

			// By the time onClick runs the checkbox has already toggled itself, so its checked
			// state decides whether the entry is added or removed.
			CheckBox cb = (CheckBox) arg0;
			boolean isCheck = cb.isChecked();
			if (isCheck) {
				dtailList.put(posi, shopCarList.get(posi));
			} else {
				if (dtailList.containsKey(posi)) {
					dtailList.remove(posi);
				}
			}
			/**
			 * 通知选中项变化
			 */
			if (checklistener != null) {
				setChecklistener(checklistener, dtailList);
			}
		}

	}

	/**
	 * Opens a dialog for typing a quantity for one item; the dialog views and the working count
	 * are fields so the inner button listener can share them.
	 */
	private class editcheckchange implements OnClickListener {
		private InputMethodManager imm;
		private String goodsId;

		private ImageButton ibJianCount;
		private EditText etCount;
		private int count;
		private ImageButton ibAddCount;
		private Button btCancle;
		private Button btOk;
		private Builder builder;
		private AlertDialog alertDialog;
		private int posi;

		public editcheckchange(String goodsId, int posi) {
			this.goodsId = goodsId;
			this.posi = posi;
			// The input manager is fetched once, when the listener is created, and used to hide
			// the keyboard when the dialog closes.
			imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

		}

		@Override
		public void onClick(View arg0) {
			builder = new AlertDialog.Builder(context);
			View inflate = View.inflate(context, R.layout.change_count_dialog, null);
			ibJianCount = (ImageButton) inflate.findViewById(R.id.ib_jian_count_);
			etCount = (EditText) inflate.findViewById(R.id.et_count_);
			ibAddCount = (ImageButton) inflate.findViewById(R.id.ib_add_count_);
			btCancle = ((Button) inflate.findViewById(R.id.bt_cancle));
			btOk = ((Button) inflate.findViewById(R.id.bt_ok));

			builder.setView(inflate);
			alertDialog = builder.create();
			alertDialog.show();

			// The soft keyboard is forced visible so the count field can be typed into at once.
			alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			// One listener serves all four dialog buttons and dispatches on the view id.
			IbOrOkClickListener ibOrOkClickListener = new IbOrOkClickListener(posi, goodsId);

			ibJianCount.setOnClickListener(ibOrOkClickListener);
			ibAddCount.setOnClickListener(ibOrOkClickListener);
			btCancle.setOnClickListener(ibOrOkClickListener);
			btOk.setOnClickListener(ibOrOkClickListener);

			int countShow = shopCarList.get(posi).quantity;
			etCount.setText(String.valueOf(countShow));
			// The watcher only updates the decrement icon as text is typed; count is read from the
			// text again when a button is pressed.
			etCount.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					String count = arg0.toString().trim();
					if (!TextUtils.isEmpty(count)) {

						int countNum = Integer.parseInt(count);
						if (countNum <= 1) {
							ibJianCount.setImageResource(R.drawable.shop_more_jian_gray);
						} else {
							ibJianCount.setImageResource(R.drawable.shop_more_jian_black);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});

		}

		private class IbOrOkClickListener implements OnClickListener {
			private int posi;
			private String goodsId;

			public IbOrOkClickListener(int posi, String goodsId) {
				this.posi = posi;
				this.goodsId = goodsId;
			}

			@Override
			public void onClick(View v) {
				// Each click starts from the text in the field, so a typed value is the base for
				// stepping; empty text counts as 0.
				String countStr = etCount.getText().toString().trim();
				if (!TextUtils.isEmpty(countStr)) {
					count = Integer.parseInt(countStr);
				} else {
					count = 0;
				}
				switch (v.getId()) {
				// Decrementing stops at 1: from 1 a toast is shown and the value stays 1, and from
				// an empty field (0) the value is set to 1.
				case R.id.ib_jian_count_:
					if (count > 1) {
						count--;
					} else {
						MyToast.show("数量超出范围");
					}
					if (count == 0) {
						count = 1;
					}
					etCount.setText(String.valueOf(count));
					if (count <= 1) {
						ibJianCount.setImageResource(R.drawable.shop_more_jian_gray);
					} else {
						ibJianCount.setImageResource(R.drawable.shop_more_jian_black);
					}
					break;

				// Incrementing stops at 999: from 999 a toast is shown and the value is unchanged.
				case R.id.ib_add_count_:
					if (count >= 999) {
						MyToast.show("数量超出范围");
					} else {
						count++;
					}
					etCount.setText(String.valueOf(count));
					if (count <= 1) {
						ibJianCount.setImageResource(R.drawable.shop_more_jian_gray);
					} else {
						ibJianCount.setImageResource(R.drawable.shop_more_jian_black);
					}
					break;
				case R.id.bt_cancle:
					alertDialog.dismiss();
					imm.hideSoftInputFromWindow(etCount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					break;

				// Only a count from 1 to 999 is sent; otherwise a toast is shown and the dialog
				// stays open.
				case R.id.bt_ok:
					if (count <= 0) {
						MyToast.show("请添加数量");
						return;
					}
					if (count > 999) {
						MyToast.show("数量超出范围");
						return;
					}
					alterCarCount(goodsId, count, posi);
					alertDialog.dismiss();
					imm.hideSoftInputFromWindow(etCount.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					break;
				}
			}

		}
	}

	/**
	 * Steps a row's quantity by one within 1 to 999 and sends it; the displayed count changes only
	 * after the server reply updates the bean.
	 */
	private class ImagButtonClickListener implements OnClickListener {
		private TextView etCount;
		private boolean isAdd;
		private String goodsId;
		private int posi;

		public ImagButtonClickListener(String goodsId, boolean isAdd, TextView etCount, int posi) {
			this.goodsId = goodsId;
			this.isAdd = isAdd;
			this.etCount = etCount;
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			String countStr = etCount.getText().toString().trim();
			int count = Integer.parseInt(countStr);
			if (isAdd) {
				if (count < 999) {
					count++;
				} else {
					MyToast.show("数量超出范围");
				}
			} else {
				if (count > 1) {
					count--;
				} else {
					MyToast.show("数量超出范围");
				}
			}
			// The request is sent even when the count is at a limit and did not change.
			alterCarCount(goodsId, count, posi);
		}
	}

	/**
	 * Toggles one row between normal display and single-item edit mode, clearing multi-item mode
	 * in both directions.
	 */
	private class SingleBinanjiListtener implements OnClickListener {
		private int posi;

		private ShopCarListBean shopCarListBean;

		public SingleBinanjiListtener(ShopCarListBean shopCarListBean, int posi) {
			this.shopCarListBean = shopCarListBean;
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			boolean isSigle = shopCarListBean.isShowSingleSpeci;
			if (!isSigle) {
				shopCarListBean.isShowList = false;
				shopCarListBean.isShowSingleSpeci = true;
				shopCarListBean.isShowMoreSpeci = false;
				notifyDataSetChanged();

			} else {
				shopCarListBean.isShowList = true;
				shopCarListBean.isShowSingleSpeci = false;
				shopCarListBean.isShowMoreSpeci = false;
				notifyDataSetChanged();
			}
		}
	}

	private class SingleSpeciChangeListener implements OnClickListener {

		private int posi;
		private ShopCarListBean shopList;

		public SingleSpeciChangeListener(ShopCarListBean shopList, int posi) {
			this.shopList = shopList;
			this.posi = posi;

		}

		@Override
		public void onClick(View v) {
			// Rapid repeat taps are ignored so only one detail request is started.
			if (NetUtil.isFastDoubleClick()) {// 检测2连击操作
				return;
			}
			getGoodDetailNew(shopList, posi);
		}
	}

	/**
	 * Caches one row's views; it is stored in the row's tag by getView.
	 */
	public class ViewHolder {
		CheckBox cbCheckbox;
		ImageView imgOrder;
		TextView img_no;
		TextView tvTitleName;
		TextView tvSpeci;
		TextView tvOldPrice;
		TextView tvSalePrice;
		TextView tvNum;

		TextView tvBianji;
		TextView tvSpeciMoreSingle;
		TextView tvSpeciMore;

		RelativeLayout rlLayout;
		RelativeLayout rlBianjiMore;
		RelativeLayout rlBianjiSingle;

		LinearLayout llSpeciSingle;
		LinearLayout llSpeci;

		ImageButton ibJianCountSingle;
		TextView etCountSingle;
		ImageButton ibAddCountSingle;

		ImageButton ibJianCount;
		TextView etCount;
		ImageButton ibAddCount;

	}

}
