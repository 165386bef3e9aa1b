/*
 * Shows CommunityListBean images as square tiles in two columns, loading each bean's imgUrl with
 * Glide and sizing each tile so that a pair fills the screen width. setData and clear refill or
 * empty the adapter's own list and then redraw. The spacing values are read from dimension
 * resources once in the constructor and reused on every bind.
 */
package com.calverio.life.ui.find.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calverio.life.R;
import com.calverio.life.bean.CommunityListBean;
import com.calverio.life.util.Logger;
import com.calverio.life.util.SScreen;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final String TAG;
	private List<CommunityListBean> list;
	private Context context;
	private final int viewHeight;
	private final int dp11;
	private final int horizontalSpace;
	private final int verticalSpace;

	class Holder extends RecyclerView.ViewHolder {
		ImageView imageView;

		Holder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.imageView);
		}

	}
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}

	public RecommendFragmentAdapter(Context context) {
		this.context = context;
		TAG = RecommendFragmentAdapter.class.getSimpleName();
		viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.home_recommend_image_size1);
		dp11 = context.getResources().getDimensionPixelOffset(R.dimen.dp11);
		horizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.community_detail_item_horizondal_space);
		verticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.community_detail_item_vertical_space);
		if (list == null) {
			list = new ArrayList<>();
		} else {
			list.clear();
		}
	}
	/**
	 * Copies the elements into the adapter's own list; listnew must not be null, or addAll throws.
	 */
	public void setData(List<CommunityListBean> listnew) {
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
		View convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item_item,arg0,false);
		return new Holder(convertView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final Holder holder = (Holder)viewHolder;
		if (list != null && list.size() > position) {
			CommunityListBean bean = list.get(position);
			String imgUrl = bean.imgUrl;
			// centerCrop fills the square without distortion, and the placeholder shows until
			// loading finishes.
			Glide.with(context)
			.load(imgUrl)
			.placeholder(R.drawable.default_header)
			.centerCrop()
			.into(holder.imageView);
			// Screen width minus two outer margins and one gap, halved: with a 1080 px screen, a
			// dp11 of 33 and a verticalSpace of 30, width is (1080-33-33-30)/2 = 492, and
			// 33+492+30+492+33 = 1080. Integer division drops any odd leftover pixel.
			int width = (SScreen.getInstance().widthPx - dp11 - dp11 - verticalSpace)/2;
			int height= width;
			Logger.d(TAG,"width::;"+width+",,height::"+height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			// Even positions are treated as the left column, with dp11 on the left and
			// verticalSpace as the gap on the right, and odd positions get dp11 on the right.
			// horizontalSpace is the space below each tile, and pairs line up only if the list
			// lays out two items per row starting from position 0.
			if(position % 2 ==0) {
				params.setMargins(dp11, 0, verticalSpace, horizontalSpace);
			} else {
				params.setMargins(0, 0, dp11, horizontalSpace);
			}
			// These are LinearLayout params, so they take effect only when the image's parent in
			// the row layout is a LinearLayout.
			holder.imageView.setLayoutParams(params);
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
