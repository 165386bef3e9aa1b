/*
 * Shows the children of a ShopTheme, passed in the "ENTITY" extra, in a grid titled with the
 * theme's fnName. Each cell shows the child's pGoods price, name and image, with the image loaded
 * through Universal Image Loader. Tapping a cell that has pGoods opens GoodsDetailsActivity with
 * that item's id, name and market price. The activity's list field and the adapter both refer to
 * the theme's childrenList when it is non-empty, so grid positions are indexes into list.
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
import com.calverio.life.bean.ShopTheme;
import com.calverio.life.bean.ShopThemeChild;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 礼品专题
 * 
 */
public class GoodsThemeShopActivity
  extends BaseTitleActivity
{
  public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
  private MySearchGoodsAdapter adapter;
  private GridView gv_search;
  private TextView img_empty;
  private ShopTheme theme;
  /**
   * Holds theme.childrenList only when that list is non-empty; otherwise it stays null.
   */
  List<ShopThemeChild> list;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_shop1);
  }
  
  public void initView()
  {
    super.initView();
    
    theme = (ShopTheme) this.getIntent().getSerializableExtra("ENTITY");
    // With a null or empty child list the adapter has no cells, so the click handler never reads
    // list while it is null.
    if((theme.childrenList!=null) && (theme.childrenList.size()>0)){
    	list = theme.childrenList;
    }
    
    this.setTopTxt(theme.fnName);
    
    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/FZLTXHJW.ttf");
    this.gv_search = ((GridView)findViewById(R.id.gv_search));
    this.img_empty = ((TextView)findViewById(R.id.img_empty));
    this.img_empty.setTypeface(face);
    // When non-empty, the adapter keeps this very list object rather than a copy, so its positions
    // line up with list.
    this.adapter = new MySearchGoodsAdapter(theme.childrenList, this);
    this.gv_search.setAdapter(this.adapter);
  }
  
  public void initData()
  {
    super.initData();
  }
  
  public void initListeners()
  {
    super.initListeners();
    this.gv_search.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position1, long id)
      {
        if (GoodsThemeShopActivity.this.list.get((int)id).pGoods == null) {
          return;
        }
        Intent intent = new Intent(GoodsThemeShopActivity.this, GoodsDetailsActivity.class);
        // getItemId returns the position, so id is the tapped index into list. A child without
        // pGoods is ignored above.
        intent.putExtra("GOODID", GoodsThemeShopActivity.this.list.get((int)id).pGoods.fnId);
        intent.putExtra("GOODNAME", GoodsThemeShopActivity.this.list.get((int)id).pGoods.fnName);
        intent.putExtra("PRICE", GoodsThemeShopActivity.this.list.get((int)id).pGoods.fnMarketPrice);
        GoodsThemeShopActivity.this.startActivity(intent);
      }
    });
  }
  
  public class MySearchGoodsAdapter
    extends BaseAdapter
  {
    private Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private List<ShopThemeChild> goods;
    /**
     * The font is loaded from assets once per adapter and reused for every cell.
     */
    private Typeface face1 = Typeface.createFromAsset(GoodsThemeShopActivity.this.getAssets(), "fonts/FZLTXHJW.ttf");
    
    public MySearchGoodsAdapter(List<ShopThemeChild> newGoods, Context context)
    {
      // Falls back to a new empty list, so goods is never null and getCount returns 0.
      if ((newGoods != null) && (newGoods.size() > 0)) {
        this.goods = newGoods;
      } else {
        this.goods = new ArrayList();
      }
      this.context = context;
      this.imageLoader = ImageLoader.getInstance();
      // One placeholder drawable covers loading, empty URL and failure; images are cached in
      // memory and on disk, and RGB_565 stores 2 bytes per pixel instead of 4.
      this.options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.left_zhanwei)
        .showImageForEmptyUri(R.drawable.left_zhanwei)
        .showImageOnFail(R.drawable.left_zhanwei)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }
    
    public void addList(List<ShopThemeChild> newList)
    {
      if ((newList != null) && (newList.size() > 0))
      {
        // When goods is the theme's own list, appending here also grows the activity's list,
        // keeping both in step.
        this.goods.addAll(newList);
        notifyDataSetChanged();
      }
    }
    
    public int getCount()
    {
      if ((this.goods != null) && (this.goods.size() > 0)) {
        return this.goods.size();
      }
      return 0;
    }
    
    public Object getItem(int position)
    {
      return this.goods.get(position);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder vh;
      // New cells are inflated and their views cached in a ViewHolder; recycled cells reuse the
      // holder from their tag.
      if (convertView == null)
      {
        convertView = View.inflate(this.context, R.layout.goods_theme_item, null);
        vh = new ViewHolder();
        vh.img_goods_theme1 = ((ImageView)convertView.findViewById(R.id.img_goods_theme1));
        vh.tv_goods_floral1 = ((TextView)convertView.findViewById(R.id.tv_goods_floral1));
        vh.tv_goods_jg1 = ((TextView)convertView.findViewById(R.id.tv_goods_jg1));
        vh.tv_goods_name1 = ((TextView)convertView.findViewById(R.id.tv_goods_name1));
        convertView.setTag(vh);
      }
      else
      {
        vh = (ViewHolder)convertView.getTag();
      }
      vh.tv_goods_floral1.setTypeface(this.face1);
      vh.tv_goods_jg1.setTypeface(this.face1);
      vh.tv_goods_name1.setTypeface(this.face1);
      if(this.goods.get(position).pGoods!=null){
    	  // The price is prefixed with "￥", for example fnMarketPrice 99 shows as "￥99".
    	  vh.tv_goods_jg1.setText("￥" + ((ShopThemeChild)this.goods.get(position)).pGoods.fnMarketPrice);
          vh.tv_goods_name1.setText(((ShopThemeChild)this.goods.get(position)).pGoods.fnName);
          this.imageLoader.displayImage(((ShopThemeChild)this.goods.get(position)).pGoods.fnAttachment1, vh.img_goods_theme1, this.options);
      }else {          
          // Text is cleared because a recycled cell would otherwise keep the previous item's
          // values; the null URI makes the loader show the empty-URI placeholder.
          vh.tv_goods_jg1.setText("");
          vh.tv_goods_name1.setText("");
          this.imageLoader.displayImage(null, vh.img_goods_theme1, this.options);
      }
      return convertView;
    }
    public class ViewHolder
    {
      ImageView img_goods_theme1;
      TextView tv_goods_floral1;
      TextView tv_goods_jg1;
      TextView tv_goods_name1;
      
      public ViewHolder() {}
    }
  }
}
