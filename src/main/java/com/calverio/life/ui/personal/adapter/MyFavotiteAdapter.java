package com.calverio.life.ui.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calverio.life.R;
import com.calverio.life.bean.MyFavotiteBean;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 瀑布流的适配器
 */
public class MyFavotiteAdapter extends RecyclerView.Adapter<MyFavotiteAdapter.ViewHolder>{

	/**
	 * Holds the adapter's own copy of the items. Callers' lists are copied in, so later changes to
	 * them show only after setData.
	 */
	private final Context context;
	private List<MyFavotiteBean> list;
	private int mageViewWidth;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public MyFavotiteAdapter(Context context, List<MyFavotiteBean> list) {
		if (this.list == null) {
			this.list = new ArrayList<MyFavotiteBean>();
		} else {
			this.list.clear();
		}
		if (list != null) {
			this.list.addAll(list);
		}

		this.context = context;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Each cell is half the screen width after taking 20dp off. For example, if 20dp is 60px
		// on a 1080px screen, each cell is (1080 - 60) / 2 = 510px.
		int imageViewWidth = (wm.getDefaultDisplay().getWidth() - ImageUtils.dip2px(context, 20)) / 2;
		this.mageViewWidth = imageViewWidth;

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading2)
				.showImageForEmptyUri(R.drawable.ic_loading2).showImageOnFail(R.drawable.ic_loading2).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * A null list is ignored and the current items stay. An empty list clears them.
	 */
	public void setData(List<MyFavotiteBean> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.list.clear();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	@Override
	public int getItemCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public MyFavotiteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_favotite_layout, parent, false);
		return new MyFavotiteAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyFavotiteAdapter.ViewHolder holder, final int position) {
		final MyFavotiteBean bean = list.get(position);
		if (bean != null) {
			int height = bean.height;
			int width = bean.getWidth();

			// Keeps the image's aspect ratio at the fixed cell width. For example, 800x600 at
			// 510px gives 600 * 510 / 800 = 382px. Multiplying before dividing keeps integer
			// precision.
			if (height > 0 && width > 0) {
				ViewGroup.LayoutParams params = holder.iv_pubu_img.getLayoutParams();
				height = (height * mageViewWidth) / width;
				params.height = height;
				holder.iv_pubu_img.setLayoutParams(params);
			} else {
				// Without a usable size, the cell falls back to 100dp tall.
				ViewGroup.LayoutParams params = holder.iv_pubu_img.getLayoutParams();
				int fallbackHeight = ImageUtils.dip2px(context, 100);
				params.height = fallbackHeight;
				holder.iv_pubu_img.setLayoutParams(params);
			}

			String url = bean.coverImg;
			Glide.with(context).load(url)
					.placeholder(R.drawable.ic_loading2)
					.centerCrop()
					.into(holder.iv_pubu_img);

			String title = StringUtils.isNotBlank(bean.name) ? bean.name : "";
			holder.mtv_title.setText(title);

			String clazz = StringUtils.isNotBlank(bean.cateName) ? "#" + bean.cateName : "";
			holder.mtv_class.setText(clazz);

			// Counts above 999999 show as "999999+" so the label stays short.
			if (999999 < bean.readCount) {
				holder.mtv_eye_count.setText("999999+");
			}else {
				String count = "" + bean.readCount;
				count = StringUtils.isNotBlank(count) ? count : "";
				holder.mtv_eye_count.setText(count);
			}

			// isVideo is a boxed Boolean. The null check avoids unboxing null, which would throw.
			if (bean.isVideo != null && bean.isVideo) {
				holder.iv_play.setVisibility(View.VISIBLE);
			} else {
				holder.iv_play.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Position must lie within 0 to getItemCount() - 1, or list.get throws.
	 */
	public MyFavotiteBean getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	// view对象 --viewHolder--> 数据的显示
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView iv_pubu_img;
		public ImageView iv_play;
		public TextView mtv_title;
		public TextView mtv_class;
		public TextView mtv_eye_count;

		/**
		 * Finds the child views once per inflated item so binding does not search again. The
		 * layout must contain mtv_title, or setTypeface below throws.
		 */
		public ViewHolder(View view) {
			super(view);

			iv_pubu_img = (ImageView) view.findViewById(R.id.iv_pubu_img);
			iv_play = (ImageView) view.findViewById(R.id.iv_play);
			mtv_title = (TextView) view.findViewById(R.id.mtv_title);
			mtv_class = (TextView) view.findViewById(R.id.mtv_class);
			mtv_eye_count = (TextView) view.findViewById(R.id.mtv_eye_count);

			// 设置字体的加粗
			mtv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
}
