/*
 * Feeds a list of shop themes, drawing each row in one of two layouts. A theme with two or more
 * goods gets a title bar, an optional banner and a nested grid backed by MyShopGridAdapter. Any
 * other theme gets the single-product layout. Rows are recycled through holder objects stored as
 * view tags, so every getView pass resets visibility, text and listeners rather than trusting the
 * inflated defaults. Title clicks open GoodsThemeShopNewActivity with the theme id, product clicks
 * open GoodsDetailsActivity with the goods id, and banner clicks go to an optional
 * OnAdsClickListener registered through setAdsListener.
 */
package com.calverio.life.ui.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calverio.life.R;
import com.calverio.life.bean.ShopThemeNew;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.ui.shop.activity.GoodsDetailsActivity;
import com.calverio.life.ui.shop.activity.GoodsThemeShopNewActivity;
import com.calverio.life.util.ImageUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyGridView;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyShopAdapter extends BaseAdapter {
    Context context;
    /**
     * Text read from R.string.fuhao in the constructor and placed directly before every price this
     * adapter shows.
     */
    private String fuhao;
    /**
     * Shared by all click handlers; each click builds a new Intent here before starting the
     * activity.
     */
    Intent intent;
    private int screenHeight;
    private int screenWidth;
    private List<ShopThemeNew> shopThemes;
    /**
     * Overwritten on every getView call with the goods list of the row being bound, so it only
     * ever holds the last bound row's list.
     */
    private List<ThemeGoodsViewsBean> themeGoodsViews;
    ImageLoader imageLoader = null;
    DisplayImageOptions options = null;
    /**
     * Used for the banner image with the ads placeholder; options is used for the single product's
     * large image with the theme placeholder.
     */
    private final DisplayImageOptions adsOptions;
    /**
     * Stays null until setAdsListener is called; banner clicks do nothing while it is null.
     */
    OnAdsClickListener adsClickListener = null;

    public interface OnAdsClickListener {
        /**
         * Receives the clicked banner view plus the theme's themeUrl and themeUrlType, as captured
         * when the row was bound.
         */
        void OnAdsClick(View view, String str, String str2);
    }

    /**
     * Keeps a non-empty list by reference, so clear, addList and remove also change the caller's
     * list. A null or empty list is replaced by a new ArrayList, which gives those methods a list
     * to work on.
     */
    public MyShopAdapter(Context context, int screenWidth, int screenHeight, List<ShopThemeNew> shopThemes) {
        this.fuhao = "";
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.shopThemes = null;
        this.imageLoader = null;
        this.options = null;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.context = context;
        if (shopThemes != null && shopThemes.size() > 0) {
            this.shopThemes = shopThemes;
        } else {
            this.shopThemes = new ArrayList();
        }
        this.imageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_shop_theme).showImageForEmptyUri(R.drawable.default_shop_theme).showImageOnFail(R.drawable.default_shop_theme).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.adsOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_shop_ads).showImageForEmptyUri(R.drawable.default_shop_ads).showImageOnFail(R.drawable.default_shop_ads).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Needs a live Context because the price prefix comes from string resources.
        this.fuhao = context.getString(R.string.fuhao);
    }

    /**
     * Empties the backing list, which may be the list passed to the constructor, and redraws.
     */
    public void clear() {
        this.shopThemes.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored and triggers no redraw.
     */
    public void addList(List<ShopThemeNew> list) {
        if (list != null && list.size() > 0) {
            this.shopThemes.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        // The index must be in range; List.remove throws IndexOutOfBoundsException otherwise.
        this.shopThemes.remove(index);
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.shopThemes == null ? 0 : this.shopThemes.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.shopThemes.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int position) {
        ShopThemeNew shopThemeNew = this.shopThemes.get(position);
        // Returns 0 (grid layout) only when the theme has two or more goods. A null theme, a null
        // goods list, or one with 0 or 1 entries gives 1 (single layout). For example, 3 goods
        // gives 0 and 1 good gives 1.
        return (shopThemeNew == null || shopThemeNew.themeGoodsViews == null || shopThemeNew.themeGoodsViews.size() <= 1) ? 1 : 0;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        // Must cover both values from getItemViewType, so the list keeps separate recycle pools
        // and never hands a grid row to the single layout or the reverse.
        return 2;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ShopThemeNew shopThemeNew = this.shopThemes.get(position);
        final String str1Title = shopThemeNew.themeName;
        final String themeImg = shopThemeNew.themeImg;
        final String themeUrl = shopThemeNew.themeUrl;
        final String themeUrlType = shopThemeNew.themeUrlType;
        // Grid layout for themes with several goods; the else branch handles everything else.
        if (type == 0) {
            ViewHolderMore holderMore = null;
            // Inflates only when there is no recycled view; otherwise it reuses the holder that
            // was stored as the tag.
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.shop_theme_item_more, null);
                holderMore = new ViewHolderMore(convertView);
                convertView.setTag(holderMore);
            } else {
                holderMore = (ViewHolderMore) convertView.getTag();
            }
            if (this.screenWidth > 0) {
                // The banner spans the screen minus 13dp on each side, at a 4:1 aspect. If
                // dip2px(26) gives 78 on a 1080px-wide screen, the width is 1002 and the height is
                // 1002/4 = 250 by integer division.
                int width = this.screenWidth - ImageUtils.dip2px(this.context, 26.0f);
                LinearLayout.LayoutParams recoLink = new LinearLayout.LayoutParams(width, width / 4);
                recoLink.setMargins(ImageUtils.dip2px(this.context, 13.0f), 0, ImageUtils.dip2px(this.context, 13.0f), ImageUtils.dip2px(this.context, 10.0f));
                holderMore.iv_ads.setLayoutParams(recoLink);
            }
            // Hidden first so that a recycled row that showed a banner loses it when this theme
            // has no image.
            holderMore.iv_ads.setVisibility(View.GONE);
            holderMore.tvShopTitleZw.setText(StringUtils.isNotBlank(str1Title) ? str1Title : "");
            if (StringUtils.isNotBlank(themeImg)) {
                holderMore.iv_ads.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(themeImg, holderMore.iv_ads, this.adsOptions);
            }
            this.themeGoodsViews = shopThemeNew.themeGoodsViews;
            // A new grid adapter is built on every bind, wrapping this theme's own goods list.
            MyShopGridAdapter adapter = new MyShopGridAdapter(this.context, this.screenWidth, this.screenHeight, this.themeGoodsViews);
            holderMore.myGridview.setAdapter(adapter);
            // Listeners are reattached on each bind. They look up the theme by the captured
            // position at click time rather than using the bound object.
            holderMore.rela1.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    MyShopAdapter.this.intent = new Intent(MyShopAdapter.this.context, (Class<?>) GoodsThemeShopNewActivity.class);
                    MyShopAdapter.this.intent.putExtra("themeId", MyShopAdapter.this.shopThemes.get(position).themeId);
                    MyShopAdapter.this.context.startActivity(MyShopAdapter.this.intent);
                }
            });
            holderMore.myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override // android.widget.AdapterView.OnItemClickListener
                public void onItemClick(AdapterView<?> parent2, View view, int pos, long id) {
                    MyShopAdapter.this.intent = new Intent(MyShopAdapter.this.context, (Class<?>) GoodsDetailsActivity.class);
                    // pos is the position inside the nested grid and indexes that theme's goods
                    // list.
                    MyShopAdapter.this.intent.putExtra("GOODID", MyShopAdapter.this.shopThemes.get(position).themeGoodsViews.get(pos).goodsId);
                    MyShopAdapter.this.context.startActivity(MyShopAdapter.this.intent);
                }
            });
            holderMore.iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (MyShopAdapter.this.adsClickListener != null) {
                        // themeUrl and themeUrlType are the final locals captured for this row,
                        // not values read at click time.
                        MyShopAdapter.this.adsClickListener.OnAdsClick(v, themeUrl, themeUrlType);
                    }
                }
            });
        } else {
            ViewHolderSingle holderSingle = null;
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.shop_theme_item_single, null);
                holderSingle = new ViewHolderSingle(convertView);
                convertView.setTag(holderSingle);
            } else {
                holderSingle = (ViewHolderSingle) convertView.getTag();
            }
            // strike-through the market price
            holderSingle.tvShopOrder0.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The image height is derived in two steps, width*585/640 and then *390/585. For a
            // 1080px width, 631800/640 = 987, then 384930/585 = 658. The screenHeight check only
            // gates the resize; it does not enter the math.
            if (this.screenWidth > 0 && this.screenHeight > 0) {
                int height = this.screenWidth;
                int ads_height = (height * 585) / 640;
                int ads_head_height = (ads_height * 390) / 585;
                RelativeLayout.LayoutParams h = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ads_head_height);
                holderSingle.imgFragShow0.setLayoutParams(h);
            }
            if (this.screenWidth > 0) {
                // Same banner sizing as the grid layout: full width minus 26dp, with height one
                // quarter of that width.
                int adsWidth = this.screenWidth - ImageUtils.dip2px(this.context, 26.0f);
                LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams(adsWidth, adsWidth / 4);
                adsParams.setMargins(ImageUtils.dip2px(this.context, 13.0f), 0, ImageUtils.dip2px(this.context, 13.0f), ImageUtils.dip2px(this.context, 10.0f));
                holderSingle.iv_ads.setLayoutParams(adsParams);
            }
            this.themeGoodsViews = shopThemeNew.themeGoodsViews;
            // Reset before the checks below, so the banner shows only when there is exactly one
            // good and a non-blank theme image.
            holderSingle.iv_ads.setVisibility(View.GONE);
            // A null goods list hides the whole product block; the visibility calls below restore
            // it for a recycled row that had hidden it.
            if (this.themeGoodsViews != null) {
                holderSingle.rela1.setVisibility(View.VISIBLE);
                holderSingle.llSingle.setVisibility(View.VISIBLE);
                holderSingle.relaImg0.setVisibility(View.VISIBLE);
                holderSingle.viewLineOne.setVisibility(View.VISIBLE);
                holderSingle.viewLineOneLine.setVisibility(View.VISIBLE);
                // This layout only receives 0 or 1 goods, so the else branch in practice handles
                // an empty list by hiding the block.
                if (this.themeGoodsViews.size() == 1) {
                    holderSingle.tvShopTitleZw.setText(StringUtils.isNotBlank(str1Title) ? str1Title : "");
                    if (StringUtils.isNotBlank(themeImg)) {
                        holderSingle.iv_ads.setVisibility(View.VISIBLE);
                        this.imageLoader.displayImage(themeImg, holderSingle.iv_ads, this.adsOptions);
                    }
                    ThemeGoodsViewsBean themeGoodsViewsD = this.themeGoodsViews.get(0);
                    boolean outOfSku = themeGoodsViewsD.outOfSku;
                    String goodsBigImg = themeGoodsViewsD.goodsBigImg;
                    String goodsName = themeGoodsViewsD.goodsName;
                    double price = themeGoodsViewsD.price;
                    double marketPrice = themeGoodsViewsD.marketPrice;
                    // Uses goodsBigImg, the large image, while the grid cells use goodsImg.
                    this.imageLoader.displayImage(goodsBigImg, holderSingle.imgFragShow0, this.options);
                    // The sold-out overlay is set both ways each time, because recycled rows keep
                    // their earlier visibility.
                    if (!outOfSku) {
                        holderSingle.imgSellOver0.setVisibility(View.GONE);
                    } else {
                        holderSingle.imgSellOver0.setVisibility(View.VISIBLE);
                    }
                    holderSingle.tvShopGvTitle0.setText(goodsName);
                    // Whole numbers are shown without a decimal part: 25.0 shows as prefix+"25"
                    // through the int cast, while 25.5 shows as prefix+"25.5".
                    if (price % 1.0d == 0.0d) {
                        holderSingle.tvShopSale0.setText(String.valueOf(this.fuhao) + ((int) price));
                    } else {
                        holderSingle.tvShopSale0.setText(String.valueOf(this.fuhao) + price);
                    }
                    // A market price of zero or below hides the struck-through price entirely.
                    if (marketPrice <= 0.0d) {
                        holderSingle.tvShopOrder0.setVisibility(View.GONE);
                    } else {
                        holderSingle.tvShopOrder0.setVisibility(View.VISIBLE);
                        if (marketPrice % 1.0d == 0.0d) {
                            holderSingle.tvShopOrder0.setText(String.valueOf(this.fuhao) + ((int) marketPrice));
                        } else {
                            holderSingle.tvShopOrder0.setText(String.valueOf(this.fuhao) + marketPrice);
                        }
                    }
                } else {
                    holderSingle.rela1.setVisibility(View.GONE);
                    holderSingle.llSingle.setVisibility(View.GONE);
                    holderSingle.relaImg0.setVisibility(View.GONE);
                    holderSingle.viewLineOne.setVisibility(View.GONE);
                    holderSingle.viewLineOneLine.setVisibility(View.GONE);
                }
            } else {
                holderSingle.rela1.setVisibility(View.GONE);
                holderSingle.llSingle.setVisibility(View.GONE);
                holderSingle.relaImg0.setVisibility(View.GONE);
                holderSingle.viewLineOne.setVisibility(View.GONE);
                holderSingle.viewLineOneLine.setVisibility(View.GONE);
            }
            // Set whatever the visibility; hidden views get no clicks, so these handlers only fire
            // when the views are shown.
            holderSingle.iv_ads.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (MyShopAdapter.this.adsClickListener != null) {
                        MyShopAdapter.this.adsClickListener.OnAdsClick(v, themeUrl, themeUrlType);
                    }
                }
            });
            holderSingle.rela1.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    MyShopAdapter.this.intent = new Intent(MyShopAdapter.this.context, (Class<?>) GoodsThemeShopNewActivity.class);
                    MyShopAdapter.this.intent.putExtra("themeId", MyShopAdapter.this.shopThemes.get(position).themeId);
                    MyShopAdapter.this.context.startActivity(MyShopAdapter.this.intent);
                }
            });
            // Always opens goods index 0, matching the single product that is visible only when
            // the list has exactly one entry.
            holderSingle.relaImg0.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    MyShopAdapter.this.intent = new Intent(MyShopAdapter.this.context, (Class<?>) GoodsDetailsActivity.class);
                    MyShopAdapter.this.intent.putExtra("GOODID", MyShopAdapter.this.shopThemes.get(position).themeGoodsViews.get(0).goodsId);
                    MyShopAdapter.this.context.startActivity(MyShopAdapter.this.intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the child views of shop_theme_item_single so a recycled row skips findViewById on
     * each bind.
     */
    public class ViewHolderSingle {
        ImageView imgFragShow0;
        ImageView imgSellOver0;
        ImageView iv_ads;
        LinearLayout llSingle;
        RelativeLayout rela1;
        RelativeLayout relaImg0;
        final MyShopAdapter shopAdapter;
        MyTextViewBlack tvShopGvTitle0;
        MyTextViewBlack tvShopOrder0;
        MyTextView tvShopTitleZw;
        MyTextViewBlack tvShopSale0;
        View viewLineOne;
        View viewLineOneLine;

        public ViewHolderSingle(View view) {
            this.shopAdapter = MyShopAdapter.this;
            this.viewLineOneLine = view.findViewById(R.id.view_line);
            this.viewLineOne = view.findViewById(R.id.view_line_one);
            this.llSingle = (LinearLayout) view.findViewById(R.id.llSingle);
            this.rela1 = (RelativeLayout) view.findViewById(R.id.rela1);
            this.tvShopTitleZw = (MyTextView) view.findViewById(R.id.tvShopTitleZw);
            this.relaImg0 = (RelativeLayout) view.findViewById(R.id.relaImg0);
            this.imgFragShow0 = (ImageView) view.findViewById(R.id.imgFragShow0);
            this.imgSellOver0 = (ImageView) view.findViewById(R.id.imgSellOver0);
            this.tvShopGvTitle0 = (MyTextViewBlack) view.findViewById(R.id.tvShopGvTitle0);
            this.tvShopOrder0 = (MyTextViewBlack) view.findViewById(R.id.tvShopOrder0);
            this.tvShopSale0 = (MyTextViewBlack) view.findViewById(R.id.tvShopSale0);
            this.iv_ads = (ImageView) view.findViewById(R.id.iv_ads);
        }
    }

    /**
     * Caches the title, banner, nested grid and title area of shop_theme_item_more for recycled
     * grid rows.
     */
    public class ViewHolderMore {
        ImageView iv_ads;
        MyGridView myGridview;
        RelativeLayout rela1;
        final MyShopAdapter shopAdapter;
        MyTextView tvShopTitleZw;

        public ViewHolderMore(View view) {
            this.shopAdapter = MyShopAdapter.this;
            this.rela1 = (RelativeLayout) view.findViewById(R.id.rela1);
            this.tvShopTitleZw = (MyTextView) view.findViewById(R.id.tvShopTitleZw);
            this.myGridview = (MyGridView) view.findViewById(R.id.myGridview);
            this.iv_ads = (ImageView) view.findViewById(R.id.iv_ads);
        }
    }

    /**
     * Replaces any earlier listener, and null turns banner clicks off. The banner handlers read
     * this field when clicked, so a listener set after rows are bound still receives their clicks.
     */
    public void setAdsListener(OnAdsClickListener listener) {
        this.adsClickListener = listener;
    }
}
