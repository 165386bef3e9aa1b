/*
 * Lists praise messages (SysMessageModel) page by page. addList appends each page and sets
 * isLoadOver when a page is shorter than pagesize, clear resets the list and flag, and removeItem
 * drops one row. getView binds each row to the message's sender: the head image through
 * ImageLoader, the nickname through UserDao, a badge chosen by the sender's newAuth value, a
 * relative time from DateUtil, and the message text or a fixed fallback. Tapping the head image
 * copies the sender into an AuthorEntity and opens UserInfoActivity with it under the "USERMODEL"
 * extra.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.SysMessageModel;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.UserInfoActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessagePraiseItemAdapter extends BaseAdapter {

	Context context;
	List<SysMessageModel> list;
	/**
	 * Items expected per page. addList compares against it, and getPage divides by it, so zero
	 * makes getPage throw.
	 */
	int pagesize = 10;
	/**
	 * Not set in the constructor, so it starts false. addList sets it and clear resets it.
	 */
	boolean isLoadOver;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public MessagePraiseItemAdapter(Context context, List<SysMessageModel> list) {
		super();
		this.context = context;
		this.list = new ArrayList<SysMessageModel>();
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		imageLoader = ImageLoader.getInstance();
		// The small head placeholder covers loading, an empty URI and a failed load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qh30)
				.showImageForEmptyUri(R.drawable.qh30)
				.showImageOnFail(R.drawable.qh30).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Integer division: 15 messages with pagesize 10 give 1.
	 */
	public int getPage() {
		return list.size() / pagesize;
	}

	public void clear() {
		this.list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	/**
	 * position must be a valid index, or ArrayList.remove throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		if (list != null) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	public boolean getIsLoadOver() {
		return this.isLoadOver;
	}

	/**
	 * A null or empty page is ignored and leaves isLoadOver unchanged. A page of 4 with pagesize
	 * 10 is appended and ends loading.
	 */
	public void addList(List<SysMessageModel> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		this.list.addAll(list);
		notifyDataSetChanged();
		if (list.size() < pagesize) {
			isLoadOver = true;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_message_item, null);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_item_message_item_logo);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_item_message_item_title);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_item_message_item_detail);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_item_message_item_time);
			holder.iv_new_v = (ImageView) convertView
					.findViewById(R.id.my_subscibe_item_new_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setTypeface(AppConfig.FACE_FANGZHENG);
		holder.tv_detail.setTypeface(AppConfig.FACE_FANGZHENG);
		holder.tv_time.setTypeface(AppConfig.FACE_FANGZHENG);
		// With no data the row is returned unfilled.
		if (list == null || list.size() <= 0) {
			return convertView;
		}
		SysMessageModel item = list.get(position);
		// An item may carry no sender; the row then shows the default head image and no nickname.
		UserModel userModel = item.getSender();
		// A missing sender or a blank head URL falls back to the placeholder, which also replaces
		// any image left on a recycled row.
		if (userModel != null && StringUtils.isNotBlank(userModel.getHeadImg())) {
			imageLoader.displayImage(userModel.getHeadImg(),
					holder.iv_logo, options);
		} else {
			holder.iv_logo.setImageResource(R.drawable.qh30);
		}
		// The creation date is turned into relative display text by DateUtil.getNiceDate.
		holder.tv_time.setText(StringUtils.nullStrToEmpty(DateUtil
				.getNiceDate(item.getCreateDate())));
		// 识别新标识
		if (userModel != null && ("2".equals(userModel.getNewAuth())
				|| "3".equals(userModel.getNewAuth()))) {
			// Reached when newAuth is "2" or "3". A value of "1" takes the next branch with a
			// different badge. Any other value, a null value or a missing sender hides the badge,
			// so a recycled row never keeps a stale one.
			holder.iv_new_v.setVisibility(View.VISIBLE);
			holder.iv_new_v.setImageResource(R.drawable.my_subscibe_item_new_v);
		} else if (userModel != null && "1".equals(userModel.getNewAuth())) {
			holder.iv_new_v.setVisibility(View.VISIBLE);
			holder.iv_new_v
					.setImageResource(R.drawable.my_subscibe_item_new_daren_v);
		} else {
			holder.iv_new_v.setVisibility(View.GONE);
		}

		holder.iv_logo.setVisibility(View.VISIBLE);
		// The nickname comes from UserDao.getNackName. Without a sender the title is cleared
		// instead of keeping the recycled text.
		holder.tv_title.setText(userModel != null ? UserDao.getNackName(userModel) : "");// 设置昵称
		String detail = item.getContent();// 设置描述
		// Blank content falls back to the fixed praise sentence.
		holder.tv_detail
				.setText(StringUtils.isNotBlank(detail) ? detail
						: "不错呦，给你点个赞…");
		// A new listener is attached on every bind with the current position, so a recycled row
		// opens the sender of the message it now shows.
		holder.iv_logo
				.setOnClickListener(new HeaderListener(
						position));
		return convertView;
	}

	/**
	 * Keeps the position from bind time and looks the message up only when the click happens.
	 */
	class HeaderListener implements View.OnClickListener {
		private int position;

		public HeaderListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			SysMessageModel mm = list.get(position);
			AuthorEntity entity = new AuthorEntity();
			// Without a message or sender, the activity still opens with an AuthorEntity whose
			// fields were never set.
			if (mm != null && mm.getSender() != null) {
				UserModel userModel = mm.getSender();
				entity.id = userModel.getId();// 用户ID
				entity.headImg = userModel.getHeadImg();// 头像
				entity.city = userModel.getCity();// 城市
				entity.userName = userModel.getUserName();// 用户名称
				entity.identity = userModel.getIdentity();// 用户标识
				entity.content = userModel.getContent();
				// These two values are read directly as fields. The rest go through getters.
				entity.isAddress = userModel.isAddress;
				entity.mySubscibeNum = userModel.mySubscibeNum;
				entity.subscibeNum = userModel.getSubscibeNum();
				entity.auth = userModel.getAuth();
				entity.newAuth = userModel.getNewAuth();
			}
			Intent i = new Intent(context, UserInfoActivity.class);
			i.putExtra("USERMODEL", entity);
			context.startActivity(i);
		}
	}

	class ViewHolder {
		// 头像
		ImageView iv_logo;
		// 名字
		TextView tv_title;
		// 描述
		TextView tv_detail;
		// 时间
		TextView tv_time;
		// 新标识
		ImageView iv_new_v;
	}

}
