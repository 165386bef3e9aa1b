/*
 * Runs an order-confirmation screen for a single goods item. It shows an item handed over in
 * intent extras or fetched by goods id, and lets the user choose a spec, quantity, delivery date,
 * address, invoice details and anonymity. Spec names, spec ids and prices arrive as index-parallel
 * intent lists. The chosen index feeds ggId, ggName and the unit price dj, which is parsed back
 * out of the price text on screen. The buy button builds a UOrderConfirmForm and submits it once,
 * keeping the returned OrderBackModel, then opens a popup that pays through Alipay or WeChat via
 * BeeCloud using the amount in fen held in i. When the button reads "确认", the form goes to a
 * points-payment call instead, and both payment paths open PaymentSuccessActivity on success.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.JFpayResultModel;
import com.calverio.life.bean.OrderBackModel;
import com.calverio.life.bean.OrderModel;
import com.calverio.life.bean.ShopCarItem;
import com.calverio.life.bean.UOrderConfirmForm;
import com.calverio.life.bean.UOrderGoodsForm;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.shop.activity.GoodsReceptAddrActivity;
import com.calverio.life.ui.shop.activity.PaymentSuccessActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.OptionsPopupWindow;
import com.zennovio.OrderTimePopupWindow;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GoodSureOrderActivity extends BaseTitleActivity {

    /**
     * Request codes for GoodsReceptAddrActivity. onActivityResult uses CHOICE_ADDR to fill the
     * shipping panel and addressId, and CHOICE_ADDR_FP to fill only the invoice-address texts.
     */
    public static final int CHOICE_ADDR = 250;
    public static final int CHOICE_ADDR_FP = 251;
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
    /**
     * Log tag used by getBillInfoByID when it dumps the queried bill.
     */
    private static final String TAG = "ShoppingCartActivity";

    OptionsPopupWindow sexOptions;

    Typeface face1;

    private RelativeLayout linear;

    private RelativeLayout linear1;
    private OrderModel entity;
    private ListView mLv;
    private TextView tv_shouhuo_addr;
    private TextView tv_shouhuo_phone;
    private TextView tv_shop_shren;
    private LinearLayout linear_choice_addr;
    private LinearLayout linear_choice_addr_fp;
    private LinearLayout linear4;
    private LinearLayout linear3;
    private ImageView btn_pay;

    private TextView tv_shouhuo_addr_fp;
    private TextView tv_shouhuo_phone_fp;
    private TextView tv_shop_shren_fp;
    private CheckBox cb_need_fp;
    private CheckBox cb_nm_ps;
    private EditText et_mj_ly;
    private EditText et_fp_ly;


    private TextView tv_shop_title;
    /**
     * Payment method labels. Its length (2) sets the MyAdapter row count, and the row index
     * matches payType: 0 is Alipay, 1 is WeChat.
     */
    private String[] zf_name = {"支付宝支付", "微信支付"};

    private TextView tv_date;
    private TextView tv_miaoshu;
    private TextView tv_clesson_num;
    private TextView tv_clession_jq;
    private TextView tv_goods_money;
    private TextView tv_yufei1;
    private TextView tv_yufei;
    private TextView imgBtn_jian;
    private TextView tv_shop_num;
    private TextView imgBtn_add;
    private TextView tv_shop_jq;
    private TextView tv_sailNum;
    private TextView tv_ly_title;
    private String payAccount;
    private String payMentType;
    private TextView tv_gm_button;
    private String accountPay;
    private TextView tv_sum;
    private TextView tv_sum1;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ImageView img_shop_sp;
    private PopupWindow pw;
    private TextView tv_maiStyle;

    private ImageView img_next;

    private ImageView img_next1;
    /**
     * Prices parsed from the PRICES extra, index-parallel to strs and ggIds. Entry 0 is shown
     * first, and a spec click shows the entry at the clicked index.
     */
    private List<Float> floatPrices;
    private int width;
    private int height;
    /**
     * Order total in fen, computed each time the buy button is pressed and including freight. The
     * payment popup's pay button reads it later, so it always reflects the most recent press.
     */
    private Integer i;


    /**
     * Purchase quantity. It starts at 1, goes back to 1 whenever a spec is clicked, has no upper
     * bound, and the minus button stops it at 0.
     */
    private int num = 1;
    /**
     * Stays null until submitOrder succeeds. Once set, later buy presses reopen the payment popup
     * instead of resubmitting, and fnPayStatus 1 makes them stop with a toast.
     */
    OrderBackModel orderBackModel;
    /**
     * Goods amount as a decimal string without freight: the unit price dj at first, then dj * num
     * after quantity changes. It goes into the form amount and the SUM extra of the success
     * screen.
     */
    private String sumMoney;
    private ArrayList<String> sexOptionsItems = new ArrayList<String>();
    private String goodId;
    /**
     * Comes from the ISSELECT extra, default 2. Only 0 and 1 change the delivery-date row in
     * initView.
     */
    private int isSelect;
    /**
     * Set together with isNeedFp by the invoice checkbox. It decides whether fnInvoiceContent is
     * filled from the invoice-address texts.
     */
    private boolean isNeed;

    private JFpayResultModel modelPay;
    private String payTime;
    private String orderNum;
    /**
     * Unit price as a string, cut out of tv_shop_jq's text by removing the "￥" prefix or the "积分"
     * suffix.
     */
    private String dj;
    private MyAdapter adapter;
    private OrderTimePopupWindow timePopupWindow;
    ShopCarItem itemModel;
    String mailType;
    private ArrayList<String> strs;
    private GridView gv_gg;
    private MyGgAdapter ggAdapter;
    private ArrayList<String> prices;
    private LinearLayout v1;
    private TextView tv_gg_choice;
    private String ggName;



    /**
     * Starts at 1 (WeChat) to match MyAdapter, which pre-checks row 1.
     */
    private int payType =1;
    private List<TextView> tvs;
    private String ggId;
    private ArrayList<String> ggIds;
    private String isJF;
    private String addressId;
    private int isNeedFp;
    /**
     * 1 when the anonymity checkbox is checked, otherwise 0. It is sent as the form's isAnonymous
     * value.
     */
    private short isNm;
     InputMethodManager imm ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the layout and the BeeCloud payment client. initWechatPay's result is treated as
        // an error text when non-null, and in that case a toast shows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_shop);
        // Keeps the soft keyboard closed when the screen opens, even though it contains EditText
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Sandbox off, so the payment requests made later by zfb and payToWeiXin go to the live
        // channels.
        BeeCloud.setSandbox(false);
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        String initInfo = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        if (initInfo != null) { //微信初始化失败
            Toast.makeText(this, "微信初始化失败：" + initInfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Fresh lists are created first. ggIds and prices are then replaced by the intent values
        // and become null if those extras are absent.
        tvs = new ArrayList<>();
        ggIds = new ArrayList<>();

        prices = new ArrayList<String>();
        floatPrices = new ArrayList<Float>();
        face1 = AppConfig.FACE_FANGZHENG;

        if (getIntent().hasExtra("JF")) {
            isJF = getIntent().getStringExtra("JF");
        }

        strs = getIntent().getStringArrayListExtra("STRS");
        ggIds = getIntent().getStringArrayListExtra("SPECLISTIDS");
        prices = getIntent().getStringArrayListExtra("PRICES");

        // Converts each price string to a float, for example "12.50" to 12.5. Float.parseFloat
        // throws NumberFormatException on a non-numeric entry, which would fail initView.
        if (prices != null && prices.size() > 0) {
            for (int i = 0; i < prices.size(); i++) {
                floatPrices.add(Float.parseFloat(prices.get(i)) );

            }
        }

        // strs may be null here. MyGgAdapter falls back to an empty list for its count, so the
        // grid then shows no specs.
        ggAdapter = new MyGgAdapter(this, strs);
        gv_gg = (GridView) findViewById(R.id.gv_gg);
        gv_gg.setAdapter(ggAdapter);

        tv_gg_choice = (TextView) findViewById(R.id.tv_gg_choice);

        v1 = (LinearLayout) findViewById(R.id.v1);
        tv_gg_choice.setTypeface(face1);

        // With the default 2, neither branch below runs and linear1 keeps the visibility from the
        // layout.
        isSelect = getIntent().getIntExtra("ISSELECT", 2);
        if (getIntent().hasExtra("MailType")) {

            mailType = getIntent().getStringExtra("MailType");
        }
        if (getIntent().hasExtra("MODEL")) {
            itemModel = (ShopCarItem) getIntent().getSerializableExtra("MODEL");
        }
        if (getIntent().hasExtra("GOODID")) {

            goodId = getIntent().getStringExtra("GOODID");
        }
        adapter = new MyAdapter();
        tv_fpAddr = (TextView) findViewById(R.id.tv_fpAddr);
        linear_choice_addr_fp = (LinearLayout) findViewById(R.id.linear_choice_addr_fp);
        linear4 = (LinearLayout) findViewById(R.id.linear4);
        tv_fpAddr.setTypeface(face1);
        tv_shouhuo_addr_fp = (TextView) findViewById(R.id.tv_shouhuo_addr_fp);
        tv_shouhuo_addr_fp.setTypeface(face1);
        tv_shop_shren_fp = (TextView) findViewById(R.id.tv_shop_shren_fp);
        tv_shop_shren_fp.setTypeface(face1);
        tv_shouhuo_phone_fp = (TextView) findViewById(R.id.tv_shouhuo_phone_fp);
        tv_shouhuo_phone_fp.setTypeface(face1);
        linear1 = (RelativeLayout) findViewById(R.id.linear1);
        img_next = (ImageView) findViewById(R.id.img_next1);

        tv_maiStyle = (TextView) findViewById(R.id.tv_maiStyle);
        // 0 hides the delivery-date row and blanks tv_maiStyle, so the form later sends an empty
        // arrival date. 1 shows the row.
        if (isSelect == 0) {

            linear1.setVisibility(View.GONE);
            tv_maiStyle.setText("");
        } else if (isSelect == 1) {
            linear1.setVisibility(View.VISIBLE);
        }


        img_next1 = (ImageView) findViewById(R.id.img_next1);

        tv_maiStyle.setTypeface(face1);
        img_shop_sp = (ImageView) findViewById(R.id.img_shop_sp);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_ly_title = (TextView) findViewById(R.id.tv_ly_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setTypeface(face1);
        tv_ly_title.setTypeface(face1);
        linear = (RelativeLayout) findViewById(R.id.linear);
        tv_sum1 = (TextView) findViewById(R.id.tv_sum1);
        tv_sum1.setTypeface(face1);
        tv_shop_title.setTypeface(face1);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshi);
        tv_miaoshu.setTypeface(face1);
        tv_shop_jq = (TextView) findViewById(R.id.tv_shop_jq);
        tv_shop_jq.setTypeface(face1);
        tv_shouhuo_addr = (TextView) findViewById(R.id.tv_shouhuo_addr);
        tv_shouhuo_addr.setTypeface(face1);
        tv_shop_shren = (TextView) findViewById(R.id.tv_shop_shren);
        tv_shop_shren.setTypeface(face1);
        tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
        tv_shouhuo_phone.setTypeface(face1);
        tv_sailNum = (TextView) findViewById(R.id.tv_sailNum);
        tv_sailNum.setTypeface(face1);
        imgBtn_jian = (TextView) findViewById(R.id.imgBtn_jian);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
        imgBtn_add = (TextView) findViewById(R.id.imgBtn_add);
        linear3 = (LinearLayout) findViewById(R.id.linear3);

        et_fp_ly = (EditText) findViewById(R.id.et_fp_ly);
        et_mj_ly = (EditText) findViewById(R.id.et_mj_ly);
        et_mj_ly.setTypeface(face1);
        et_fp_ly.setTypeface(face1);

        cb_nm_ps = (CheckBox) findViewById(R.id.cb_nm_ps);
        cb_need_fp = (CheckBox) findViewById(R.id.cb_need_fp);

        cb_need_fp.setTypeface(face1);
        tv_clesson_num = (TextView) findViewById(R.id.tv_clesson_num);
        tv_clession_jq = (TextView) findViewById(R.id.tv_clession_jq);
        tv_yufei1 = (TextView) findViewById(R.id.tv_yufei1);
        tv_yufei = (TextView) findViewById(R.id.tv_yunfei);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);

        tv_goods_money.setTypeface(face1);
        tv_gm_button.setTypeface(face1);

        tv_clesson_num.setTypeface(face1);
        tv_clession_jq.setTypeface(face1);
        tv_yufei1.setTypeface(face1);
        tv_yufei.setTypeface(face1);
        tv_sum.setTypeface(face1);
        tv_goods_money.setTypeface(face1);

        linear_choice_addr = (LinearLayout) findViewById(R.id.linear_choice_addr);
        // Kept for hidenKeyBoard, which closes the keyboard before the date picker opens.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * Fills the item block from a ShopCarItem handed over in the intent. The image comes from the
     * first sku's attachment, or a placeholder when there is no sku. The price shown is
     * floatPrices[0], formatted as "12.5积分" when isJF is non-null and "￥12.5" otherwise. With no
     * skus it shows a zero price. The same text is copied into the total fields, and dj and
     * sumMoney are cut back out of it, so the displayed text is the single source of the unit
     * price.
     */
    public void showInfo(ShopCarItem model) {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.left_zhanwei)
                .showImageForEmptyUri(R.drawable.left_zhanwei)
                .showImageOnFail(R.drawable.left_zhanwei)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        //相关设置

        if (model.skuList != null && model.skuList.size() > 0) {
            imageLoader.displayImage(model.skuList.get(0).getFnAttachment(), img_shop_sp, options);

        } else {
            // A null URI makes the loader use the showImageForEmptyUri placeholder configured
            // above.
            imageLoader.displayImage(null, img_shop_sp, options);
        }


        tv_shop_title.setText(model.fnGoodsName);

        if (model.skuList != null && model.skuList.size() > 0) {
            Logger.i("进入1");

            if (floatPrices != null && floatPrices.size() > 0) {

                // Any non-null isJF, not just "1", selects the points format here.
                if (isJF != null) {
                    tv_shop_jq.setText(String.valueOf( floatPrices.get(0) )+ "积分");
                    tv_goods_money.setText(String.valueOf( floatPrices.get(0) )+ "积分");
                } else {
                    tv_shop_jq.setText("￥" +String.valueOf( floatPrices.get(0)));
                    tv_goods_money.setText("￥" +String.valueOf( floatPrices.get(0)) );
                }
            }


        } else {

            Logger.i("进入2");
            if (isJF != null) {
                tv_shop_jq.setText( "0积分");
                tv_goods_money.setText( "0积分");
            } else {
                tv_shop_jq.setText("￥0.0");
                tv_goods_money.setText("￥0.0" );
            }
        }
        // The totals start equal to the unit price, which matches quantity 1 with no freight
        // added.
        tv_sum.setText(tv_shop_jq.getText().toString());
        tv_clession_jq.setText(tv_shop_jq.getText().toString());


        if (isJF != null) {

            // Example: "12.5积分".split("积分") gives ["12.5"], so index 0. "￥12.5".split("￥") gives
            // ["", "12.5"], so index 1.
            dj = tv_shop_jq.getText().toString().split("积分")[0];
        }else{
            dj = tv_shop_jq.getText().toString().split("￥")[1];
        }
        sumMoney = dj;
    }

    /**
     * Same display logic for an item fetched by getOrderInfo. It stores the model in entity, whose
     * first sku id is used at submit time. The image comes straight from fnAttachment. Unlike the
     * ShopCarItem version, when skus exist but floatPrices is empty and isJF is null, tv_shop_jq
     * keeps whatever text it already had, and dj is parsed from that text.
     */
    public void showInfo(OrderModel model) {
        Logger.i("showInfo");
        entity = model;

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.left_zhanwei)
                .showImageForEmptyUri(R.drawable.left_zhanwei)
                .showImageOnFail(R.drawable.left_zhanwei)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        //相关设置

        imageLoader.displayImage(model.fnAttachment, img_shop_sp, options);

        tv_shop_title.setText(model.fnName);

        if (model.skuList != null && model.skuList.size() > 0) {
            Logger.i("积分1");

            if (floatPrices != null && floatPrices.size() > 0) {
                Logger.i("积分2");

                if (isJF != null) {
                    Logger.i("积分3");
                    tv_shop_jq.setText(String.valueOf( floatPrices.get(0)) + "积分");
                    tv_goods_money.setText( String.valueOf( floatPrices.get(0))+ "积分");
                } else {
                    tv_shop_jq.setText("￥" + String.valueOf( floatPrices.get(0) ));
                    tv_goods_money.setText("￥" +String.valueOf( floatPrices.get(0) ));
                }

            } else {
                if (isJF != null) {
                    Logger.i("积分5");
                    tv_shop_jq.setText( "0积分");
                    tv_goods_money.setText("0积分" );
                }

            }

        } else {

            Logger.i("积分4");
            if (isJF != null) {
                tv_shop_jq.setText("0积分" );
                tv_goods_money.setText( "0积分");
            } else {
                tv_shop_jq.setText("￥0.0" );
                tv_goods_money.setText("￥0.0" );
            }
        }
        tv_sum.setText(tv_shop_jq.getText().toString());
        tv_clession_jq.setText(tv_shop_jq.getText().toString());


        if (isJF != null) {

            dj = tv_shop_jq.getText().toString().split("积分")[0];
        }else{
            dj = tv_shop_jq.getText().toString().split("￥")[1];
        }
        sumMoney = dj;
    }

    @Override
    public void initData() {
        super.initData();
        // Chooses where the item data comes from, measures the screen for the payment popup, and
        // attaches the invoice and anonymity checkbox listeners.
        setTopTxt("确认订单");

        // An item handed over as MODEL is displayed at once. Both mailType values lead to the same
        // showInfo call.
        if (mailType != null) {
            Logger.i("mailType1");

            if (mailType.equals("立即购买")) {

                showInfo(itemModel);
            } else {

                showInfo(itemModel);
            }


        } else {
            Logger.i("mailType2");

            // With no mailType, the item is fetched by goods id. showInfo(OrderModel) runs later
            // in the network callback, not before the lines below.
            if (goodId != null) {
                Logger.i("goodId1");

                getOrderInfo(goodId);
            }

        }

        // width is the full screen width and height a third of its height. showPopup doubles
        // height, so a 1920 px tall screen gives a 1280 px payment popup.
        DisplayMetrics mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        width = mDm.widthPixels;
        height = mDm.heightPixels/3;


        // Copies whatever tv_shop_jq shows at this moment. On the goods-id path that is still the
        // text from before the fetch returns.
        tv_sum.setText(tv_shop_jq.getText().toString());
        tv_clession_jq.setText(tv_shop_jq.getText().toString());


        // Checking shows the invoice title row (linear3) and the invoice address row (linear4) and
        // sets isNeed/isNeedFp. Unchecking hides both rows and clears the flags.
        cb_need_fp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    isNeed = true;
                    linear3.setVisibility(View.VISIBLE);
                    linear4.setVisibility(View.VISIBLE);
                    isNeedFp = 1;
                } else {
                    isNeed = false;
                    linear3.setVisibility(View.GONE);
                    linear4.setVisibility(View.GONE);

                    isNeedFp = 0;
                }

            }
        });
        // Only records the choice. The form reads isNm when the buy button is pressed.
        cb_nm_ps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    isNm = 1;
                } else {
                    isNm = 0;
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {

            case R.id.linear1:

                // Closes the keyboard so it does not sit over the picker, and swaps the arrow
                // icon. onTimeSelect swaps it back. timePopupWindow exists only after
                // initListeners has run.
                hidenKeyBoard();
                img_next1.setImageResource(R.drawable.top);

                timePopupWindow.showAtLocation(linear1, Gravity.BOTTOM, 0, 0,
                        new Date());

                break;
            case R.id.linear: {
                // Cleared before launching, so a cancelled pick leaves addrEntity null instead of
                // keeping the previous one.
                addrEntity = null;
                Intent i = new Intent(GoodSureOrderActivity.this, GoodsReceptAddrActivity.class);
                // The picker answers with either an ENTITY extra (a delivery address) or an
                // ADDRESS string (self pickup), and onActivityResult handles both.
                i.putExtra("CHOICE", "1");
                startActivityForResult(i, CHOICE_ADDR);
                break;
            }
            case R.id.linear4: {
                addrEntity = null;
                Intent intent = new Intent(GoodSureOrderActivity.this, GoodsReceptAddrActivity.class);
                intent.putExtra("CHOICE", "1");
                startActivityForResult(intent, CHOICE_ADDR_FP);
                break;
            }
            case R.id.tv_gm_button:

                // Total in fen, rounded to the nearest unit. Example: sumMoney "25.5" and tv_yufei
                // "￥10.0" give (25.5 + 10.0) * 100 = 3550. The value stays in i for the payment
                // popup.
                i = (int) Math.round((Double.parseDouble(sumMoney) + Double.parseDouble(tv_yufei.getText().toString().split("￥")[1])) * 100);

                // A zero or negative total stops here before any form is built.
                if(i<=0){
                    PopupUtil.toast("请选择商品");
                    return;
                }


                // Three paths with the same form: mailType "立即购买", any other mailType, and no
                // mailType (item fetched by goods id). Only the last two can route to points
                // payment.
                if (mailType != null) {

                    if (mailType.equals("立即购买")) {


                        // The form carries sumMoney (goods only, no freight) as amount, the user
                        // from UserDao, the invoice and anonymity flags, the arrival text from
                        // tv_maiStyle, the quantity and the buyer's message.
                        UOrderConfirmForm form = new UOrderConfirmForm();

                        form.setAmount(Float.parseFloat(sumMoney));
                        form.setCustomerId(UserDao.getUserId());
                        form.setCustomerName(UserDao.getLoginUserInfo().getUserName());

                        form.setInvoiceTitle(et_fp_ly.getText().toString());
                        form.setIsAnonymous(isNm);
                        form.setIsInvoice(isNeedFp);
                        form.setOrderType(0);
                        form.setArivedDate(tv_maiStyle.getText().toString());
                        form.setQuantity(num);
                        form.setUserMessage(et_mj_ly.getText().toString());

                        List<UOrderGoodsForm> list = new ArrayList<>();

                        UOrderGoodsForm good = new UOrderGoodsForm();

                        good.setBuyNum(num);
                        good.setSpecId(ggId);
                        good.setSpecName(ggName);
                        good.setCustomerId(UserDao.getUserId());
                        good.setGoodsId(goodId);
                        good.setGoodsType(0);
                        // Per-item price is the unit price dj, while the form amount is dj * num.
                        good.setPrice(Double.parseDouble(dj));
                        // The sku id is the first sku of the handed-over item. An item with no
                        // skus stops with a toast. When itemModel is null, no sku id is set at
                        // all.
                        if(itemModel!=null){
                            if (itemModel.skuList != null && itemModel.skuList.size() >0) {
                                good.setSkuId(itemModel.skuList.get(0).getFnId());
                            } else {
                                PopupUtil.toast("没有库存了！");
                                return;
                            }
                        }

                        list.add(good);

                        form.setList(list);
                        // addressId is set only by setAddr or getClassAddr. A self-pickup result
                        // leaves it unchanged, so a submit still needs an address picked earlier.
                        if (addressId == null) {
                            PopupUtil.toast("请选择地址");
                            return;
                        } else {

                            form.setAddressId(addressId);


                        }

                        // Invoice content is the invoice address, phone and recipient texts joined
                        // with "&", for example "收货地址：…&138…&收货人：…". It is empty when no invoice
                        // is requested.
                        if (isNeed) {
                            form.setFnInvoiceContent(tv_shouhuo_addr_fp.getText().toString() + "&"
                                    + tv_shouhuo_phone_fp.getText().toString() + "&"
                                    + tv_shop_shren_fp.getText().toString());
                        } else {
                            form.setFnInvoiceContent("");
                        }

                        String str = GsonUtil.toJson(form);
                        // An order already marked paid (fnPayStatus 1) is never submitted or paid
                        // again.
                        if(orderBackModel!=null&&orderBackModel.fnPayStatus==1){
                            PopupUtil.toast("该订单已经提交过");
                            return;
                        }
                        // An order that already exists but is unpaid reopens the payment popup
                        // with the displayed amount instead of creating a second order.
                        if (orderBackModel != null) {
                            showPopup(tv_goods_money.getText().toString());
                            return;
                        }

                        // This path never checks for the "确认" label, so it always goes through
                        // submitOrder and the cash popup.
                        submitOrder(str);


                    } else {


                        UOrderConfirmForm form = new UOrderConfirmForm();

                        form.setAmount(Float.parseFloat(sumMoney));
                        form.setCustomerId(UserDao.getUserId());
                        form.setCustomerName(UserDao.getLoginUserInfo().getUserName());
                        form.setInvoiceTitle(et_fp_ly.getText().toString());
                        form.setIsAnonymous(isNm);
                        form.setIsInvoice(isNeedFp);
                        form.setOrderType(0);
                        form.setArivedDate(tv_maiStyle.getText().toString());
                        form.setQuantity(num);
                        form.setUserMessage(et_mj_ly.getText().toString());


                        List<UOrderGoodsForm> list = new ArrayList<>();

                        UOrderGoodsForm good = new UOrderGoodsForm();

                        good.setBuyNum(num);
                        good.setSpecId(ggId);
                        good.setSpecName(ggName);
                        good.setCustomerId(UserDao.getUserId());
                        good.setGoodsId(goodId);
                        good.setGoodsType(0);
                        good.setPrice(Double.parseDouble(dj));


                        if(itemModel!=null){
                            if (itemModel.skuList != null && itemModel.skuList.size() >0) {
                                good.setSkuId(itemModel.skuList.get(0).getFnId());
                            } else {
                                PopupUtil.toast("没有库存了！");
                                return;
                            }
                        }



                        list.add(good);

                        form.setList(list);
                        if (addressId == null) {
                            PopupUtil.toast("请选择地址");
                            return;
                        } else {

                            form.setAddressId(addressId);


                        }


                        if (isNeed) {
                            form.setFnInvoiceContent(tv_shouhuo_addr_fp.getText().toString() + "&"
                                    + tv_shouhuo_phone_fp.getText().toString() + "&"
                                    + tv_shop_shren_fp.getText().toString());
                        } else {
                            form.setFnInvoiceContent("");
                        }

                        String str = GsonUtil.toJson(form);

                        if(orderBackModel!=null&&orderBackModel.fnPayStatus==1){
                            PopupUtil.toast("该订单已经提交过");
                            return;
                        }


                        // The label "确认" is set in initListeners when isJF equals "1". This order
                        // is then paid in points through jfPay, with no cash popup and no
                        // submitOrder.
                        if (tv_gm_button.getText().toString().equals("确认")) {

                            Log.e("昂昂昂", str);
                            jfPay(str);


                        } else if (orderBackModel != null) {
                            showPopup(tv_goods_money.getText().toString());
                        } else {
                            submitOrder(str);

                        }

                        }



                } else {


                    UOrderConfirmForm form = new UOrderConfirmForm();

                    form.setAmount(Float.parseFloat(sumMoney));
                    form.setCustomerId(UserDao.getUserId());
                    form.setCustomerName(UserDao.getLoginUserInfo().getUserName());
                    form.setInvoiceTitle(et_fp_ly.getText().toString());
                    form.setIsAnonymous(isNm);
                    form.setIsInvoice(isNeedFp);
                    form.setOrderType(0);
                    form.setArivedDate(tv_maiStyle.getText().toString());
                    form.setQuantity(num);
                    form.setUserMessage(et_mj_ly.getText().toString());


                    List<UOrderGoodsForm> list = new ArrayList<>();

                    UOrderGoodsForm good = new UOrderGoodsForm();

                    good.setBuyNum(num);
                    good.setSpecId(ggId);
                    good.setSpecName(ggName);
                    good.setCustomerId(UserDao.getUserId());
                    good.setGoodsId(goodId);
                    good.setGoodsType(0);
                    good.setPrice(Double.parseDouble(dj));


                    // entity exists only after getOrderInfo has returned. Before that, the goods
                    // form carries no sku id.
                    if(entity!=null){
                        if (entity.skuList != null && entity.skuList.size() >0) {
                            good.setSkuId(entity.skuList.get(0).fnId);
                        }else {
                            PopupUtil.toast("没有库存了！");
                            return;
                        }
                    }



                    list.add(good);

                    form.setList(list);
                    if (addressId == null) {
                        PopupUtil.toast("请选择地址");
                        return;
                    } else {

                        form.setAddressId(addressId);


                    }

                    if (isNeed) {
                        form.setFnInvoiceContent(tv_shouhuo_addr_fp.getText().toString() + "&"
                                + tv_shouhuo_phone_fp.getText().toString() + "&"
                                + tv_shop_shren_fp.getText().toString());
                    } else {
                        form.setFnInvoiceContent("");
                    }

                    String str = GsonUtil.toJson(form);

                    if(orderBackModel!=null&&orderBackModel.fnPayStatus==1){
                        PopupUtil.toast("该订单已经提交过");
                        return;
                    }

                    if (tv_gm_button.getText().toString().equals("确认")) {

                        Log.e("昂昂昂", str);
                        jfPay(str);


                    } else if (orderBackModel != null) {
                        showPopup(tv_goods_money.getText().toString());
                    } else {
                        submitOrder(str);

                    }


                    }
                break;
            case R.id.imgBtn_jian:

                // Decreases by one per press but never below 0. At 0 the label is just rewritten.
                if (num > 0) {

                    num--;
                    tv_shop_num.setText(num + "");

                } else {
                    tv_shop_num.setText(num + "");
                }
                tv_clesson_num.setText("共" + num + "件商品");
                // sumMoney becomes the goods total without freight, while the two total labels add
                // freight. Example: dj "12.5", num 3 and tv_yufei "￥8" give sumMoney "37.5" and
                // labels "￥45.5".
                sumMoney = Float.parseFloat(dj) * num + "";
                tv_clession_jq.setText("￥" + getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                tv_sum.setText("￥" + getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                if ( isJF!= null) {

                    // In points mode only tv_goods_money switches to the "积分" suffix.
                    // tv_clession_jq and tv_sum keep the "￥" prefix.
                    tv_goods_money.setText(getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])) + "积分");
                } else {
                    tv_goods_money.setText("￥" + getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                }

                break;
            case R.id.imgBtn_add:
                // Same recomputation as the minus button, with no upper limit on num.
                num++;
                tv_shop_num.setText(num + "");

                sumMoney = Float.parseFloat(dj) * num + "";
                tv_clesson_num.setText("共" + num + "件商品");

                tv_clession_jq.setText("￥" + getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                tv_sum.setText("￥" + getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));

                if (isJF != null) {
                    tv_goods_money.setText(getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])) + "积分");
                } else {
                    tv_goods_money.setText("￥" + getNum((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                }
                break;
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();
        linear1.setOnClickListener(this);

        imgBtn_add.setOnClickListener(this);
        imgBtn_jian.setOnClickListener(this);
        tv_gm_button.setOnClickListener(this);
        linear_choice_addr.setOnClickListener(this);
        linear4.setOnClickListener(this);
        linear.setOnClickListener(this);

        // Only the exact value "1" switches to the points format and relabels the buy button "确认".
        // Any other value takes the "￥" split.
        if (isJF != null && isJF.equals("1")) {

            dj = tv_shop_jq.getText().toString().split("积分")[0];
            tv_gm_button.setText("确认");
        } else {

            dj = tv_shop_jq.getText().toString().split("￥")[1];

        }
        // Year-month-day picker whose year range starts and ends at the current year.
        timePopupWindow = new OrderTimePopupWindow(this,
                OrderTimePopupWindow.Type.YEAR_MONTH_DAY);


        timePopupWindow.setRange(DateUtil.getYear(new Date()), DateUtil.getYear(new Date()));

        timePopupWindow.setOnTimeSelectListener(new OrderTimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {


                // Writes the chosen date as yyyy-MM-dd, which the form later sends as the arrival
                // date.
                tv_maiStyle.setText(getTime1(date));
                img_next1.setImageResource(R.drawable.next);

            }
        });




        // The starting goods amount equals the unit price, matching quantity 1.
        sumMoney = dj;

        // Options list whose entry 0 is the heading "购买方式", and which starts with that entry
        // selected.
        sexOptions = new OptionsPopupWindow(this);

        sexOptions = new OptionsPopupWindow(this);
        // 选项1
        sexOptionsItems.add("购买方式");
        sexOptionsItems.add("一次");
        sexOptionsItems.add("包月（每月四次）");
        sexOptionsItems.add("包季（每季十二次）");
        sexOptions.setPicker(sexOptionsItems);

        // 设置默认选中的项目
        sexOptions.setSelectOptions(0);

        // 监听确定选择按钮
        sexOptions
                .setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1,
                                                int option2, int options3) {
                        // options1 indexes sexOptionsItems directly, so picking row 0 writes the
                        // heading text itself into tv_maiStyle.
                        String tx = sexOptionsItems.get(options1);

                        tv_maiStyle.setText(tx);
                    }

                });

    }

    /**
     * Opens the payment-method popup over the bottom of the screen. It shows the amount text
     * passed in (the displayed goods money) in a list header, offers the two rows from MyAdapter,
     * and dims the window to 0.6 alpha until dismissed. The pay button charges the fen amount in i
     * through the channel chosen in payType. In the shown code it is called only when
     * orderBackModel is non-null, which zfb and payToWeiXin depend on for the order number.
     */
    public void showPopup(final String yuan) {


        View v = View
                .inflate(this, R.layout.show_pw_zhifu, null);




        View viewHeader = View.inflate(this, R.layout.zhifu_lv_header, null);
        // Full screen width and two thirds of the height (height was set to a third in initData),
        // focusable so the popup takes input.
        pw = new PopupWindow(v, width, height * 2, true);
        pw.setContentView(v);
        mLv = (ListView) v.findViewById(R.id.lv_zhifu);
        btn_pay = (ImageView) v.findViewById(R.id.btn_pay);

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0 pays with Alipay and 1 with WeChat. payMentType is stored first, so the
                // success screen can show the channel name.
                switch (payType){
                    case 0:
                        payMentType = "支付宝支付";
                        zfb( i);
                        break;
                    case 1:
                        payMentType = "微信支付";
                        payToWeiXin( i);
                        break;
                }

            }
        });


        // Each call inflates a new ListView and header, and mLv is reassigned. MyAdapter.onClick
        // then finds the radio buttons in the latest list.
        mLv.addHeaderView(viewHeader);
        TextView tv_zjshow = (TextView) viewHeader.findViewById(R.id.tv_zjshow);
        tv_zjshow.setText(yuan);



        mLv.setAdapter(adapter);
        // The same LayoutParams object is captured, so the dismiss listener can set alpha back to
        // 1 on it.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Receives the BeeCloud result for both Alipay and WeChat requests. Toasts and startActivity
     * run through runOnUiThread, so they execute on the main thread whichever thread delivers the
     * result.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult(); //支付结果
                    // The result string is one of "SUCCESS", "CANCEL", "FAIL" or "UNKNOWN".
                    // Anything else gets the generic "invalid return" toast.
                    if (result.equals("SUCCESS")) {
                        Toast.makeText(GoodSureOrderActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(GoodSureOrderActivity.this, PaymentSuccessActivity.class);
                        // The order number comes from orderBackModel, the order this payment was
                        // requested for.
                        i.putExtra("ORDERNUM", orderBackModel.fnOrderNo
                        );
                        i.putExtra("PAYMENTTYPE", payMentType);
                        if (UserDao.getLoginUserInfo() != null) {
                            i.putExtra("ACCOUNT", UserDao.getLoginUserInfo().getMobile());
                        }

                        // SUM is the goods amount without freight, and TIME is the current epoch
                        // milliseconds as a string.
                        i.putExtra("SUM", sumMoney);
                        i.putExtra("TIME", System.currentTimeMillis() + "");

                        startActivity(i);


                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(GoodSureOrderActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();

                    } else if (result.equals("FAIL")) {


                        String toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() + " # " + bcPayResult.getErrMsg() + " # " + bcPayResult.getDetailInfo();

                        // This error pair replaces the generic failure text with a fixed message
                        // about Alipay.
                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";

                        }
                        Toast.makeText(GoodSureOrderActivity.this, toastMsg, Toast.LENGTH_LONG).show();
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) {


                        } else if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {

                        }

                    } else if (result.equals("UNKNOWN")) {
                        Toast.makeText(GoodSureOrderActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(GoodSureOrderActivity.this, "invalid return", Toast.LENGTH_LONG).show();
                    }


                    //查询订单
                    if (bcPayResult.getId() != null) {
                        getBillInfoByID(bcPayResult.getId());
                    }
                }
            });
        }
    };

    /**
     * Reached from jfPay's success callback through sendEmptyMessage. It ignores the message
     * contents and opens the success screen for modelPay's order. The no-argument Handler binds to
     * the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Intent i = new Intent(GoodSureOrderActivity.this, PaymentSuccessActivity.class);
            // modelPay is set by jfPay just before the message is sent, so it is non-null here.
            i.putExtra("ORDERNUM", modelPay.fnOrderNo);

            i.putExtra("PAYMENTTYPE", payMentType);

            if (UserDao.getLoginUserInfo() != null) {
                i.putExtra("ACCOUNT", UserDao.getLoginUserInfo().getMobile());

            }

            i.putExtra("SUM", sumMoney);
            i.putExtra("TIME", System.currentTimeMillis() + "");

            startActivity(i);
        }
    };

    /**
     * Queries a BeeCloud bill asynchronously and writes its fields to the log. Result code 0 means
     * the query succeeded. Nothing on screen changes.
     */
    void getBillInfoByID(String id) {
        BCQuery.getInstance().queryBillByIDAsync(id, new BCCallback() {
            @Override
            public void done(final BCResult result) {
                BCQueryBillResult billResult = (BCQueryBillResult) result;
                Log.d(TAG, "------ response info ------");
                Log.d(TAG, "------getResultCode------" + billResult.getResultCode());
                Log.d(TAG, "------getResultMsg------" + billResult.getResultMsg());
                Log.d(TAG, "------getErrDetail------" + billResult.getErrDetail());

                // getBill is read only when the query succeeded. On other codes, only the result
                // code and messages are logged.
                if (billResult.getResultCode() == 0) {// 查询订单成功，显示订单具体信息；
                    Log.d(TAG, "------- bill info ------");

                    BCBillOrder billOrder = billResult.getBill();

                    Log.d(TAG, "订单唯一标识符：" + billOrder.getId());
                    Log.d(TAG, "订单号:" + billOrder.getBillNum());
                    Log.d(TAG, "订单金额, 单位为分:" + billOrder.getTotalFee());
                    Log.d(TAG, "渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getChannel()));
                    Log.d(TAG, "子渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getSubChannel()));
                    Log.d(TAG, "订单是否成功:" + billOrder.getPayResult());
                    if (billOrder.getPayResult()) {
                        Log.d(TAG, "渠道返回的交易号，未支付成功时，是不含该参数的:" + billOrder.getTradeNum());
                    } else {
                        Log.d(TAG, "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:" + billOrder.getRevertResult());
                    }
                    Log.d(TAG, "订单创建时间:" + new java.sql.Date(billOrder.getCreatedTime()));
                    Log.d(TAG, "扩展参数:" + billOrder.getOptional());
                    Log.w(TAG, "订单是否已经退款成功(用于后期查询): " + billOrder.getRefundResult());
                    Log.e(TAG, "渠道返回的详细信息，按需处理: " + billOrder.getMessageDetail());
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases BeeCloud state and detaches the WeChat and Baidu payment handlers when the
        // screen goes away.
        super.onDestroy();
        // 清除BCPay的数据
        BCPay.clear();
        BCPay.detachWechat();
        BCPay.detachBaiduPay();
    }



    //-----------支付------------------------

    public void zfb(Integer i) {
        // Requests an Alipay payment of i fen for orderBackModel's order number, with a map of
        // extra key/value pairs. The outcome arrives in bcCallback.
        Map<String, String> mapOptional = new HashMap<String, String>();
        //自定义扩展参数，可以自定义多个键值对
        mapOptional.put("客户端", "安卓");
        mapOptional.put("consumptioncode","consumptionCode");
        mapOptional.put("money","2");
        //调用支付
        BCPay.getInstance(GoodSureOrderActivity.this).reqAliPaymentAsync("安卓支付宝支付",
                i, orderBackModel.fnOrderNo, mapOptional, bcCallback); //订单标题，金额(分)，订单号，扩展字段和回调接口
    }


    /**
     * Requests a WeChat payment of i fen for orderBackModel's order number. It first checks that
     * WeChat is installed and supports payment, and otherwise shows a toast without sending any
     * request.
     */
    public void payToWeiXin(Integer i) {
        Map<String, String> mapOptional = new HashMap<String, String>();
        mapOptional.put("testkey1", "测试value值1");
        // 调用微信前先判断是否安装微信，且版本支持微信支付
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            BCPay.getInstance(GoodSureOrderActivity.this).reqWXPaymentAsync(
                    "安卓微信支付",                 //订单标题
                    i,                         //订单金额(分)
                    orderBackModel.fnOrderNo,            //订单流水号
                    mapOptional,                            //扩展参数
                    bcCallback); //支付完成后回调入口
        } else {
            Toast.makeText(this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Handles the address picker result only on RESULT_OK. An ENTITY extra fills the shipping or
     * invoice panel depending on the request code. A missing entity is treated as self pickup: the
     * detail row is hidden and the ADDRESS string is shown with the "自提：" prefix.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The entity is kept in the field for both request codes before the switch picks which
            // panel to fill.
            addrEntity = (AddressEntity) data.getSerializableExtra("ENTITY");

            switch (requestCode) {
                case CHOICE_ADDR:


                    if (addrEntity != null) {

                        setAddr(addrEntity);
                    } else {
                        // On pickup, addressId keeps its previous value.
                        linear_choice_addr.setVisibility(View.GONE);
                        tv_shouhuo_addr.setText("自提：" + data.getStringExtra("ADDRESS"));
                    }

                    break;
                case CHOICE_ADDR_FP:
                    if (addrEntity != null) {
                        setAddrFp(addrEntity);
                    } else {
                        linear_choice_addr_fp.setVisibility(View.GONE);
                        tv_shouhuo_addr_fp.setText("自提：" + data.getStringExtra("ADDRESS"));
                    }

                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Last picked address, cleared before each picker launch.
     */
    private AddressEntity addrEntity;
    private TextView tv_fpAddr;

    /**
     * Fills the shipping panel and sets addressId, the value the buy button requires before
     * submitting. A null entity changes nothing.
     */
    public void setAddr(AddressEntity entity) {
        if (entity != null) {
            addressId = entity.addressId;
            linear_choice_addr.setVisibility(View.VISIBLE);
            tv_shouhuo_addr.setText("收货地址：" + entity.consigneeArea +entity.consigneeAddress );
            tv_shop_shren.setText("收货人：" + entity.consigneeName);
            tv_shouhuo_phone.setText(entity.mobile);

        }
    }

    /**
     * Fills the invoice-address panel only. Those texts end up joined in fnInvoiceContent, and
     * addressId is not touched.
     */
    public void setAddrFp(AddressEntity entity) {
        if (entity != null) {
            linear_choice_addr_fp.setVisibility(View.VISIBLE);
            tv_shouhuo_addr_fp.setText("收货地址：" + entity.consigneeArea + entity.consigneeAddress);
            tv_shop_shren_fp.setText("收货人：" + entity.consigneeName);
            tv_shouhuo_phone_fp.setText(entity.mobile);

        }
    }
    /**
     * Fetches the item by goods id. On success it hands the model to showInfo(OrderModel), which
     * also sets entity. Failures are left to ApiCallBack2's default handling.
     */
    public void getOrderInfo(String goodId) {

        MessageTask.getOrderInfo(goodId, new ApiCallBack2<OrderModel>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(OrderModel param) {
                super.onMsgSuccess(param);
                showInfo(param);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Posts the order JSON. On success it keeps the returned model in orderBackModel and opens the
     * payment popup, so later buy presses reuse this order.
     */
    public void submitOrder(String jsonStr) {

        MessageTask.submitOrder1(jsonStr, new ApiCallBack2<OrderBackModel>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(OrderBackModel param) {
                super.onMsgSuccess(param);

                // Stored before showPopup, because the popup's pay actions read fnOrderNo from
                // this field.
                orderBackModel = param;
                PopupUtil.toast("订单已提交");


                showPopup(tv_goods_money.getText().toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

  /**
   * Does nothing when no view has focus. Otherwise it hides the keyboard shown for that view's
   * window.
   */
  private void hidenKeyBoard(){
            View focus = getCurrentFocus();
            if (focus == null) {
                return;
            }
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

    }
    /**
     * Formats a date as yyyy-MM-dd, for example 5 March of the current year as "YYYY-03-05". A new
     * SimpleDateFormat is made per call.
     */
    public static String getTime1(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Loads the user's addresses and uses the first one for both the shipping and invoice panels,
     * taking its addressId. These texts show only consigneeArea. An empty or null list shows a
     * toast and hides the shipping detail row.
     */
    public void getClassAddr() {

        MessageTask.getAddrListNew(new ApiCallBack2<List<AddressEntity>>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(List<AddressEntity> param) {
                super.onMsgSuccess(param);
                if (param != null && param.size() > 0) {
                    addressId = param.get(0).addressId;
                    linear_choice_addr.setVisibility(View.VISIBLE);
                    linear_choice_addr_fp.setVisibility(View.VISIBLE);

                    tv_shouhuo_addr.setText("收货地址：" +  param.get(0).consigneeArea  );
                    tv_shouhuo_addr_fp.setText("收货地址：" + param.get(0).consigneeArea);
                    tv_shop_shren.setText("收货人：" + param.get(0).consigneeName);
                    tv_shop_shren_fp.setText("收货人：" + param.get(0).consigneeName);
                    tv_shouhuo_phone.setText(param.get(0).mobile);
                    tv_shouhuo_phone_fp.setText(param.get(0).mobile);
                } else {
                    PopupUtil.toast("请设置收货地址");
                    linear_choice_addr.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Rounds to two decimals with DecimalFormat's default HALF_EVEN mode. Locale.US forces a '.'
     * separator, so parseFloat can read the result back. Example: 45.5f formats as "45.50" and
     * returns 45.5, which then displays as "45.5". Values below 1 format like ".50", which
     * parseFloat also accepts.
     */
    public float getNum(float f) {
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));

        return Float.parseFloat(df.format(f));
    }




    /**
     * Sends the order JSON to the points-payment call. On success it keeps the result in modelPay,
     * sets payMentType to "积分支付" and lets the handler open the success screen. Failures fall to
     * ApiCallBack2's default handling.
     */
    public void jfPay(String jsonStr) {

        MessageTask.jfPay(jsonStr, new ApiCallBack2<JFpayResultModel>() {

            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
            }

            @Override
            public void onMsgSuccess(JFpayResultModel param) {
                super.onMsgSuccess(param);
                modelPay = param;
                payMentType = "积分支付";
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Supplies the two payment rows in the popup: index 0 is Alipay and index 1 is WeChat, and row
     * 1 starts checked. Each radio button is tagged with its row index. Its click handler uses
     * those tags to uncheck the other row and record the choice in payType, which the pay button
     * reads.
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return zf_name.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(GoodSureOrderActivity.this, R.layout.zhifu_pw_item, null);
                vh = new ViewHolder();
                vh.mCb = (RadioButton) convertView.findViewById(R.id.cb_zhifu);
                vh.mContent = (TextView) convertView.findViewById(R.id.tv_zhifu_content);
                vh.mTitle = (TextView) convertView.findViewById(R.id.tv_zhifu_name);
                vh.mIcon = (ImageView) convertView.findViewById(R.id.img_zhifu_icon);


                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            //初始化数据
            if (position == 1)
                vh.mCb.setChecked(true);
            // Title, hint and icon are chosen purely by position, so recycled rows are rewritten
            // for their new position.
            if (position == 1) {
                vh.mTitle.setText("微信支付");
                vh.mContent.setText("推荐安装微信5.0及以上版本使用");
                vh.mIcon.setImageResource(R.drawable.weixin_zf);
            }
            if (position == 0) {
                vh.mTitle.setText("支付宝支付");
                vh.mContent.setText("推荐有支付宝账号的用户使用");
                vh.mIcon.setImageResource(R.drawable.zfb);
            }

            // The Integer tag is what onClick and findViewWithTag rely on to tell the rows apart.
            vh.mCb.setOnClickListener(this);
            vh.mCb.setTag(position);

            return convertView;

        }

        /**
         * Reads the clicked row from the tag, checks it, and unchecks the other row found in mLv
         * by its tag. Example: clicking row 0 unchecks the view tagged 1 and sets payType to 0.
         */
        @Override
        public void onClick(View v) {
            RadioButton mRb = (RadioButton) v;
            int p = (Integer) mRb.getTag();

            switch (p) {
                case 0:
                    RadioButton wx = (RadioButton) mLv.findViewWithTag(1);
                    mRb.setChecked(true);
                    wx.setChecked(false);
                    payType =  0;
                    break;
                case 1:
                    RadioButton zfb = (RadioButton) mLv.findViewWithTag(0);
                    mRb.setChecked(true);
                    zfb.setChecked(false);
                    payType =  1;
                    break;
                case 2:
                    RadioButton zfb1 = (RadioButton) mLv.findViewWithTag(0);
                    RadioButton wx1 = (RadioButton) mLv.findViewWithTag(1);
                    mRb.setChecked(true);
                    zfb1.setChecked(false);
                    wx1.setChecked(false);
                    payType =  2;
                    break;

            }
        }

        public class ViewHolder {
            ImageView mIcon;
            TextView mTitle, mContent;
            RadioButton mCb;
        }
    }


    /**
     * Spec grid adapter. It draws one cell per spec name, highlights selectedPos, and records that
     * spec's id and name in ggId/ggName while drawing. A click moves the selection, resets the
     * quantity to 1, and shows the price at the clicked index. It depends on strs, ggIds and
     * floatPrices being index-aligned.
     */
    public class MyGgAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        private int selectedPos = 0;

        /**
         * A null or empty list is replaced by a new empty list, so getCount returns 0 and no cells
         * are drawn.
         */
        public MyGgAdapter(final Context context, List<String> newList) {
            this.context = context;
            if (newList != null && newList.size() > 0) {
                this.list = newList;
            } else {
                list = new ArrayList<String>();
            }
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * The count comes from the adapter's own list, while getView reads the outer strs, so both
         * must refer to the same names.
         */
        public int getCount() {
            return  (list != null && list.size() > 0) ? list.size() : 0;
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A ViewHolder keeps references to children views to avoid
            // unneccessary
            // calls to findViewById() on each row.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.gg_gv_item, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_gg_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tagging the cell with its position lets the click listener find every cell through
            // gv_gg.findViewWithTag.
            holder.tv.setText((CharSequence) strs.get(position));
            holder.tv.setTypeface(face1);
            holder.tv.setTag(position);
            holder.tv.setOnClickListener(new MyTvClickListener(position));
            // 第一个规格默认选中
            if (position == selectedPos) {
                // Drawing the selected cell is what sets ggId and ggName, so spec 0 is chosen by
                // default without a click. ggIds must have at least as many entries as strs.
                ggId = ggIds.get(position);
                ggName = strs.get(position);
                holder.tv.setBackgroundResource(R.drawable.gg_shape_select);
                holder.tv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tv.setBackgroundResource(R.drawable.gg_shape);
                holder.tv.setTextColor(context.getResources().getColor(R.color.black));
            }
            return convertView;
        }

        public class ViewHolder {
            TextView tv;// 文本
        }

        /**
         * Click handler bound to one spec cell's position. It updates the shared selection,
         * quantity and prices, then restyles all cells so only the clicked one is highlighted.
         */
        public class MyTvClickListener implements View.OnClickListener {

            private int position;

            public MyTvClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                TextView clickedTv = (TextView) v;
                selectedPos = position;
                ggId = ggIds.get(position);
                ggName = strs.get(position);
                // Changing spec always goes back to quantity 1, so every total below is for one
                // unit.
                num = 1;
                tv_shop_num.setText(num + "");

                sumMoney = Float.parseFloat(dj) * num + "";
                    tv_clesson_num.setText("共" + num + "件商品");

                // The price shown is floatPrices at the clicked index, and dj and sumMoney are
                // then cut back out of that text. If floatPrices is empty, the old price text and
                // dj stay.
                if (floatPrices != null && floatPrices.size() > 0) {

                    if (isJF != null) {
                        tv_shop_jq.setText(String.valueOf( floatPrices.get(position) )+ "积分");
                        tv_goods_money.setText(String.valueOf( floatPrices.get(position))+ "积分");
                    } else {
                        tv_shop_jq.setText("￥" +String.valueOf( floatPrices.get(position) ));
                        tv_goods_money.setText("￥" +String.valueOf( floatPrices.get(position)) );
                    }
                }
                tv_sum.setText(tv_shop_jq.getText().toString());
                tv_clession_jq.setText(tv_shop_jq.getText().toString());


                if (isJF != null) {

                    dj = tv_shop_jq.getText().toString().split("积分")[0];
                }else{
                    dj = tv_shop_jq.getText().toString().split("￥")[1];
                }
                sumMoney = dj;
                // Resets each cell found by its Integer tag 0..strs.size()-1 to the unselected
                // style before the clicked cell is highlighted.
                for (int j = 0; j < strs.size(); j++) {
                    TextView tv = (TextView) gv_gg.findViewWithTag(j);
                    tv.setBackgroundResource(R.drawable.gg_shape);
                    tv.setTextColor(getResources().getColor(R.color.black));

                }
                clickedTv.setBackgroundResource(R.drawable.gg_shape_select);
                clickedTv.setTextColor(getResources().getColor(R.color.white));
            }

        }
    }
}
