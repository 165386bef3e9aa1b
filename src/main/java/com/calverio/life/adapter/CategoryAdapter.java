/*
 * Backs a category list: it keeps its own copy of the category models, grows it page by page
 * through addList, and binds each cell with a typeface, the name, the English name and an image
 * loaded by Universal Image Loader. Callers can use getPage and getIsLoadOver to decide whether to
 * request the next page, and clear to start over. Tapping a cell opens MainFilterActivity with
 * that category's id and name.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CategoryModel;
import com.calverio.life.ui.activity.MainFilterActivity;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	/**
	 * The adapter's own list. The constructor and addList copy elements into it, so later
	 * structural changes to the caller's list do not change what is shown, and it is never null
	 * after construction.
	 */
	private List<CategoryModel> list;
	Context context;
	int pagesize = 20;

	/**
	 * Becomes true only when addList receives a non-empty batch smaller than pagesize. A null or
	 * empty batch leaves it unchanged, and only clear resets it.
	 */
	boolean isLoadOver;

	Typeface face;

	public CategoryAdapter(Context ctx,List<CategoryModel> list) {
		this.context = ctx;
		this.list = new ArrayList<CategoryModel>();
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		this.isLoadOver = false;
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub_list)
				.showImageForEmptyUri(R.drawable.ic_stub_list)
				.showImageOnFail(R.drawable.ic_stub_list)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		face = AppConfig.FACE_FANGZHENG;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Counts the pages loaded so far by integer division, so 45 items with a pagesize of 20 gives
	 * 2. A pagesize of zero makes this throw ArithmeticException.
	 */
	public int getPage() {
		return list.size() / pagesize;
	}

	public void clear() {
		list.clear();
		isLoadOver = false;
		notifyDataSetChanged();
	}

	/**
	 * A position outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		if (list != null) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	public boolean getIsLoadOver() {
		return isLoadOver;
	}

	public void addList(List<CategoryModel> list) {
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
			notifyDataSetChanged();
			// With a pagesize of 20, a batch of 12 marks the end. A full batch of 20 leaves more
			// pages expected.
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
					R.layout.item_member_type, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.textView);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_en_name = (TextView) convertView.findViewById(R.id.tv_en_name);
			holder.rl_type_out = (RelativeLayout) convertView.findViewById(R.id.rl_type_out);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setTypeface(face);
		holder.tv_en_name.setTypeface(face);
		// Every cell is 117dp tall with a 1dp top margin. The margins are set on each bind because
		// a recycled view keeps the layout parameters of whatever position it showed before.
		int width = DensityUtil.dp2px(context, 117);
		int line = DensityUtil.dp2px(context, 1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
		// items in odd positions also get a left divider line
		if (position%2!=0) {
			params.setMargins(line,line,0, 0);
		}else {
			params.setMargins(0, line, 0, 0);
		}
		holder.rl_type_out.setLayoutParams(params);
		if (list != null && list.size() > 0) {
			CategoryModel bean = list.get(position);
			holder.tv_title.setText(StringUtils.nullStrToEmpty(bean.getName()));
			holder.tv_en_name.setText(StringUtils.nullStrToEmpty(bean.enName));
			
			// A blank image URL shows the launcher icon directly. The stub drawable in the options
			// only covers loading, failed and empty-URI loads.
			if (StringUtils.isNotBlank(bean.img)) {
				imageLoader.displayImage(bean.img, holder.iv_image, options);
			}else {
				holder.iv_image.setImageResource(R.drawable.ic_launcher);
			}
			// A new listener is attached on every bind, so a recycled cell opens the category at
			// its current position.
			holder.rl_type_out.setOnClickListener(new CategoryListener(position));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_en_name;
		ImageView iv_image;
		RelativeLayout rl_type_out;
	}

	ImageLoader imageLoader;
	DisplayImageOptions options;

	class CategoryListener implements View.OnClickListener {
		private int position = -1;

		public CategoryListener(int pos) {
			position = pos;
		}

		/**
		 * Looks up the model at click time through getItem and sends its id and name as the
		 * "typeid" and "title" extras.
		 */
		public void onClick(View v) {
			if (position >= 0) {
				CategoryModel bean = (CategoryModel) getItem(position);
				Intent it = new Intent(context,MainFilterActivity.class);
				it.putExtra("typeid", bean.getId());
				it.putExtra("title", bean.getName());
				context.startActivity(it);
			}
		}

	}
}
