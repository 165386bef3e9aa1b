/*
 * Backs a grid of up to nine local image paths plus a trailing add tile. Each image cell has a
 * delete button and opens the images in PhotoViewPagerActivity1 when tapped. clear, addList and
 * remove change listbackup and go through the overridden notifyDataSetChanged, which also
 * refreshes the n/9 counter in numText. getView builds new listeners on every bind, each carrying
 * the cell's position.
 */
package com.calverio.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.ui.activity.PhotoViewPagerActivity1;
import com.calverio.life.util.SScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddPictureAdapter extends BaseAdapter {
	private boolean tagdelete = true;
	Context context;
	/**
	 * Filled from the caller's list in the constructor, so removals here leave that list
	 * untouched; getAllItem hands out this same list, not a copy.
	 */
	ArrayList<String> listbackup;
	int imageweight = 0;
	TextView numText;
	private final DisplayImageOptions options;
	private final ImageLoader imageLoader;

	public AddPictureAdapter(Context context, List<String> list,
			boolean tagdelete, TextView numText) {
		this.context = context;
		listbackup = new ArrayList<String>();
		if (list != null) {
			listbackup.addAll(list);
		}
		this.tagdelete = tagdelete;
		this.numText = numText;
		imageLoader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Cell width is the screen width minus 80 dp, split four ways; on a 1080 px screen where
		// dpToPx(80) gives 240, that is 210 px.
		imageweight = (SScreen.getInstance().widthPx-SScreen.getInstance().dpToPx(80))/4;
	}
	public int getItemsize(){
		
		return listbackup!=null?listbackup.size():0;
	}
	public void clear() {
		listbackup.clear();
		notifyDataSetChanged();
	}
	public void addList(List<String> list) {

		if (list != null && list.size() > 0) {
			listbackup.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<String> getAllItem(){
		return listbackup;
	}
	
	public void remove(int position) {
		listbackup.remove(position);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int count=0;
		if(listbackup!=null && listbackup.size()>0){
			// Fewer than nine paths get one extra cell for the add tile, so 3 paths give 4 cells.
			// Nine or more give exactly nine cells, so there is no add tile and only the first
			// nine paths appear. An empty list shows the add tile alone.
			if(listbackup.size()<9){
				count=listbackup.size()+1;
			}else{
				count=9;
			}
		}else{
			count=1;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {

		return listbackup.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(position<listbackup.size()){
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_image_grid, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.iv_delete = (ImageView) convertView
						.findViewById(R.id.iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The stored values are file-system paths, so the file scheme is prefixed for
			// ImageLoader.
			imageLoader.displayImage(
					"file://"
							+ listbackup.get(position),
							holder.iv, options);
			holder.iv_delete.setOnClickListener(new DeleteItemListener(this,
					position));
			holder.iv.setOnClickListener(new PictureClick(this, position,
					position));
			if (tagdelete) {
				holder.iv_delete.setVisibility(View.VISIBLE);
			} else {
				holder.iv_delete.setVisibility(View.GONE);
			}
		}else{
			// The add tile always inflates a fresh view instead of reusing convertView, so no
			// click listener or visible delete button left over from an image cell carries over.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_image_grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.iv.setImageResource(R.drawable.icon_addpic);
			holder.iv_delete.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(listbackup!=null){
			// Shows the number of stored paths against the nine-image limit, e.g. 4/9.
			numText.setText(listbackup.size()+"/9");
		}else{
			numText.setText("0/9");
		}
	}
	
	static class ViewHolder {
		ImageView iv;
		ImageView iv_delete;
	}
	
	static class DeleteItemListener implements View.OnClickListener {
		final AddPictureAdapter adapter;
		private int position;

		public DeleteItemListener(AddPictureAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// position was captured when the cell was bound; since getView rebuilds listeners on
			// every bind, it matches the list again after each notifyDataSetChanged.
			if (position >= 0) {
				adapter.remove(position);
			}

		}
	}
	
	static class PictureClick implements View.OnClickListener {
		final AddPictureAdapter adapter;
		private int position, index;

		public PictureClick(AddPictureAdapter adapter, int position, int index) {
			this.adapter = adapter;
			this.position = position;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The cast requires the adapter's context to be a FragmentActivity; index is the
			// tapped position in listbackup.
			PhotoViewPagerActivity1.start((FragmentActivity) adapter.context,
					v, index, adapter.listbackup, false);
		}
	}
}
