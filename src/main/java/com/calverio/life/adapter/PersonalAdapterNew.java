/*
 * Binds a list of ImageList items to menu rows whose look is chosen by row position rather than by
 * item data. Each row first shows the ICON placeholder for its position, then either the item's
 * bundled icon or a remote icon passed to LoadImageViewUtils along with that same placeholder and
 * the stored Context. A switch on positions 0 to 9 sets arrow, count text, colour strip and
 * divider visibilities, and isAuth changes only rows 0 and 1. addList, updateListview and clear
 * edit the backing list and call notifyDataSetChanged so the ListView rebinds.
 */
package com.calverio.life.adapter;

import android.content.Context;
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
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;

import java.util.List;

public class PersonalAdapterNew extends BaseAdapter {
	/**
	 * Held by reference, not copied: addList and clear change the caller's list, and
	 * updateListview swaps in a new one.
	 */
	private List<ImageList> imageLists;
	/**
	 * Passed only to LoadImageViewUtils.LoadImageView; row layouts are inflated with the
	 * application context instead.
	 */
	private Context context;
	private final Typeface face = AppConfig.FACE_FANGZHENG;
	// placeholder icon for each row position
	private static final int[] ICON = new int[] {
			R.drawable.icon_my_loading,
			R.drawable.icon_personal_order,
			R.drawable.icon_personal_invite,
			R.drawable.icon_personal_team,
			R.drawable.icon_personal_shopcar,
			R.drawable.icon_personal_activity,
			R.drawable.icon_personal_reward,
			R.drawable.icon_personal_coupon,
			R.drawable.icon_personal_cart,
			R.drawable.icon_personal_goods};
	
	/**
	 * Decides whether row 0 keeps its extra block and whether row 1 shows its colour strip and
	 * long divider.
	 */
	private boolean isAuth;

	public PersonalAdapterNew(Context context, List<ImageList> imageList,
			boolean isAuth) {
		imageLists = imageList;
		this.isAuth = isAuth;
		this.context = context;
	}

	/**
	 * 添加list
	 * 
	 * @param imageList
	 */
	public void addList(List<ImageList> imageList) {
		// A null or empty batch is ignored with no redraw; otherwise items are appended after the
		// existing rows.
		if (imageList != null && imageList.size() > 0) {
			imageLists.addAll(imageList);
			notifyDataSetChanged();
		}
	}

	/**
	 * 显示list
	 * 
	 * @param imageList
	 */
	public void updateListview(List<ImageList> imageList, boolean isAuth) {
		// Replaces the list reference outright; getCount reports zero rows for a null list.
		this.isAuth = isAuth;
		this.imageLists = imageList;
		notifyDataSetChanged();
	}

	/**
	 * 清空
	 */
	public void clear() {
		// Clears in place, so the list the caller handed in is emptied too.
		imageLists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView binds nothing.
		return imageLists == null ? 0 : imageLists.size();
	}

	@Override
	public ImageList getItem(int position) {
		return imageLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id; items have no stable id of their own.
		return position;
	}

	/**
	 * Reassigned at the start of every getView call, so it only points at the row being bound.
	 */
	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Recycled views keep the previous row's visibility, text and colours, so each case below
		// sets the views it relies on.
		if (convertView == null) {
			convertView = View.inflate(AppContext.getInstance(),
					R.layout.item_content_personal_content, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title_content.setTypeface(face);
		ImageList imageList = imageLists.get(position);

		String androidIcon = imageList.androidIcon;
		// ICON has ten entries, covering positions 0 to 9; with no androidIcon the item's own icon
		// then replaces this placeholder, otherwise the same placeholder is handed to the loader
		// with the URL.
		holder.iv_pic.setImageResource(ICON[position]);
		if (TextUtils.isEmpty(androidIcon)) {
			holder.iv_pic.setImageResource(imageList.icon);
		} else {
			LoadImageViewUtils.LoadImageView(context, androidIcon, ICON[position], holder.iv_pic);
		}
		String name = imageList.name;

		int countDesc = imageList.countDesc;
		holder.tv_title_content.setText(name);
		// Reset each bind because only row 0 may hide this block, and a recycled view would
		// otherwise carry that over.
		holder.ll_item_pol.setVisibility(View.VISIBLE);
		// Cases are keyed by fixed row positions and are not in numeric order; reordering the
		// items changes which style each one gets.
		switch (position) {
		case 0:
			holder.iv_next.setVisibility(View.VISIBLE);
			// Zero is shown here; only a negative count hides the number, with INVISIBLE keeping
			// its space.
			if (countDesc >= 0) {
				holder.tv_show_count.setVisibility(View.VISIBLE);
				holder.tv_show_count.setText(" " + countDesc + " ");
			} else {
				holder.tv_show_count.setVisibility(View.INVISIBLE);
			}
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count
					.setBackgroundResource(R.color.transparent);
			holder.tv_show_count.setTextColor(Color.parseColor("#323232"));
			if (isAuth) {
				holder.ll_item_pol.setVisibility(View.VISIBLE);
				holder.tv_show_color.setVisibility(View.VISIBLE);
				holder.tv_line_short.setVisibility(View.VISIBLE);
				holder.tv_line_long.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_pol.setVisibility(View.GONE);
			}
			break;
		case 1:
			holder.iv_next.setVisibility(View.VISIBLE);
			// Negative counts use GONE on this row, so the view gives up its space instead of
			// leaving a blank gap.
			if (countDesc >= 0) {
				holder.tv_show_count.setVisibility(View.VISIBLE);
				holder.tv_show_count.setText(" " + countDesc + " ");
			} else {
				holder.tv_show_count.setVisibility(View.GONE);
			}

			holder.tv_show_count
					.setBackgroundResource(R.color.transparent);
			holder.tv_show_count.setTextColor(Color.parseColor("#323232"));
			if (isAuth) {
				holder.tv_show_color.setVisibility(View.GONE);
				holder.tv_line_long.setVisibility(View.GONE);
			} else {
				holder.tv_show_color.setVisibility(View.VISIBLE);
				holder.tv_line_long.setVisibility(View.VISIBLE);
			}
			holder.tv_line_short.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			// Red badge with a cap: 42 shows " 42 ", 150 shows " 99+", and 0 or less hides it
			// while keeping its space.
			if (countDesc > 0 && countDesc <= 99) {
				holder.tv_show_count.setText(" " + countDesc + " ");
			} else if (countDesc > 99) {
				holder.tv_show_count.setText(" 99+");
			} else {
				holder.tv_show_count.setVisibility(View.INVISIBLE);
			}
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count
					.setBackgroundResource(R.drawable.shape_ass_redpoint_radius_big_bg);
			holder.tv_show_count.setTextColor(Color.parseColor("#FFFFFF"));
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		case 7:
			// Text description in red instead of a number; a desc that StringUtils judges empty
			// becomes "" so text from a reused row is cleared.
			String desc = imageList.desc;
			if (StringUtils.isEmpty(desc)) {
				desc = "";
			} else {
				desc = imageList.desc;
			}
			holder.tv_show_count.setText(desc);

			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			holder.tv_show_count
					.setBackgroundResource(R.color.transparent);
			holder.tv_show_count.setTextColor(Color.parseColor("#f50000")); 
			holder.tv_show_color.setVisibility(View.GONE);
			
			break;
		case 4:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setVisibility(View.INVISIBLE);
			holder.tv_show_color.setVisibility(View.VISIBLE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.VISIBLE);
			break;
		// 购物车
		case 8:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			Logger.e("购物车:" + countDesc);
			// Same capped badge rule as row 2, for example 7 shows " 7 " and 300 shows " 99+"; the
			// count is also logged at error level on each bind.
			if (countDesc > 0 && countDesc <= 99) {
				holder.tv_show_count.setText(" " + countDesc + " ");
			} else if (countDesc > 99) {
				holder.tv_show_count.setText(" 99+");
			} else {
				holder.tv_show_count.setVisibility(View.INVISIBLE);
			}
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count
					.setBackgroundResource(R.drawable.shape_ass_redpoint_radius_big_bg);
			holder.tv_show_count.setTextColor(Color.parseColor("#FFFFFF"));
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		case 6:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setVisibility(View.GONE);
			holder.tv_show_count.setText("现有积分:" + countDesc);
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		// Plain link row: arrow and short divider only, no count text and no colour strip.
		case 3:
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.GONE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			
			break;
		case 5:
			holder.iv_next.setVisibility(View.VISIBLE);
			holder.tv_show_count.setVisibility(View.VISIBLE);
			holder.tv_count_no_next.setVisibility(View.GONE);
			holder.tv_show_count.setVisibility(View.GONE);
			holder.tv_show_color.setVisibility(View.GONE);
			holder.tv_line_short.setVisibility(View.VISIBLE);
			holder.tv_line_long.setVisibility(View.GONE);
			break;
		// Count hidden but its space kept, with the colour strip and long divider shown and the
		// short divider hidden.
		case 9:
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
		return convertView;
	}

	public static class ViewHolder {
		public View rootView;
		public ImageView iv_pic, iv_next;
		public TextView tv_title_content;// 选项
		public TextView tv_show_count;// 显示红点
		public TextView tv_count_no_next;// 无箭头时显示
		public TextView tv_show_color;
		public LinearLayout ll_item_pol;
		public TextView tv_line_short, tv_line_long;
 
		/**
		 * Looks up each child view once per inflated layout and applies the custom typeface to the
		 * two count views here, since getView never changes their typeface.
		 */
		public ViewHolder(View rootView) {
			this.rootView = rootView;
			tv_show_color = (TextView) rootView.findViewById(R.id.tv_show_color);
			iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
			tv_title_content = (TextView) rootView
					.findViewById(R.id.tv_title_content);
			iv_next = (ImageView) rootView.findViewById(R.id.iv_next);
			tv_show_count = (TextView) rootView.findViewById(R.id.tv_show_count);
			tv_show_count.setTypeface(AppConfig.FACE_FANGZHENG);
			ll_item_pol = (LinearLayout) rootView.findViewById(R.id.ll_item_pol);
			tv_line_short = (TextView) rootView.findViewById(R.id.tv_line_short);
			tv_line_long = (TextView) rootView.findViewById(R.id.tv_line_long);
			tv_count_no_next = (TextView) rootView
					.findViewById(R.id.tv_count_no_next);
			tv_count_no_next.setTypeface(AppConfig.FACE_FANGZHENG);
		}

	}

}
