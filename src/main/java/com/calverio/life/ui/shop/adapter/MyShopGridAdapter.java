/*
 * Fills the grid cells inside a multi-goods theme row. Each cell shows a goods image, its name,
 * its price and a struck-through market price, plus a sold-out overlay. MyShopAdapter builds one
 * of these per bind around the theme's goods list. Cells are recycled through a ViewHolder kept as
 * the view tag, and each bind resets every field it shows. Prices use the same prefix and
 * whole-number formatting as the parent adapter.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyShopGridAdapter extends BaseAdapter {
    private Context context;
    private String fuhao;
    private List<ThemeGoodsViewsBean> goodsViews;
    private int screenHeight;
    private int screenWidth;
    ImageLoader imageLoader = null;
    DisplayImageOptions options = null;

    /**
     * Filled by getView right after the cell is inflated; holds no state beyond the view
     * references.
     */
    public class ViewHolder {
        ImageView imgFragShow0;
        ImageView imgSellOver0;
        RelativeLayout relaImg0;
        final MyShopGridAdapter shopAdapter;
        TextView tvShopGvTitle0;
        TextView tvShopOrder0;
        TextView tvShopSale0;

        public ViewHolder() {
            this.shopAdapter = MyShopGridAdapter.this;
        }
    }

    /**
     * Clears the backing list, which may be the list passed in by the caller, then redraws.
     */
    public void clear() {
        this.goodsViews.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty input is ignored without notifying.
     */
    public void addList(List<ThemeGoodsViewsBean> list) {
        if (list != null && list.size() > 0) {
            this.goodsViews.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * The index must be valid for the list, or List.remove throws.
     */
    public void remove(int index) {
        this.goodsViews.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Keeps a non-empty goods list by reference and replaces a null or empty one with a new
     * ArrayList. This lets getView and the mutators run without null checks.
     */
    public MyShopGridAdapter(Context context, int screenWidth, int screenHeight, List<ThemeGoodsViewsBean> goodsViews) {
        this.goodsViews = null;
        this.fuhao = "";
        this.imageLoader = null;
        this.options = null;
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        if (goodsViews != null && goodsViews.size() > 0) {
            this.goodsViews = goodsViews;
        } else {
            this.goodsViews = new ArrayList();
        }
        this.imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_shop_goods).showImageForEmptyUri(R.drawable.default_shop_goods).showImageOnFail(R.drawable.default_shop_goods).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.fuhao = context.getString(R.string.fuhao);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.goodsViews == null ? 0 : this.goodsViews.size();
    }

    @Override // android.widget.Adapter
    public ThemeGoodsViewsBean getItem(int position) {
        return this.goodsViews.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.shop_theme_grid_item, null);
            holder = new ViewHolder();
            holder.relaImg0 = (RelativeLayout) convertView.findViewById(R.id.relaImg0);
            holder.imgFragShow0 = (ImageView) convertView.findViewById(R.id.imgFragShow0);
            holder.imgSellOver0 = (ImageView) convertView.findViewById(R.id.imgSellOver0);
            holder.tvShopGvTitle0 = (TextView) convertView.findViewById(R.id.tvShopGvTitle0);
            holder.tvShopOrder0 = (TextView) convertView.findViewById(R.id.tvShopOrder0);
            holder.tvShopSale0 = (TextView) convertView.findViewById(R.id.tvShopSale0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // strike-through the market price
        holder.tvShopOrder0.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The image keeps the parent's width, with its height scaled to width*287/640. For 1080px
        // this is 309960/640 = 484 after integer division.
        if (this.screenWidth > 0 && this.screenHeight > 0) {
            int height = (this.screenWidth * 287) / 640;
            RelativeLayout.LayoutParams h = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            holder.imgFragShow0.setLayoutParams(h);
        }
        // position comes from the grid and is within the list size reported by getCount.
        ThemeGoodsViewsBean themeGoodsViewsD = this.goodsViews.get(position);
        boolean outOfSku = themeGoodsViewsD.outOfSku;
        String goodsImg = themeGoodsViewsD.goodsImg;
        String goodsName = themeGoodsViewsD.goodsName;
        double price = themeGoodsViewsD.price;
        double marketPrice = themeGoodsViewsD.marketPrice;
        // Shows the smaller goodsImg with the goods placeholder for loading, empty and failed
        // images.
        this.imageLoader.displayImage(goodsImg, holder.imgFragShow0, this.options);
        // The overlay is set both ways, since a recycled cell may still show it from an earlier
        // item.
        if (outOfSku) {
            holder.imgSellOver0.setVisibility(View.VISIBLE);
        } else {
            holder.imgSellOver0.setVisibility(View.GONE);
        }
        holder.tvShopGvTitle0.setText(goodsName);
        // A price with no fractional part is shown as an int, so 99.0 becomes prefix+"99" while
        // 99.9 stays prefix+"99.9".
        if (price % 1.0d == 0.0d) {
            holder.tvShopSale0.setText(String.valueOf(this.fuhao) + ((int) price));
        } else {
            holder.tvShopSale0.setText(String.valueOf(this.fuhao) + price);
        }
        // A market price of zero or less hides the struck-through label instead of showing a zero.
        if (marketPrice <= 0.0d) {
            holder.tvShopOrder0.setVisibility(View.GONE);
        } else {
            holder.tvShopOrder0.setVisibility(View.VISIBLE);
            if (marketPrice % 1.0d == 0.0d) {
                holder.tvShopOrder0.setText(String.valueOf(this.fuhao) + ((int) marketPrice));
            } else {
                holder.tvShopOrder0.setText(String.valueOf(this.fuhao) + marketPrice);
            }
        }
        return convertView;
    }
}
