/*
 * Binds feed items to a row layout in which the cover area is half the screen width tall. Video
 * items show their title in an overlay block and hide the text block. Other items show the title
 * and a category name wrapped in "#". Paging works through the same addList, getPage and
 * getIsLoadOver trio: a non-empty batch smaller than pagesize marks the end, and clear resets it.
 * No click handling is attached here.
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
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.util.SScreen;
import com.calverio.life.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainItemChangeAdapter extends BaseAdapter {

	private List<MainItemModel> list;
	private Context context;
	int pagesize = 10;

	/**
	 * Pixel height of the mask layer, half of SScreen's width (for example 540px on a 1080px-wide
	 * screen), computed once in the constructor.
	 */
	int imageweight = 0;

	boolean isLoadOver;

	Typeface face;
	private Intent intent;

	public MainItemChangeAdapter(Context ctx, List<MainItemModel> list) {
		this.context = ctx;
		this.list = new ArrayList<MainItemModel>();
		if (list != null && list.size() > 0) {
			this.list.addAll(list);
		}
		// This adapter uses the FANG_BLACK typeface from AppConfig, which it applies to the title
		// and both type texts on each bind.
		face = AppConfig.FACE_FANG_BLACK;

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
		imageweight = weight / 2;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPage() {
		// Integer division by pagesize, so 15 items with a pagesize of 10 gives 1. A pagesize of
		// zero throws ArithmeticException.
		return list.size() / pagesize;
	}

	public void clear() {
		if (list != null) {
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
	 * With a pagesize of 10, a batch of 4 sets isLoadOver and a full batch of 10 does not. An
	 * empty or null batch is ignored.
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
					R.layout.listitem_maintab2_change, null);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_type_vadio = (TextView) convertView.findViewById(R.id.tv_type_vadio);
			holder.ll_main_item_text = (LinearLayout) convertView.findViewById(R.id.ll_main_item_text);
			holder.rl_main_item_vadio = (RelativeLayout) convertView.findViewById(R.id.rl_main_item_vadio);
			holder.rl_mengban = (RelativeLayout) convertView.findViewById(R.id.rl_mengban);
			
			// The height is applied only at inflation. Recycled rows keep it, which holds because
			// imageweight does not change after construction.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					imageweight);
			holder.rl_mengban.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			MainItemModel bean = list.get(position);
			holder.tv_title.setTypeface(face);
			holder.tv_type.setTypeface(face);
			holder.tv_type_vadio.setTypeface(face);

			// A blank icon URL shows bg_app directly instead of going through the loader.
			if (StringUtils.isNotBlank(bean.getSmallIcon())) {
				imageLoader.displayImage(bean.getSmallIcon(), holder.iv_bg,
						options);
			} else {
				holder.iv_bg.setImageResource(R.drawable.bg_app);
			}
			
			// Both containers get an explicit visibility in each branch, so a recycled row
			// switching between video and non-video shows only one of them.
			if (bean.isVideo()) {
				holder.rl_main_item_vadio.setVisibility(View.VISIBLE);
				holder.ll_main_item_text.setVisibility(View.GONE);
				holder.tv_type_vadio.setText(StringUtils.nullStrToEmpty(bean
						.getTitle()));
			} else {
				holder.rl_main_item_vadio.setVisibility(View.GONE);
				holder.ll_main_item_text.setVisibility(View.VISIBLE);
				holder.tv_title.setText(StringUtils.nullStrToEmpty(bean
						.getTitle()));
				// A missing category clears the text, so a recycled row does not keep the previous
				// item's "#name#" label.
				if (bean.getCategory() != null) {
					holder.tv_type.setText(StringUtils.nullStrToEmpty("#"
							+ bean.getCategory().getName() + "#"));
				} else {
					holder.tv_type.setText("");
				}
			}

		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_mengban,rl_main_item_vadio;
		ImageView iv_bg;
		ImageView iv_type;
		TextView tv_title;
		TextView tv_type,tv_type_vadio;
		LinearLayout ll_main_item_text;
	}

	ImageLoader imageLoader;
	DisplayImageOptions options;
}
