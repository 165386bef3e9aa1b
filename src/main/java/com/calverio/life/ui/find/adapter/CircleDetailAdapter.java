/*
 * Binds circle comment beans to RecyclerView rows, each with an avatar, author name and signature,
 * a date, a praise icon and count, and the comment text. The caller fills the adapter with setData
 * or empties it with clear, and RecyclerView then pulls rows through getItemCount,
 * onCreateViewHolder and onBindViewHolder. Strings, the mention color and sizes are read from
 * resources once in the constructor and reused on every bind. Taps on the avatar or the praise
 * icon go to optional listeners that the caller registers with the setters.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CircleCommentBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.CircularImage;
import com.calverio.life.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String TAG;
	/**
	 * Owned by the adapter: the constructor creates it, and setData and clear only refill or empty
	 * it in place, so the caller's lists are copied in rather than shared.
	 */
	private List<CircleCommentBean> list;
	private Context context;
	private final String no_character_signature;
	private final String anonymous_user;
	/**
	 * Resolved once in the constructor and used to tint the @-mention prefix of each comment.
	 */
	private final int color;
	private final int viewHeight;
	/**
	 * Looks up every row view once per inflated row, so binding only sets values; the name is made
	 * bold here because that does not change per item.
	 */
	class Holder extends RecyclerView.ViewHolder {
		ImageView iv_hot;
		CircularImage imageView;
		ImageView iv_new_v;
		MyTextView tv_name;
		MyTextView tv_person_sign;
		MyTextView tv_date;
		ImageView iv_appoint;
		MyTextView tv_appoint_count;
		MyTextView tv_content;

		View view_short;
		View view_long;
		Holder(View view) {
			super(view);
			iv_hot= (ImageView) view.findViewById(R.id.iv_hot);
			imageView = (CircularImage) view.findViewById(R.id.imageView);
			iv_new_v = (ImageView) view.findViewById(R.id.iv_new_v);
			tv_name =(MyTextView) view.findViewById(R.id.tv_name);
			tv_person_sign = (MyTextView) view.findViewById(R.id.tv_person_sign);
			tv_date = (MyTextView) view.findViewById(R.id.tv_date);
			iv_appoint = (ImageView) view.findViewById(R.id.iv_appoint);
			tv_appoint_count = (MyTextView) view.findViewById(R.id.tv_appoint_count);
			tv_content = (MyTextView) view.findViewById(R.id.tv_content);
			view_short = view.findViewById(R.id.view_short);
			view_long = view.findViewById(R.id.view_long);
			tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}

	}
	/**
	 * Relies on the constructor having created the list.
	 */
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}
	public CircleDetailAdapter(Context context) {
		this.context = context;
		TAG = CircleDetailAdapter.class.getSimpleName();
		color=context.getResources().getColor(R.color.FFKugouBlue);
		anonymous_user = context.getResources().getString(R.string.anonymous_user);
		no_character_signature = context.getResources().getString(R.string.no_character_signature);
		viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.home_recommend_image_size1);
		if (list == null) {
			list = new ArrayList<>();
		} else {
			list.clear();
		}
	}

	/**
	 * Returns null instead of throwing when position is at or past the end, for example position 3
	 * with two items.
	 */
	public CircleCommentBean getItemBean(int position){
		return list!=null&&list.size()>position?list.get(position):null;
	}
	/**
	 * Copies the elements into the adapter's own list, so later changes to listdata are not seen
	 * until setData is called again; listdata must not be null, or addAll throws.
	 */
	public void setData(List<CircleCommentBean> listdata) {
		if (list != null) {
			list.clear();
		} else {
			list = new ArrayList<>();
		}
		list.addAll(listdata);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflating against the parent lets the row's XML layout params apply, while false leaves
		// attaching the view to RecyclerView.
		View convertView = LayoutInflater.from(context).inflate(R.layout.circle_detail_item,arg0,false);
		return new Holder(convertView);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		final Holder holder = (Holder)viewHolder;
		if (list != null && list.size() > position) {
			final CircleCommentBean bean = list.get(position);
			final Boolean recommend = bean.recommend;
			final Boolean king = bean.king ;
			// bean.authorView must be non-null, since its fields are read directly below.
			CircleCommentBean.AuthorViewBean authorViewBean = bean.authorView;
			final String img = authorViewBean.headImg;
			final String name = authorViewBean.userName;
			String auth = authorViewBean.auth;
			final String signature = authorViewBean.signature;
			final String createDate = bean.createDate;
			final Boolean appoint = bean.appoint;
			final int appointCount = bean.appointCount;
			final String toUserName= bean.toUserName;
			String content =bean.content;

			// Only the last row shows the long divider and every other row shows the short one;
			// both views are set in each branch because holders are recycled.
			if (list.size() -1 == position) {
				holder.view_long.setVisibility(View.VISIBLE);
				holder.view_short.setVisibility(View.GONE);
			} else {
				holder.view_long.setVisibility(View.GONE);
				holder.view_short.setVisibility(View.VISIBLE);
			}

			// Hidden first so that a recycled row does not keep an old badge. With only recommend
			// set, the select-circle image shows, and with only king set, the king image shows.
			// When both are set, the king check wins, except that position 0 switches back to
			// select-circle.
			holder.iv_hot.setVisibility(View.GONE);
			if (recommend != null && recommend) {
				holder.iv_hot.setVisibility(View.VISIBLE);
				holder.iv_hot.setImageResource(R.drawable.img_select_circle);
			}
			if (king!=null&& king) {
				holder.iv_hot.setVisibility(View.VISIBLE);
				holder.iv_hot.setImageResource(R.drawable.img_king);
			}
			if (recommend!=null&&recommend && king!=null&&king) {
				if (position == 0) {
					holder.iv_hot.setVisibility(View.VISIBLE);
					holder.iv_hot.setImageResource(R.drawable.img_select_circle);
				} else if (position == 1) {
					holder.iv_hot.setVisibility(View.VISIBLE);
					holder.iv_hot.setImageResource(R.drawable.img_king);
				}
			}
			LoadImageViewUtils.LoadCircleImageView(img, R.drawable.default_header, holder.imageView);
			// Values "2" and "1" choose between two badge drawables; any other value, including
			// null, hides the badge, and the constant-first equals avoids a null check.
			if ("2".equals(auth)) {
				holder.iv_new_v.setVisibility(View.VISIBLE);
				holder.iv_new_v.setImageResource(R.drawable.personal_v);
			} else if ("1".equals(auth)) {
				holder.iv_new_v.setVisibility(View.VISIBLE);
				holder.iv_new_v.setImageResource(R.drawable.personal_g_v);
			} else {
				holder.iv_new_v.setVisibility(View.GONE);
			}
			// Blank names and signatures fall back to the strings loaded in the constructor.
			holder.tv_name.setText(StringUtils.isNotBlank(name)? name: anonymous_user);
			holder.tv_person_sign.setText(StringUtils.isNotBlank(signature)? signature: no_character_signature);
			// A space is added after each hyphen, so x-y becomes x- y; a blank date shows as empty
			// text.
			String date = StringUtils.isNotBlank(createDate)&&createDate.contains("-")?createDate.replace("-","- "):createDate;
			holder.tv_date.setText(StringUtils.isNotBlank(date)?date:"");

			// A null appoint counts as not praised, and a count of zero or less shows no text.
			holder.iv_appoint.setImageResource(appoint!=null && appoint?R.drawable.discuss_praise_y:R.drawable.discuss_praise);
			holder.tv_appoint_count.setText(appointCount > 0?String.valueOf(appointCount):"");
			if(StringUtils.isNotBlank(content)) {
				holder.tv_content.setVisibility(View.VISIBLE);
			} else {
				holder.tv_content.setVisibility(View.GONE);
			}
			// With a toUserName of abc, the text starts with "@abc " and the span colors indices 0
			// to 5; without one, the prefix is empty and the span covers nothing.
			String preContent = "";
			if (StringUtils.isNotBlank(toUserName)) {
				preContent = "@" + toUserName + " ";
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(preContent + content);
			ssb.setSpan(new ForegroundColorSpan(color), 0, preContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_content.setText(ssb);
			holder.tv_content.setTypeface(AppConfig.FACE_FANGZHENG);
				// Listeners are created on each bind so that they capture this row's bean; taps do
				// nothing while no listener is set.
				holder.imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnImageViewListener != null) {
								mOnImageViewListener.OnImageViewListener(bean);
							}
						}
					});
				// The listener receives the icon and count views so it can update them directly
				// without a rebind.
				holder.iv_appoint.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnPraiseListener != null) {
							mOnPraiseListener.OnPraiseListener(bean,holder.iv_appoint,holder.tv_appoint_count);
						}
					}
				});
		}
	}
	public interface OnImageViewListener{
		void OnImageViewListener(CircleCommentBean bean);
	}
	OnImageViewListener mOnImageViewListener;
	public void setOnImageViewListener(OnImageViewListener listener){
		this.mOnImageViewListener=listener;
	}

	public interface OnPraiseListener{
		void OnPraiseListener(CircleCommentBean bean,ImageView iv,TextView tv);
	}
	OnPraiseListener mOnPraiseListener;
	public void setOnPraiseListener(OnPraiseListener listener){
		this.mOnPraiseListener=listener;
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	@Override
	public int getItemCount() {
		// Returns the list size, or 0 when the list is empty.
		return list != null && list.size() > 0 ? list.size() : 0;
	}
}
