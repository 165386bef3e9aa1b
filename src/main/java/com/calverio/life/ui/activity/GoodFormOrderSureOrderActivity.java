/*
 * Drives a one-item order confirmation screen: it reads a launch mode, an order model and parallel
 * spec, id and price lists from the intent, fills the product, address and price views, and lets
 * the user pick a spec, change the quantity, pick a date, and set the invoice and anonymity
 * options. The buy button builds a UOrderConfirmForm, sends it as JSON through MessageTask, and on
 * success keeps the returned order and opens a popup to choose WeChat or Alipay through BeeCloud.
 * The fields num, dj (unit price text), sumMoney, ggId/ggName, addressId, orderNo and i are shared
 * by the click handlers, adapters and callbacks. Each total is recomputed by parsing the text
 * after "￥" in a view, so those views must hold that form before any handler runs. The payment
 * callback opens a success screen or shows a toast, then queries the bill by id.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.OrderBackModel;
import com.calverio.life.bean.OrderListItemGoodsItemModel;
import com.calverio.life.bean.OrderListItemModel;
import com.calverio.life.bean.OrderModel;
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

/**
 * Confirmation activity whose state lives in fields written by several listeners; there is no
 * separate model object, so the views' text is the working copy of prices and totals.
 */
public class GoodFormOrderSureOrderActivity extends BaseTitleActivity {

    /**
     * Log tag used only by the bill query logging in getBillInfoByID.
     */
    private static final String TAG = "ShoppingCartActivity";
    public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
    public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
    /**
     * Request code for picking the delivery address; onActivityResult routes it to setAddr, which
     * also updates addressId.
     */
    public static final int CHOICE_ADDR = 250;
    /**
     * Request code for picking the invoice address; it routes to setAddrFp, which changes only the
     * invoice views and leaves addressId as it is.
     */
    public static final int CHOICE_ADDR_FP = 251;
    /**
     * Last address entity returned by the address picker, or null when the picker returned a
     * self-pickup address.
     */
    AddressEntity entity1;
    /**
     * Picker of purchase modes; its selection is written into tv_maiStyle, the same view the date
     * picker writes to.
     */
    OptionsPopupWindow sexOptions;
    private ArrayList<String> sexOptionsItems = new ArrayList<String>();
    private Typeface face;
    private LinearLayout linear_choice_addr_fp;
    private TextView tv_shouhuo_addr_fp;
    private TextView tv_shop_shren_fp;
    private TextView tv_shouhuo_phone_fp;
    /**
     * Launch mode from the "MailType" extra; the exact value "立即购买" selects the buy-now path, and
     * getClassAddr also checks "重新下单".
     */
    String mailType;
    /**
     * Order model from the "MODEL" extra; the code reads its first goods item for spec, price,
     * quantity and skuId, and its address.
     */
    OrderListItemModel itemModel;
    private OrderModel entity;
    private TextView tv_maiStyle;
    private TextView tv_date;
    private RelativeLayout linear1;
    private ImageView img_next;
    private ImageView img_next1;
    private OrderTimePopupWindow timePopupWindow;
    private TextView tv_gm_button;
    private TextView tv_goods_money;
    private RelativeLayout linear;
    private PopupWindow pw;
    private ListView mLv;
    /**
     * Full screen width in pixels, used as the payment popup width.
     */
    private int width;
    /**
     * One third of the screen height; the payment popup uses twice this value, so it is two thirds
     * of the screen tall.
     */
    private int height;
    private MyAdapter adapter;
    private ImageView btn_pay;
    private MyGgAdapter ggAdapter;
    /**
     * Spec names; index-aligned with ggIds, prices and floatPrices, and bound directly by
     * MyGgAdapter.getView.
     */
    private ArrayList<String> strs;
    private ArrayList<String> ggIds;
    private ArrayList<String> prices;
    private LinearLayout linear3;
    /**
     * Sent as the form's isInvoice value: 1 while the invoice box is checked, 0 otherwise.
     */
    private int isNeedFp;
    /**
     * Mirror of isNeedFp; when true, the invoice address, phone and consignee are joined into the
     * form's invoice content.
     */
    private boolean isNeed;
    private LinearLayout linear4;
    private CheckBox cb_need_fp;
    private CheckBox cb_nm_ps;
    private EditText et_mj_ly;
    private EditText et_fp_ly;
    /**
     * Sent as the form's isAnonymous value: 1 while the anonymous box is checked, 0 otherwise.
     */
    private short isNm;
    InputMethodManager imm;
    /**
     * Parsed prices, index-aligned with strs, so a clicked spec position picks its own price.
     */
    private List<Float> floatPrices;
    private LinearLayout linear_choice_addr;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView img_shop_sp;
    private TextView tv_shop_title;
    private TextView tv_ly_title;
    private TextView tv_gg_choice;
    private TextView tv_miaoshu;
    private TextView tv_shop_jq;
    private TextView tv_shouhuo_addr;
    private TextView tv_shop_shren;
    private TextView tv_shouhuo_phone;
    private TextView tv_sailNum;
    private TextView imgBtn_jian;
    private TextView tv_shop_num;
    private TextView imgBtn_add;
    private TextView tv_clesson_num;
    private TextView tv_clession_jq;
    private TextView tv_yufei1;
    private TextView tv_yufei;
    private TextView tv_sum;
    private TextView tv_sum1;
    /**
     * Ordered quantity; the minus button keeps it at least 1, and a spec click resets it to 1.
     */
    private int num = 1;
    /**
     * Unit price as text, taken from the part of tv_shop_jq after "￥"; every total multiplies this
     * by num.
     */
    private String dj;
    /**
     * Only the length is used, as the row count of the payment list (two rows).
     */
    private String[] zf_name = new String[]{"支付宝支付", "微信支付"};
    private GridView gv_gg;
    /**
     * Unit price times quantity as text, without shipping; used as the goods price in the form, as
     * the amount in the non-buy-now form, and as the sum shown on the success screen.
     */
    private String sumMoney;
    private Intent intent;
    private String goodId;
    private String payTime;
    private String payAccount;
    private String money;
    private String ggName;
    private String ggId;
    /**
     * Delivery address id sent with the order; submission stops with a toast while it is null.
     */
    private String addressId;
    /**
     * Selected payment channel: 0 is Alipay and 1 is WeChat; it starts at 1 to match the row
     * MyAdapter checks by default.
     */
    private int payType = 1;
    private String accountPay;
    /**
     * Channel label passed to the success screen, set when the pay button is pressed.
     */
    private String payMentType;
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout, keeps the soft keyboard hidden on entry, and configures BeeCloud in
        // live mode with its credentials before any payment call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_shop);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BeeCloud.setSandbox(false);
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        //微信初始化，使用微信支付必须步骤（包括微信支付、微信查询、微信退款、微信红包支付）
        String info = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");

        // A non-null return from the WeChat init call is shown as the failure reason in a long
        // toast; null means no message.
        if (info != null)
            Toast.makeText(this, "微信初始化失败：" + info, Toast.LENGTH_LONG).show();
    }


    @Override
    public void initView() {
        // The address list request starts first; its callback reads mailType and itemModel, which
        // are assigned just below.
        super.initView();
        getClassAddr();
        intent = getIntent();
        if (intent.hasExtra("MailType")) {
            mailType = intent.getStringExtra("MailType");
        }
        if (intent.hasExtra("MODEL")) {
            itemModel = (OrderListItemModel) intent.getSerializableExtra("MODEL");
        }
        if (intent.hasExtra("GOODID")) {
            goodId = intent.getStringExtra("GOODID");
        }
        // May be null; showInfo only uses it when it is not empty.
        money = intent.getStringExtra("PRICE");
        face = AppConfig.FACE_FANGZHENG;
        adapter = new MyAdapter();
        // Purchase-mode row; tapping it opens the date picker in onClick.
        linear1 = (RelativeLayout) findViewById(R.id.linear1);//购买方式

        img_next = (ImageView) findViewById(R.id.img_next1);
        tv_maiStyle = (TextView) findViewById(R.id.tv_maiStyle);
        img_next1 = (ImageView) findViewById(R.id.img_next1);
        tv_maiStyle.setTypeface(face);
        linear4 = (LinearLayout) findViewById(R.id.linear4);//发票信息
        img_shop_sp = (ImageView) findViewById(R.id.img_shop_sp);//商品照片
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);//商品名字
        tv_ly_title = (TextView) findViewById(R.id.tv_ly_title);
        tv_gg_choice = (TextView) findViewById(R.id.tv_gg_choice);//规格选择字体
        tv_gg_choice.setTypeface(face);
        tv_date = (TextView) findViewById(R.id.tv_date);//配送日期
        tv_date.setTypeface(face);
        tv_shouhuo_addr_fp = (TextView) findViewById(R.id.tv_shouhuo_addr_fp);//收货地址-发票信息
        tv_shouhuo_addr_fp.setTypeface(face);
        tv_shop_shren_fp = (TextView) findViewById(R.id.tv_shop_shren_fp);//收货人-发票信息
        tv_shop_shren_fp.setTypeface(face);
        tv_shouhuo_phone_fp = (TextView) findViewById(R.id.tv_shouhuo_phone_fp);//收货手机-发票信息
        tv_shouhuo_phone_fp.setTypeface(face);

        tv_ly_title.setTypeface(face);
        linear_choice_addr_fp = (LinearLayout) findViewById(R.id.linear_choice_addr_fp);//发票信息
        linear = (RelativeLayout) findViewById(R.id.linear);//点击收货地址-跳收货地址
        tv_sum1 = (TextView) findViewById(R.id.tv_sum1);
        tv_sum1.setTypeface(face);
        tv_shop_title.setTypeface(face);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshi);
        tv_miaoshu.setTypeface(face);
        tv_shop_jq = (TextView) findViewById(R.id.tv_shop_jq);
        tv_shop_jq.setTypeface(face);


        tv_shouhuo_addr = (TextView) findViewById(R.id.tv_shouhuo_addr);
        tv_shouhuo_addr.setTypeface(face);
        tv_shop_shren = (TextView) findViewById(R.id.tv_shop_shren);
        tv_shop_shren.setTypeface(face);
        tv_shouhuo_phone = (TextView) findViewById(R.id.tv_shouhuo_phone);
        tv_shouhuo_phone.setTypeface(face);
        tv_sailNum = (TextView) findViewById(R.id.tv_sailNum);
        tv_sailNum.setTypeface(face);
        imgBtn_jian = (TextView) findViewById(R.id.imgBtn_jian);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
        imgBtn_add = (TextView) findViewById(R.id.imgBtn_add);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        et_fp_ly = (EditText) findViewById(R.id.et_fp_ly);
        et_mj_ly = (EditText) findViewById(R.id.et_mj_ly);
        et_mj_ly.setTypeface(face);
        et_fp_ly.setTypeface(face);
        cb_nm_ps = (CheckBox) findViewById(R.id.cb_nm_ps);
        cb_need_fp = (CheckBox) findViewById(R.id.cb_need_fp);
        cb_need_fp.setTypeface(face);

        tv_clesson_num = (TextView) findViewById(R.id.tv_clesson_num);
        tv_clession_jq = (TextView) findViewById(R.id.tv_clession_jq);
        tv_yufei1 = (TextView) findViewById(R.id.tv_yufei1);
        tv_yufei = (TextView) findViewById(R.id.tv_yunfei);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_gm_button = (TextView) findViewById(R.id.tv_gm_button);
        tv_goods_money.setTypeface(face);
        tv_gm_button.setTypeface(face);

        tv_clesson_num.setTypeface(face);
        tv_clession_jq.setTypeface(face);
        tv_yufei1.setTypeface(face);
        tv_yufei.setTypeface(face);
        tv_sum.setTypeface(face);
        tv_goods_money.setTypeface(face);

        linear_choice_addr = (LinearLayout) findViewById(R.id.linear_choice_addr);//设置地址选项布局
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ggIds = new ArrayList<String>();
        prices = new ArrayList<String>();
        strs = new ArrayList<String>();

        floatPrices = new ArrayList<Float>();
        // Buy-now path: the first goods item of the order is the only spec, so each parallel list
        // gets exactly one entry and num takes the ordered quantity.
        if (isLijiBuy()) {
            tv_gg_choice.setText("已选规格");
            OrderListItemGoodsItemModel itemList = itemModel.orderGoodsList.get(0);
            strs.add(itemList.fnSpecName);
            Logger.e("购买商品规格:" + itemList.fnSpecName);
            prices.add("" + itemList.fnPrice);
            ggIds.add(itemList.fnSpecId);

            int fnQuantity = itemList.fnQuantity;
            num = fnQuantity;
            tv_shop_num.setText("" + fnQuantity);
            tv_clesson_num.setText("共" + fnQuantity + "件商品");
            // Total is the item amount plus the shipping parsed after "￥" in tv_yunfei; for
            // example, amount 30 and shipping text "￥5" give 35.0. The shipping text must contain
            // "￥" followed by a number.
            float sumCount = itemList.fnAmount + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1]);
            tv_clession_jq.setText("￥" + sumCount);
            tv_sum.setText("￥" + sumCount);

        } else {
            // Other paths take the three lists from intent extras; any of them is null when its
            // extra is missing, which the adapter and the parse loop below both tolerate.
            strs = intent.getStringArrayListExtra("STRS");
            ggIds = intent.getStringArrayListExtra("SPECLISTIDS");
            prices = intent.getStringArrayListExtra("PRICES");
            // Both totals copy the current unit price text unchanged, so shipping is not added
            // here.
            tv_sum.setText(tv_shop_jq.getText().toString());
            tv_clession_jq.setText(tv_shop_jq.getText().toString());

        }
        // Each price string must be numeric, or Float.parseFloat throws.
        if (prices != null && prices.size() > 0) {
            for (int i = 0; i < prices.size(); i++) {
                floatPrices.add(Float.parseFloat(prices.get(i)));
            }
        }

        // The adapter keeps its own list only for getCount, while getView reads the strs field, so
        // both must stay in step.
        ggAdapter = new MyGgAdapter(this, strs);
        gv_gg = (GridView) findViewById(R.id.gv_gg);
        gv_gg.setAdapter(ggAdapter);
    }

    /**
     * 数据展示
     *
     * @param model
     */
    public void showInfo(OrderListItemModel model) {
        // Image options show the same placeholder while loading, for an empty URI and on failure,
        // and cache in memory and on disk with RGB_565 bitmaps.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.left_zhanwei)
                .showImageForEmptyUri(R.drawable.left_zhanwei)
                .showImageOnFail(R.drawable.left_zhanwei)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Only the first goods item of the order is shown.
        if (model.orderGoodsList.get(0) != null) {
            if (model.orderGoodsList.get(0).goods != null) {

                tv_shop_title.setText(model.orderGoodsList.get(0).goods.getFnName());
                imageLoader.displayImage(model.orderGoodsList.get(0).goods
                        .getFnAttachment(), img_shop_sp, options);
                // The address rows are shown only for a default address (isDefault 1) and hidden
                // otherwise, while the consignee name, phone and addressId are still filled from
                // the model.
                if (model.address != null) {
                    if (model.address.isDefault == 1) {
                        linear_choice_addr.setVisibility(View.VISIBLE);
                        tv_shouhuo_addr.setText("收货地址："
                                + model.address.consigneeArea);
                        linear_choice_addr_fp.setVisibility(View.VISIBLE);
                        tv_shouhuo_addr_fp.setText("收货地址："
                                + model.address.consigneeArea);
                    } else {
                        linear_choice_addr.setVisibility(View.GONE);
                        linear_choice_addr_fp.setVisibility(View.GONE);
                    }
                    addressId = model.fnAddressId;
                    Logger.e("addressId:" + addressId);
                    tv_shop_shren.setText("收货人：" + model.address.consigneeName);
                    tv_shouhuo_phone.setText(model.address.mobile);
                    tv_shop_shren_fp.setText("收货人：" + model.address.consigneeName);
                    tv_shouhuo_phone_fp.setText(model.address.mobile);

                }
                // With a non-empty SKU list, buy-now shows the item's fnPrice as the unit price
                // and the intent's PRICE as goods money, while other modes show the first parsed
                // price in both; without SKUs both read "￥0.0".
                if (model.orderGoodsList.get(0).goods.getSkuList() != null && model.orderGoodsList.get(0).goods.getSkuList().size() > 0) {
                    if (isLijiBuy()) {
                        if (!TextUtils.isEmpty(money)) {
                            tv_shop_jq.setText("￥" + model.orderGoodsList.get(0).fnPrice);
                            tv_goods_money.setText("￥" + money);
                        }
                    } else {
                        tv_shop_jq.setText("￥" + String.valueOf(floatPrices.get(0)));
                        tv_goods_money.setText("￥" + String.valueOf(floatPrices.get(0)));
                    }
                } else {
                    tv_shop_jq.setText("￥0.0");
                    tv_goods_money.setText("￥0.0");
                }
            } else {
                imageLoader.displayImage(null,
                        img_shop_sp, options);
            }
        }
        // Re-derives the unit price and quantity total from the shown text; for example, "￥12.5"
        // with num 2 gives dj "12.5" and sumMoney "25.0".
        dj = tv_shop_jq.getText().toString().split("￥")[1];
        sumMoney = "" + Float.parseFloat(dj) * num;
    }

    /**
     * 是否立即购买
     */
    private boolean isLijiBuy() {
        // True only for the exact buy-now label; a null mailType gives false.
        return "立即购买".equals(mailType);
    }

    @Override
    public void initData() {
        super.initData();
        // Sets the title bar text through the base class.
        setTopTxt("确认订单");
        // Both modes render itemModel; only buy-now takes its order number up front, and otherwise
        // orderNo is set when submitOrder succeeds.
        if (mailType != null) {
            if (isLijiBuy()) {
                showInfo(itemModel);
                orderNo = itemModel.fnOrderNo;
            } else {
                showInfo(itemModel);
            }

        }
        //获取手机屏幕尺寸大小
        DisplayMetrics mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);

        // Captures the screen size used to size the payment popup.
        width = mDm.widthPixels;
        height = mDm.heightPixels / 3;
        // The invoice box shows or hides both invoice sections and keeps isNeed and isNeedFp in
        // step.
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
        // The anonymous box sets isNm to 1 or 0, which is sent as the form's isAnonymous.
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Hides the keyboard, flips the arrow icon up, and shows the date picker; the picker's
            // select callback turns the arrow back.
            case R.id.linear1:
                hidenKeyBoard();
                img_next1.setImageResource(R.drawable.top);
                timePopupWindow.showAtLocation(linear1, Gravity.BOTTOM, 0, 0, new Date());// 日期
                break;
            // Opens the address picker for the delivery address; the result arrives in
            // onActivityResult under CHOICE_ADDR.
            case R.id.linear: {
                Intent i = new Intent(this, GoodsReceptAddrActivity.class);
                i.putExtra("CHOICE", "1");
                startActivityForResult(i, CHOICE_ADDR);
                break;
            }
            // Opens the same picker for the invoice address, under CHOICE_ADDR_FP.
            case R.id.linear4: {
                Intent intent = new Intent(this, GoodsReceptAddrActivity.class);
                intent.putExtra("CHOICE", "1");
                startActivityForResult(intent, CHOICE_ADDR_FP);
                break;
            }

            case R.id.tv_gm_button:

                // Payment amount in hundredths, rounded: goods total plus shipping times 100. For
                // example, sumMoney "25.0" and shipping "￥5" give 3000, which the pay button later
                // passes to BeeCloud.
                i = (int) Math.round((Double.parseDouble(sumMoney) + Double.parseDouble(tv_yufei.getText().toString().split("￥")[1])) * 100);
                Logger.e("num:" + num);
                // Buy-now branch: the amount comes from the goods money text and the customer name
                // from the login info.
                if (mailType != null && mailType.equals("立即购买")) {
                    UOrderConfirmForm form = new UOrderConfirmForm();
                    form.setAmount(Float.parseFloat(tv_goods_money.getText().toString().trim().split("￥")[1]));
                    form.setCustomerId(UserDao.getUserId());
                    form.setCustomerName(UserDao.getLoginUserInfo().getUserName());
                    form.setInvoiceTitle(et_fp_ly.getText().toString());
                    form.setIsAnonymous(isNm);
                    form.setIsInvoice(isNeedFp);
                    form.setArivedDate(tv_maiStyle.getText().toString());
                    form.setOrderType(0);
                    form.setQuantity(num);
                    form.setUserMessage(et_mj_ly.getText().toString());
                    // The order holds one goods entry with the spec chosen in the grid and
                    // sumMoney as its price.
                    List<UOrderGoodsForm> list = new ArrayList<UOrderGoodsForm>();
                    UOrderGoodsForm good = new UOrderGoodsForm();
                    good.setBuyNum(num);
                    good.setSpecId(ggId);
                    good.setSpecName(ggName);
                    good.setCustomerId(UserDao.getUserId());
                    good.setGoodsId(goodId);
                    good.setGoodsType(0);
                    good.setPrice(Double.parseDouble(sumMoney));
                    good.setSkuId(itemModel.orderGoodsList.get(0).fnSkuId);
                    list.add(good);
                    form.setList(list);
                    // Without an address id, the order is not sent and the built form is dropped.
                    if (addressId == null) {
                        PopupUtil.toast("请选择地址");
                        return;
                    }
                    form.setAddressId(addressId);
                    // Invoice content is the address text, phone and consignee text of the invoice
                    // views, joined with "&".
                    if (isNeed) {
                        form.setFnInvoiceContent(tv_shouhuo_addr_fp.getText().toString() + "&"
                                + tv_shouhuo_phone_fp.getText().toString() + "&"
                                + tv_shop_shren_fp.getText().toString());
                    } else {
                        form.setFnInvoiceContent("");
                    }
                    String str = GsonUtil.toJson(form);
                    // After a submit succeeds, a paid order (fnPayStatus 1) blocks further
                    // presses, and an unpaid one reopens the payment popup instead of submitting
                    // again.
                    if (orderBackModel != null && orderBackModel.fnPayStatus == 1) {
                        PopupUtil.toast("该订单已经提交过");
                        return;
                    }
                    if (orderBackModel != null) {
                        showPopup(tv_goods_money.getText().toString());
                        return;
                    }
                    submitOrder(str);
                } else {
                    // Other modes use sumMoney (unit price times quantity, without shipping) as
                    // the amount, and UserDao.getUserName() as the customer name.
                    UOrderConfirmForm form = new UOrderConfirmForm();
                    form.setAmount(Float.parseFloat(sumMoney));
                    form.setCustomerId(UserDao.getUserId());
                    form.setCustomerName(UserDao.getUserName());
                    form.setInvoiceTitle(et_fp_ly.getText().toString());
                    form.setIsAnonymous(isNm);
                    form.setIsInvoice(isNeedFp);
                    form.setArivedDate(tv_maiStyle.getText().toString());
                    form.setOrderType(0);
                    form.setQuantity(num);
                    form.setUserMessage(et_mj_ly.getText().toString());
                    List<UOrderGoodsForm> list = new ArrayList<UOrderGoodsForm>();
                    UOrderGoodsForm good = new UOrderGoodsForm();
                    good.setBuyNum(num);
                    good.setSpecId(ggId);
                    good.setSpecName(ggName);
                    good.setCustomerId(UserDao.getUserId());
                    good.setGoodsId(goodId);
                    good.setGoodsType(0);
                    good.setPrice(Double.parseDouble(sumMoney));
                    good.setSkuId(itemModel.orderGoodsList.get(0).fnSkuId);
                    list.add(good);
                    form.setList(list);
                    if (addressId == null) {
                        PopupUtil.toast("请选择地址");
                        return;
                    }
                    form.setAddressId(addressId);
                    if (isNeed) {
                        form.setFnInvoiceContent(tv_shouhuo_addr_fp.getText().toString() + "&"
                                + tv_shouhuo_phone_fp.getText().toString() + "&"
                                + tv_shop_shren_fp.getText().toString());
                    } else {
                        form.setFnInvoiceContent("");
                    }
                    String str = GsonUtil.toJson(form);
                    if (orderBackModel != null && orderBackModel.fnPayStatus == 1) {
                        PopupUtil.toast("该订单已经提交过");
                        return;
                    }
                    if (orderBackModel != null) {
                        showPopup(tv_goods_money.getText().toString());
                        return;
                    }
                    submitOrder(str);
                }
                break;
            // The minus button never lowers the quantity below 1; at 1 it only refreshes the shown
            // number.
            case R.id.imgBtn_jian:
                if (num > 1) {
                    num--;
                    tv_shop_num.setText("" + num);
                } else {
                    tv_shop_num.setText("" + num);
                }
                tv_clesson_num.setText("共" + num + "件商品");
                sumMoney = "" + Float.parseFloat(dj) * num;
                // Totals add shipping and are rounded by getNum; for example, dj 12.5, num 3 and
                // shipping "￥5" give 42.5. Goods money includes shipping here, while sumMoney does
                // not.
                tv_clession_jq.setText("￥" + getNum(Float.parseFloat(dj) * num + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                tv_sum.setText("￥" + getNum(Float.parseFloat(dj) * num + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                tv_goods_money.setText("￥" + getNum(Float.parseFloat(dj) * num + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                break;
            // The plus button has no upper limit; the totals are recomputed the same way as for
            // minus.
            case R.id.imgBtn_add:
                num++;
                tv_shop_num.setText("" + num);
                sumMoney = "" + Float.parseFloat(dj) * num;
                tv_clesson_num.setText("共" + num + "件商品");
                tv_clession_jq.setText("￥" + getNum(Float.parseFloat(dj) * num + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                tv_sum.setText("￥" + getNum(Float.parseFloat(dj) * num + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));
                tv_goods_money.setText("￥" + getNum(Float.parseFloat(dj) * num + Float.parseFloat(tv_yufei.getText().toString().split("￥")[1])));

                break;
            default:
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
        linear.setOnClickListener(this);
        linear4.setOnClickListener(this);
        // Needs tv_shop_jq to contain "￥" followed by a number at this point, or the index or the
        // later parse fails.
        dj = tv_shop_jq.getText().toString().split("￥")[1];
        // 日期选择
        timePopupWindow = new OrderTimePopupWindow(GoodFormOrderSureOrderActivity.this,
                OrderTimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopupWindow.setRange(DateUtil.getYear(new Date()),
                DateUtil.getYear(new Date()));
        timePopupWindow
                .setOnTimeSelectListener(new OrderTimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The chosen date goes into tv_maiStyle as yyyy-MM-dd, and this text is
                        // sent as the form's arrival date.
                        tv_maiStyle.setText(getTime1(date));
                        img_next1
                                .setImageResource(R.drawable.next);
                    }
                });
        // Starts the goods total at unit price times the current quantity.
        sumMoney = "" + Float.parseFloat(dj) * num;

        sexOptions = new OptionsPopupWindow(GoodFormOrderSureOrderActivity.this);
        sexOptions = new OptionsPopupWindow(GoodFormOrderSureOrderActivity.this);
        // The first entry is a heading label; choosing any entry writes its text into tv_maiStyle.
        sexOptionsItems.add("购买方式");
        sexOptionsItems.add("一次");
        sexOptionsItems.add("包月（每月四次）");
        sexOptionsItems.add("包季（每季十二次）");
        sexOptions.setPicker(sexOptionsItems);
        sexOptions.setSelectOptions(0);
        sexOptions
                .setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3) {
                        String tx = sexOptionsItems.get(options1);
                        tv_maiStyle.setText(tx);
                    }
                });
    }


    /**
     * Builds a new payment popup on each call; payType carries over from the previous popup, while
     * the list and header are rebuilt.
     */
    public void showPopup(String yuan) {
        View v = View.inflate(this, R.layout.show_pw_zhifu, null);
        View viewHeader = View.inflate(this, R.layout.zhifu_lv_header, null);

        // Full width and two thirds of the screen height, focusable so it takes touch and key
        // input.
        pw = new PopupWindow(v, width, height * 2, true);
        pw.setContentView(v);
        mLv = (ListView) v.findViewById(R.id.lv_zhifu);
        btn_pay = (ImageView) v.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays the amount in i through the selected channel; values other than 0 and 1 do
                // nothing.
                switch (payType) {
                    case 0://支付宝
                        payMentType = "支付宝支付";
                        zfb(i);
                        break;
                    case 1://微信
                        payMentType = "微信支付";
                        payToWeiXin(i);
                        break;

                    default:
                        break;
                }
            }
        });
        // The header carries the total passed in as yuan; it is added before setAdapter, which
        // older ListView versions require.
        mLv.addHeaderView(viewHeader);
        TextView tv_zjshow = (TextView) viewHeader.findViewById(R.id.tv_zjshow);
        tv_zjshow.setText(yuan);
        mLv.setAdapter(adapter);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 60% while the popup shows; the dismiss listener restores
        // full opacity.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        pw.setFocusable(true);
        // A background drawable is set so the popup can be dismissed by touching outside it on
        // older platform versions.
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
     * Payment amount in hundredths, set when the buy button is pressed and read by the pay button.
     */
    private Integer i;
    /**
     * Bill number sent to BeeCloud; it comes from itemModel in buy-now mode, otherwise from the
     * submit response.
     */
    private String orderNo;


    /**
     * Payment channel list with one row per entry of zf_name: row 0 is Alipay and row 1 is WeChat,
     * kept mutually exclusive by hand.
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return zf_name.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no data object; each row's content is chosen by position in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(GoodFormOrderSureOrderActivity.this,
                        R.layout.zhifu_pw_item, null);
                vh = new ViewHolder();
                vh.mCb = (RadioButton) convertView.findViewById(R.id.cb_zhifu);
                vh.mContent = (TextView) convertView.findViewById(R.id.tv_zhifu_content);
                vh.mTitle = (TextView) convertView.findViewById(R.id.tv_zhifu_name);
                vh.mIcon = (ImageView) convertView.findViewById(R.id.img_zhifu_icon);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();

            }
            // Row 1 (WeChat) is checked when bound, matching the default payType of 1.
            if (position == 1) {
                vh.mCb.setChecked(true);
            }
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
            // Each radio button is tagged with its position so onClick and findViewWithTag can
            // find the rows.
            vh.mCb.setOnClickListener(this);
            vh.mCb.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Checks the tapped row, unchecks the other one found by tag, and stores the matching
            // payType.
            RadioButton mRb = (RadioButton) v;
            int p = (Integer) mRb.getTag();
            switch (p) {
                case 0:
                    RadioButton wx = (RadioButton) mLv.findViewWithTag(1);
                    mRb.setChecked(true);
                    wx.setChecked(false);
                    payType = 0;
                    break;
                case 1:
                    RadioButton zfb = (RadioButton) mLv.findViewWithTag(0);
                    mRb.setChecked(true);
                    zfb.setChecked(false);
                    payType = 1;
                    break;
                case 2:
                    RadioButton zfb1 = (RadioButton) mLv.findViewWithTag(0);
                    RadioButton wx1 = (RadioButton) mLv.findViewWithTag(1);
                    mRb.setChecked(true);
                    zfb1.setChecked(false);
                    wx1.setChecked(false);
                    payType = 2;
                    break;

                default:
                    break;
            }
        }

        public class ViewHolder {
            RadioButton mCb;
            TextView mTitle;
            TextView mContent;
            ImageView mIcon;
        }

    }

    /**
     * 支付结果回调
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // The result is cast to BCPayResult, and UI work is posted to the main thread with
            // runOnUiThread.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();

                    // On SUCCESS it opens the success screen with the order number, channel label,
                    // login mobile if any, sumMoney and the current time in milliseconds.
                    if (result.equals("SUCCESS")) {
                        Toast.makeText(GoodFormOrderSureOrderActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(GoodFormOrderSureOrderActivity.this, PaymentSuccessActivity.class);
                        i.putExtra("ORDERNUM", orderBackModel.fnOrderNo);
                        i.putExtra("PAYMENTTYPE", payMentType);
                        if (UserDao.getLoginUserInfo() != null) {
                            i.putExtra("ACCOUNT", UserDao.getLoginUserInfo().getMobile());
                        }
                        i.putExtra("SUM", sumMoney);
                        i.putExtra("TIME", "" + System.currentTimeMillis());
                        startActivity(i);
                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(GoodFormOrderSureOrderActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
                    } else if (result.equals("FAIL")) {
                        // The failure toast joins the error code, message and detail with " # ".
                        String toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() +
                                " # " + bcPayResult.getErrMsg() + " # " + bcPayResult.getDetailInfo();

                        // 支付宝失败提示做特殊处理
                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
                                && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                        }

                        Toast.makeText(GoodFormOrderSureOrderActivity.this, toastMsg, Toast.LENGTH_LONG).show();
                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) {
                        } else if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {

                        }
                    } else if (result.equals("UNKNOWN")) {
                        Toast.makeText(GoodFormOrderSureOrderActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(GoodFormOrderSureOrderActivity.this, "invalid return", Toast.LENGTH_LONG).show();
                    }

                    // When the result carries a bill id, the bill is queried for logging, whatever
                    // the result was.
                    if (bcPayResult.getId() != null) {
                        // 可以在此查询订单状态
                        getBillInfoByID(bcPayResult.getId());
                    }
                }
            });
        }
    };

    void getBillInfoByID(String id) {
        // Asynchronous query; result code 0 means the bill was returned.
        BCQuery.getInstance().queryBillByIDAsync(id, new BCCallback() {
            @Override
            public void done(BCResult bcResult) {
                BCQueryBillResult bcQueryBillResult = (BCQueryBillResult) bcResult;
                if (bcQueryBillResult.getResultCode() == 0) {
                    BCBillOrder billOrder = bcQueryBillResult.getBill();
                    // Logs the channel trade number for a paid bill, and otherwise the revert
                    // flag.
                    if (billOrder.getPayResult()) {
                        Log.d(TAG, "渠道返回的交易号，未支付成功时，是不含该参数的:"
                                + billOrder.getTradeNum());
                    } else {
                        Log.d(TAG, "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:"
                                + billOrder.getRevertResult());
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases BeeCloud payment state and detaches the WeChat and Baidu payment handlers when
        // the screen is destroyed.
        BCPay.clear();

        BCPay.detachWechat();
        BCPay.detachBaiduPay();
    }

    /**
     * 支付宝支付
     */
    public void zfb(Integer i) {
        // Optional key-value data sent with the Alipay bill; the amount paid is i and the bill
        // number is orderNo.
        Map<String, String> mapOptional = new HashMap<String, String>();
        mapOptional.put("客户端", "安卓");
        mapOptional.put("consumptioncode", "consumptionCode");
        mapOptional.put("money", "2");
        BCPay.getInstance(GoodFormOrderSureOrderActivity.this).reqAliPaymentAsync(
                "安卓支付宝支付",
                i,
                orderNo,
                mapOptional,
                bcCallback);
    }


    /**
     * 微信支付
     */
    public void payToWeiXin(Integer i) {
        Map<String, String> mapOptional = new HashMap<String, String>();
        mapOptional.put("testkey1", "测试value值1");
        // WeChat is called only when the app is installed and supports payment; otherwise a long
        // toast is shown.
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            BCPay.getInstance(GoodFormOrderSureOrderActivity.this).reqWXPaymentAsync(
                    "安卓微信支付",
                    i,
                    orderNo,
                    mapOptional,
                    bcCallback);
        } else {
            Toast.makeText(GoodFormOrderSureOrderActivity.this, "您尚未安装微信或者安装的微信版本不支持",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; a null ENTITY means self-pickup, so the detail row is
        // hidden and the ADDRESS extra is shown after "自提：".
        if (resultCode == RESULT_OK) {
            entity1 = (AddressEntity) data.getSerializableExtra("ENTITY");
            switch (requestCode) {
                case CHOICE_ADDR://地址
                    if (entity1 != null) {
                        setAddr(entity1);
                    } else {
                        linear_choice_addr.setVisibility(View.GONE);
                        tv_shouhuo_addr.setText("自提：" + data.getStringExtra("ADDRESS"));
                    }
                    break;
                case CHOICE_ADDR_FP://地址-发票信息
                    if (entity1 != null) {
                        setAddrFp(entity1);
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
     * 设置地址-发票信息
     *
     * @param entity
     */
    public void setAddrFp(AddressEntity entity) {
        // Changes only the invoice views, which later feed the invoice content; the order's
        // address id stays the same.
        if (entity != null) {
            linear_choice_addr_fp.setVisibility(View.VISIBLE);
            tv_shouhuo_addr_fp.setText("收货地址：" + entity.consigneeArea);
            tv_shop_shren_fp.setText("收货人：" + entity.consigneeName);
            tv_shouhuo_phone_fp.setText(entity.mobile);
        }
    }

    /**
     * 设置地址
     *
     * @param entity
     */
    public void setAddr(AddressEntity entity) {
        if (entity != null) {
            // A picked delivery address replaces addressId, so the order is sent with it.
            addressId = entity.addressId;
            linear_choice_addr.setVisibility(View.VISIBLE);
            tv_shouhuo_addr.setText("收货地址：" + entity.consigneeArea);
            tv_shop_shren.setText("收货人：" + entity.consigneeName);
            tv_shouhuo_phone.setText(entity.mobile);
        }
    }

    /**
     * Null until a submit succeeds; once set, the buy button reopens payment instead of
     * submitting, and the success callback reads its order number.
     */
    OrderBackModel orderBackModel;

    /**
     * 提交订单
     */
    public void submitOrder(String jsonStr) {
        Logger.e("提交订单");
        Logger.e("提交订单json:" + jsonStr);
        // Posts the order JSON; on failure it shows a toast, and on success it keeps the response
        // and its order number and opens the payment popup with the goods money text.
        MessageTask.submitOrder1(jsonStr, new ApiCallBack2<OrderBackModel>() {
            @Override
            public void onMsgFailure(String errMsg) {
                super.onMsgFailure(errMsg);
                PopupUtil.toast("订单提交失败");


            }

            @Override
            public void onMsgSuccess(OrderBackModel param) {
                super.onMsgSuccess(param);
                orderBackModel = param;
                orderNo = param.fnOrderNo;
                PopupUtil.toast("订单已提交");

                showPopup(tv_goods_money.getText().toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    private void hidenKeyBoard() {
        // Hides the keyboard using the window token of the currently focused view, so a view in
        // the window must hold focus.
        imm.hideSoftInputFromWindow(GoodFormOrderSureOrderActivity.this
                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 格式化日期
     *
     * @param date
     */
    public static String getTime1(Date date) {//可根据需要自行截取数据显示
        // Formats with the default locale as four-digit year, two-digit month and day, joined by
        // hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 获取收货地址列表
     */
    public void getClassAddr() {
        // Loads the user's addresses; the first one becomes the default delivery address.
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
                    // For reorder and buy-now modes, the order's own address and address id
                    // replace the first listed one; mailType must be set when this callback runs.
                    if (mailType.equals("重新下单") || mailType.equals("立即购买")) {
                        addressId = itemModel.fnAddressId;
                        tv_shouhuo_addr.setText("收货地址："
                                + itemModel.address.consigneeArea);
                        tv_shop_shren.setText("收货人："
                                + itemModel.address.consigneeName);
                        tv_shouhuo_phone.setText(itemModel.address.mobile);
                    } else {
                        tv_shouhuo_addr.setText("收货地址："
                                + param.get(0).consigneeArea);
                        tv_shop_shren.setText("收货人："
                                + param.get(0).consigneeName);
                        tv_shouhuo_phone.setText(param.get(0).mobile);
                    }

                } else {
                    // An empty or null list shows a toast asking for an address and hides the
                    // address row.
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
     * Spec grid with one selectable cell; selectedPos starts at 0, so binding the first cell sets
     * ggId and ggName even before any click.
     */
    public class MyGgAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        private int selectedPos = 0;

        public MyGgAdapter(Context context, List<String> newList) {
            this.context = context;
            if (newList != null && newList.size() > 0) {
                list = newList;
            } else {
                list = new ArrayList<String>();
            }
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 for an empty list; the constructor never leaves list null.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.gg_gv_item, null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.tv_gg_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Text comes from the outer strs field, and each cell is tagged with its position so
            // the click handler can restyle every cell by tag.
            vh.tv.setText(strs.get(position));
            vh.tv.setTypeface(face);
            vh.tv.setTag(position);
            vh.tv.setOnClickListener(new MyTvClickListener(position));
            // Binding the selected cell writes its id and name into the shared fields that the buy
            // button sends.
            if (position == selectedPos) {
                ggId = ggIds.get(position);
                ggName = strs.get(position);
                vh.tv.setBackgroundResource(R.drawable.gg_shape_select);
                vh.tv.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                vh.tv.setBackgroundResource(R.drawable.gg_shape);
                vh.tv.setTextColor(context.getResources().getColor(R.color.black));
            }
            return convertView;
        }

        public class MyTvClickListener implements View.OnClickListener {
            private int position;

            public MyTvClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                TextView clickedTv = (TextView) v;
                // Selecting a spec resets the quantity to 1 and shows that spec's price, when
                // parsed prices exist, as unit price and goods money.
                selectedPos = position;
                ggId = ggIds.get(position);
                ggName = strs.get(position);
                num = 1;
                tv_shop_num.setText("" + num);
                sumMoney = "" + Float.parseFloat(dj) * num;
                tv_clesson_num.setText("共" + num + "件商品");
                if (floatPrices != null && floatPrices.size() > 0) {
                    tv_shop_jq.setText("￥" + String.valueOf(floatPrices.get(position)));
                    tv_goods_money.setText("￥" + String.valueOf(floatPrices.get(position)));
                }
                // Totals copy the unit price text without shipping, and dj and sumMoney take that
                // unit price because num is 1.
                tv_sum.setText(tv_shop_jq.getText().toString());
                tv_clession_jq.setText(tv_shop_jq.getText().toString());
                dj = tv_shop_jq.getText().toString().split("￥")[1];
                sumMoney = dj;
                // Resets every cell found by its position tag to the plain style, then highlights
                // the clicked cell.
                for (int j = 0; j < strs.size(); j++) {
                    TextView tv = (TextView) gv_gg.findViewWithTag(j);
                    tv.setBackgroundResource(R.drawable.gg_shape);
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                clickedTv.setBackgroundResource(R.drawable.gg_shape_select);
                clickedTv.setTextColor(getResources().getColor(R.color.white));

            }
        }

        public class ViewHolder {
            TextView tv;

        }
    }

    /**
     * Rounds to two decimals with a dot separator and parses the result back; for example, 42.5
     * formats as "42.50" and returns 42.5, so the trailing zero is lost when shown.
     */
    public float getNum(float f) {
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
        return Float.parseFloat(df.format(f));
    }

}
