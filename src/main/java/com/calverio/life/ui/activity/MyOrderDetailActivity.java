/*
 * Displays a single order that arrives in the "MODEL" intent extra as a serializable
 * OrderListItemModel. initView reads that extra, sets up the image loader and binds the views,
 * giving most of them a bundled asset font. initData then passes the order to showInfo, which
 * fills the text fields, loads the first item's picture and chooses the countdown visibility and
 * the button label. getTime derives the remaining payment time from the order's creation timestamp
 * and a fixed 45-minute window, returning "00:00" once it has run out. showInfo treats that string
 * as the sign that the window is closed.
 */
package com.calverio.life.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.OrderListItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 订单详情
 */
public class MyOrderDetailActivity extends BaseTitleActivity {

    /**
     * Asset path of the font that initView applies to the text views.
     */
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    private ImageView img_shop_sp;//商品图片
    private TextView tv_shop_title;//标题
    private TextView tv_type;//组合类型
    private LinearLayout linear_time;//支付剩余时间布局
    private TextView tv_shop_jq_show;//剩余支付时间
    private TextView tv_order_time;//时间
    private TextView tv_shop_jq;//商品价格
    private TextView tv_shouhuo_addr;//收货地址
    private TextView tv_shop_shren;//收货人
    private TextView tv_shouhuo_phone;//收货电话
    private TextView tv_danhao_name;//订单号标题
    private TextView tv_dingdanhao;//订单号
    private TextView tv_card_liuyan;//卡片留言
    private EditText et_card_liuyan;//卡片内容
    private TextView tv_fp_taitou_name;//发票抬头名称
    private TextView tv_fp_taitou;//发票抬头
    private TextView tv_clesson_num;//件数
    private TextView tv_clession_jq;//合计价格
    private TextView tv_yufei1;//运费
    private TextView tv_yunfei;//运费金额
    private TextView tv_sum1;//合计
    private TextView tv_sum; //合计金额
    private TextView tv_goods_money;//合计金额
    private TextView tv_gm_button;//重新购买或者马上付款
    private OrderListItemModel model;


    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_detail);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains
        // the card-message EditText.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("订单详情");
        // May be null if the extra is missing; showInfo then leaves every view at its layout
        // default.
        model = (OrderListItemModel) getIntent().getSerializableExtra("MODEL");
        imageLoader = ImageLoader.getInstance();
        // One placeholder covers loading, an empty URI and failure; RGB_565 stores two bytes per
        // pixel instead of four, at the cost of transparency.
        options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.left_zhanwei). //设置图片在下载期间显示的图片
                showImageForEmptyUri(R.drawable.left_zhanwei).//设置图片Uri为空或是错误的时候显示的图片
                showImageOnFail(R.drawable.left_zhanwei).  //设置图片加载/解码过程中错误时候显示的图片
                cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
        // Created once here and shared by every setTypeface call below.
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), FONTPATH);
        img_shop_sp = (ImageView) findViewById(R.id.img_shop_sp);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_shop_title.setTypeface(mTypeface);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setTypeface(mTypeface);
        linear_time = (LinearLayout) findViewById(R.id.linear_time);
        tv_shop_jq_show = (TextView) findViewById(R.id.tv_shop_jq_show);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_shop_jq_show.setTypeface(mTypeface);
        tv_shop_jq = (TextView) findViewById(R.id.tv_shop_jq);
        tv_shop_jq.setTypeface(mTypeface);
        tv_shouhuo_addr = (TextView) findViewById(R.id.tv_shouhuo_addr);
        tv_shouhuo_addr.setTypeface(mTypeface);
        tv_shop_shren = (TextView) findViewById(R.id.tv_shop_shren);
        tv_shop_shren.setTypeface(mTypeface);
        tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
        tv_shouhuo_phone.setTypeface(mTypeface);
        tv_danhao_name = (TextView) findViewById(R.id.tv_danhao_name);
        tv_danhao_name.setTypeface(mTypeface);
        tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
        tv_dingdanhao.setTypeface(mTypeface);
        tv_card_liuyan = (TextView) findViewById(R.id.tv_card_liuyan);
        tv_card_liuyan.setTypeface(mTypeface);
        et_card_liuyan = (EditText) findViewById(R.id.et_card_liuyan);
        et_card_liuyan.setTypeface(mTypeface);
        tv_fp_taitou_name = (TextView) findViewById(R.id.tv_fp_taitou_name);
        tv_fp_taitou_name.setTypeface(mTypeface);
        tv_fp_taitou = (TextView) findViewById(R.id.tv_fp_taitou);
        tv_fp_taitou.setTypeface(mTypeface);
        tv_clesson_num = (TextView) findViewById(R.id.tv_clesson_num);
        tv_clesson_num.setTypeface(mTypeface);
        tv_clession_jq = (TextView) findViewById(R.id.tv_clession_jq);
        tv_clession_jq.setTypeface(mTypeface);
        tv_yufei1 = (TextView) findViewById(R.id.tv_yufei1);
        tv_yufei1.setTypeface(mTypeface);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_yunfei.setTypeface(mTypeface);
        tv_sum1 = (TextView) findViewById(R.id.tv_sum1);
        tv_sum1.setTypeface(mTypeface);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_sum.setTypeface(mTypeface);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_goods_money.setTypeface(mTypeface);
        tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
        tv_gm_button.setTypeface(mTypeface);
    }

    @Override
    public void initData() {
        super.initData();
        showInfo(model);
    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    /**
     * Fills the views straight from the model; a null model changes nothing, and missing address
     * or goods data leaves just those views untouched.
     */
    public void showInfo(OrderListItemModel model) {
        if (model != null) {
            //订单号
            tv_dingdanhao.setText(model.fnOrderNo);
            // For example, an fnQuantity of 3 gives "共3件商品"; the total and the payment line both
            // show fnAmount.
            tv_clesson_num.setText("共" + model.fnQuantity + "件商品");//数量
            tv_sum.setText("￥" + model.fnAmount);//合计金额
            tv_goods_money.setText("合计：￥" + model.fnAmount);//支付金额
            et_card_liuyan.setText(model.fnOrderDesc);//卡片内容

            // getTime reads the clock again on each call; a result of "00:00" means no time is
            // left and hides the countdown row.
            linear_time.setVisibility(!getTime(model).equals("00:00") ? View.VISIBLE : View.GONE);//支付剩余时间
            tv_order_time.setText(getTime(model));//支付剩余时间
            tv_fp_taitou.setText(model.fnInvoiceTitle);//发票抬头

            // Pay-now is offered only for status 0 with time still left; any other status, or an
            // expired window, shows reorder.
            tv_gm_button.setText((model.fnStatus == 0 && !getTime(model).equals("00:00")) ? "立即付款" : "重新下单");//按钮文字

            // Without an address the three consignee views keep their layout text.
            if (model.address != null) {
                tv_shop_shren.setText("收货人：" + model.address.consigneeName + "");//收货人
                // Area and detailed address are joined with a comma into one line.
                tv_shouhuo_addr.setText(model.address.consigneeArea + "," + model.address.consigneeAddress);//地址
                tv_shouhuo_phone.setText(model.address.mobile);
            }

            // Only the first ordered item supplies the picture, title and price, so an order with
            // several items shows just that one.
            if (model.orderGoodsList != null && model.orderGoodsList.size() > 0) {
                if (model.orderGoodsList.get(0) != null && model.orderGoodsList.get(0).goods != null) {
                    imageLoader.displayImage(model.orderGoodsList.get(0).goods.getFnAttachment(), img_shop_sp, options);
                    tv_shop_title.setText(model.orderGoodsList.get(0).goods.getFnName());
                    if (model.orderGoodsList.get(0).goods.getSkuList() != null && model.orderGoodsList.get(0).goods.getSkuList().size() > 0) {
                        // The SKU list elements must be PSku_detail instances.
                        tv_shop_jq.setText("￥" + model.orderGoodsList.get(0).goods.getSkuList().get(0).getFnPrice());//商品价格
                        tv_clession_jq.setText("￥" + model.orderGoodsList.get(0).goods.getSkuList().get(0).getFnPrice());//合计金额
                    } else {
                        // With no SKU both prices fall back to zero, which string concatenation of
                        // 0f renders as "￥0.0".
                        tv_shop_jq.setText("￥" + (0f));//商品价格
                        tv_clession_jq.setText("￥" + (0f));//合计金额
                    }
                }
            }
        }


    }

    //关闭订单的时间间隔（45分钟，毫秒）
    private long timeInterval = 45 * 60 * 1000;

    /**
     * Returns the remaining payment time as mm:ss: 45 minutes (2,700,000 ms) minus the time since
     * fnCreateDate, which is compared with System.currentTimeMillis and so must be epoch
     * milliseconds. For example, an order created 10 minutes ago leaves 2,700,000 − 600,000 =
     * 2,100,000 ms, formatted as "35:00".
     */
    public String getTime(OrderListItemModel model) {
        long orderCreateTime = model.fnCreateDate;//订单创建时间
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // The remaining milliseconds are formatted as a moment just after the epoch, so UTC stops
        // zones with half-hour offsets from shifting the minutes; with a 45-minute window, mm
        // never passes 59.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long time = timeInterval - (currentTime - orderCreateTime);
        // A negative remainder means the window has closed; a remainder of exactly 0 also formats
        // as "00:00".
        if (time < 0) {
            return "00:00";
        }
        return sdf.format(new Date(timeInterval - (currentTime - orderCreateTime)));
    }
}
