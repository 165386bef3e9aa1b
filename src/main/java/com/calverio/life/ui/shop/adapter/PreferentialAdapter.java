/*
 * Backs a list of coupons held as PreferentialBean items and picks one of two row layouts from
 * each bean's status. Status 2 gets the expired layout, and every other status gets the normal
 * layout with a state icon. The adapter keeps its own copy of the beans. clear, removeItem,
 * addList and updateItemOrdernary change that copy and then call notifyDataSetChanged so the list
 * redraws. getViewTypeCount and getItemViewType work together so that a recycled row of one layout
 * is never handed to the other.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.PreferentialBean;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PreferentialAdapter extends BaseAdapter {

	private Intent intent;
	private Context context;
	/**
	 * Never null after construction, because the constructor fills a fresh ArrayList copy. Later
	 * changes to the caller's list do not reach the adapter, and changes here do not reach the
	 * caller.
	 */
	private List<PreferentialBean> list;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private final Typeface faceSim;
	
	public PreferentialAdapter(Context context, List<PreferentialBean> list) {
		super();
		this.context = context;
		this.list = new ArrayList<PreferentialBean>();
		// A null or empty argument leaves the copy empty, so getCount returns 0.
		if (null != list && list.size() > 0) {
			this.list.addAll(list);
		}
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_activity_default)
				.showImageForEmptyUri(R.drawable.bg_activity_default)
				.showImageOnFail(R.drawable.bg_activity_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		faceSim = AppConfig.FACE_SIM;
	}
	
	public void clear(){
		if (list != null){
			list.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * position must lie in 0..getCount()-1, or List.remove throws IndexOutOfBoundsException before
	 * any redraw.
	 */
	public void removeItem(int position){
		if (list != null){
			list.remove(position);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends after the existing rows. A null or empty list is ignored and causes no redraw.
	 */
	public void addList(List<PreferentialBean> list){
		if (null != list && list.size() > 0 ) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Marks a coupon as received with labelVal 0. On the next bind the normal layout then hides
	 * the state icon, since isReceived is true and labelVal is 0. Positions at or past getCount()
	 * are ignored. Only the bean changes, so a status 2 row still uses the expired layout.
	 */
	public void updateItemOrdernary(int position){
		if (position < getCount()) {
			PreferentialBean bean = this.list.get(position);
			if (bean != null){
				bean.labelVal = 0;
				bean.isReceived = true;
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public PreferentialBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Two types match the two layouts. The ListView keeps a separate recycle pool for each type,
	 * which lets getView trust the holder it finds on a convertView.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	 
	@Override
	public int getItemViewType(int position) {
		// Returns 1 only for status 2. Every other status, including unknown values, maps to 0.
		return list.get(position).status == 2 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		PreferentialBean bean = getItem(position);
		
		// The holder for the expired layout never looks up ivState, so that field stays null for
		// type 1 rows.
		if (type == 1){
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_preferential_expried, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.shop_detail_tv_ocntent);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvTitle.setTypeface(faceSim);
				holder.tvContent.setTypeface(faceSim);
				holder.tvMoney = (TextView) convertView.findViewById(R.id.shop_order_tv_item_money);
				holder.tvFuhaoEn = (ImageView) convertView.findViewById(R.id.shop_order_tv_item_two);
				holder.tvFuhaoCh = (TextView) convertView.findViewById(R.id.shop_order_tv_item_one);
				holder.tvMoney.setTypeface(faceSim);
				holder.tvFuhaoCh.setTypeface(faceSim);

				holder.tvDesc = (TextView) convertView.findViewById(R.id.shop_order_tv_item_letter);
				holder.tvDate = (TextView) convertView.findViewById(R.id.shop_detail_tv_date);
				holder.tvDesc.setTypeface(faceSim);
				holder.tvDate.setTypeface(faceSim);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (bean != null){
				// status == 2: 过期的优惠券
				String expiredDate = bean.expiredDate;
				String title = bean.title;
				int minusAmount = bean.minusAmount;
				String kind = bean.kind;
				
				// A blank kind, title or expiredDate is shown as empty text, so a recycled row
				// does not keep the previous text. minusAmount is an int and is shown as is, so 5
				// becomes "5".
				String value = "";
				holder.tvTitle.setText(StringUtils.isNotBlank(kind) ? kind : value);
				holder.tvMoney.setText(String.valueOf(minusAmount));
				holder.tvDesc.setText(StringUtils.isNotBlank(title) ? title : value);
				holder.tvDate.setText(StringUtils.isNotBlank(expiredDate) ? expiredDate : value);
			}
		}else {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_preferential, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.shop_detail_tv_ocntent);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvTitle.setTypeface(faceSim);
				holder.tvContent.setTypeface(faceSim);
				holder.tvMoney = (TextView) convertView.findViewById(R.id.shop_order_tv_item_money);
				holder.tvFuhaoEn = (ImageView) convertView.findViewById(R.id.shop_order_tv_item_two);
				holder.tvFuhaoCh = (TextView) convertView.findViewById(R.id.shop_order_tv_item_one);
				holder.tvMoney.setTypeface(faceSim);
				holder.tvFuhaoCh.setTypeface(faceSim);

				holder.tvDesc = (TextView) convertView.findViewById(R.id.shop_order_tv_item_letter);
				holder.tvDate = (TextView) convertView.findViewById(R.id.shop_detail_tv_date);
				holder.tvDesc.setTypeface(faceSim);
				holder.tvDate.setTypeface(faceSim);
				holder.ivState = (ImageView) convertView.findViewById(R.id.shop_detail_iv_state);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (bean != null){
				String expiredDate = bean.expiredDate;
				String title = bean.title;
				int minusAmount = bean.minusAmount;
				String kind = bean.kind;
				
				String value = "";
				holder.tvTitle.setText(StringUtils.isNotBlank(kind) ? kind : value);
				holder.tvMoney.setText(String.valueOf(minusAmount));
				holder.tvDesc.setText(StringUtils.isNotBlank(title) ? title : value);
				holder.tvDate.setText(StringUtils.isNotBlank(expiredDate) ? expiredDate : value);
				
				int labelVal = bean.labelVal;
				boolean isReceived = bean.isReceived;
				
				// Visibility is reset first because a recycled row may have been hidden by an
				// earlier labelVal 0 bean. Not received shows the wait icon whatever labelVal is.
				// Received with labelVal 1 shows the new-user icon, and received with labelVal 0
				// hides the icon. Any other labelVal sets no new image.
				holder.ivState.setVisibility(View.VISIBLE);
				if (!isReceived) {
					holder.ivState.setImageResource(R.drawable.ic_preferential_wait);
				}else {
					if (1 == labelVal) {
						holder.ivState.setImageResource(R.drawable.ig_new_user);
					}else if (labelVal == 0) {
						holder.ivState.setVisibility(View.GONE);
					}
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views on the convertView tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {
		TextView tvTitle;
		TextView tvContent;
		ImageView tvFuhaoEn;
		TextView tvFuhaoCh;
		TextView tvMoney;
		TextView tvDesc;
		TextView tvDate;
		ImageView ivState;
	}
	
}
