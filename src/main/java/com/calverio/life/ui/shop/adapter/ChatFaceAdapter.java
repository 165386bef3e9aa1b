/*
 * Feeds a chat list from a private copy of ChatFaceBean messages, choosing one of two row layouts
 * per message. Items whose sender is 1 get the send layout with the logged-in user's head image,
 * and all others get the receive layout with the image URL given to the constructor. getView asks
 * getItemViewType for the layout, reuses the recycled row's holder, fills the text, and calls
 * isShowTime to decide whether the time label shows. addList puts new messages ahead of the
 * current ones and clear empties the list, and both refresh the view.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calverio.life.R;
import com.calverio.life.bean.ChatFaceBean;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatFaceAdapter extends BaseAdapter {
	private Context context;
	private List<ChatFaceBean> chatInfo;
	private String imgUrl;

	/**
	 * The two type values must stay within 0 to TYPE_COUNT-1, because the list view uses them to
	 * index its recycling pools, and getView casts a recycled row's tag according to this type.
	 */
	private final int SEND_TYPE = 0;
	private final int RECEIVER_TYPE = 1;
	private final int TYPE_COUNT = 2;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsSys;

	public ChatFaceAdapter(Context context, List<ChatFaceBean> chatInfo,
			String imgUrl) {
		super();
		this.context = context;
		this.imgUrl = imgUrl;

		// Copies the caller's list, so later addList and clear calls change only this adapter's
		// data.
		this.chatInfo = new ArrayList<ChatFaceBean>();
		if (null != chatInfo && chatInfo.size() > 0) {
			this.chatInfo.addAll(chatInfo);
		}

		imageLoader = ImageLoader.getInstance();
		// Placeholders cover loading, an empty URL and failure for the sender avatar, and
		// optionsSys does the same with the launcher icon for the receiver avatar.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_newsitem_loading)
				.showImageForEmptyUri(R.drawable.default_newsitem_loading)
				.showImageOnFail(R.drawable.default_newsitem_loading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		optionsSys = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void addList(List<ChatFaceBean> chatInfo) {
		if (null != chatInfo && chatInfo.size() > 0) {
			// Inserts the batch at index 0, so existing rows move down by its size: with 10 rows
			// and 5 new ones, old row 0 becomes row 5. A null or empty batch changes nothing and
			// sends no refresh.
			this.chatInfo.addAll(0, chatInfo);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (null != chatInfo && chatInfo.size() > 0) {
			this.chatInfo.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null == chatInfo ? 0 : chatInfo.size();
	}

	@Override
	public ChatFaceBean getItem(int position) {
		return chatInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1 == chatInfo.get(position).sender ? SEND_TYPE
				: RECEIVER_TYPE;
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int type = getItemViewType(position);
		ChatFaceBean bean = chatInfo.get(position);
		long time = bean.date;
		String dp = bean.content;
		// Blank content shows as empty text instead of the raw value.
		dp = StringUtils.isNotBlank(dp) ? dp : "";
		String mytime = DateUtil.getDateTime(time);
		if (SEND_TYPE == type) {
			ViewHolderSend holder = null;
			if (null == convertView) {
				view = View.inflate(context, R.layout.item_chat_send, null);
				holder = new ViewHolderSend(view);
				view.setTag(holder);
			} else {
				view = convertView;
				// The cast holds because the list view hands back only rows that were inflated for
				// the same view type.
				holder = (ViewHolderSend) convertView.getTag();
			}
			holder.tvAsk.setText(dp);
			boolean show = isShowTime(position, time);
			if (!show) {
				holder.tvTime.setVisibility(View.GONE);
			} else {
				holder.tvTime.setVisibility(View.VISIBLE);
				holder.tvTime.setText(mytime);
			}
			// The sender avatar is read from the stored login user on every bind, so it follows
			// whichever account is logged in.
			String URL = UserDao.getLoginUserInfo().getHeadImg();
			imageLoader.displayImage(URL, holder.ivIconAsk, options);
		} else {
			ViewHolderReive holder = null;
			if (null == convertView) {
				view = View.inflate(context, R.layout.item_chat_receive, null);
				holder = new ViewHolderReive(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolderReive) convertView.getTag();
			}
			holder.tvAnswer.setText(dp);
			boolean show = isShowTime(position, time);
			if (!show) {
				holder.tvTime.setVisibility(View.GONE);
			} else {
				holder.tvTime.setVisibility(View.VISIBLE);
				holder.tvTime.setText(mytime);
			}
			String URL = imgUrl;
			imageLoader.displayImage(URL, holder.ivIconAnswer, optionsSys);
		}

		return view;
	}

	/**
	 * Row 0 always shows its time. Other rows show it only when this message's date exceeds the
	 * previous message's date by more than 5*60*1000 = 300000. Dates 1000000 then 1400000 differ
	 * by 400000, so the label shows, while 1000000 then 1200000 hide it. A null previous item, or
	 * an equal or earlier date, also hides the label.
	 */
	private boolean isShowTime(int position, long time) {
		boolean flag;
		if (position == 0) {
			flag = true;
		} else {
			flag = false;
			if (position - 1 >= 0) {
				ChatFaceBean bean = chatInfo.get(position - 1);
				if (bean != null) {
					long be = bean.date;
					long centerTime = 5 * 60 * 1000;
					long sub = time - be;
					if (sub > centerTime) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	static class ViewHolderReive {
		MyTextViewBlack tvTime;
		CircularImage ivIconAnswer;
		MyTextView tvAnswer;

		ViewHolderReive(View view) {
			tvTime = (MyTextViewBlack) view.findViewById(R.id.tv_time);
			ivIconAnswer = (CircularImage) view.findViewById(R.id.iv_icon_answer);
			tvAnswer = (MyTextView) view.findViewById(R.id.tv_answer);
		}
	}

	static class ViewHolderSend {
		MyTextViewBlack tvTime;
		CircularImage ivIconAsk;
		MyTextView tvAsk;

		ViewHolderSend(View view) {
			tvTime = (MyTextViewBlack) view.findViewById(R.id.tv_time);
			ivIconAsk = (CircularImage) view.findViewById(R.id.iv_icon_ask);
			tvAsk = (MyTextView) view.findViewById(R.id.tv_ask);
		}

	}
}
