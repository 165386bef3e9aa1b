/*
 * Binds the goods entries of one order to list rows that show an image, name, spec text, price,
 * struck-through market price and quantity. The caller supplies the currency prefix. Images load
 * through the shared ImageLoader, with one placeholder for loading, an empty address and failure.
 * getView reuses rows through a ViewHoder stored in the view tag and rewrites every field for each
 * non-null entry, so a recycled row shows the new entry's values.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.MyOrder;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter2 extends BaseAdapter {
	private List<MyOrder.GoodsListEntity> goodList;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The prefix placed before every price; it comes from the caller rather than from resources.
	 */
	private String showFuhao;

	/**
	 * MyOrderAdapter2
	 * 
	 * @param context
	 * @param goodList
	 * @param showFuhao
	 */
	public MyOrderAdapter2(Context context, List<MyOrder.GoodsListEntity> goodList,
			String showFuhao) {
		super();
		this.context = context;
		this.showFuhao = showFuhao;
		if (goodList != null && goodList.size() > 0) {
			this.goodList = goodList;
		} else {
			goodList = new ArrayList<MyOrder.GoodsListEntity>();
		}
		imageLoader = ImageLoader.getInstance();
		// 加载中、空地址和失败时显示的占位图
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_list_image)
				.showImageForEmptyUri(R.drawable.default_list_image)
				.showImageOnFail(R.drawable.default_list_image)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder viewholder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.activity_order_list, null);
			viewholder = new ViewHoder();
			viewholder.img_order = (ImageView) convertView
					.findViewById(R.id.img_order);
			viewholder.tv_order_name = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			viewholder.tv_order_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			viewholder.tv_order_ysprice = (TextView) convertView
					.findViewById(R.id.tv_order_ysprice);
			viewholder.tv_order_number = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			viewholder.tv_order_guige = (TextView) convertView
					.findViewById(R.id.tv_order_guige);
			viewholder.view=convertView.findViewById(R.id.v_center4);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHoder) convertView.getTag();
		}
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, and it is
		// set again on every bind.
		viewholder.tv_order_ysprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		MyOrder.GoodsListEntity items = goodList.get(position);
		// For a null entry nothing is rebound, and the row keeps whatever it showed before.
		if (items != null) {
			// The separator view is hidden only on the last row, so no divider follows the final
			// item.
			if(position==goodList.size()-1){
				viewholder.view.setVisibility(View.GONE);
			}else{
				viewholder.view.setVisibility(View.VISIBLE);
			}
			String name = items.goodsName;
			viewholder.tv_order_name.setText(name);

			// 加载网络图片
			imageLoader.displayImage(items.goodsImageSnap, viewholder.img_order,
					options);

			String guiGe="";
			String specOne=items.specOneText;
			String specTwo=items.specTwoText;
			// A blank first spec becomes empty. When a second spec exists, the two are joined by
			// ';'. For example, 'Red' and 'XL' give 'Red;XL', and a blank first spec with 'XL'
			// gives ';XL'.
			if(!StringUtils.isNotBlank(specOne)){
				specOne="";
			}
			if(StringUtils.isNotBlank(specTwo)){
				guiGe=specOne+";"+specTwo;
			}else{
				guiGe=specOne;
			}
			viewholder.tv_order_guige.setText(guiGe);
			
			double inmarketP=items.goodsMarketPrice;
			// INVISIBLE rather than GONE keeps the space of the market price even when there is
			// none to show.
			if(inmarketP<=0){
				viewholder.tv_order_ysprice.setVisibility(View.INVISIBLE);
			}else{
				viewholder.tv_order_ysprice.setVisibility(View.VISIBLE);
				// Whole amounts drop the decimals: 99.0 shows as the prefix plus 99, while 99.9
				// stays as it is.
				if(inmarketP%1==0){
					int wholeMarketPrice=(int)inmarketP;
					viewholder.tv_order_ysprice.setText(showFuhao+wholeMarketPrice);
				}else{
					viewholder.tv_order_ysprice.setText(showFuhao+inmarketP);
				}
			}
			double inP=items.goodsPrice;
			if(inP%1==0){
				int wholePrice=(int)inP;
				viewholder.tv_order_price.setText(showFuhao+wholePrice);
			}else{
				viewholder.tv_order_price.setText(showFuhao+inP);
			}
			String num=String.valueOf(items.quantity);
			// Quantity shows with an X before it; for example, 3 becomes X3.
			viewholder.tv_order_number.setText("X" + num);
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so they are looked up only once, when the row is inflated.
	 */
	public class ViewHoder {
		ImageView img_order;
		TextView tv_order_name;
		TextView tv_order_price;
		TextView tv_order_ysprice;
		TextView tv_order_number;
		TextView tv_order_guige;
		View view;
	}

}
