/*
 * Lists the goods of one order on the order-details screen through a plain ListView BaseAdapter.
 * Each row shows the image, name, joined specs, a struck-through market price, the price in
 * credits and/or cash, and the quantity. Tapping a row opens the product page only when orderVer
 * is 2; otherwise it toasts verErrorMsg. The currency prefix, credit flag, version and message
 * arrive through addList together with the data, and they apply to every row.
 */
package com.calverio.life.core.mine.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.MyOrderDetails;
import com.calverio.life.core.mine.mall.ShopProductActivity;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情adapter
 */

public class GoodsOrderDetailsAdapter extends BaseAdapter {

    /**
     * Never null after construction: a null or empty input is replaced by a new ArrayList, while a
     * non-empty list is kept as the same object, so clear and addList change the caller's list.
     */
    private List<MyOrderDetails.GoodsListEntity> list;
    private Context               context;
    /**
     * Starts as "" so market prices show a bare number until addList supplies a prefix.
     */
    private String                showFuhao = "";
    private boolean               isIntegrel;
    private int                   orderVer;
    private String                verErrorMsg;

    public GoodsOrderDetailsAdapter(Context context, List<MyOrderDetails.GoodsListEntity> list) {
        this.context = context;
        if (list != null && list.size() > 0) {
            this.list = list;
        } else this.list = new ArrayList<>();
    }

    public void addList(List<MyOrderDetails.GoodsListEntity> list, String showFuhao, boolean isIntegrel,
                        int orderVer, String verErrorMsg) {
        // A null or empty list is ignored completely, including the display settings passed with
        // it; otherwise the settings replace the old ones for all rows, not only the added ones.
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
            this.showFuhao = showFuhao;
            this.isIntegrel = isIntegrel;
            this.orderVer = orderVer;
            this.verErrorMsg = verErrorMsg;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyOrderDetails.GoodsListEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHoder viewHoder;
        // Standard holder reuse: subviews are looked up only when a row is inflated and cached in
        // the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.goodes_order_details_item,null);
            viewHoder = new ViewHoder();
            viewHoder.ivImgthumb = (ImageView) convertView.findViewById(R.id.iv_imgthumb);
            viewHoder.tvDescribe = (MyTextView) convertView.findViewById(R.id.tv_describe);
            viewHoder.tvNorms = (MyTextView) convertView.findViewById(R.id.tv_norms);
            viewHoder.tvPrice = (MyTextView) convertView.findViewById(R.id.tv_price);
            viewHoder.tvDisPrice = (MyTextViewBlack) convertView.findViewById(R.id.tv_dis_price);
            viewHoder.tvNum = (MyTextViewBlack) convertView.findViewById(R.id.tv_num);
            viewHoder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);

            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        final MyOrderDetails.GoodsListEntity listEntity = list.get(i);

        viewHoder.tvDescribe.setText(listEntity.goodsName);
        // setFlags replaces all paint flags with strike-through plus antialiasing; it is done on
        // every bind, so reused views always keep the strike-through.
        viewHoder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
        LoadImageViewUtils.LoadImageView(context, listEntity.goodsImageSnap, 0, viewHoder.ivImgthumb);

        String specOneText = listEntity.specOneText;
        String specTwoText = listEntity.specTwoText;
        String disSpecOneText = "";
        String disSpecTwoText = "";
        // Specs are joined with ";": "Red" and "L" give "Red;L", and only "Red" gives "Red", but a
        // blank first spec with "L" gives ";L".
        if (StringUtils.isNotBlank(specOneText)) {
            disSpecOneText = specOneText;
        }
        if (StringUtils.isNotBlank(specTwoText)) {
            disSpecTwoText = specTwoText;
        }
        if (StringUtils.isNotBlank(disSpecTwoText)) {
            disSpecOneText += ";" + disSpecTwoText;
        }
        viewHoder.tvNorms.setText(disSpecOneText);
        double goodsMarketPrice = listEntity.goodsMarketPrice;
        // A market price <= 0 hides the struck-through price; whole values drop ".0", e.g. 99.0 is
        // shown as the prefix + "99".
        if (goodsMarketPrice <= 0) {//划线价格
            viewHoder.tvPrice.setVisibility(View.GONE);
        } else {
            viewHoder.tvPrice.setVisibility(View.VISIBLE);
            if (goodsMarketPrice % 1 == 0) {
                Double goodsMarketPriceTemp = new Double(goodsMarketPrice);
                int intMarketPrice = goodsMarketPriceTemp.intValue();
                viewHoder.tvPrice.setText(showFuhao + intMarketPrice);
            } else {
                viewHoder.tvPrice.setText(showFuhao + goodsMarketPrice);
            }
        }

        // Uses this class's own setPriceText, which also has a cash-only case.
        setPriceText(listEntity.goodsPrice, listEntity.goodsIntegral, viewHoder.tvDisPrice);
        String disNumText = String.valueOf(listEntity.quantity);
        viewHoder.tvNum.setText("X" + disNumText);


        viewHoder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderVer and isIntegrel are read when the row is tapped, so they reflect the
                // last addList, not the values at bind time.
                if (orderVer == 2) {
                    //商品version为2的跳转到商品详情
                    Intent intent = new Intent(context, ShopProductActivity.class);
                    String id = listEntity.goodsId;
                    // The "JF" extra is added only for credit orders.
                    if (isIntegrel) {
                        intent.putExtra("JF", "1");
                    }
                    intent.putExtra("GOODID", id);
                    context.startActivity(intent);
                } else {
                    MyToast.show(context, StringUtils.getString(verErrorMsg));
                }
            }
        });

        return convertView;
    }

    /**
     * 设置商品或者是学分的价格属性
     */
    public void setPriceText(double amount, double priceNum, TextView textView) {
        // Three cases: no cash gives credits only (amount 0, priceNum 30 gives "30学分", and both <=
        // 0 gives "0学分"); cash with no credits gives "¥15" or "¥15.5"; both give e.g. "30学分+15元".
        if (amount <= 0) {
            if (priceNum % 1 == 0) {
                int yPrice = (int) priceNum;
                textView.setText(yPrice + "学分");
            } else {
                textView.setText(priceNum + "学分");
            }
        } else if (priceNum <= 0) {
            if (amount % 1 == 0) {
                int yPrice = (int) amount;
                textView.setText("¥" + yPrice);
            } else {
                textView.setText("¥" + amount);
            }
        } else {
            String firstPart;
            if (priceNum % 1 == 0) {
                firstPart = (int) priceNum + "学分+";
            } else {
                firstPart = priceNum + "学分+";
            }
            String secondPart;
            if (amount % 1 == 0) {
                secondPart = firstPart + (int) amount + "元";
            } else {
                secondPart = firstPart + amount + "元";
            }
            // The "+" is colored renzheng_color and the cash part after it colord5656; firstPart
            // holds only one "+", so indexOf finds that joint.
            SpannableStringBuilder builder = new SpannableStringBuilder(secondPart);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.renzheng_color)),
                    secondPart.indexOf("+"), secondPart.indexOf("+") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colord5656)),
                    secondPart.indexOf("+") + 1, secondPart.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    /**
     * Cached subviews of one row, stored in the row view's tag by getView.
     */
    public class ViewHoder {
        ImageView        ivImgthumb;
        MyTextView       tvDescribe;
        MyTextView       tvNorms;
        MyTextView       tvPrice;
        MyTextViewBlack  tvDisPrice;
        MyTextViewBlack  tvNum;
        RelativeLayout   rlItem;
    }
}
