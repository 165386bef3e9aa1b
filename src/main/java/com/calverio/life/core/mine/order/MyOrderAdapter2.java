/*
 * Displays the goods of one order in a list, one row per goods entry, through the classic
 * convertView/ViewHoder reuse pattern of BaseAdapter. getView fills each row with name, image,
 * spec text, a struck-through market price prefixed by the currency symbol given to the
 * constructor, the quantity and a formatted pay price. setPriceText builds that pay price from the
 * cash and credit amounts, choosing credit-only, cash-only or mixed text. A divider view is hidden
 * on the last row only.
 */
package com.calverio.life.core.mine.order;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.MyOrder;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单适配器
 * */

public class MyOrderAdapter2 extends BaseAdapter {

	private Context context;
	private List<MyOrder.GoodsListEntity> goodList;
	private String showFuhao;
	public MyOrderAdapter2(Context context,
						   List<MyOrder.GoodsListEntity> goodList,String showFuhao) {
		this.context = context;
		this.showFuhao=showFuhao;
		if (goodList != null && goodList.size() > 0) {
			this.goodList = goodList;
		} else {
			goodList = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		// The field can be null, and the count is then 0.
		return goodList == null ? 0 : goodList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are reused, so every visible property set in one branch is reset in the other;
	 * otherwise a recycled row would keep the previous item's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_my_order, null);
			hoder = new ViewHoder();
			hoder.img_order = (ImageView) convertView
					.findViewById(R.id.img_order);
			hoder.tv_order_name = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			hoder.tv_order_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			hoder.tv_order_ysprice = (TextView) convertView
					.findViewById(R.id.tv_order_ysprice);
			hoder.tv_order_number = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			hoder.tv_order_guige = (TextView) convertView
					.findViewById(R.id.tv_order_guige);
			hoder.view = convertView.findViewById(R.id.view);

			// The holder is stored as the tag so a reused convertView can recover its child views
			// without new lookups.
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// 添加中划线
		hoder.tv_order_ysprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		MyOrder.GoodsListEntity bean = goodList.get(position);
		if (bean != null) {
			int s=goodList.size();
			// Only the last row hides its divider; every other row sets it back to VISIBLE because
			// the row may have been the last one before.
			if(position==s-1){
				hoder.view.setVisibility(View.GONE);
			}else{
				hoder.view.setVisibility(View.VISIBLE);
			}
			hoder.tv_order_name.setText(bean.goodsName);
			LoadImageViewUtils.LoadImageView(context, bean.goodsImageSnap, 0, hoder.img_order);
			//显示规格和套餐
			String spec1 = bean.specOneText;
			String spec2 = bean.specTwoText;
			// A blank first spec becomes "", and the second spec is appended after ";" only when
			// not blank. For example "Red" and "L" give "Red;L", and a blank first spec with "L"
			// gives ";L".
			if(!StringUtils.isNotBlank(spec1))spec1 = "";
			String spec = spec1;
			if(StringUtils.isNotBlank(spec2))spec = spec +  ";" + spec2;
			hoder.tv_order_guige.setText(spec);

			double salePrice = bean.goodsMarketPrice;
			// Zero or negative market price hides the view with INVISIBLE, so the row keeps its
			// layout space.
			if (salePrice <= 0) {
				hoder.tv_order_ysprice.setVisibility(View.INVISIBLE);
			} else {
				hoder.tv_order_ysprice.setVisibility(View.VISIBLE);
				// Whole values drop the decimal part, so 12.0 shows as 12 while 12.5 stays 12.5.
				boolean isIntSalePrte = (salePrice % 1.0 == 0);
				if (isIntSalePrte) {
					hoder.tv_order_ysprice.setText(showFuhao + new Double(salePrice).intValue());
				} else {
					hoder.tv_order_ysprice.setText( showFuhao+salePrice);
				}
			}
			double price =  bean.goodsPrice;
			double points = bean.goodsIntegral;
			setPriceText(price, points, hoder.tv_order_price);
			String number = String.valueOf(bean.quantity);
			hoder.tv_order_number.setText("X"+number);
		}
		return convertView;
	}

	/**
	 * Three cases: a price of 0 or less shows credits only ("100学分"); a positive price with no
	 * credits shows "¥" and the amount; both positive give "points学分+price元" with coloured spans.
	 * Every branch uses the same whole-number check as the market price.
	 */
	public void setPriceText(double price, double points, TextView priceText) {
		if(price<=0) {
			boolean isIntPoint = (points % 1.0 == 0);
			if (isIntPoint) {
				priceText.setText(((int) points) + "学分");
			} else {
				priceText.setText(points + "学分");
			}
		}else {

				if (points <= 0) {//金额支付

					boolean isIntRealprice = (price % 1.0 == 0);
					String priceMoney = "";
					if (isIntRealprice) {
						priceMoney = "¥" + ((int) price);
					} else {
						priceMoney = "¥" + price;
					}
					priceText.setText(priceMoney);
				} else {//积分和金额混合支付

					String priceMoney = "";
					String pointMoney = "";
					boolean isIntPoint = (points % 1.0 == 0);
					if (isIntPoint) {
						pointMoney = ((int) points) + "学分+";
					} else {
						pointMoney = points + "学分+";
					}
					boolean isIntRealprice = (price % 1.0 == 0);
					if (isIntRealprice) {
						priceMoney = pointMoney + ((int) price) + "元";
					} else {
						priceMoney = pointMoney + price + "元";
					}
					SpannableStringBuilder style = new SpannableStringBuilder(
							priceMoney);
					// For points 100 and price 9.5 the text is "100学分+9.5元"; "+" is at index 5, so
					// it gets the first colour and indices 6 to the end get the second.
					style.setSpan(
							new ForegroundColorSpan(context.getResources().getColor(R.color.renzheng_color)), priceMoney.indexOf("+"), priceMoney.indexOf("+") + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colord5656)),
							priceMoney.indexOf("+") + 1, priceMoney.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceText.setText(style);
				}
			}

	}

	/**
	 * Caches the row's child views found once at inflate time.
	 */
	public class ViewHoder {
		TextView tv_order_guige;
		ImageView img_order;
		TextView tv_order_name;
		TextView tv_order_price;
		TextView tv_order_ysprice;
		TextView tv_order_number;
		View view;
	}

}
