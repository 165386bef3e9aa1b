/*
 * Binds goods beans into cells of a two-column grid. Each cell gets a fixed-height image, a
 * sold-out marker, the name, the points price with the jifen string as suffix, and an optional
 * cash price in 元.
 */
package com.calverio.life.core.mine.mall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.SScreen;

public class ShopListAdapter extends BaseQuickAdapter<ThemeGoodsViewsBean, ShopListAdapter.Holder> {
    private Context context;
    private String fuhao = "";

    public ShopListAdapter(Context context) {
        super(R.layout.fragment_shop_item);
        this.context = context;
        fuhao = context.getString(R.string.jifen);
    }

    @Override
    protected void convert(Holder holder, ThemeGoodsViewsBean items) {
        // Half the screen width minus 35dp; on a 1080px-wide screen at 3px per dp that gives 540 -
        // 105 = 435px.
        int imgHeight = SScreen.getInstance().widthPx / 2 - SScreen.getInstance().dpToPx(35);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight);
        holder.imgFragShow0.setLayoutParams(lp);
        boolean outOfSku = items.outOfSku;
        String goodsImg = items.goodsImg;
        String goodsName = items.goodsName;
        double salePrice = items.salePrice;
        double saleIntegral = items.saleIntegral;
        LoadImageViewUtils.LoadImageView(context, goodsImg, R.drawable.default_image_fang, holder.imgFragShow0);
        // Both branches set visibility because cells are recycled, and a cell reused from a
        // sold-out item would otherwise keep the marker.
        if (!outOfSku) {
            holder.imgSellOver0.setVisibility(View.GONE);
        } else {
            holder.imgSellOver0.setVisibility(View.VISIBLE);
        }

        holder.tvShopGvTitle0.setText(goodsName);
        //去除小数点 0
        if (saleIntegral % 1 == 0) {
            // Whole values print without ".0" through the int cast: 200.0 shows as "200" plus the
            // suffix, while 199.5 shows as "199.5".
            holder.tvShopSale0.setText((int) saleIntegral + fuhao);
        } else {
            holder.tvShopSale0.setText(saleIntegral + fuhao);
        }
        // A zero or negative cash price hides the cash row, leaving a points-only price; otherwise
        // the same whole-number trimming applies, so 15.0 shows "15元".
        if (salePrice > 0) {
            holder.ll_cash.setVisibility(View.VISIBLE);
            if (salePrice % 1 == 0) {
                holder.tv_cash.setText((int) salePrice + "元");
            } else {
                holder.tv_cash.setText(salePrice + "元");
            }
        } else {
            holder.ll_cash.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each cell's views once when the holder is created, so convert can set them on every
     * bind without searching the view tree.
     */
    class Holder extends BaseViewHolder {
        RelativeLayout relaImg0;
        ImageView imgFragShow0, imgSellOver0;
        TextView tvShopGvTitle0, tvShopSale0, tv_cash;
        LinearLayout ll_cash;

        Holder(View view) {
            super(view);
            relaImg0 = view.findViewById(R.id.rela_img0);
            imgFragShow0 = view.findViewById(R.id.img_frag_show0);
            imgSellOver0 = view.findViewById(R.id.img_sell_over0);

            tvShopGvTitle0 = view.findViewById(R.id.tv_shop_gv_title0);
            tvShopSale0 = view.findViewById(R.id.tv_shop_sale0);
            ll_cash = view.findViewById(R.id.ll_cash);
            tv_cash = view.findViewById(R.id.tv_cash);
        }
    }
}
