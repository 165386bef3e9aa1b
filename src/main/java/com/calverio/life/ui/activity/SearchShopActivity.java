/*
 * Shows goods that match a search term in a grid. initView shows the searchcode intent extra as
 * the title, builds a JSON body with that term as both fnName and fnGoodsCode, and sends it
 * through MessageTask.getSearchShop. A non-empty result is stored in list and appended to the
 * adapter, while a null or empty result shows the empty label. Tapping a cell opens
 * GoodsDetailsActivity with that item's id, name and market price.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.SearchShop;
import com.calverio.life.bean.SearchShopItem;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城搜索界面
 */
public class SearchShopActivity extends BaseTitleActivity{
	
	private GridView gv_search;
	private MySearchGoodsAdapter adapter;
	private String searchName;
	/**
	 * Label shown when the search returns nothing.
	 */
	private TextView img_empty;
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	/**
	 * Result of the last successful search; item clicks index into it.
	 */
	private List<SearchShopItem> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop1);
		
	}
	
	@Override
	public void initView() {
		
		super.initView();
		Typeface face = Typeface.createFromAsset(this.getAssets(), FONTPATH);
		Intent intent=getIntent();
		searchName=intent.getStringExtra("searchcode");
		setTopTxt(searchName);
		gv_search=(GridView) findViewById(R.id.gv_search);
		img_empty=(TextView) findViewById(R.id.img_empty);
		img_empty.setTypeface(face);
		adapter =new MySearchGoodsAdapter(null,this);
		gv_search.setAdapter(adapter);
		// The same term is searched both as the goods name and as the goods code.
		getSearchResult(searchName,searchName);
		
	}
	
	@Override
	public void initData() {
		
		super.initData();
		
		
	}
	
	@Override
	public void initListeners() {
		
		super.initListeners();
		 gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	 Intent intent =new Intent(SearchShopActivity.this,GoodsDetailsActivity.class);
		             // id equals the position, because getItemId returns the position, so it
		             // selects the matching entry in list.
		             intent.putExtra("GOODID", list.get((int) id).fnId);
		             intent.putExtra("GOODNAME", list.get((int) id).fnName);
		             intent.putExtra("PRICE",list.get((int) id).fnMarketPrice);
		             startActivity(intent);
	            }
	        });
		
		
		
		
	}

	/**
	 * 转义JSON字符串中的反斜杠和引号
	 */
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
		// added in front of a quote would be doubled again. Example: a"b becomes a\"b, and a\b
		// becomes a\\b. A null argument is returned as null.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * 获取商品搜索的结果
	 */
	public void getSearchResult(String fnName,String fnGoodsCode) {
		// A null term is joined in as the text null between the quotes, because of Java string
		// concatenation.
		String jsonStr = "{\"fnName\":\"" + escapeJson(fnName) + "\",\"fnGoodsCode\":\"" + escapeJson(fnGoodsCode) + "\"}";
		MessageTask.getSearchShop(jsonStr, new ApiCallBack2<SearchShop>() {
			@Override
			public void onMsgFailure(String errMsg) {
				super.onMsgFailure(errMsg);
			}
			@Override
			public void onMsgSuccess(SearchShop param) {
				super.onMsgSuccess(param);
				if(param!=null){
					// Results are appended rather than replacing earlier ones, so the grid grows
					// with each successful response.
					if(param.result!=null&&param.result.size()>0){
						list=param.result;
						adapter.addList(param.result);
						img_empty.setVisibility(View.GONE);
					}else {
						img_empty.setVisibility(View.VISIBLE);
					}
				}else {
					img_empty.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onResultNullOrEmptyList(ApiResult<SearchShop> t) {
				super.onResultNullOrEmptyList(t);
				img_empty.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * 商品搜索的Adapter
	 */
	public class MySearchGoodsAdapter extends BaseAdapter {
		/**
		 * Never null: the constructor uses a new empty list when it is given null or an empty
		 * list.
		 */
		private List<SearchShopItem> goods;
		ImageLoader imageLoader;
		DisplayImageOptions options;
		private Context context;
        private Typeface face1 = Typeface.createFromAsset(getAssets(), FONTPATH);
		public MySearchGoodsAdapter(List<SearchShopItem> newGoods,Context context) {
			if(newGoods!=null&&newGoods.size()>0){
				this.goods=newGoods;
			}else {
				goods=new ArrayList<>();	
			}
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// One placeholder serves for loading, an empty URL and failure. RGB_565 stores two
			// bytes per pixel instead of the four used by ARGB_8888, and images are cached both in
			// memory and on disc.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.left_zhanwei)
					.showImageForEmptyUri(R.drawable.left_zhanwei).showImageOnFail(R.drawable.left_zhanwei)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
        
		public void addList(List<SearchShopItem> newList) {
			if (newList != null && newList.size() > 0) {
				goods.addAll(newList);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			      
			// Returns 0 when the list is empty.
			return (goods != null && goods.size() > 0) ?  goods.size() :0;
		}

		@Override
		public Object getItem(int position) {

			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates a cell only when no recycled view is given; the holder stored in its tag
			// avoids repeated findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.goods_theme_item, null);
				vh = new ViewHolder();
				vh.img_goods_theme1 = (ImageView) convertView.findViewById(R.id.img_goods_theme1);
				vh.tv_goods_floral1 = (TextView) convertView.findViewById(R.id.tv_goods_floral1);
				vh.tv_goods_jg1 = (TextView) convertView.findViewById(R.id.tv_goods_jg1);
				vh.tv_goods_name1 = (TextView) convertView.findViewById(R.id.tv_goods_name1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			 vh.tv_goods_floral1.setTypeface(face1);
			 vh.tv_goods_jg1.setTypeface(face1);
			 vh.tv_goods_name1.setTypeface(face1);
			 // A null item gets the placeholder image through the empty-URL option. The price text
			 // is prefixed with ￥.
			 if (goods.get(position) != null) {
				 vh.tv_goods_jg1.setText("￥"+goods.get(position).fnMarketPrice);
				 vh.tv_goods_name1.setText(goods.get(position).fnName);      
				 imageLoader.displayImage(goods.get(position).fnAttachment, vh.img_goods_theme1, options); } else { 
					 imageLoader.displayImage(null,vh.img_goods_theme1, options); }
			return convertView;
		}

		public class ViewHolder {
			ImageView img_goods_theme1;
			TextView tv_goods_floral1;
			TextView tv_goods_jg1;
			TextView tv_goods_name1;
		}
	}
	
	
}
