/*
 * Binds a list of theme goods beans to grid cells that show an image, a title, a sale price, a
 * struck-through list price and a sold-out badge. The constructor fixes the screen size, the image
 * loader options and the currency prefix. clear, addList and remove then change the backing list
 * and call notifyDataSetChanged, so the grid asks getCount and getView again. getView reuses cells
 * through a ViewHolder kept in the view tag, and it resets margins, badge and prices on every call
 * because a recycled cell still holds the last row's values.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyIntegrelGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * 屏幕的宽和高
	 */
	private int screenWidth, screenHeight;
	/**
	 * 商品列表
	 */
	private List<ThemeGoodsViewsBean> strs;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * MyIntegrelGridAdapter
	 * 
	 * @param context
	 * @param screenWidth
	 * @param screenHeight
	 */
	public MyIntegrelGridAdapter(Context context, int screenWidth,
			int screenHeight, List<ThemeGoodsViewsBean> strs) {
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// A non-empty list is kept by reference, so clear, addList and remove also change the
		// caller's list. A null or empty argument gets a fresh list, so strs is never null after
		// construction.
		if (strs != null && strs.size() > 0) {
			this.strs = strs;
		} else {
			this.strs = new ArrayList<ThemeGoodsViewsBean>();
		}
		imageLoader = ImageLoader.getInstance();
		// 加载中、空地址和失败时显示的占位图
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_shop_goods)
				.showImageForEmptyUri(R.drawable.default_shop_goods)
				.showImageOnFail(R.drawable.default_shop_goods)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// This runs after the field initializer of fuhao, so the resource string replaces the
		// empty default as the price prefix.
		fuhao = context.getString(R.string.price_fuhao);
	}

	/**
	 * 清空list
	 */
	public void clear() {
		strs.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void addList(List<ThemeGoodsViewsBean> list) {
		// Null or empty input is ignored and causes no refresh.
		if (list != null && list.size() > 0) {
			strs.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除指定的位置的item
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// A position outside 0..size-1 throws IndexOutOfBoundsException from List.remove before
		// any refresh happens.
		strs.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return strs == null ? 0 : strs.size();
	}

	@Override
	public ThemeGoodsViewsBean getItem(int position) {
		return strs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.shop_gridview_item, null);
			hold = new ViewHolder();
			hold.relaImg0 = (RelativeLayout) convertView
					.findViewById(R.id.rela_mycoll0);
			hold.imgFragShow0 = (ImageView) convertView
					.findViewById(R.id.img_shop_gv0);
			hold.imgSellOver0 = (ImageView) convertView
					.findViewById(R.id.img_shop_selleover0);
			hold.tvShopGvTitle0 = (TextView) convertView
					.findViewById(R.id.tv_2shop_gvtitle0);
			hold.tvShopOrder0 = (TextView) convertView
					.findViewById(R.id.tv_shop_order0);
			hold.tvShopSale0 = (TextView) convertView
					.findViewById(R.id.tv_shop_sale0);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		// setFlags replaces all paint flags, so only strike-through and anti-aliasing remain on
		// the list price.
		hold.tvShopOrder0.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		// 设置image 的布局属性
		RelativeLayout.LayoutParams p_img = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 设置参数
		int leftM = DensityUtil.dp2px(context, 13f);
		// Even positions get a 13dp left margin and odd positions a 13dp right margin, so the gap
		// switches side from one cell to the next.
		if (position % 2 == 0) {
			p_img.setMargins(leftM, 0, 0, 0);
		} else {
			p_img.setMargins(0, 0, leftM, 0);
		}
		// 设置给image
		hold.relaImg0.setLayoutParams(p_img);

		// 设置布局参数
		if (screenWidth > 0 && screenHeight > 0) {
			int mainWidth = 640;
			int mainHeight = 287;
			// With the 640 reference width, imgWidth equals screenWidth, and the height keeps a
			// 640:287 ratio. For example, a screenWidth of 1080 gives 1080*287/640 = 484 px after
			// integer division.
			int imgWidth = screenWidth * mainWidth / 640;
			int imgHeight = imgWidth * mainHeight / mainWidth;
			RelativeLayout.LayoutParams imgPx = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight);

			hold.imgFragShow0.setLayoutParams(imgPx);
		}
		ThemeGoodsViewsBean data = strs.get(position);
		boolean isSell = data.outOfSku;
		String goodsimg = data.goodsImg;
		String goodsName = data.goodsName;
		double salePrice = data.price;
		double listPirce = data.marketPrice;
		imageLoader.displayImage(goodsimg, hold.imgFragShow0, options);
		if (!isSell) {
			hold.imgSellOver0.setVisibility(View.GONE);
		} else {
			hold.imgSellOver0.setVisibility(View.VISIBLE);
		}
		hold.tvShopGvTitle0.setText(goodsName);
		// Whole prices print without decimals: 12.0 shows as the prefix plus 12, while 12.5 keeps
		// its fraction.
		if(salePrice%1==0){
			int y=(int)salePrice;
			hold.tvShopSale0.setText(fuhao + y);
		}else{
			hold.tvShopSale0.setText(fuhao + salePrice);
		}
		// A list price of zero or less hides the crossed-out price with GONE, so it takes no space
		// in the cell.
		if (listPirce <= 0) {
			hold.tvShopOrder0.setVisibility(View.GONE);
		} else {
			hold.tvShopOrder0.setVisibility(View.VISIBLE);
			if(listPirce%1==0){
				int y=(int)listPirce;
				hold.tvShopOrder0.setText(fuhao + y);
			}else{
				hold.tvShopOrder0.setText(fuhao + listPirce);
			}
		}
		return convertView;
	}

	/**
	 * Currency prefix; the constructor overwrites this empty default.
	 */
	private String fuhao="";

	/**
	 * Caches a cell's child views so findViewById runs only when the cell is first inflated.
	 */
	public class ViewHolder {
		RelativeLayout relaImg0;
		ImageView imgFragShow0, imgSellOver0;
		TextView tvShopGvTitle0, tvShopOrder0, tvShopSale0;
	}

}
