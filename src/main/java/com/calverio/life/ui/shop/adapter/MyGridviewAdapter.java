/*
 * Feeds a grid of category tiles, each with an image and a title, and opens a category screen when
 * a tile is tapped. When the constructor gets a positive width and height, getView sizes every
 * tile from the width alone. Tapping index 7 opens GoodAllClassifyActivity; any other index opens
 * GoodTowClassifyActivity with that tile's itemId.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.TowClassifyAll;
import com.calverio.life.ui.shop.activity.GoodAllClassifyActivity;
import com.calverio.life.ui.shop.activity.GoodTowClassifyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyGridviewAdapter extends BaseAdapter {

	Context context;
	List<TowClassifyAll> shopImgDetails;

	ImageLoader imageLoader;
	
	DisplayImageOptions options;

	Intent intent;
	
	private int width;
	private int height;

	/**
	 * width and height only decide whether tiles are resized, and the sizes come from width alone.
	 * getInstance is static, so calling it through the still-null field does not dereference the
	 * field.
	 */
	public MyGridviewAdapter(Context context, List<TowClassifyAll> shopImgDetails, int width, int height) {

		if (shopImgDetails != null && shopImgDetails.size() > 0) {
			this.shopImgDetails = shopImgDetails;
		} else {
			this.shopImgDetails = new ArrayList<>();
		}

		this.context = context;
		
		this.width = width;
		this.height = height;

		// 初始化图片加载
		this.imageLoader = imageLoader.getInstance();
		options = new DisplayImageOptions.Builder()  
		.showImageOnLoading(R.drawable.morentu_133_88)
		.showImageForEmptyUri(R.drawable.morentu_133_88)
		.showImageOnFail(R.drawable.morentu_133_88)  
		.cacheInMemory(true)  
		.cacheOnDisc(true)  
		.considerExifParams(true)  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build();
	}

	public void addList(List<TowClassifyAll> shop)
	{
		// Any non-null list is appended, even an empty one, and the grid redraws each time.
		if (shop != null && shop.size() >= 0)
		{
			shopImgDetails.addAll(shop);
			notifyDataSetChanged();
		}
	}

	public void clear()
	{
		shopImgDetails.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopImgDetails == null ? 0 : shopImgDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return shopImgDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder	holder;
		if (convertView == null) {
			
			convertView = View.inflate(context, R.layout.item_gridview, null);
			
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.llHeit = (LinearLayout) convertView.findViewById(R.id.ll_height);
			holder.ivList = (ImageView) convertView.findViewById(R.id.iv_list);

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Both sizes are fractions of width over 640, using integer division. For width 720, the
		// tile height is 720*163/640 = 183 and the icon side is 720*88/640 = 99.
		if(width>0&&height>0){
			//高度
		 	int height = width*163/640;
		 	// The tile must sit in a RelativeLayout and the image in a LinearLayout for these
		 	// LayoutParams types to fit their parents.
		 	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,height);
		 	holder.llHeit.setLayoutParams(layoutParams);
		 	//图片大小
		 	int iconSize = width*88/640;
		 	LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(iconSize, iconSize);
		 	holder.ivList.setLayoutParams(linearParams);
		}
		
		final TowClassifyAll shop = shopImgDetails.get(position);
		
		holder.tvTitle.setText(shop.fnName);

		imageLoader.displayImage(shop.fnPic, holder.ivList,options);
		
		holder.llHeit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tile at index 7 opens GoodAllClassifyActivity with no extras, whatever its
				// data. Other tiles pass their itemId, which is read from the list at click time.
				if(position ==7){
					intent = new Intent(context,GoodAllClassifyActivity.class);
					context.startActivity(intent);
				}else{
					String fitemId = shopImgDetails.get(position).itemId;
					intent = new Intent(context,GoodTowClassifyActivity.class);
					intent.putExtra("itemId", fitemId);
					context.startActivity(intent);
				}
				
				}
		});


		return convertView;
	}

	/**
	 * Caches the tile's views in the convertView tag for reuse.
	 */
	public class ViewHolder{
		ImageView ivList;
		TextView tvTitle;
		LinearLayout llHeit;
	}
}
