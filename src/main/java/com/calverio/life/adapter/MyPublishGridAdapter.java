/*
 * Feeds a two-column staggered grid of published posts. Each cell shows a cover image, a video or
 * text badge, a title, a shortened description and read, like and comment counts. Posts live in
 * list, while mItems is a parallel list of Item sizes that getMoreItem grows whenever list grows;
 * getView copies each size into the cell's STGVImageView fields. Paging is tracked with pagesize:
 * addList marks loading finished when a batch is smaller than a page, and getPage derives the page
 * number from the list length.
 */
package com.calverio.life.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.MainItemModel;
import com.calverio.life.util.DataSet;
import com.calverio.life.util.Item;
import com.calverio.life.util.StringUtils;
import com.calverio.life.widget.STGVImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPublishGridAdapter extends BaseAdapter {	
	
	int pagesize = 20;
	/**
	 * Supplies the width and height tables that getMoreItem reads by fixed index.
	 */
	private DataSet mData = new DataSet();
	/**
	 * Sizes indexed by adapter position, kept separate from list and never shrunk in this class.
	 */
	private ArrayList<Item> mItems = new ArrayList<Item>();
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 字体
	 */
	Typeface face;
	List<MainItemModel> list;
	/**
	 * 是否加载结束
	 */
	boolean isLoadOver;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * 构造方法
	 * @param c
	 * @param newlist
	 */
	public MyPublishGridAdapter(Context c, List<MainItemModel> newlist){
		context = c;
		face = Typeface.createFromAsset(context.getAssets(), FONTPATH);
		// The caller's posts are copied into a new ArrayList, so later changes made here do not
		// touch the caller's list.
		list = new ArrayList<MainItemModel>();
		if(newlist!=null&&newlist.size()>0){
			list.addAll(newlist);
		}
		// Must run after list is filled, so that mItems has an entry for each initial post before
		// getView is called.
		getMoreItem();
		isLoadOver = false;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.left_zhanwei)
		.showImageForEmptyUri(R.drawable.left_zhanwei)
		.showImageOnFail(R.drawable.left_zhanwei)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	}
	
	/**
	 * 每页大小
	 * @return
	 */
	public int getPagesize() {
		return pagesize;
	}


	/**
	 * 为每页大小赋值
	 * @param pagesize
	 */
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * 获取当前页数
	 * @return
	 */
	public int getPage(){
		// Integer division counts whole pages only: for example, 45 posts with pagesize 20 give 2,
		// and the trailing 5 add nothing.
		return list.size()/pagesize;
	}
	
	/**
	 * 为列表数据生成条目尺寸
	 */
	public void getMoreItem() {
		// Each call appends Items until mItems covers every element of list. getView indexes mItems by position, so
		// it must hold at least list.size() entries. Even positions take width[2]/height[3] and
		// odd ones width[1]/height[5], alternating between the two columns.
		for (int i = mItems.size(); i < list.size(); i++) {
			final Item item = new Item();
			if (i%2==0) {
				item.width = mData.width[2];
				item.height = mData.height[3];
			} else {
				item.width = mData.width[1];
				item.height = mData.height[5];
			}
			mItems.add(item);
		}
	}
	
    /**
     * 清除数据
     */
    public void clear() {
    	// mItems is left as is, because its entries depend only on position parity and so still
    	// fit rows added later.
    	list.clear();
    	isLoadOver = false;
        notifyDataSetChanged();
    }
    
    /**
     * 根据位置来删除数据
     * @param postion
     */
    public void removeItem(int postion) {
    	if (list!=null) {
    		// Removing shifts later posts down one position while mItems keeps its entries, so
    		// each shifted post takes the size of its new position.
    		list.remove(postion);
    		notifyDataSetChanged();
		}
    }
    
    /**
     * 是否加载完毕
     * @return
     */
    public boolean getIsLoadOver(){
    	return isLoadOver;
    }

	/**
	 * 添加数据
	 * @param newlist
	 */
    public void addList(List<MainItemModel> newlist) {
    	if(newlist!=null&&newlist.size()>0){
    		list.addAll(newlist);
    		// Sizes must be added before notifyDataSetChanged so that getView can index mItems for
    		// the new positions.
    		getMoreItem();
    		notifyDataSetChanged();
    		// A short batch marks the end: for example, 12 new posts with pagesize 20 set
    		// isLoadOver, while a full batch of 20 leaves it false and a further load stays
    		// allowed.
    		if (newlist.size()<pagesize) {
				isLoadOver = true;
			}
    	}
    }

    @Override
    public int getCount() {
    	return (list != null && list.size() > 0)?(list.size()):0;
    }

    @Override
    public Object getItem(int position) {
    	return (list != null && list.size() > 0)?(list.get(position)):null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// Read before the empty-list check below, so this relies on getMoreItem having grown
    	// mItems to at least list.size().
    	Item item = mItems.get(position);
    	ViewHolder holder;
    	if (convertView==null) {
    		holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shoucang_item2, null);
			holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
			holder.tv_look_num = (TextView) convertView.findViewById(R.id.tv_look_num);
			holder.iv_bg = (STGVImageView) convertView.findViewById(R.id.iv_bg);
			holder.iv_type = (STGVImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_person_title);
			holder.tv_zan_shouc = (TextView) convertView.findViewById(R.id.tv_zan_shouc);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_person_type);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
    	
    	if (list!=null&&list.size()>0) {
    		MainItemModel model = list.get(position);
    		if (StringUtils.isNotBlank(model.getSmallIcon())) {
    			imageLoader.displayImage(model.getSmallIcon(), holder.iv_bg, options);
			}else {
				holder.iv_bg.setImageResource(R.drawable.default_img);
			}
    		if (model.isVideo()) {
    			holder.iv_type.setImageResource(R.drawable.main_item_vadio);
			}else {
				holder.iv_type.setImageResource(R.drawable.main_item_text);
			}
    		holder.tv_look_num.setTypeface(face);
    		holder.tv_title.setTypeface(face);
    		holder.tv_type.setTypeface(face);
    		holder.tv_zan_num.setTypeface(face);
    		holder.tv_zan_shouc.setTypeface(face);
    		// The read count goes through StringUtils.numToAdd before display, while like and
    		// comment counts are shown as plain numbers.
    		holder.tv_look_num.setText(StringUtils.nullStrToEmpty(StringUtils.numToAdd(model.getRead())));
    		holder.tv_zan_num.setText(StringUtils.nullStrToEmpty(String.valueOf(model.getAppoint())));
    		holder.tv_zan_shouc.setText(StringUtils.nullStrToEmpty(String.valueOf(model.getFnCommentNum())));
    		// Descriptions longer than eight characters are cut to eight plus an ellipsis; a
    		// ten-character description shows its first eight characters followed by "...".
    		if (model.getDesc().length()<=8) {
    			holder.tv_type.setText(model.getDesc());
			}else {
				holder.tv_type.setText(model.getDesc().substring(0, 8)+"...");
			}
    		holder.tv_title.setText(StringUtils.nullStrToEmpty(model.getTitle()));
    		// Both images get this position's precomputed size on every bind, so a recycled cell
    		// takes the size of its new position rather than its old one.
    		holder.iv_bg.mHeight = item.height;
    		holder.iv_bg.mWidth = item.width;
    		holder.iv_type.mHeight = item.height;
    		holder.iv_type.mWidth = item.width;
		}
    	
        return convertView;
    }
    class ViewHolder{
    	TextView tv_title;
    	TextView tv_type;
    	TextView tv_zan_num;
    	TextView tv_zan_shouc;
    	TextView tv_look_num;
    	STGVImageView iv_bg;
    	STGVImageView iv_type;
    }
    
}
