/*
 * Backs a grid of goods cells, each showing a product name, a price prefixed with the yuan sign
 * and an image fetched through the shared ImageLoader instance. The adapter keeps one list of
 * PGoods that the constructor, addList, addList1, clear and remove all change or replace. Each of
 * those mutators calls notifyDataSetChanged, so the grid re-reads getCount and getView. Typefaces
 * and display options are built once in the constructor and reused for every cell.
 */
package com.calverio.life.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.PGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailGridAdapter extends BaseAdapter {
    private Context context;
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
    private Typeface face;
    private Typeface face1;
    List<PGoods> list;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public GoodsDetailGridAdapter(Context c, List<PGoods> newlist){
    	context = c;
    	// A non-empty caller list is kept by reference, not copied, so clear, addList and remove
    	// below also change the caller's list. A null or empty one is swapped for a fresh
    	// ArrayList, so later calls never meet null.
    	if(newlist!=null&&newlist.size()>0){
    		list = newlist;
    	}else{
    		list = new ArrayList<PGoods>();
    	}
        face = Typeface.createFromAsset(context.getAssets(), FONTPATHLIGHT);
        face1 = Typeface.createFromAsset(context.getAssets(), FONTPATH);
        imageLoader = ImageLoader.getInstance();
		// One options object serves every cell: the same placeholder drawable shows while loading,
		// for an empty URI and on failure. RGB_565 halves per-pixel memory compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.left_zhanwei)
				.showImageForEmptyUri(R.drawable.left_zhanwei)
				.showImageOnFail(R.drawable.left_zhanwei).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    @SuppressWarnings("rawtypes")
    public void clear() {
    	list.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("rawtypes")
    public void addList(List<PGoods> newlist) {
    	if(newlist!=null&&newlist.size()>0){
    		list.addAll(newlist);
    		notifyDataSetChanged();
    	}
    }
    
    @SuppressWarnings("rawtypes")
    public void addList1(List<PGoods> newlist) {
    	if(newlist!=null&&newlist.size()>0){
    		// Unlike addList, this replaces the backing list with the caller's instance rather
    		// than appending to it. A null or empty argument leaves the current contents
    		// untouched.
    		list = newlist;
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * 获取列表数据
     * @return
     */
    public List<PGoods> getAllList() {
        return list;
    }

    public void remove(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..size-1, before any refresh
        // happens.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
    	return (list != null && list.size() > 0)?(list.size()):0;
    }

    @Override
    public Object getItem(int position) {
    	// Returns null for an empty list instead of indexing into it.
    	return (list != null && list.size() > 0)?(list.get(position)):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder vh = null;
    	
        // Lookups happen only when a cell is first inflated; recycled cells fetch their holder
        // back from the view tag.
        if(convertView == null) {
        	convertView = View.inflate(context, R.layout.goods_theme_item_xq, null);
        	vh = new ViewHolder();
        	vh.img_goods_theme1 = (ImageView) convertView.findViewById(R.id.img_goods_theme1);
        	vh.tv_goods_floral1 = (TextView)convertView.findViewById(R.id.tv_goods_floral1);
        	vh.tv_goods_jg1 = (TextView)convertView.findViewById(R.id.tv_goods_jg1);
        	vh.tv_goods_name1 = (TextView)convertView.findViewById(R.id.tv_goods_name1);
        	convertView.setTag(vh);
        } else {
        	vh = (ViewHolder)convertView.getTag();
        }
    	
    	// Typefaces are reapplied on every bind, including on recycled views. The floral view gets
    	// the light face but no text here.
    	vh.tv_goods_floral1.setTypeface(face);
    	vh.tv_goods_jg1.setTypeface(face1);
    	vh.tv_goods_name1.setTypeface(face1);
    	vh.tv_goods_name1.setText(list.get(position).getFnName());
    	vh.tv_goods_jg1.setText("￥"+list.get(position).getFnMarketPrice());
    	imageLoader.displayImage(list.get(position).getFnAttachment(),vh.img_goods_theme1,options);
   	
        return convertView;
    }

    public class ViewHolder {
    	ImageView img_goods_theme1;
    	TextView tv_goods_floral1,tv_goods_name1,tv_goods_jg1;
    	ImageView img_goods_theme2;
    	TextView tv_goods_floral2,tv_goods_name2,tv_goods_jg2;
    }
    
	/**
	 * 上拉加载调用接口
	 */
	public interface ScrollToLastCallBack{
		/**
		 * @param count 获取数据条数
		 */
		void onScrollToLast(Integer count);
	}
}
