/*
 * Binds feed items to rows. Each row shows a cover image sized to half the screen width, a title,
 * a bracketed category name, a shortened description, counters, the author's avatar, name,
 * identity and badge, and a play icon for videos. Items are kept in the adapter's own list and
 * grow in batches of pagesize through addList, which also decides when the last page has arrived.
 * getPage and getIsLoadOver let callers decide whether to load more. Tapping the avatar opens
 * UserInfoActivity with the bound author entity.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainItemAdapter extends BaseAdapter {

	private List<MainItemModel> list;
	Context context;
	int pagesize = 10;
	/**
	 * Pixel height for the cover image. It is computed once in the constructor as half of
	 * SScreen's width.
	 */
	int imageweight = 0;

	boolean isLoadOver;
	Typeface face;
	Intent intent;

	public MainItemAdapter(Context ctx, List<MainItemModel> list) {
		this.context = ctx;
		this.list = new ArrayList<MainItemModel>();
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		face = AppConfig.FACE_FANGZHENG;
		this.isLoadOver = false;
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_app)
				.showImageForEmptyUri(R.drawable.bg_app)
				.showImageOnFail(R.drawable.bg_app)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		int weight = SScreen.getInstance().widthPx;
		// A screen 1080px wide gives covers 540px tall.
		imageweight = weight / 2;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		// Integer division, so 25 items with a pagesize of 10 gives 2 pages. A pagesize of zero
		// throws ArithmeticException.
		return list.size() / pagesize;
	}

	public void clear() {
		if(list!=null){
			list.clear();
			isLoadOver = false;
			notifyDataSetChanged();
		}
	}

	public void removeItem(int position) {
		if (list != null) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	/**
	 * With a pagesize of 10, a batch of 7 sets isLoadOver. A batch of 10 does not. Null or empty
	 * batches change nothing, not even the flag.
	 */
	public void addList(List<MainItemModel> list) {
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
			notifyDataSetChanged();
			if (list.size() < pagesize) {
				isLoadOver = true;
			}
		}
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_maintab1, null);
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_looknum = (TextView) convertView
					.findViewById(R.id.tv_looknum);
			holder.tv_collectnum = (TextView) convertView
					.findViewById(R.id.tv_collectnum);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The cover height is set only when a row is inflated. Recycled rows keep these
			// parameters, which stays correct because imageweight is fixed after construction.
			holder.iv_bg.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, imageweight));
			holder.iv_round_head = (CircularImage) convertView.findViewById(R.id.iv_round_head);
			holder.tv_author_name = (TextView) convertView.findViewById(R.id.tv_author_name);
			holder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
			holder.tv_author_shenfen = (TextView) convertView.findViewById(R.id.tv_author_shenfen);
			holder.iv_da_v = (ImageView) convertView.findViewById(R.id.iv_da_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			MainItemModel bean = list.get(position);

			holder.tv_title.setText(StringUtils.nullStrToEmpty(bean.getTitle()));
			// Without a category the text is cleared, so a recycled row does not keep the previous
			// item's category.
			if (bean.getCategory()!=null) {
				holder.tv_type.setText(StringUtils.nullStrToEmpty("["+bean.getCategory().getName()+"]"));
			} else {
				holder.tv_type.setText("");
			}
			// The description is cut with getSubString using the bounds 0 and 44, and the ellipsis
			// is appended whether or not anything was cut.
			holder.tv_miaoshu.setText(StringUtils.getSubString(0, 44, bean.getDesc()) + "...");
			holder.tv_looknum.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(bean.getRead())));
			holder.tv_collectnum.setText(StringUtils.nullStrToEmpty(String.valueOf(bean.getAppoint())));
			// Despite the view name, this shows the item's comment count.
			holder.tv_time.setText(StringUtils.nullStrToEmpty(String
					.valueOf(bean.getFnCommentNum())));
			
			holder.tv_title.setTypeface(face);
			holder.tv_type.setTypeface(face);
			holder.tv_looknum.setTypeface(face);
			holder.tv_collectnum.setTypeface(face);
			holder.tv_time.setTypeface(face);
			holder.tv_miaoshu.setTypeface(face);
			holder.tv_author_name.setTypeface(face);
			holder.tv_author_shenfen.setTypeface(face);
			// Every branch below sets the avatar, the listener, both texts and the badge
			// visibility. Recycled rows must not keep another author's data or click target.
			AuthorEntity aentity=bean.getAuthor();
			if (aentity!=null) {
				imageLoader.displayImage(aentity.headImg, holder.iv_round_head, options);
				holder.iv_round_head.setOnClickListener(new ImgHeaderClickListener(position, aentity));
				holder.tv_author_name.setText(StringUtils.nullStrToEmpty(String.valueOf(aentity.userName)));
				holder.tv_author_shenfen.setText(StringUtils.nullStrToEmpty(String.valueOf(aentity.identity)));
				// newAuth "1" shows the red diamond badge, "2" or "3" shows the blue one, and any
				// other value, including null, hides the badge.
				if ("1".equals(aentity.newAuth)) {
					holder.iv_da_v.setVisibility(View.VISIBLE);
					holder.iv_da_v.setImageResource(R.drawable.avatar_vip_red_diamond);
				} else if ("2".equals(aentity.newAuth)||"3".equals(aentity.newAuth)) {
					holder.iv_da_v.setVisibility(View.VISIBLE);
					holder.iv_da_v.setImageResource(R.drawable.avatar_vip_big_blue_diamond);
				}else {
					holder.iv_da_v.setVisibility(View.GONE);
				}
			}else {
				// With a null URI the loader shows the bg_app empty-URI placeholder in place of a
				// recycled avatar. Removing the listener makes a tap on the avatar do nothing.
				imageLoader.displayImage(null, holder.iv_round_head, options);
				holder.iv_round_head.setOnClickListener(null);
				holder.tv_author_name.setText("");
				holder.tv_author_shenfen.setText("");
				holder.iv_da_v.setVisibility(View.GONE);
			}
			
			if (StringUtils.isNotBlank(bean.getSmallIcon())) {
				imageLoader.displayImage(bean.getSmallIcon(), holder.iv_bg, options);
			}else {
				holder.iv_bg.setImageResource(R.drawable.bg_app);
			}
			
			// The play icon is shown or hidden on every bind, again because of view recycling.
			if (bean.isVideo()) {
				holder.iv_type.setVisibility(View.VISIBLE);
				holder.iv_type.setImageResource(R.drawable.avatar_video_play);
			}else {
				holder.iv_type.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_bg;
		ImageView iv_type,iv_da_v;
		TextView tv_title;
		TextView tv_type;
		TextView tv_looknum;
		TextView tv_collectnum;
		TextView tv_time,tv_miaoshu,tv_author_shenfen,tv_author_name;
		CircularImage iv_round_head;
	}

	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	/**
	 * Captures the author entity at bind time and opens UserInfoActivity with it under the
	 * "USERMODEL" extra. For putExtra to accept it, the entity type must be Serializable or
	 * Parcelable.
	 */
	public class ImgHeaderClickListener implements View.OnClickListener {

		private int position;
		private AuthorEntity entity;

		
		public ImgHeaderClickListener(int pos, AuthorEntity entity) {
			this.position = pos;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Reuses the adapter-level intent field, so each click overwrites the intent built by
			// the previous click.
			intent = new Intent(context, UserInfoActivity.class);
			intent.putExtra("USERMODEL", entity);
			Logger.i("entity : "+entity.id);
			context.startActivity(intent);
		}

	}
}
