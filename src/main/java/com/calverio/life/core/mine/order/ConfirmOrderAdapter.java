/*
 * Binds one merchant's part of an order being confirmed into a list row: its goods lines, postage,
 * totals, and a form for the invoice and the buyer's message. convert rebuilds the goods rows
 * inside ll_content on every bind. It then copies the item's invoice fields into the views. Click
 * listeners and text watchers write the user's choices back into the same MerchantOrderListBean,
 * so the bean list, not the views, keeps the form state when rows are recycled. On each bind the
 * previous watchers are detached before any setText and new ones are attached afterwards, so a
 * recycled row never writes one merchant's text into another merchant's bean.
 */
package com.calverio.life.core.mine.order;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calverio.life.R;
import com.calverio.life.bean.GoodsListBean;
import com.calverio.life.bean.MerchantOrderListBean;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextView;

import java.util.List;

/**
 * 订单提交页面适配器
 */
public class ConfirmOrderAdapter extends BaseQuickAdapter<MerchantOrderListBean, ConfirmOrderAdapter.Holder> {

    /**
     * Labels read once from resources in the constructor; total, product and sum_single are joined
     * around the goods count in the totals line.
     */
    private final String product;
    private final String sum_single;
    private final String total;
    private final String jifen;
    /**
     * Currency prefix put in front of cash amounts for goods lines and postage when the price type
     * is not 1.
     */
    private       String money_fuhao;
    /**
     * Needed for inflating goods rows, loading images and reading colors in setPriceText.
     */
    private       Context context;
    /**
     * Optional callback run when tv_introduce is tapped; it stays null until
     * setOnIntroduceListener is called, and the click handler checks for that.
     */
    private OnIntroduceListener mOnIntroduceListener;

    /**
     * The row layout is handed to BaseQuickAdapter; the Context must have resources because all
     * the labels are resolved here.
     */
    public ConfirmOrderAdapter(Context context) {
        super(R.layout.item_confirm_order);
        this.context = context;
        jifen = context.getResources().getString(R.string.jifen);
        money_fuhao = context.getResources().getString(R.string.money_fuhao);
        total = context.getResources().getString(R.string.total);
        product = context.getResources().getString(R.string.product);
        sum_single = context.getResources().getString(R.string.sum_single);
    }

    /**
     * 设置商品或者是学分的价格属性
     */
    public void setPriceText(double amount, double priceNum, TextView textView) {
        // amount is the cash part and priceNum the credit part; with no cash (amount <= 0) only
        // credits are shown, e.g. amount 0 and priceNum 12.0 gives "12学分".
        if (amount <= 0) {
            // A remainder of 0 means a whole number, so the int cast drops the ".0" that
            // concatenating a double would print; 12.5 keeps its decimals as "12.5学分".
            if (priceNum % 1 == 0) {
                int yPrice = (int) priceNum;
                textView.setText(yPrice + "学分");
            } else {
                textView.setText(priceNum + "学分");
            }
        } else {
            // With cash present, credits are always printed first in this branch, even when
            // priceNum is 0; e.g. priceNum 10, amount 5.5 builds "10学分+5.5元".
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
            // firstPart contains exactly one "+", so indexOf finds the joint: in "10学分+5.5元" the
            // "+" alone gets renzheng_color and everything after it, the cash part, gets
            // colord5656.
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

    @Override
    protected void convert(final Holder holder, final MerchantOrderListBean item) {
        String merchantName = item.merchantName;                               //商家名称
        List<GoodsListBean> goodsListBeans = item.goodsList;                   //商品列表
        boolean isFree = item.expressFree;                                     //是否免邮
        double expressPrice = item.expressPrice;                               //邮费
        int productTotalNum = item.totalQuantity;                              //商品总数量
        double totalPrice = item.orderPrice;                                   //总价钱
        double integral = item.orderIntegral;                                  //总共所需的学分
        // orderType 1 sends each goods line through setPriceText; any other value shows a plain
        // cash price with the currency prefix.
        int priceType = item.orderType;                                        //价格类型


        boolean isNeedInvoice = item.isNeedInvoice();                          //该店铺是否需要发票
        int invoiceCompanyType = item.getTypeInvoice();                        //该店铺的发票抬头(1 个人 2 公司)
        String nameInvoice = item.getNameInvoice();                            //该店铺的发票抬头 name
        int typeContentInvoice = item.getTypeContentInvoice();                 //该店铺的发票内容(1 代表鲜花，2 代表服务)
        String numInvoice = item.getNumInvoice();                              //该店铺的发票抬头 num
        String emailInvoice = item.getEmailInvoice();                          //该店铺的发票抬头 email
        String message = item.getMessage();                                    //该店铺的买家留言

        // The row view may be recycled from another item, and its watchers still point at that
        // item's bean; without removing them, the setText calls below would fire them and
        // overwrite that bean's fields with this item's values.
        removeEditTextWatcher(holder.et_name_invoice);                         //给编辑框移除编辑监听
        removeEditTextWatcher(holder.et_num_invoice);                          //给编辑框移除编辑监听
        removeEditTextWatcher(holder.et_num_mail);                             //给编辑框移除编辑监听
        removeEditTextWatcher(holder.et_message);                              //给编辑框移除编辑监听

        // goodsList must be non-null here, because size() is called on it directly.
        int size = goodsListBeans.size();
        holder.tv_name_store.setText(StringUtils.getString(merchantName));
        // Goods rows are rebuilt from scratch on every bind; without this, rows from an earlier
        // binding would pile up in the container.
        holder.ll_content.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Inflating with a null parent means the layout_* attributes on the root of the goods
            // layout are not applied, and addView then uses LinearLayout's default params.
            View ordersBeanView = LayoutInflater.from(context).inflate(R.layout.item_content_confirm_order, null);
            ImageView imageView = (ImageView) ordersBeanView.findViewById(R.id.imageView);
            MyTextView tv_title = (MyTextView) ordersBeanView.findViewById(R.id.tv_title);
            MyTextView tv_type = (MyTextView) ordersBeanView.findViewById(R.id.tv_type);
            MyFzlthTextView tv_price = (MyFzlthTextView) ordersBeanView.findViewById(R.id.tv_price);
            MyFzlthTextView tv_num = (MyFzlthTextView) ordersBeanView.findViewById(R.id.tv_num);
            View divide = ordersBeanView.findViewById(R.id.divide);
            holder.ll_content.addView(ordersBeanView);

            // Only the last goods row hides its divider; with three goods, rows 0 and 1 show it
            // and row 2 does not.
            if (i == size - 1) {
                divide.setVisibility(View.GONE);
            } else {
                divide.setVisibility(View.VISIBLE);
            }
            GoodsListBean goodsListBean = goodsListBeans.get(i);
            String goodsName = goodsListBean.goodsName;                        //商品名称
            String goodsImage = goodsListBean.goodsImageSnap;                  //商品图片
            String specOneText = goodsListBean.sepcOneText;                    //规格一
            String specTwoText = goodsListBean.specTwoText;                    //规格二
            double goodsPrice = goodsListBean.goodsPrice;                      //商品价钱
            double goodsIntegral = goodsListBean.goodsIntegral;                //商品所需的学分
            String quantity = goodsListBean.quantity;                          //数量
            LoadImageViewUtils.LoadImageView(context, goodsImage, 0, imageView);
            tv_title.setText(StringUtils.getString(goodsName));//商品的名称
            // Both spec texts are joined with no separator after the "规格：" prefix.
            tv_type.setText(String.valueOf("规格：" + StringUtils.getString(specOneText) + StringUtils.getString(specTwoText)));//商品的规格
            // In the non-1 branch no whole-number trimming is done, so a price of 20.0 is shown as
            // the prefix followed by "20.0".
            if (priceType == 1) {
                setPriceText(goodsPrice, goodsIntegral, tv_price);//商品价格
            } else {
                tv_price.setText(String.valueOf(money_fuhao + goodsPrice));//商品价格
            }
            // quantity is already a String and is shown as e.g. "X 2".
            tv_num.setText(String.valueOf("X " + quantity));//商品数量
        }
        // The free-shipping flag wins over expressPrice, whatever that value holds.
        if (isFree) {
            holder.tv_price_postage.setText("免费");                          //邮费
        } else {
            holder.tv_price_postage.setText(String.valueOf(money_fuhao + expressPrice));//邮费
        }
        // With 3 goods the text is total + "3" + product + two spaces + sum_single.
        holder.tv_num_total.setText(String.valueOf(total + productTotalNum + product + "  " + sum_single));//商品总数
        // The order total always goes through setPriceText, whatever priceType is, unlike the
        // goods lines above.
        setPriceText(totalPrice, integral, holder.tv_price_total);                            //总价

        // Shows or hides the whole invoice section from the bean's flag; the header type only
        // matters when the section is shown.
        if (isNeedInvoice) {                                                        //判断该商家是否需要发票
            needInvoiceDealData(holder, invoiceCompanyType);
        } else {
            notNeedInvoiceDealData(holder);
        }

        // Empty values are set explicitly so a recycled EditText does not keep the previous item's
        // text; the watchers are detached at this point, so these calls do not write back to any
        // bean.
        if (StringUtils.isNotBlank(nameInvoice)) {                              //判断该商家发票抬头是否为空
            holder.et_name_invoice.setText(nameInvoice);
        } else {
            holder.et_name_invoice.setText("");
        }

        // Values other than 1 or 2 leave both content icons as the recycled row last showed them.
        dealTypeContentInvoice(holder, typeContentInvoice);                    //处理该商家发票内容

        if (StringUtils.isNotBlank(numInvoice)) {                              //判断该商家发票抬头（公司需要填写）是否为空
            holder.et_num_invoice.setText(numInvoice);
        } else {
            holder.et_num_invoice.setText("");
        }

        if (StringUtils.isNotBlank(emailInvoice)) {                              //判断该商家电子邮箱是否为空
            holder.et_num_mail.setText(emailInvoice);
        } else {
            holder.et_num_mail.setText("");
        }

        if (StringUtils.isNotBlank(message)) {                              //判断该商家买家留言是否为空
            holder.et_message.setText(message);
        } else {
            holder.et_message.setText("");
        }

        // Listeners are created on every bind so they capture the current holder and item;
        // setOnClickListener replaces the previous row's listener.
        holder.iv_invoice.setOnClickListener(getIvInvoiceListener(holder, item));
        holder.iv_type_personal.setOnClickListener(getIvChooseListener(holder, item, 1));         //个人发票
        holder.iv_type_company.setOnClickListener(getIvChooseListener(holder, item, 2));          //公司发票

        // Content type 1 and 2 are the two options drawn by dealTypeContentInvoice.
        holder.iv_flower.setOnClickListener(getIvContentListener(holder, item, 1));
        holder.iv_service.setOnClickListener(getIvContentListener(holder, item, 2));

        //给输入框添加事件
        editAddTextWatcher(holder.et_name_invoice, item, 0);
        // The type code picks the bean field that the watcher fills in: 0 header name (attached
        // just above), 1 num, 2 email, 3 message. Watchers are attached only after the text has
        // been set, so loading the bean does not write it back to itself.
        editAddTextWatcher(holder.et_num_invoice, item, 1);
        editAddTextWatcher(holder.et_num_mail, item, 2);
        editAddTextWatcher(holder.et_message, item, 3);

        holder.tv_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional, so taps are ignored until one is registered.
                if (mOnIntroduceListener != null) {
                    mOnIntroduceListener.OnIntroduceListener();
                }
            }
        });
    }

    /**
     * Toggles the invoice flag, reading it from the bean at click time rather than at bind time,
     * so repeated taps alternate; reopening uses the header type last stored in the bean.
     */
    @NonNull
    private View.OnClickListener getIvInvoiceListener(final Holder holder, final MerchantOrderListBean item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNeedInvoice = item.isNeedInvoice();
                int invoiceCompanyType = item.getTypeInvoice();
                if (isNeedInvoice) {
                    item.setNeedInvoice(false);
                    notNeedInvoiceDealData(holder);
                } else {
                    item.setNeedInvoice(true);
                    needInvoiceDealData(holder, invoiceCompanyType);
                }
            }
        };
    }

    /**
     * Stores the chosen content type, then reads it back through the getter and redraws from that,
     * so the icons follow whatever value the bean actually holds.
     */
    @NonNull
    private View.OnClickListener getIvContentListener(final Holder holder, final MerchantOrderListBean item, final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setTypeContentInvoice(type);//选择发票内容
                int typeContentInvoice = item.getTypeContentInvoice();
                dealTypeContentInvoice(holder, typeContentInvoice);
            }
        };
    }

    /**
     * Stores the header type and redraws only the header choice: personal (1) hides the name and
     * number rows and their dividers, while company (2) shows them. Unlike needInvoiceDealData, it
     * leaves the invoice toggle and the section's visibility alone.
     */
    @NonNull
    private View.OnClickListener getIvChooseListener(final Holder holder, final MerchantOrderListBean item, final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setTypeInvoice(type);//选择发票抬头类型
                int invoiceCompanyType = item.getTypeInvoice();                        //该店铺的发票抬头
                if (invoiceCompanyType == 1) {
                    holder.iv_type_personal.setImageResource(R.drawable.choose_invoice);
                    holder.iv_type_company.setImageResource(R.drawable.unchoose_invoice);
                    holder.ll_name_invoice.setVisibility(View.GONE);
                    holder.ll_num_invoice.setVisibility(View.GONE);
                    holder.divide_name_invoice.setVisibility(View.GONE);
                    holder.divide_num_invoice.setVisibility(View.GONE);
                } else if (invoiceCompanyType == 2) {
                    holder.iv_type_personal.setImageResource(R.drawable.unchoose_invoice);
                    holder.iv_type_company.setImageResource(R.drawable.choose_invoice);
                    holder.ll_name_invoice.setVisibility(View.VISIBLE);
                    holder.ll_num_invoice.setVisibility(View.VISIBLE);
                    holder.divide_name_invoice.setVisibility(View.VISIBLE);
                    holder.divide_num_invoice.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    //对发票有数据改变的处理
    private void needInvoiceDealData(Holder holder, int invoiceCompanyType) {
        // Marks the invoice toggle open and shows the section, then applies the header type; a
        // type other than 1 or 2 leaves the header rows as the row last showed them.
        holder.iv_invoice.setImageResource(R.drawable.open_invoice);
        holder.ll_invoice.setVisibility(View.VISIBLE);
        if (invoiceCompanyType == 1) {
            holder.iv_type_personal.setImageResource(R.drawable.choose_invoice);
            holder.iv_type_company.setImageResource(R.drawable.unchoose_invoice);
            holder.ll_name_invoice.setVisibility(View.GONE);
            holder.ll_num_invoice.setVisibility(View.GONE);
            holder.divide_name_invoice.setVisibility(View.GONE);
            holder.divide_num_invoice.setVisibility(View.GONE);
        } else if (invoiceCompanyType == 2) {
            holder.iv_type_personal.setImageResource(R.drawable.unchoose_invoice);
            holder.iv_type_company.setImageResource(R.drawable.choose_invoice);
            holder.ll_name_invoice.setVisibility(View.VISIBLE);
            holder.ll_num_invoice.setVisibility(View.VISIBLE);
            holder.divide_name_invoice.setVisibility(View.VISIBLE);
            holder.divide_num_invoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only closes the toggle and hides the section; the inner header and content views keep their
     * state, so needInvoiceDealData can show them again.
     */
    private void notNeedInvoiceDealData(Holder holder) {
        holder.iv_invoice.setImageResource(R.drawable.close_invoice);
        holder.ll_invoice.setVisibility(View.GONE);
    }

    /**
     * 处理发票内容是鲜花还是服务
     */
    private void dealTypeContentInvoice(Holder holder, int typeContentInvoice) {
        if (typeContentInvoice == 1) {
            holder.iv_flower.setImageResource(R.drawable.choose_invoice);
            holder.iv_service.setImageResource(R.drawable.unchoose_invoice);
        } else if (typeContentInvoice == 2) {
            holder.iv_flower.setImageResource(R.drawable.unchoose_invoice);
            holder.iv_service.setImageResource(R.drawable.choose_invoice);
        }
    }

//------------------------------------------------给输入框添加事件---------------------------------------------------------------//

    /**
     * 添加EditText输入框的监听框
     */
    private void editAddTextWatcher(EditText editText, final MerchantOrderListBean item, int type) {
        // The watcher is kept in the view's tag so the next bind can find and remove it. The tag
        // holds only the latest watcher, so every add must follow a remove, or older watchers
        // would stay attached with no way to reach them.
        TextWatcher textWatcher = getEditTextWatcher(item, type);
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }

    /**
     * 移除EditText输入框的监听
     */
    private void removeEditTextWatcher(EditText editText) {
        Object tag = editText.getTag();
        // On the first bind the tag is null, instanceof is false, and nothing is removed.
        if (tag instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) tag);
        }
    }

    @NonNull
    private TextWatcher getEditTextWatcher(final MerchantOrderListBean item, final int type) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after each edit, so the bean always holds the current
                // text, trimmed; e.g. "  abc " is stored as "abc".
                if (type == 0) {//发票抬头名称
                    item.setNameInvoice(s.toString().trim());
                } else if (type == 1) {//发票抬头公司
                    item.setNumInvoice(s.toString().trim());
                } else if (type == 2) {//发票抬头email
                    item.setEmailInvoice(s.toString().trim());
                    // The email is also logged on every change.
                    Logger.e("//// " + s.toString().trim());
                } else if (type == 3) {//买家留言
                    item.setMessage(s.toString().trim());
                }
            }
        };
    }

    /**
     * Replaces any earlier callback; passing null turns tap handling off.
     */
    public void setOnIntroduceListener(OnIntroduceListener mOnIntroduceListener) {
        this.mOnIntroduceListener = mOnIntroduceListener;
    }

    /**
     * Single no-argument callback, fired by the introduce text's click handler.
     */
    public interface OnIntroduceListener {
        void OnIntroduceListener();
    }

    /**
     * Looks up every subview once when the row view is created, so convert and the listeners reach
     * them through fields instead of calling findViewById each time.
     */
    public class Holder extends BaseViewHolder {

        private MyTextView       tv_name_store;                                        //商家名称
        private LinearLayout     ll_content;                                           //内容部分
        private MyTextView       tv_price_postage;                                     //店铺邮费
        private ImageView        iv_invoice;                                           //店铺发票
        private LinearLayout     ll_invoice;                                           //发票部分
        private ImageView        iv_type_personal;                                     //个人发票
        private ImageView        iv_type_company;                                      //公司发票
        private MyTextView       tv_introduce;                                         //公司发票说明
        private LinearLayout     ll_num_invoice;                                       //发票号码部分
        private View             divide_name_invoice;                                  //发票抬头名称下的分割线
        private final View       divide_num_invoice;                                   //发票抬头公司下的分割线
        private LinearLayout     ll_name_invoice;                                      //发票抬头名称部分
        private EditText         et_name_invoice;                                      //发票抬头名称
        private ImageView        iv_flower;                                            //发票内容鲜花
        private ImageView        iv_service;                                           //发票内容服务
        private EditText         et_num_invoice;                                       //发票抬头公司
        private EditText         et_num_mail;                                          //发票抬头email
        private EditText         et_message;                                           //买家留言
        private MyTextView       tv_num_total;                                         //商品总数量
        private MyFzlthTextView  tv_price_total;                                       //商品总金额

        Holder(View view) {
            super(view);
            tv_name_store = (MyTextView) view.findViewById(R.id.tv_name_store);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            tv_price_postage = (MyTextView) view.findViewById(R.id.tv_price_postage);
            iv_invoice = (ImageView) view.findViewById(R.id.iv_invoice);
            ll_invoice = (LinearLayout) view.findViewById(R.id.ll_invoice);
            iv_type_personal = (ImageView) view.findViewById(R.id.iv_type_personal);
            iv_type_company = (ImageView) view.findViewById(R.id.iv_type_company);
            tv_introduce = (MyTextView) view.findViewById(R.id.tv_introduce);

            ll_num_invoice = (LinearLayout) view.findViewById(R.id.ll_num_invoice);
            divide_name_invoice = view.findViewById(R.id.divide_name_invoice);
            divide_num_invoice = view.findViewById(R.id.divide_num_invoice);
            ll_name_invoice = (LinearLayout) view.findViewById(R.id.ll_name_invoice);
            et_name_invoice = (EditText) view.findViewById(R.id.et_name_invoice);

            iv_flower = (ImageView) view.findViewById(R.id.iv_flower);
            iv_service = (ImageView) view.findViewById(R.id.iv_service);

            et_num_invoice = (EditText) view.findViewById(R.id.et_num_invoice);
            et_num_mail = (EditText) view.findViewById(R.id.et_num_mail);
            et_message = (EditText) view.findViewById(R.id.et_message);

            tv_num_total = (MyTextView) view.findViewById(R.id.tv_num_total);
            tv_price_total = (MyFzlthTextView) view.findViewById(R.id.tv_price_total);
        }
    }
}
