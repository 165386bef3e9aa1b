/*
 * Shows TopThirthBean items as RecyclerView rows with an image, a title prefixed by a string
 * resource, a description, and read and join counts. The caller replaces the content with setData
 * or clear, which refill or empty the adapter's own list and redraw. onBindViewHolder then reads
 * the bean at each position. The first five positions also get a status badge chosen by position
 * alone, not by anything in the bean.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.bean.TopThirthBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**发现更多的adapter*/
public class MoreDiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String TAG;
	private List<TopThirthBean> list;
	private Context context;
	private final int viewHeight;
	private final String circle_discuss;
	private final String read;
	private final String join;
	private final String person;

	/**
	 * All four text views are made bold once when the row is created, because that does not vary
	 * per item.
	 */
	class Holder extends RecyclerView.ViewHolder {
		ImageView imageView;
		ImageView iv_status;
		MyTextView tv_title;
		MyTextView tv_desc;
		MyTextView tv_read_count;
		MyTextView tv_join;

		Holder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.imageView);
			iv_status = (ImageView) view.findViewById(R.id.iv_status);
			tv_title = (MyTextView) view.findViewById(R.id.tv_title);
			tv_desc = (MyTextView) view.findViewById(R.id.tv_desc);
			tv_read_count = (MyTextView) view.findViewById(R.id.tv_read_count);
			tv_join = (MyTextView) view.findViewById(R.id.tv_join);

			Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
			tv_title.setTypeface(typeface);
			tv_desc.setTypeface(typeface);
			tv_read_count.setTypeface(typeface);
			tv_join.setTypeface(typeface);
		}

	}
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Loads the label strings once so that binding only concatenates them, and creates the list
	 * that clear and setData rely on.
	 */
	public MoreDiscussAdapter(Context context) {
		this.context = context;
		TAG = MoreDiscussAdapter.class.getSimpleName();
		viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.home_recommend_image_size1);
		circle_discuss = context.getResources().getString(R.string.circle_discuss);
		read = context.getResources().getString(R.string.read);
		join = context.getResources().getString(R.string.join);
		person = context.getResources().getString(R.string.person);
		if (list == null) {
			list = new ArrayList<>();
		} else {
			list.clear();
		}
	}
	/**
	 * Returns null when position is at or past the end of the list.
	 */
	public TopThirthBean getItemBean(int position){
		return list!=null&&list.size()>position?list.get(position):null;
	}

	/**
	 * Copies the elements into the adapter's own list; listnew must not be null, or addAll throws.
	 */
	public void setData(List<TopThirthBean> listnew) {
		if (list != null) {
			list.clear();
		} else {
			list = new ArrayList<>();
		}
		list.addAll(listnew);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.more_discuss_listrview_item,null,false);
		return new Holder(convertView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final Holder holder = (Holder)viewHolder;
		if (list != null && list.size() > position) {
			// Made visible first because a recycled row may have been hidden by the last branch;
			// positions 0 through 4 each get their own badge, and position 5 onward hides it.
			holder.iv_status.setVisibility(View.VISIBLE);
			if (position == 0) {
				holder.iv_status.setImageResource(R.drawable.new_icon);
			} else if (position == 1) {
				holder.iv_status.setImageResource(R.drawable.new_icon_hot);
			} else if (position == 2) {
				holder.iv_status.setImageResource(R.drawable.new_icon_fire);
			} else if (position == 3) {
				holder.iv_status.setImageResource(R.drawable.new_icon_recommed);
			} else if (position == 4) {
				holder.iv_status.setImageResource(R.drawable.new_icon_top);
			}else{
				holder.iv_status.setVisibility(View.GONE);
			}

			TopThirthBean bean = list.get(position);
			String imgUrl = bean.imgUrl;
			String title = bean.title;
			String desc = bean.content;
			int read_num = bean.readCount;
			int join_num = bean.joinCount;
			LoadImageViewUtils.LoadImageView(context, imgUrl, R.drawable.qiniu_default_thirdey, holder.imageView);
			// A blank title shows empty text without the prefix; otherwise circle_discuss is put
			// in front of the title.
			holder.tv_title.setText(StringUtils.isNotBlank(title) ? circle_discuss + title : "");
			holder.tv_desc.setText(StringUtils.isNotBlank(desc) ? desc : "");
			// Counts are joined to the labels with no added spacing, so read_num 12 gives read,
			// then 12, then person, and any spaces must come from the strings themselves.
			holder.tv_read_count.setText(read + read_num + person);
			holder.tv_join.setText(join_num + join);
		}
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	@Override
	public int getItemCount() {
		return list != null ? list.size() : 0;
	}
}
