/*
 * Builds a points-exchange list whose first row is a header linking to a rules page and whose
 * later rows each show one or two goods side by side. Every element of strs is a list of
 * OrderModel that becomes one row: a one-item list fills the left cell and hides the right, and a
 * two-item list fills both. Taps on a goods image go through setOnItemClickJFListener to the
 * listener given to the constructor. The listener receives the cell index within the row and the
 * row position, so the caller can look up strs.get(position).get(index). Views are recycled per
 * view type using tagged holders.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JFAdapter extends BaseAdapter {
	/**
	 * Each inner list is one row; its first element is shown in the left cell and its second in
	 * the right.
	 */
	private List<List<OrderModel>> strs;
	private Context context;
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
	Typeface face = null;
	Typeface face1 = null;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	OnItemClickJFListener listener;

	public JFAdapter(Context context, List<List<OrderModel>> newStrs,OnItemClickJFListener listener) {
		this.context = context;
		this.listener = listener;
		// A non-empty caller list is kept by reference, so clear, addList and remove also change
		// it. A null or empty list is replaced by a fresh ArrayList.
		if (newStrs != null && newStrs.size() > 0) {
			strs = newStrs;
		} else {
			strs = new ArrayList<List<OrderModel>>();
		}
		face = Typeface.createFromAsset(context.getAssets(), FONTPATHLIGHT);
		face1 = Typeface.createFromAsset(context.getAssets(), FONTPATH);
		imageLoader.getInstance();
		// The shared ImageLoader singleton is stored for getView. The options below use one
		// placeholder for loading, empty URI and failure, and cache in memory and on disk.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.left_zhanwei)
				.showImageForEmptyUri(R.drawable.left_zhanwei)
				.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void clear() {
		strs.clear();
		notifyDataSetChanged();
	}

	public void addList(List<List<OrderModel>> newList) {
		if (newList != null && newList.size() > 0) {
			strs.addAll(newList);
			notifyDataSetChanged();
		}
	}

	public void remove(int position) {
		strs.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns 0 or 1, and every type it returns must stay below this count for
		// the list's recycling bins.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header type 1, so the element at strs.get(0) is never drawn as
		// goods. Every other position is a goods row of type 0.
		if (position == 0) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getCount() {
		return (strs != null && strs.size() > 0) ? (strs.size()) : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no empty-list guard and throws for an out-of-range position.
		return strs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		ViewHolderHeader vheader = null;
		if (convertView == null) {

			// Layout and holder are chosen by type, so a recycled convertView passed in matches
			// the type of the position and its tag can be cast to the matching holder class.
			switch (getItemViewType(position)) {
			case 0:
				convertView = View.inflate(context, R.layout.goods_jf_item, null);
				vh = new ViewHolder();
				vh.linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
				vh.linear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
				vh.img_goods_theme1 = (ImageView) convertView.findViewById(R.id.img_goods_theme1);
				vh.img_sell_over0 = (ImageView) convertView.findViewById(R.id.img_sell_over0);
				vh.img_sell_over1 = (ImageView) convertView.findViewById(R.id.img_sell_over1);
				vh.img_goods_theme2 = (ImageView) convertView.findViewById(R.id.img_goods_theme2);
				vh.tv_goods_floral1 = (TextView) convertView.findViewById(R.id.tv_goods_floral1);
				vh.tv_goods_floral2 = (TextView) convertView.findViewById(R.id.tv_goods_floral2);
				vh.tv_goods_name1 = (TextView) convertView.findViewById(R.id.tv_goods_name1);
				vh.tv_goods_name2 = (TextView) convertView.findViewById(R.id.tv_goods_name2);
				vh.tv_goods_jg1 = (TextView) convertView.findViewById(R.id.tv_goods_jg1);
				vh.tv_goods_jg2 = (TextView) convertView.findViewById(R.id.tv_goods_jg2);
				convertView.setTag(vh);
				break;

			case 1:
				convertView = View.inflate(context, R.layout.jf_item_head, null);
				vheader = new ViewHolderHeader();
				vheader.ll_jf_duihuan = (LinearLayout) convertView.findViewById(R.id.ll_jf_duihuan);
				convertView.setTag(vheader);
				break;

			}

		} else {
			switch (getItemViewType(position)) {
			case 0:
				vh = (ViewHolder) convertView.getTag();
				break;

			case 1:
				vheader = (ViewHolderHeader) convertView.getTag();
				break;

			}
		}

		// Exactly one of vh or vheader is non-null here, matching the type chosen above.
		switch (getItemViewType(position)) {

		case 0:
			LinearLayout linear1 = vh.linear1;
			LinearLayout linear2 = vh.linear2;
			
			List<OrderModel> orderModels = strs.get(position);
			// Only row sizes 1 and 2 are bound; any other size leaves the recycled row showing
			// whatever it last displayed.
			switch (orderModels.size()) {
			case 1:
				imageLoader.displayImage(orderModels.get(0).fnAttachment,vh.img_goods_theme1, options);
				vh.tv_goods_floral1.setTypeface(face);
				vh.tv_goods_jg1.setTypeface(face1);
				vh.tv_goods_name1.setTypeface(face1);
				vh.tv_goods_name1.setText(orderModels.get(0).fnName);
				vh.tv_goods_jg1.setText("积分"+orderModels.get(0).fnMarketPrice);
				// Hides the right cell while keeping its space, so the left cell keeps its width
				// in the row.
				linear2.setVisibility(View.INVISIBLE);
				vh.img_goods_theme1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Index 0 means the left cell. The listener captures this bind's final
						// position and is replaced on every bind, so a recycled view reports its
						// current row.
						setOnItemClickJFListener(listener, 0,position);
					}
				});
				// A leftNum of zero or below shows the sold-out overlay; for example, leftNum 3
				// hides it and leftNum 0 shows it.
				int stickStatus0 = orderModels.get(0).leftNum;
				if (stickStatus0>0) {
					vh.img_sell_over0.setVisibility(View.GONE);
				}else {
					vh.img_sell_over0.setVisibility(View.VISIBLE);
				}
				break;

			case 2:
				imageLoader.displayImage(orderModels.get(0).fnAttachment,vh.img_goods_theme1, options);
				// The right cell is made visible again because a recycled row may come from a
				// one-item row that hid linear2.
				linear1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(orderModels.get(1).fnAttachment,vh.img_goods_theme2, options);
				linear2.setVisibility(View.VISIBLE);
				vh.tv_goods_floral1.setTypeface(face);
				vh.tv_goods_jg1.setTypeface(face1);
				vh.tv_goods_name1.setTypeface(face1);
				vh.tv_goods_name1.setText(orderModels.get(0).fnName);
				vh.tv_goods_jg1.setText("积分"+orderModels.get(0).fnMarketPrice);
				vh.tv_goods_floral2.setTypeface(face);
				vh.tv_goods_jg2.setTypeface(face1);
				vh.tv_goods_name2.setTypeface(face1);
				vh.tv_goods_name2.setText(orderModels.get(1).fnName);
				vh.tv_goods_jg2.setText("积分"+orderModels.get(1).fnMarketPrice);
				vh.img_goods_theme1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setOnItemClickJFListener(listener, 0,position);
					}
				});
				vh.img_goods_theme2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setOnItemClickJFListener(listener, 1,position);
					}
				});
				int stickStatus = orderModels.get(0).leftNum;
				if (stickStatus>0) {
					vh.img_sell_over0.setVisibility(View.GONE);
				}else {
					vh.img_sell_over0.setVisibility(View.VISIBLE);
				}
				// Each cell's overlay is judged separately, from that cell's own leftNum.
				int status = orderModels.get(1).leftNum;
				if (status>0) {
					vh.img_sell_over1.setVisibility(View.GONE);
				}else {
					vh.img_sell_over1.setVisibility(View.VISIBLE);
				}
				break;
			}

			break;

		case 1:

			// Tapping the header opens the points-rules page in WebViewActivity with a fixed title
			// and address.
			vheader.ll_jf_duihuan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String url="http://m.floral.example/servlet/SysContentServlet?action=getDetail&id=309356e8-6bde-40f4-98aa-6d745e804b1f";
					WebViewActivity.start(context, "积分规则", url);
				}
			});

			break;
		}

		return convertView;

	}

	public class ViewHolder {
		LinearLayout linear1, linear2;
		ImageView img_goods_theme1;
		TextView tv_goods_floral1, tv_goods_name1, tv_goods_jg1;
		ImageView img_goods_theme2;
		TextView tv_goods_floral2, tv_goods_name2, tv_goods_jg2;
		ImageView img_sell_over0,img_sell_over1;
	}

	public class ViewHolderHeader {
		private LinearLayout ll_jf_duihuan;
	}

	
	public interface OnItemClickJFListener {
		void onWork(int index, int position);
	}
	
	/**
	 * With no listener registered, taps do nothing.
	 */
	public void setOnItemClickJFListener(OnItemClickJFListener listener, int index, int position) {
		if (listener != null) {
			listener.onWork(index, position);
		}
	}
}
