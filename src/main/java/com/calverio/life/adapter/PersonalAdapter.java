/*
 * Feeds a ListView of personal-menu rows from a list of ImageList items, where the row position,
 * not any field of the item, decides how each row is styled. The constructor builds eight
 * image-loader option sets, one placeholder drawable each, and puts them in an array indexed by
 * position. getView inflates or reuses a row, caches its child views in a ViewHolder, loads the
 * icon, then switches on position to set the count text, arrow, colour strip and divider
 * visibilities. isAuth, set by the constructor or updateListview, changes only rows 0 and 1, and
 * addList, updateListview and clear edit the data and call notifyDataSetChanged so the list
 * redraws.
 */
package com.calverio.life.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.bean.ImageList;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalAdapter extends  BaseAdapter{
	/**
	 * Held by reference, not copied, so addList and clear also change the list the caller passed
	 * in, and updateListview swaps in a new reference.
	 */
	private List<ImageList> imageLists; 
	/**
	 * Singleton loader from Universal Image Loader; it has to be initialised with a configuration
	 * before getView first calls displayImage on it.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read by getView as option[position]; entries differ only in the drawable shown while
	 * loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions option[];
	private DisplayImageOptions options0;
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private DisplayImageOptions options3;
	private DisplayImageOptions options4;
	private DisplayImageOptions options5;
	private DisplayImageOptions options6;
	private DisplayImageOptions options7;
    private final Typeface face = AppConfig.FACE_FANGZHENG;
	/**
	 * Decides whether row 0 keeps its extra block visible and whether row 1 shows its colour strip
	 * and long divider.
	 */
	private boolean isAuth;
	public PersonalAdapter(List<ImageList> imageList,boolean isAuth) {
		imageLists=imageList;
		this.isAuth=isAuth;
		
		// Each option set caches in memory and on disk, honours EXIF orientation and decodes as
		// RGB_565, which stores two bytes per pixel instead of four; they differ only in the
		// placeholder drawable.
		options0 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_my_loading)
		.showImageForEmptyUri(R.drawable.icon_my_loading)
		.showImageOnFail(R.drawable.icon_my_loading)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		options1 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_order)
		.showImageForEmptyUri(R.drawable.icon_personal_order)
		.showImageOnFail(R.drawable.icon_personal_order)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		options2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_invite)
		.showImageForEmptyUri(R.drawable.icon_personal_invite)
		.showImageOnFail(R.drawable.icon_personal_invite)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		options3 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_shopcar)
		.showImageForEmptyUri(R.drawable.icon_personal_shopcar)
		.showImageOnFail(R.drawable.icon_personal_shopcar)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		options4 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_cart)
		.showImageForEmptyUri(R.drawable.icon_personal_cart)
		.showImageOnFail(R.drawable.icon_personal_cart)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		options5 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_integral)
		.showImageForEmptyUri(R.drawable.icon_personal_integral)
		.showImageOnFail(R.drawable.icon_personal_integral)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		options6 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_goods)
		.showImageForEmptyUri(R.drawable.icon_personal_goods)
		.showImageOnFail(R.drawable.icon_personal_goods)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		
		options7 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_personal_coupon)
		.showImageForEmptyUri(R.drawable.icon_personal_coupon)
		.showImageOnFail(R.drawable.icon_personal_coupon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Array order is not field order: positions 3 to 7 get options7, options3, options4,
		// options5 and options6, so row 3 shows the coupon placeholder and row 7 the goods one.
		// Only positions 0 to 7 have an entry here.
		option= new DisplayImageOptions[]{options0,options1,options2,options7,options3,options4,options5,options6}; 
	}

	/**
	 * 添加list
	 * @param imageList
	 */
	public void addList(List<ImageList> imageList){
		// A null or empty batch is ignored and triggers no redraw; otherwise the items are
		// appended after the existing rows.
		if(imageList!=null && imageList.size()>0){
			imageLists.addAll(imageList);
			notifyDataSetChanged();
		}
	}
	/**
	 * 显示list
	 * @param imageList
	 */
	public void updateListview(List<ImageList> imageList,boolean isAuth){
		// Replaces the list reference rather than merging; getCount treats a null list as zero
		// rows.
		this.isAuth=isAuth;
		this.imageLists=imageList;
		notifyDataSetChanged();
	}
	/**
	 * 清空
	 */
	public void clear(){
		// Empties the current list in place, which empties the caller's list as well since it is
		// the same object.
		imageLists.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView draws nothing rather than calling size
		// on null.
		return imageLists == null ? 0 : imageLists.size();
	}

	@Override
	public ImageList getItem(int position) {
		return imageLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; items carry no stable identity of their own.
		return position;
	}

	/**
	 * Kept as a field but reassigned at the start of every getView call, so it only refers to the
	 * row currently being bound.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Rows are recycled: a reused convertView still holds the previous row's visibilities,
		// text, colour and background, so each case below sets those views explicitly rather than
		// relying on layout defaults.
		if (convertView == null) {
			convertView = View.inflate(AppContext.getInstance(), R.layout.item_content_personal_content, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title_content.setTypeface(face);
		ImageList imageList = imageLists.get(position);
		
		String androidIcon =imageList.androidIcon;
		// The bundled icon goes up first; when androidIcon is set, displayImage then shows this
		// position's placeholder and, once loaded, the downloaded bitmap.
		holder.iv_pic.setImageResource(imageList.icon);
		if(TextUtils.isEmpty(androidIcon)){
			holder.iv_pic.setImageResource(imageList.icon);
		}else{
			imageLoader.displayImage(androidIcon, holder.iv_pic,option[position]);
		}
		String name=imageList.name;
		
		int countDesc=imageList.countDesc;
		// Reset on every bind because only row 0 hides this block; a recycled row-0 view bound
		// with isAuth false would otherwise stay hidden in another row.
		holder.ll_item_pol.setVisibility(View.VISIBLE);
		// Each case styles one fixed menu row by its position, so changing the order of items in
		// the list changes which style each item gets.
		switch (position) {
		case 0:
			holder.iv_next.setVisibility(View.VISIBLE);
			// Zero is shown on this row, unlike rows 2 and 5; only a negative count hides the
			// number, and INVISIBLE keeps the view's space in the row.
			if(countDesc>= 0){
				holder.tv_show_count.setVisibility(View.VISIBLE);
				holder.tv_show_count.setText(" "+countDesc+" ");
			}else{
				holder.tv_show_count.setVisibility(View.INVISIBLE);
			}
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setBackgroundResource(R.color.transparent);
			holder.tv_show_count.setTextColor(Color.parseColor("#323232"));
			if(isAuth){
				holder.ll_item_pol.setVisibility(View.VISIBLE);
				holder.tv_show_color.setVisibility(View.VISIBLE);
				holder.tv_line_short.setVisibility(View.VISIBLE);
				holder.tv_line_long.setVisibility(View.VISIBLE);
			}else{
				holder.ll_item_pol.setVisibility(View.GONE);
			}
			break;
		case 1:
			// This row has no arrow, so its number goes in tv_count_no_next and tv_show_count is
			// hidden; its background and colour are still reset for the next row that reuses the
			// view.
			holder.iv_next.setVisibility(View.GONE);
			if(countDesc>= 0){
				holder.tv_count_no_next.setVisibility(View.VISIBLE);
				holder.tv_count_no_next.setText(" "+countDesc+" ");
			}else{
				holder.tv_count_no_next.setVisibility(View.INVISIBLE);
			}
			holder.tv_show_count.setVisibility(View.GONE);
			holder.tv_show_count.setBackgroundResource(R.color.transparent);
			holder.tv_show_count.setTextColor(Color.parseColor("#323232"));
			if(isAuth){
				holder.tv_show_color.setVisibility(View.GONE);
				holder.tv_line_long.setVisibility(View.GONE);
			}else{
				holder.tv_show_color.setVisibility(View.VISIBLE);
				holder.tv_line_long.setVisibility(View.VISIBLE);
			}
			holder.tv_line_short.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			// Red badge with a cap: 42 shows " 42 ", 150 shows " 99+", and 0 or any negative count
			// hides the badge while keeping its space.
			if(countDesc>0 && countDesc<=99){
				holder.tv_show_count.setText(" "+countDesc+" ");
			}else if(countDesc>99){
				holder.tv_show_count.setText(" 99+");
			}else{
				holder.tv_show_count.setVisibility(View.INVISIBLE);
			}
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setBackgroundResource(R.drawable.shape_ass_redpoint_radius_big_bg);
			holder.tv_show_count.setTextColor(Color.parseColor("#FFFFFF"));
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		case 3:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			// Shows the item's text description in red instead of a number; a desc that
			// StringUtils judges empty becomes "" so no earlier row's text stays on screen.
			String desc = imageList.desc;
			if(StringUtils.isEmpty(desc)){
				desc="";
			}else{
				desc=imageList.desc;
			}
			holder.tv_show_count.setBackgroundResource(R.color.transparent);
			holder.tv_show_count.setTextColor(Color.parseColor("#f50000"));
			holder.tv_show_count.setText(desc);
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.GONE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		case 4:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			// No count on this row; INVISIBLE keeps the space, and the colour strip and both
			// dividers are shown.
			holder.tv_show_count.setVisibility(View.INVISIBLE);
			holder.tv_show_color.setVisibility(View.VISIBLE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.VISIBLE);
			break;
		//购物车
		case 5:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			// Logs the cart count at error level each time this row is bound.
			Logger.e("购物车:"+countDesc);
			// Same capped badge rule as row 2: 5 shows " 5 ", 120 shows " 99+", 0 hides it.
			if(countDesc>0 && countDesc<=99){
				holder.tv_show_count.setText(" "+countDesc+" ");
			}else if(countDesc>99){
				holder.tv_show_count.setText(" 99+");
			}else{
				holder.tv_show_count.setVisibility(View.INVISIBLE);
			}
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setBackgroundResource(R.drawable.shape_ass_redpoint_radius_big_bg);
			holder.tv_show_count.setTextColor(Color.parseColor("#FFFFFF"));
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		case 6:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			// Shows countDesc after a fixed text label in plain dark text on a transparent
			// background; this row applies no 99 cap and shows zero and negative values as they
			// are.
			holder.tv_show_count.setText("现有积分:"+countDesc);
			holder.tv_show_count.setBackgroundResource(R.color.transparent);
			holder.tv_show_count.setTextColor(Color.parseColor("#323232"));
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.GONE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		// Count hidden, colour strip and long divider shown, short divider hidden.
		case 7:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setVisibility(View.INVISIBLE);
			holder.tv_show_color.setVisibility(View.VISIBLE);
			holder.tv_line_short.setVisibility(View.GONE);
			holder.tv_line_long.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Title is set after the switch; no case touches it.
		holder.tv_title_content.setText(name);
		return convertView;
	}
	/**
	 * Holds a row's child views, found once per inflated layout so recycled rows skip
	 * findViewById; the two count views get the custom typeface here once, since no case in
	 * getView changes their typeface.
	 */
	public static class ViewHolder {
		public View rootView;
		public ImageView iv_pic,iv_next;
		public TextView tv_title_content;//选项
		public TextView tv_show_count;//显示红点
		public TextView tv_count_no_next;//无箭头时显示
		public TextView tv_show_color;
		public LinearLayout ll_item_pol;
		public TextView tv_line_short,tv_line_long;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			tv_show_color=(TextView) rootView.findViewById(R.id.tv_show_color);
			iv_pic=(ImageView) rootView.findViewById(R.id.iv_pic);
			tv_title_content=(TextView) rootView.findViewById(R.id.tv_title_content);
			iv_next=(ImageView) rootView.findViewById(R.id.iv_next);
			tv_show_count=(TextView) rootView.findViewById(R.id.tv_show_count);
			tv_show_count.setTypeface(AppConfig.FACE_FANGZHENG);
			ll_item_pol=(LinearLayout) rootView.findViewById(R.id.ll_item_pol);
			tv_line_short=(TextView) rootView.findViewById(R.id.tv_line_short);
			tv_line_long=(TextView) rootView.findViewById(R.id.tv_line_long);
			tv_count_no_next=(TextView) rootView.findViewById(R.id.tv_count_no_next);
			tv_count_no_next.setTypeface(AppConfig.FACE_FANGZHENG);
		}

	}

	

}
