/*
 * Fills a grid of goods cards from TowClassifyOrder items. Each card shows a picture loaded
 * through ImageLoader, the name, a struck-through original price, the current price and a sold-out
 * badge. When both screen dimensions are positive, each bind sizes the card and the picture from
 * the screen width. A non-empty list passed to the constructor is kept by reference, so addList
 * and clear also change the caller's list.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.bean.TowClassifyOrder;
import com.calverio.life.view.MyTextViewBlack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TowClassifyGridAdapter extends BaseAdapter {

	private Context context;
	private List<TowClassifyOrder> orderList;
	private int screenWidth,screenHeight;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	
	public TowClassifyGridAdapter(Context context,int screenWidth,int screenHeight,
			List<TowClassifyOrder> orderList) {
		super();
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		if (null != orderList && orderList.size() > 0) {
			this.orderList = orderList;
		}else {
			this.orderList = new ArrayList<TowClassifyOrder>();
		}
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.def_activity_default)
				.showImageForEmptyUri(R.drawable.def_activity_default)
				.showImageOnFail(R.drawable.def_activity_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void addList(List<TowClassifyOrder> list){
		if (null != list && list.size() > 0) {
			orderList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public void clear(){
		orderList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_home, null);
			hoder = new ViewHoder();
			hoder.ivOrderPicture = (ImageView) convertView.findViewById(R.id.shop_goods_iv);//商品图片
			hoder.tvOrderName = (MyTextViewBlack) convertView.findViewById(R.id.tv_shop_goods_item_title);//商品名称
			hoder.tvOrderPrice = (MyTextViewBlack) convertView.findViewById(R.id.shop_goods_price);//商品原价
			hoder.tvOrderNewprice = (MyTextViewBlack) convertView.findViewById(R.id.shop_goods_new_price);//商品现价
			hoder.rlHeight = (RelativeLayout) convertView.findViewById(R.id.shop_goods_type_icon_rl);
			hoder.imgSellOver0 = (ImageView)convertView.findViewById(R.id.shop_goods_iv_sell_over0);
			convertView.setTag(hoder);
		}else {
			hoder = (ViewHoder) convertView.getTag();
		}
		//中划线
		hoder.tvOrderPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		
		// The picture keeps a 218:640 height-to-width ratio and the card a 292:640 ratio, using
		// integer division. With screenWidth 1080, imgH = 1080*218/640 = 367 and rlH = 367*292/218
		// = 491. screenHeight is only checked to be positive.
		if (screenWidth > 0 && screenHeight > 0) {
			int imgW = screenWidth;
			int imgH = imgW * 218/640;
			int rlH = imgH * 292/218;
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, rlH);
			hoder.rlHeight.setLayoutParams(rowParams);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, imgH);
			hoder.ivOrderPicture.setLayoutParams(layoutParams);
		}
		
		TowClassifyOrder order = orderList.get(position);
		
		String goodsName = order.goodsName;
		String url = order.url;
		double marketPrice = order.marketPrice;
		double price = order.price;
		
		// Set both ways on every bind, so a recycled card from a sold-out item does not keep the
		// badge.
		if (order.outOfSku) {
			hoder.imgSellOver0.setVisibility(View.VISIBLE);
		}else {
			hoder.imgSellOver0.setVisibility(View.GONE);
		}
		
		hoder.tvOrderName.setText(goodsName);
		
		imageLoader.displayImage(url, hoder.ivOrderPicture, options);
		
		//原价不大于0时隐藏
		if (marketPrice <= 0) {
			hoder.tvOrderPrice.setVisibility(View.GONE);
		}else {
			hoder.tvOrderPrice.setVisibility(View.VISIBLE);
			// A zero remainder means a whole amount, which is shown without decimals: 25.0 becomes
			// ¥25 while 25.5 stays ¥25.5.
			if (marketPrice%1 == 0) {
				hoder.tvOrderPrice.setText("¥"+(int)marketPrice);
			}else {
				hoder.tvOrderPrice.setText("¥"+marketPrice);
			}
		}
		
		// The current price is always shown, even when it is 0, using the same whole-number rule
		// as the original price.
		if (price%1 == 0) {
			hoder.tvOrderNewprice.setText("¥"+(int)price);
		}else {
			hoder.tvOrderNewprice.setText("¥"+price);
		}
		
		return convertView;
	}

	/**
	 * Holds the card's views on the convertView tag and is created once per inflated card.
	 */
	public class ViewHoder {
		MyTextViewBlack tvOrderName;// 商品名称
		ImageView ivOrderPicture;// 商品图片
		MyTextViewBlack tvOrderPrice;// 商品价格
		MyTextViewBlack tvOrderNewprice;
		RelativeLayout rlHeight;
		ImageView imgSellOver0;
	}

}
