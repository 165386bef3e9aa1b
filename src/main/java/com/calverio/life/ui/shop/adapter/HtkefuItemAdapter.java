/*
 * Lists customer-service chat threads, and each row has an avatar loaded through the shared
 * ImageLoader, a title, the last content, a date string and an unread badge. The adapter keeps its
 * own copy of the threads. addList appends, removeItem drops one position and clear empties the
 * list, and each of them refreshes the list view. getView reuses a recycled row's holder and picks
 * one of two badge views according to the unread count.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calverio.life.R;
import com.calverio.life.bean.ChatKefuOrder;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextViewBlack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天列表 adapter
 */
public class HtkefuItemAdapter extends BaseAdapter {

	private List<ChatKefuOrder> list;
	private Context context;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public HtkefuItemAdapter(Context context, List<ChatKefuOrder> list) {
		super();
		this.context = context;
		// Copies the caller's list, so later edits through this adapter don't touch it.
		this.list = new ArrayList<ChatKefuOrder>();
		if (null != list && list.size() > 0) {
			this.list.addAll(list);
		}
		imageLoader = ImageLoader.getInstance();
		// The launcher icon stands in while the avatar loads, when the URL is empty, and when
		// loading fails.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 清空
	 */
	public void clear() {

		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * 删除
	 */
	public void removeItem(int position) {

		// The position must exist in the list, or List.remove throws, and the later rows move up
		// by one.
		if (list != null) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加
	 */
	public void addList(List<ChatKefuOrder> list) {
		if (null != list && list.size() > 0) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public ChatKefuOrder getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_htkefu, null);
			holder.ivIcon = (CircularImage) convertView
					.findViewById(R.id.iv_icon);
			holder.tvTitleChat = (MyTextViewBlack) convertView
					.findViewById(R.id.tv_title_chat);
			holder.tvContentChat = (MyTextViewBlack) convertView
					.findViewById(R.id.tv_content_chat);
			holder.mtvTime = (MyTextViewBlack) convertView
					.findViewById(R.id.mtv_time);
			holder.tvShowCount = (MyTextViewBlack) convertView
					.findViewById(R.id.tv_showCount);
			holder.tvShowCount1 = (MyTextViewBlack) convertView
					.findViewById(R.id.tv_showCount1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag();
		}
		ChatKefuOrder msgChat = list.get(position);

		if (null != msgChat) {
			imageLoader.displayImage(msgChat.imgUrl, holder.ivIcon, options);

			holder.tvTitleChat.setText(msgChat.title);
			holder.tvContentChat.setText(msgChat.content);
			// The date string is shown exactly as stored, with no formatting.
			holder.mtvTime.setText(msgChat.date);

			// A count of 1 to 99 shows the number in tvShowCount, so 7 shows "7". Over 99, as with
			// 150, shows "99+" in tvShowCount1, and zero or a negative count hides both. Each
			// branch sets both views, because a recycled row may still show the other badge.
			int count = msgChat.unReadCount;
			if (count > 0 && count <= 99) {
				holder.tvShowCount.setVisibility(View.VISIBLE);
				holder.tvShowCount1.setVisibility(View.GONE);
				holder.tvShowCount.setText(String.valueOf(count));
			} else if (count > 99) {
				holder.tvShowCount.setVisibility(View.GONE);
				holder.tvShowCount1.setVisibility(View.VISIBLE);
				holder.tvShowCount1.setText("99+");
			} else {
				holder.tvShowCount.setVisibility(View.GONE);
				holder.tvShowCount1.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		CircularImage ivIcon;
		MyTextViewBlack tvTitleChat;
		MyTextViewBlack tvContentChat;
		MyTextViewBlack mtvTime;
		MyTextViewBlack tvShowCount;
		MyTextViewBlack tvShowCount1;
	}

}
