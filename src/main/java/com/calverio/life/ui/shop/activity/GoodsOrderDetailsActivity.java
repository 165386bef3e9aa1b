/*
 * Shows one shop order: its items, prices, address, invoice, delivery details and the actions
 * allowed for its status, then lets the user pay for it, share it or change it. initView reads the
 * orderId extra and calls getOrderDetils, whose success callback stores the response in fields,
 * fills the views and calls showStatus to pick the visible buttons. Button clicks go through the
 * shared onClick, which starts server requests; most successful ones post a MyOrderEvent and fetch
 * the details again. Payment runs in this order: showPopup sets payType, payZhifubao or payWx
 * fetch bill data into zhiFuInfo, BCPay reports to bcCallback, and on success paySucessIntent
 * opens the success screen. Points exchange skips BCPay and goes from payIntegral straight to
 * paySucessIntent.
 */
package com.calverio.life.ui.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyOrderDetails;
import com.calverio.life.bean.ZhifubaiBean;
import com.calverio.life.eventbus.MyOrderEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.adapter.GoodsOrderDetailsAdapter;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.NoScollListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovio.lib.DensityUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The activity keeps the current order's state in package and private fields. Each details
 * response overwrites them, and the dialogs, popups and payment callbacks read them later instead
 * of asking the server again.
 */
public class GoodsOrderDetailsActivity extends BaseTitleActivity {
    private ImageView ivTimeLogo;
    private TextView tvOrderTime;
    /**
     * Payment chooser popup built by showPopup; paySucessIntent dismisses it when it is not null.
     */
    private PopupWindow pw;
    /**
     * Status codes that showStatus compares with MyOrderDetails.orderStatus. The two negative
     * codes leave only the delete action, 0 is unpaid with a countdown, and 10, 20 and 30 follow
     * the order through shipping to completion.
     */
    public final static int SHOP_ORDER_STATUS_CANCLE = -1;//已取消订单
    public final static int SHOP_ORDER_STATUS_CLOSE = -3;//订单关闭
    public final static int SHOP_ORDER_STATUS_NO = 0;//未付款订单
    public final static int SHOP_ORDER_STATUS_WAITFH = 10;//待发货订单
    public final static int SHOP_ORDER_STATUS_WAITSH = 20;//待收货订单
    public final static int SHOP_ORDER_STATUS_OVER = 30;//已完成订单
    private RelativeLayout rlBackPopu;
    private ImageView ivBackPopu;
    private MyTextViewBlack mtvContent;
    private MyTextViewBlack mtvLignqu;
    private ImageView ivCloseShop;
    private ImageLoader imageLoader;
    /**
     * The share and popup fields below are overwritten by every details response and read later by
     * shouPop, shareToWechat and shareToWechatfriend.
     */
    String shareTitle;// 分享标题
    String shareUrl;// 分享链接
    String shareDescription;// 分享描述
    String shareIconImg;// 分享图标图片连接
    String popupContent;// 弹出层内容
    String popupBackgroundImg;// 弹出层背景图片
    /**
     * Share dialog created by shouPop; the close and share buttons in onClick dismiss it.
     */
    private AlertDialog alertDialog;
    Builder builder;
    /**
     * Stays null until the first details response arrives; the payment and contact branches of
     * onClick read requiredPayment, expressPrice, totalPrice and orderNo from it.
     */
    MyOrderDetails myOrderDetails;
    private MyAdapter adapter;
    private NoScollListView lv_goods_itme;
    private MyTextViewBlack tvOrderCancel;
    private MyTextViewBlack tvOrderPayment;
    MyTextViewBlack tvShouhuoAddr;
    private MyTextViewBlack tvOrderRemind;
    private MyTextViewBlack tvOrderLook;
    private MyTextViewBlack tvOrderYes;
    private MyTextViewBlack tvOrderDelete;
    private MyTextViewBlack tvOrderAgain;
    private MyTextViewBlack tvDdOK;
    private MyTextViewBlack tvDdCancel;
    private MyTextViewBlack tvDdGuanbi;
    private MyTextViewBlack tvFenxiang;
    private MyTextViewBlack tvWx;
    private MyTextViewBlack tvPyq;
    MyTextViewBlack youhuiquan;
    private int width;
    private int height;
    private Button btnCheckCode;
    /**
     * Order id taken from the launching intent; every server action and each refresh uses it.
     */
    String orderId;
    MyTextViewBlack tvOrderNo;
    MyTextViewBlack tvArrivalDate;
    MyTextViewBlack tvRemarks;
    TextView tvAnonymous;
    MyTextView tvInvoiceTitle;
    MyTextViewBlack tvExpressCompany;
    MyTextViewBlack tvExpressStatus;
    MyTextViewBlack tvPayType;
    MyTextViewBlack tvOrderPrice;
    MyTextViewBlack tvExpressPrice;
    MyTextViewBlack tvTotalPrice;
    MyTextViewBlack tvTotalQuantity;
    MyTextViewBlack tv_shop_shren;
    MyTextViewBlack tv_shouhuo_phone;
    private ImageView btn_pay;
    String payMentType;// 支付方式
    String companyCode;
    String expressCode;
    int orderStatus;// 当前订单状态
    /**
     * Replaced each time an unpaid status is rendered; showStatus and onDestroy cancel it so an
     * old timer stops writing to tvOrderTime.
     */
    private CountDownUtil countDownUtil;
    /**
     * Seconds left to pay, taken from the details response; showStatus multiplies it by 1000 to
     * get the timer's milliseconds.
     */
    long timelefts;// 时分秒倒计时
    /**
     * Holds the countdown TextView as its only key, so each new timer replaces the previous entry
     * instead of adding one.
     */
    private Map leftTimeMap = new HashMap();
    ListView mLv;
    MyTextView tvFpdzXq;
    MyTextView tvShouhuorenName;
    MyTextView tvShouhuorenPhone;
    View arrivalDateDivider;
    RelativeLayout rela2;
    View invoiceDivider;
    RelativeLayout linear3;
    private LinearLayout remarksDivider;
    private RelativeLayout linear4;
    private View expressInfoDivider;
    private RelativeLayout linear5;
    private LinearLayout priceInfoDivider;
    private RelativeLayout linear6;
    /**
     * Screen metrics filled once in onCreate; showPopup and showPopUpWindow size their popups from
     * them.
     */
    private DisplayMetrics mDm;
    private LinearLayout llLxkf;
    private LinearLayout llBddh;
    int orderType;// 当自身的类型为1时,为兑换商品
    String customerHotline;
    Intent intent;
    /**
     * Starts as the euro string and switches to the integral string once an exchange order loads;
     * it is the price prefix here and in the goods adapter.
     */
    String showFuhao;// 显示的符号
    GoodsOrderDetailsAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Shared image loader, used only for the share dialog's background picture.
        imageLoader = ImageLoader.getInstance();
        // ShareSDK is initialised here, before shareToWechat and shareToWechatfriend ask it for a
        // platform.
        ShareSDK.initSDK(this);
        // 获取手机的宽高
        mDm = new DisplayMetrics();
        // Fills mDm with the current display size; the popups take their full width and height
        // fractions from it.
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        showFuhao = getString(R.string.euro);
        // 这里2个重要的参数:Bee cloud APP ID 和 Bee Cloud APP Sercet
        // 使用BeeCloud正式环境
        BeeCloud.setSandbox(false);
        // The app id and secret must be set before zfb and payToWeiXin send any BCPay request;
        // setSandbox(false) above selects the live environment instead of the test one.
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
                "YOUR_BEECLOUD_APP_SECRET");
        //初始化微信
        String err = BCPay.initWechatPay(GoodsOrderDetailsActivity.this, "YOUR_WECHAT_APP_ID");
        // initWechatPay's result is treated as an error message when it is non-null; it is shown
        // as a long toast and the activity carries on.
        if (err != null) PopupUtil.toastLong("微信初始化失败：" + err);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Binds the views, attaches an empty goods adapter and requests the order. All later
        // filling of the views happens in getOrderDetils' success callback.
        super.initView();
        setTopTxt("订单详情");
        ivTimeLogo = (ImageView) findViewById(R.id.iv_shop_order_daojishi_logo);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_daojishi);
        tvOrderCancel = (MyTextViewBlack) findViewById(R.id.tv_shop_order_cancel);
        tvOrderPayment = (MyTextViewBlack) findViewById(R.id.tv_shop_order_payment);
        tvShouhuoAddr = (MyTextViewBlack) findViewById(R.id.tv_shouhuo_addr);
        tvOrderRemind = (MyTextViewBlack) findViewById(R.id.tv_shop_order_remind);
        tvOrderLook = (MyTextViewBlack) findViewById(R.id.tv_shop_order_look);
        tvOrderYes = (MyTextViewBlack) findViewById(R.id.tv_shop_order_yes);
        tvOrderDelete = (MyTextViewBlack) findViewById(R.id.tv_shop_order_delete);
        tvOrderAgain = (MyTextViewBlack) findViewById(R.id.tv_shop_order_again);
        tvDdOK = (MyTextViewBlack) findViewById(R.id.tvDdOK);
        tvDdCancel = (MyTextViewBlack) findViewById(R.id.tvDdCancel);
        tvDdGuanbi = (MyTextViewBlack) findViewById(R.id.tvDdGuanbi);
        youhuiquan = (MyTextViewBlack) findViewById(R.id.youhuiquan);
        arrivalDateDivider = findViewById(R.id.arrival_date_divider);
        rela2 = (RelativeLayout) findViewById(R.id.rela_2);//没有到货时间时隐藏
        invoiceDivider = findViewById(R.id.invoice_divider);
        linear3 = (RelativeLayout) findViewById(R.id.linear3);//没有发票信息时隐藏
        remarksDivider = (LinearLayout) findViewById(R.id.remark_divider);
        linear4 = (RelativeLayout) findViewById(R.id.linear4);
        expressInfoDivider = findViewById(R.id.express_info_divider);
        linear5 = (RelativeLayout) findViewById(R.id.linear5);
        priceInfoDivider = (LinearLayout) findViewById(R.id.price_info_divider);
        linear6 = (RelativeLayout) findViewById(R.id.linear6);
        btnCheckCode = (Button) findViewById(R.id.shop_btn_check_code);
        lv_goods_itme = (NoScollListView) findViewById(R.id.lv_goods_itme);
        tvOrderNo = (MyTextViewBlack) findViewById(R.id.tv_order_no);
        tvArrivalDate = (MyTextViewBlack) findViewById(R.id.tv_arrival_date);
        tvRemarks = (MyTextViewBlack) findViewById(R.id.tv_remarks);
        tvAnonymous = (TextView) findViewById(R.id.anonymous);
        tvInvoiceTitle = (MyTextView) findViewById(R.id.tv_invoice_title);
        tvExpressCompany = (MyTextViewBlack) findViewById(R.id.tv_express_company);
        tvExpressStatus = (MyTextViewBlack) findViewById(R.id.tv_express_status);
        tvPayType = (MyTextViewBlack) findViewById(R.id.tv_pay_type);
        tvOrderPrice = (MyTextViewBlack) findViewById(R.id.tv_order_price);
        tvExpressPrice = (MyTextViewBlack) findViewById(R.id.tv_express_price);
        tvTotalPrice = (MyTextViewBlack) findViewById(R.id.tv_total_price);
        tvTotalQuantity = (MyTextViewBlack) findViewById(R.id.tv_total_quantity);
        tv_shop_shren = (MyTextViewBlack) findViewById(R.id.tv_shop_shren);
        tv_shouhuo_phone = (MyTextViewBlack) findViewById(R.id.tv_shouhuo_phone);
        tvFpdzXq = (MyTextView) findViewById(R.id.tv_fpdz_xq);
        tvShouhuorenName = (MyTextView) findViewById(R.id.shop_shouhuo_ren_name);
        tvShouhuorenPhone = (MyTextView) findViewById(R.id.shop_shouhuo_ren_phone);
        llLxkf = (LinearLayout) findViewById(R.id.ll_shop_order_lxkf);
        llBddh = (LinearLayout) findViewById(R.id.ll_shop_order_dhbj);
        // Created with a null list; getOrderDetils fills it through addList after clearing it.
        myAdapter = new GoodsOrderDetailsAdapter(this, null);
        lv_goods_itme.setAdapter(myAdapter);
        orderId = getIntent().getStringExtra("orderId");
        // First load of the order; the countdown, the payment callbacks and the server actions
        // reload it the same way.
        getOrderDetils(orderId);
    }

    /**
     * Sets which actions and sections are visible for one status code. A code other than the six
     * constants changes no view, but the running countdown is still cancelled.
     */
    final void showStatus(int orderStatus) {
        // 取消倒计时
        if (countDownUtil != null) {
            // Cancelling first keeps a repeat render of an unpaid order from leaving two timers
            // writing to tvOrderTime.
            countDownUtil.cancel();
        }
        switch (orderStatus) {
            // Closed order: delete is the only action, and the closed label replaces the other
            // status labels.
            case SHOP_ORDER_STATUS_CLOSE:
                tvOrderCancel.setVisibility(View.GONE);// 取消
                tvOrderPayment.setVisibility(View.GONE);// 付款
                tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                tvOrderLook.setVisibility(View.GONE);// 查看物流
                tvOrderYes.setVisibility(View.GONE);// 确认收货
                tvOrderDelete.setVisibility(View.VISIBLE);// 删除
                tvOrderAgain.setVisibility(View.GONE);// 再次购买
                tvDdOK.setVisibility(View.GONE);// OK了
                tvDdCancel.setVisibility(View.GONE);// 取消订单
                tvDdGuanbi.setVisibility(View.VISIBLE);// 订单关闭
                linear4.setVisibility(View.GONE);
                expressInfoDivider.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                priceInfoDivider.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
                remarksDivider.setVisibility(View.GONE);
                tvOrderTime.setVisibility(View.INVISIBLE);// 剩余时间不显示
                ivTimeLogo.setVisibility(View.INVISIBLE);// 剩余时间倒计时logo不显示
                break;
            // Same layout as a closed order, except that the cancelled label is shown instead of
            // the closed one.
            case SHOP_ORDER_STATUS_CANCLE:
                tvOrderCancel.setVisibility(View.GONE);// 取消
                tvOrderPayment.setVisibility(View.GONE);// 付款
                tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                tvOrderLook.setVisibility(View.GONE);// 查看物流
                tvOrderYes.setVisibility(View.GONE);// 确认收货
                tvOrderDelete.setVisibility(View.VISIBLE);// 删除
                tvOrderAgain.setVisibility(View.GONE);// 再次购买
                tvDdOK.setVisibility(View.GONE);// OK了
                tvDdCancel.setVisibility(View.VISIBLE);// 取消订单
                tvDdGuanbi.setVisibility(View.GONE);// 订单关闭
                linear4.setVisibility(View.GONE);
                expressInfoDivider.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                priceInfoDivider.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
                remarksDivider.setVisibility(View.GONE);
                tvOrderTime.setVisibility(View.INVISIBLE);// 剩余时间不显示
                ivTimeLogo.setVisibility(View.INVISIBLE);// 剩余时间倒计时logo不显示
                break;
            // Unpaid order: cancel and pay are offered, and the clock icon and remaining time
            // become visible.
            case SHOP_ORDER_STATUS_NO:
                tvOrderCancel.setVisibility(View.VISIBLE);// 取消
                tvOrderPayment.setVisibility(View.VISIBLE);// 付款
                ivTimeLogo.setVisibility(View.VISIBLE);// 倒计时时钟可见
                tvOrderTime.setVisibility(View.VISIBLE);// 倒计时可见
                tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                tvOrderLook.setVisibility(View.GONE);// 查看物流
                tvOrderYes.setVisibility(View.GONE);// 确认收货
                tvOrderDelete.setVisibility(View.GONE);// 删除
                tvOrderAgain.setVisibility(View.GONE);// 再次购买
                tvDdOK.setVisibility(View.GONE);// OK了
                tvDdCancel.setVisibility(View.GONE);// 取消订单
                tvDdGuanbi.setVisibility(View.GONE);// 订单关闭
                linear4.setVisibility(View.GONE);
                expressInfoDivider.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                priceInfoDivider.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
                remarksDivider.setVisibility(View.GONE);
                // timelefts is in seconds. For example, 900 becomes 900000 ms, so the label reads
                // 15:00 before the first tick replaces it.
                long time = timelefts * 1000;
                String timeStr = getTime(time);
                tvOrderTime.setText(timeStr);
                // Ticks once per second; when it runs out, its onFinish fetches the details again,
                // so the screen moves to whatever status the server then reports.
                countDownUtil = new CountDownUtil(time, 1000L, tvOrderTime);
                countDownUtil.start();
                leftTimeMap.put(tvOrderTime, countDownUtil);
                break;
            // Waiting for shipment: only "remind seller" is offered, and the express, price and
            // remark sections are shown.
            case SHOP_ORDER_STATUS_WAITFH:
                tvOrderCancel.setVisibility(View.GONE);// 取消
                tvOrderPayment.setVisibility(View.GONE);// 付款
                tvOrderRemind.setVisibility(View.VISIBLE);// 提醒发货
                tvOrderLook.setVisibility(View.GONE);// 查看物流
                tvOrderYes.setVisibility(View.GONE);// 确认收货
                tvOrderDelete.setVisibility(View.GONE);// 删除
                tvOrderAgain.setVisibility(View.GONE);// 再次购买
                tvDdOK.setVisibility(View.GONE);// OK了
                tvDdCancel.setVisibility(View.GONE);// 取消订单
                tvDdGuanbi.setVisibility(View.GONE);// 订单关闭
                // The two branches after this one leave linear5, linear6, priceInfoDivider and
                // remarksDivider untouched. Those keep whatever an earlier call set.
                linear4.setVisibility(View.GONE);
                expressInfoDivider.setVisibility(View.GONE);
                linear5.setVisibility(View.VISIBLE);
                priceInfoDivider.setVisibility(View.VISIBLE);
                linear6.setVisibility(View.VISIBLE);
                remarksDivider.setVisibility(View.VISIBLE);
                tvOrderTime.setVisibility(View.INVISIBLE);// 剩余时间不显示
                ivTimeLogo.setVisibility(View.INVISIBLE);// 剩余时间倒计时logo不显示
                break;
            // Waiting for receipt: logistics and confirm-receipt are the only actions offered.
            case SHOP_ORDER_STATUS_WAITSH:
                tvOrderCancel.setVisibility(View.GONE);// 取消
                tvOrderPayment.setVisibility(View.GONE);// 付款
                tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                tvOrderLook.setVisibility(View.VISIBLE);// 查看物流
                tvOrderYes.setVisibility(View.VISIBLE);// 确认收货
                tvOrderDelete.setVisibility(View.GONE);// 删除
                tvOrderAgain.setVisibility(View.GONE);// 再次购买
                tvDdOK.setVisibility(View.GONE);// OK了
                tvDdCancel.setVisibility(View.GONE);// 取消订单
                tvDdGuanbi.setVisibility(View.GONE);// 订单关闭
                tvOrderTime.setVisibility(View.INVISIBLE);// 剩余时间不显示
                ivTimeLogo.setVisibility(View.INVISIBLE);// 剩余时间倒计时logo不显示
                break;
            // Completed: logistics, delete and buy-again are offered, and the completed label is
            // shown.
            case SHOP_ORDER_STATUS_OVER:
                tvOrderCancel.setVisibility(View.GONE);// 取消
                tvOrderPayment.setVisibility(View.GONE);// 付款
                tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                tvOrderLook.setVisibility(View.VISIBLE);// 查看物流
                tvOrderYes.setVisibility(View.GONE);// 确认收货
                tvOrderDelete.setVisibility(View.VISIBLE);// 删除
                tvOrderAgain.setVisibility(View.VISIBLE);// 再次购买
                tvDdOK.setVisibility(View.VISIBLE);// OK了
                tvDdCancel.setVisibility(View.GONE);// 取消订单
                tvDdGuanbi.setVisibility(View.GONE);// 订单关闭
                tvOrderTime.setVisibility(View.INVISIBLE);// 剩余时间不显示
                ivTimeLogo.setVisibility(View.INVISIBLE);// 剩余时间倒计时logo不显示
                break;
        }
    }

    /**
     * 参数为毫秒数
     */
    public String getTime(long time) {
        // Formats milliseconds as minutes and seconds. UTC is used so the local time-zone offset
        // does not shift the value; for example, 125000 gives 02:05. The pattern has no hour
        // field, so 3725000 ms also gives 02:05.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Any negative input is shown as zero time instead of being formatted.
        if (time < 0) {
            return "00:00";
        } else {
            return format.format(new Date(time));
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        // The activity is the click listener for the action views, so all of them are dispatched
        // by view id in onClick.
        super.initListeners();
        llLxkf.setOnClickListener(this);
        llBddh.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        tvOrderPayment.setOnClickListener(this);
        tvOrderRemind.setOnClickListener(this);
        tvOrderLook.setOnClickListener(this);
        tvOrderYes.setOnClickListener(this);
        tvOrderDelete.setOnClickListener(this);
        tvOrderAgain.setOnClickListener(this);
        // Copies whatever tvOrderNo currently shows. The older text ClipboardManager is used,
        // which is why the deprecation warning is suppressed.
        btnCheckCode.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tvOrderNo.getText());
                Toast.makeText(GoodsOrderDetailsActivity.this, "订单号已复制", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the order action buttons and also the views inside the share dialog
        // and the share popup, which register the activity as their listener.
        super.onClick(v);
        switch (v.getId()) {
            // Reminds the seller to ship; the answer only shows a dialog and changes no state.
            case R.id.tv_shop_order_remind:
                //提醒发货
                getRemindOrder(orderId);
                break;
            case R.id.tv_shop_order_look:
                //查看物流
                PopupUtil.toast("查看物流");
                // Passes the express number and company code from the latest details response;
                // both stay null until details have loaded.
                intent = new Intent(GoodsOrderDetailsActivity.this, LogisticsInfoActivity.class);
                intent.putExtra("ORDERNUM", expressCode);
                intent.putExtra("GS", companyCode);
                startActivity(intent);
                break;
            case R.id.tv_shop_order_yes:
                //确定收货
                builder = new Builder(this);
                builder.setMessage("确认收货?\n您确认已经收到物品了么？");
                builder.setNegativeButton("还没有", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("已收到", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getOkOrder(orderId);
                    }
                });
                builder.show();
                break;
            case R.id.tv_shop_order_delete:
                //删除
                builder = new Builder(this);
                builder.setMessage("确认删除订单?\n删除之后订单不可恢复");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDeletelOrder(orderId);
                    }
                });
                builder.show();
                break;
            case R.id.tv_shop_order_cancel:
                //取消订单
                getCancelOrder(orderId);
                break;
            case R.id.tv_shop_order_again:
                //再次购买
                getTagainOrder(orderId);
                break;
            case R.id.tv_shop_order_payment:
                // 支付
                if (isInteger()) {
                    //若为兑换商品
                    if (!myOrderDetails.requiredPayment) {
                        //不需要支付时直接确认兑换
                        builder = new Builder(this);
                        builder.setMessage(getString(R.string.exchange));
                        builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                payIntegral(orderId);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {
                        //需要支付快递费
                        showPopup(orderId, getString(R.string.euro) + myOrderDetails.expressPrice, true);
                    }
                } else {
                    showPopup(orderId, getString(R.string.euro) + myOrderDetails.totalPrice, false);
                }
                break;
            case R.id.ll_shop_order_lxkf:
                //联系客服
                if (null == myOrderDetails) {
                    return;
                }
                intent = new Intent(GoodsOrderDetailsActivity.this, LxkfActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", myOrderDetails.orderNo);
                startActivity(intent);
                break;
            case R.id.ll_shop_order_dhbj:
                //电话卖家
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerHotline));
                startActivity(intent);
                break;
            case R.id.tv_wx:
                //微信好友
                if (isAppInstalled(this, "com.tencent.mm")) {
                    shareToWechat();
                } else {
                    PopupUtil.toast("请安装手机微信后分享");
                }
                break;
            case R.id.tv_pyq:
                //微信朋友圈
                if (isAppInstalled(this, "com.tencent.mm")) {
                    shareToWechatfriend();
                } else {
                    PopupUtil.toast("请安装手机微信后分享");
                }
                break;
            case R.id.tv_fenxiang:
                //关闭分享弹窗
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                break;
            case R.id.tv_fenxiangseng:
                // The share button in the dialog closes the dialog, then opens the bottom share
                // popup that offers the two WeChat targets.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                showPopUpWindow();
                break;
            case R.id.iv_close_shop:
                //关闭弹窗
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 判断应用是否已经安装
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // catch turns that into null, and null gives false.
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shares the order as a web page. A blank title or description is sent as an empty string, and
     * a blank icon is replaced by a fixed default image address. Errors and cancels show a toast,
     * while completion is only logged.
     */
    private void shareToWechat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(StringUtils.isNotBlank(shareTitle) ? shareTitle : "");
        sp.setUrl(shareUrl);
        // Only the friend share also sets the title link; the Moments version sets just the URL.
        sp.setTitleUrl(shareUrl);
        sp.setText(StringUtils.isNotBlank(shareDescription) ? shareDescription : "");
        sp.setImageUrl(StringUtils.isNotBlank(shareIconImg) ? shareIconImg : "http://static.shop.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                Logger.e("分享完成");
            }

            @Override
            public void onCancel(Platform plat, int action) {
                PopupUtil.toast("分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * Same parameters as shareToWechat, sent to Moments; the completion callback walks the result
     * map without using it.
     */
    private void shareToWechatfriend() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(StringUtils.isNotBlank(shareTitle) ? shareTitle : "");
        sp.setUrl(shareUrl);
        sp.setText(StringUtils.isNotBlank(shareDescription) ? shareDescription : "");
        sp.setImageUrl(StringUtils.isNotBlank(shareIconImg) ? shareIconImg : "http://static.shop.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechatFriend = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatFriend.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                PopupUtil.toast("分享出错");
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                PopupUtil.toast("分享取消");
            }
        });
        wechatFriend.share(sp);
    }

    /**
     * 弹出分享框
     */
    final void shouPop() {
        // 弹出框
        builder = new Builder(this);
        // The dialog cannot be closed with back or an outside touch, only by iv_close_shop or the
        // share button, both handled in onClick.
        builder.setCancelable(false);
        View v = View.inflate(this, R.layout.fenxiang, null);
        builder.setView(v);
        alertDialog = builder.create();
        WindowManager.LayoutParams ps = alertDialog.getWindow().getAttributes();
        // The dialog is sized to 256 by 341 dp, converted to pixels for the current density.
        ps.width = DensityUtil.dp2px(AppContext.getInstance(), 256);
        ps.height = DensityUtil.dp2px(AppContext.getInstance(), 341);
        alertDialog.getWindow().setAttributes(ps);
        alertDialog.show();
        // These views come from the inflated layout after the dialog is shown, and they are filled
        // from the share fields stored by the last details response.
        rlBackPopu = (RelativeLayout) v.findViewById(R.id.rl_back_popu);
        ivBackPopu = (ImageView) v.findViewById(R.id.iv_back_popu);
        mtvContent = (MyTextViewBlack) v.findViewById(R.id.mtv_content);
        mtvLignqu = (MyTextViewBlack) v.findViewById(R.id.tv_fenxiangseng);
        ivCloseShop = (ImageView) v.findViewById(R.id.iv_close_shop);
        mtvLignqu.setText("分享给朋友");
        mtvContent.setText(popupContent);
        // The background picture is loaded only when an address was given; otherwise its view is
        // removed from the layout.
        if (StringUtils.isNotBlank(popupBackgroundImg)) {
            ivBackPopu.setVisibility(View.VISIBLE);
            imageLoader.displayImage(popupBackgroundImg, ivBackPopu);
        } else {
            ivBackPopu.setVisibility(View.GONE);
        }
        mtvLignqu.setOnClickListener(this);
        ivCloseShop.setOnClickListener(this);
    }

    /**
     * Opens the payment chooser at the bottom of the screen, full width and two thirds of the
     * height, because height holds one third and is doubled. For example, a 1920 px screen gives a
     * 1280 px popup. realXianjin is the amount text shown in the list header.
     */
    public void showPopup(final String orderId, String realXianjin, final boolean isIntegral) {
        width = mDm.widthPixels;
        height = mDm.heightPixels / 3;
        View v = View.inflate(this, R.layout.money_shop, null);
        final View headView = View.inflate(this, R.layout.heard_money, null);
        pw = new PopupWindow(v, width, height * 2, true);
        pw.setContentView(v);
        mLv = (ListView) v.findViewById(R.id.lv_heard);
        btn_pay = (ImageView) v.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType 0 requests Alipay bill data and 1 requests WeChat bill data; any other
                // value starts no request.
                switch (payType) {
                    case 0:
                        payMentType = getString(R.string.ali_pay);
                        payZhifubao(orderId);
                        break;
                    case 1:
                        payMentType = getString(R.string.wx_pay);
                        payWx(orderId);
                        break;
                    default:
                        break;
                }
                // This runs right after the request starts, so for exchange orders paySucessIntent
                // later reads the points label instead of the channel label.
                if (isIntegral) {
                    payMentType = getString(R.string.jifen_pay);
                }
            }
        });
        // The header is added before setAdapter; older platform versions do not accept headers
        // added after an adapter is set.
        mLv.addHeaderView(headView);
        TextView tv = (TextView) headView.findViewById(R.id.tv_money_heard);
        tv.setText(realXianjin);
        // The adapter gets the current payType so that the matching row starts checked.
        adapter = new MyAdapter(payType);
        mLv.setAdapter(adapter);
        final WindowManager.LayoutParams kk = getWindow().getAttributes();
        // The activity window is dimmed to 0.6 while the popup is open, and the dismiss listener
        // sets it back to 1.
        kk.alpha = 0.6f;
        getWindow().setAttributes(kk);
        pw.setFocusable(true);
        // A background drawable is needed for an outside touch to dismiss a focusable PopupWindow
        // on older platform versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                kk.alpha = 1f;
                getWindow().setAttributes(kk);
            }
        });
    }

    /**
     * 支付宝接口
     */
    public void payZhifubao(String orderId) {
        // The server returns the bill data. It is kept in zhiFuInfo for paySucessIntent and then
        // turned into an Alipay request by zfb.
        MessageTask.shopPayZhifubao(orderId, new ApiCallBack2<ZhifubaiBean>() {
            @Override
            public void onMsgSuccess(ZhifubaiBean msg) {
                super.onMsgSuccess(msg);
                zhiFuInfo = msg;
                zfb(msg);
            }
        });
    }

    /**
     * 微信支付接口
     */
    public void payWx(String orderId) {
        // Same flow as payZhifubao, except that the bill data goes to payToWeiXin for the WeChat
        // channel.
        MessageTask.shopPayWx(orderId, new ApiCallBack2<ZhifubaiBean>() {
            @Override
            public void onMsgSuccess(ZhifubaiBean msg) {
                super.onMsgSuccess(msg);
                zhiFuInfo = msg;
                payToWeiXin(msg);
            }
        });
    }

    /**
     * Share popup created by showPopUpWindow; the tv_fenxiang branch of onClick dismisses it.
     */
    private PopupWindow mPopWindow;
    /**
     * Bill data from the last payment or exchange response; paySucessIntent opens the success
     * screen only when it is set.
     */
    ZhifubaiBean zhiFuInfo;

    /**
     * 支付宝接口
     */
    public void zfb(ZhifubaiBean info) {
        // The optional map sends the customer and order ids along with the payment. Title, fee,
        // bill number and timeout are copied unchanged from the server's response.
        Map<String, String> microLiJi = new HashMap<String, String>();
        ZhifubaiBean.OptionalBean optional = info.optional;
        microLiJi.put("customerId", optional.customerId);
        microLiJi.put("orderId", optional.orderId);
        //创建支付请求实体
        BCPay.PayParams payParams = new BCPay.PayParams();
        //支付渠道
        payParams.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        // Only the channel type differs between zfb and payToWeiXin; both send their request to
        // the same bcCallback.
        payParams.billTitle = info.title;
        payParams.billTotalFee = info.total_fee;
        payParams.billNum = info.bill_no;
        payParams.billTimeout = info.bill_timeout;
        payParams.optional = microLiJi;
        //向BeeCloud后台发起支付请求
        BCPay.getInstance(this).reqPaymentAsync(payParams, bcCallback);
    }

    //五种pay状态
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            // The payment callback is shared by both channels. It casts the result to BCPayResult
            // and posts the handling to the UI thread, because toasts and starting activities need
            // that thread.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            //此处为子线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // SUCCESS shows a toast and goes to paySucessIntent. CANCEL, FAIL and UNKNOWN
                    // only show a toast, and any other string shows a generic "invalid return"
                    // toast.
                    String result = bcPayResult.getResult();
                    if (result.equals("SUCCESS")) {
                        PopupUtil.toastLong("用户支付成功");
                        paySucessIntent();
                    } else if (result.equals("CANCEL")) {
                        PopupUtil.toastLong("用户取消支付");
                    } else if (result.equals("FAIL")) {
                        // The failure text is made of the error code, the message and the detail,
                        // joined with " # ".
                        String logMsg = "支付失败, 原因: " + bcPayResult.getErrCode() +
                                " # " + bcPayResult.getErrMsg() +
                                " # " + bcPayResult.getDetailInfo();
                        // When the error is PAY_FACTOR_NOT_SET and the detail starts with the
                        // Alipay-parameter prefix, a fixed explanation replaces the raw failure
                        // text.
                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") &&
                                bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            logMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                        }
                        PopupUtil.toastLong(logMsg);

                        if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) {
                        } else if (bcPayResult.getErrMsg()
                                .equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                        }
                    } else if (result.equals("UNKNOWN")) {
                        Toast.makeText(GoodsOrderDetailsActivity.this,
                                "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        //出错
                        Toast.makeText(GoodsOrderDetailsActivity.this,
                                "invalid return", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };

    /**
     * 微信支付接口
     */
    public void payToWeiXin(ZhifubaiBean info) {
        // The map is built first, but a request is sent only if WeChat is installed and supports
        // payment; otherwise the user gets a toast and the method returns.
        Map<String, String> microLiJi = new HashMap<String, String>();
        ZhifubaiBean.OptionalBean optional = info.optional;
        microLiJi.put("customerId", optional.customerId);
        microLiJi.put("orderId", optional.orderId);
        //检查微信是否安装并支持
        if (!BCPay.isWXAppInstalledAndSupported() ||
                !BCPay.isWXPaySupported()) {
            PopupUtil.toastLong("您尚未安装微信或者安装的微信版本不支持");
            return;
        } else {
            //创建支付请求实体，并对实体里的参数进行赋值
            BCPay.PayParams payParams = new BCPay.PayParams();
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;//支付渠道
            payParams.billTitle = info.title;
            payParams.billTotalFee = info.total_fee;//订单总金额
            payParams.billNum = info.bill_no;//订单流水号
            payParams.billTimeout = info.bill_timeout;//订单超时时间
            payParams.optional = microLiJi;
            //向BeeCloud后台发起支付请求
            BCPay.getInstance(this).reqPaymentAsync(payParams, bcCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the BCPay state and the WeChat attachment, and stops the countdown so its
        // onFinish does not reload details after the screen is gone.
        super.onDestroy();
        BCPay.clear();
        BCPay.detachWechat();
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
    }

    /**
     * 兑换积分接口
     */
    public void payIntegral(String orderId) {
        // Exchanges points for the order. On success it stores the returned bill data, sets the
        // points label and goes to paySucessIntent.
        MessageTask.shopPayIntegral(orderId, new ApiCallBack2<ZhifubaiBean>() {
            @Override
            public void onMsgSuccess(ZhifubaiBean msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast(getString(R.string.exchange_ok));
                zhiFuInfo = msg;
                payMentType = getString(R.string.jifen_pay);
                paySucessIntent();
            }
        });
    }

    /**
     * 跳到支付成功界面
     */
    final void paySucessIntent() {
        // Closes the payment popup, reloads this order, and opens the success screen only when
        // zhiFuInfo holds bill data.
        if (pw != null) {
            pw.dismiss();
        }
        getOrderDetils(orderId);
        if (zhiFuInfo != null) {
            intent = new Intent(this, PaymentSuccessActivity.class);

            intent.putExtra("ORDERNUM", zhiFuInfo.bill_no);
            intent.putExtra("PAYMENTTYPE", payMentType);
            // The account number is added only when a logged-in user exists.
            if (UserDao.getLoginUserInfo() != null) {
                intent.putExtra("ACCOUNT", UserDao.getLoginUserInfo().getMobile());
            }
            // The points amount is added only for exchange orders, based on the orderType from the
            // last response.
            if (isInteger()) {
                intent.putExtra("orderIntegral", zhiFuInfo.optional.orderIntegral);
            }
            // The fee is divided by 100.0 before it is sent; for example, 1999 becomes "19.99".
            intent.putExtra("SUM", String.valueOf(zhiFuInfo.total_fee / 100.0));
            // The payment time is sent as the current epoch milliseconds, as a string.
            intent.putExtra("TIME", System.currentTimeMillis() + "");
            intent.putExtra("orderId", zhiFuInfo.optional.orderId);
            startActivity(intent);
        }
    }

    /**
     * 分享的PopWindow
     */
    public void showPopUpWindow() {
        // Opens the share popup at the bottom, full width and one third of the screen height;
        // width and height are shared with showPopup.
        width = mDm.widthPixels;
        height = mDm.heightPixels / 3;

        View popView = View.inflate(this, R.layout.fenxiang_se, null);
        mPopWindow = new PopupWindow(popView, width, height, true);
        mPopWindow.setContentView(popView);

        final WindowManager.LayoutParams kk = getWindow().getAttributes();
        kk.alpha = 0.6f;
        getWindow().setAttributes(kk);

        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // Looked up after the popup is shown. Their clicks go to onClick, where tv_wx and tv_pyq
        // share and tv_fenxiang closes the popup.
        tvWx = (MyTextViewBlack) popView.findViewById(R.id.tv_wx);
        tvPyq = (MyTextViewBlack) popView.findViewById(R.id.tv_pyq);
        tvFenxiang = (MyTextViewBlack) popView.findViewById(R.id.tv_fenxiang);
        tvWx.setOnClickListener(this);
        tvPyq.setOnClickListener(this);
        tvFenxiang.setOnClickListener(this);
        // Restores full window opacity whatever way the popup was dismissed.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                kk.alpha = 1.0f;
                getWindow().setAttributes(kk);
            }
        });
    }

    /**
     * 取消订单
     */
    public void getCancelOrder(final String orderId) {
        // On success, shows a toast, posts MyOrderEvent so that subscribers elsewhere can refresh,
        // and reloads this order so showStatus switches to the cancelled layout.
        UserTask.getCancelOrder(orderId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("取消订单成功");
                EventBus.getDefault().post(new MyOrderEvent());
                getOrderDetils(orderId);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 删除订单
     */
    public void getDeletelOrder(final String orderId) {
        // On success, posts MyOrderEvent and finishes the activity, because the deleted order can
        // no longer be shown.
        UserTask.getDeletelOrder(orderId, new ApiCallBack2<Msg>() {

            @Override
            public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("删除订单成功");
                EventBus.getDefault().post(new MyOrderEvent());
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 确认收货
     */
    public void getOkOrder(final String orderId) {
        // On success, posts MyOrderEvent and reloads the order; an empty or failed response gets
        // only the base handling.
        UserTask.getOkOrder(orderId,
                new ApiCallBack2<Msg>() {
                    @Override
                    public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                        super.onResultNullOrEmptyList(result);
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        PopupUtil.toast("确认收货成功");
                        EventBus.getDefault().post(new MyOrderEvent());
                        getOrderDetils(orderId);
                    }
                });
    }

    /**
     * Success only shows an information dialog; failure shows a toast. The order data is not
     * reloaded.
     */
    public void getRemindOrder(final String orderId) {
        UserTask.getRemindOrder(orderId,
                new ApiCallBack2<Msg>() {
                    @Override
                    public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                        super.onResultNullOrEmptyList(result);
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        PopupUtil.toast("提醒发货失败");
                    }

                    @Override
                    public void onMsgSuccess(Msg msg) {
                        super.onMsgSuccess(msg);
                        builder = new Builder(GoodsOrderDetailsActivity.this);
                        builder.setMessage("已提醒卖家发货，请耐心等待");
                        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Passes the returned bean as an intent extra to the order confirmation screen, which handles
     * buying the goods again.
     */
    public void getTagainOrder(String orderId) {
        UserTask.getTagainOrder(orderId,
                new ApiCallBack2<GoodSureOrderbean>() {
                    @Override
                    public void onResultNullOrEmptyList(ApiResult<GoodSureOrderbean> result) {
                        super.onResultNullOrEmptyList(result);
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                    }

                    @Override
                    public void onMsgSuccess(GoodSureOrderbean msg) {
                        super.onMsgSuccess(msg);
                        intent = new Intent(GoodsOrderDetailsActivity.this, MoreGoodSureOrderActivity.class);
                        intent.putExtra("GoodSureOrderbean", msg);
                        startActivity(intent);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 是否为兑换商品
     */
    final boolean isInteger() {
        // Depends on the orderType from the last response; before the first load the field is 0,
        // so this returns false.
        return 1 == orderType;// 若为兑换商品为true
    }

    /**
     * 请求服务器返回订单详情数据
     */
    public void getOrderDetils(String orderId) {
        // Central refresh. It is called by initView, by the successful cancel and confirm actions,
        // by paySucessIntent and by the countdown's onFinish. Only onMsgSuccess changes state.
        UserTask.getOrderDetils(orderId, new ApiCallBack2<MyOrderDetails>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<MyOrderDetails> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(MyOrderDetails msg) {
                super.onMsgSuccess(msg);
                // Clears the old goods before addList so that a repeat load does not show the
                // items twice.
                if (myAdapter != null) {
                    myAdapter.clear();
                }
                myOrderDetails = msg;
                orderStatus = msg.orderStatus;
                expressCode = msg.expressCode;
                companyCode = msg.companyCode;
                customerHotline = msg.customerHotline;
                timelefts = msg.timeleft;
                orderType = msg.orderType;
                // Exchange orders show points for both order and total price; other orders show
                // the euro prefix with orderPrice and totalPrice.
                if (isInteger()) {// 是否为兑换商品
                    showFuhao = getString(R.string.integral);
                    tvOrderPrice.setText(showFuhao + msg.orderIntegral);
                    tvTotalPrice.setText(showFuhao + msg.orderIntegral);
                } else {// 普通商品
                    tvOrderPrice.setText(showFuhao + msg.orderPrice);
                    tvTotalPrice.setText(showFuhao + msg.totalPrice);
                }

                // The goods list gets the same prefix and exchange flag as the totals, so item
                // prices match the header.
                List<MyOrderDetails.GoodsListEntity> goodsList = myOrderDetails.goodsList;
                // 添加商品列表
                myAdapter.addList(goodsList, showFuhao, isInteger());

                // 更新数据
                showStatus(orderStatus);
                // showStatus has already run above with the new status, so the buttons are updated
                // before the text fields.
                tvOrderNo.setText(msg.orderNo);
                // 是否选择到货时间
                if (msg.selectArrivalData) {
                    // The arrival row is filled only when the user chose a date; otherwise the row
                    // and its divider are hidden.
                    tvArrivalDate.setText(msg.arrivalDate);
                } else {
                    rela2.setVisibility(View.GONE);// 没有到货时间时隐藏
                    arrivalDateDivider.setVisibility(View.GONE);
                }
                tvRemarks.setText(msg.remarks);
                // 若为匿名购物
                if (msg.anonymous) {
                    tvAnonymous.setText("是");
                } else {
                    tvAnonymous.setText("否");
                }
                tvInvoiceTitle.setText(msg.invoiceTitle);
                tvExpressCompany.setText(msg.expressCompany);
                tvExpressStatus.setText(msg.expressStatus);
                tvPayType.setText(msg.payType);
                AddressEntity receiptAddress = msg.receiptAddress;
                // With no receipt address, the receiver fields keep their previous text.
                if (receiptAddress != null) {
                    String consigneeName = receiptAddress.consigneeName;
                    String name = "";
                    // A blank consignee name shows as an empty name after the label.
                    if (StringUtils.isNotBlank(consigneeName)) {
                        name = consigneeName;
                    }
                    tv_shop_shren.setText("收货人：" + name);
                    tv_shouhuo_phone.setText(receiptAddress.mobile);
                    tvShouhuoAddr.setText("收货地址:" + receiptAddress.consigneeAddress);
                }
                // The express price always uses the euro prefix, even when showFuhao holds the
                // points symbol.
                tvExpressPrice.setText(getString(R.string.euro) + msg.expressPrice);
                tvTotalQuantity.setText("共" + msg.totalQuantity + "件商品");
                // The invoice row and its divider are shown or hidden on every load, and the
                // address fields are filled only when an invoice address is present.
                if (msg.selectNeedInvoice) {
                    linear3.setVisibility(View.VISIBLE);// 发票信息可见
                    invoiceDivider.setVisibility(View.VISIBLE);
                    AddressEntity invoiceAddress = msg.invoiceAddress;
                    if (invoiceAddress != null) {
                        tvFpdzXq.setText(invoiceAddress.consigneeAddress);
                        tvShouhuorenName.setText(invoiceAddress.consigneeName);
                        tvShouhuorenPhone.setText(invoiceAddress.mobile);
                    }
                } else {
                    linear3.setVisibility(View.GONE);// 发票信息隐藏
                    invoiceDivider.setVisibility(View.GONE);
                }
                // The share fields are stored before shouPop runs, because the dialog reads them.
                boolean shareable = msg.shareable;// 分享功能是否可用
                shareTitle = msg.shareTitle;// 分享标题
                shareUrl = msg.shareUrl;// 分享链接
                shareDescription = msg.shareDescription;// 分享描述
                shareIconImg = msg.shareIconImg;// 分享图标
                popupContent = msg.popupContent;// 弹出层内容
                popupBackgroundImg = msg.popupBackgroundImg;// 弹出层背景图片
                String couponTitle = msg.couponTitle;
                // A blank coupon title shows the "none" text.
                if (StringUtils.isNotBlank(couponTitle)) {
                    youhuiquan.setText(couponTitle);
                } else {
                    youhuiquan.setText("无");
                }
                // Every successful load with shareable true opens a new share dialog, including
                // reloads after actions and payments.
                if (shareable) {
                    shouPop();
                }
            }
        });
    }

    /**
     * Countdown that writes DateUtil.getHours' text for the remaining time into the given
     * TextView, and reloads this order when it runs out.
     */
    public class CountDownUtil extends CountDownTimer {
        private TextView tv;

        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public CountDownUtil(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            // Replaces the mm:ss text that showStatus set before the first tick.
            tv.setText(DateUtil.getHours(millisUntilFinished));
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            Logger.e("倒计时完成");
            // Uses the outer activity's orderId; the reload calls showStatus, which cancels this
            // timer and starts a new one if the order is still unpaid.
            getOrderDetils(orderId);
        }
    }

    /**
     * 支付方式列表适配器
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Row that starts checked, copied from payType when the adapter is built; clicks change
         * payType, not this value.
         */
        private int currentPosition;

        public MyAdapter(int position) {
            currentPosition = position;
        }

        @Override
        public int getCount() {
            // The row count comes from AppConfig.zf_name, not from the two channel texts filled in
            // getView.
            return AppConfig.zf_name.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the row's tag when the list recycles a view.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(GoodsOrderDetailsActivity.this, R.layout.myadapter_layout, null);
                holder = new ViewHolder();
                holder.mCb = (RadioButton) convertView.findViewById(R.id.rb_money_pay);
                holder.mContent = (TextView) convertView.findViewById(R.id.tv_money_payContent);
                holder.mTitle = (TextView) convertView.findViewById(R.id.tv_moeny_payName);
                holder.mIcon = (ImageView) convertView.findViewById(R.id.iv_money_pay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the matching row is set checked here; other rows are left as they are.
            if (position == currentPosition) {
                holder.mCb.setChecked(true);
            }
            // Position 1 is WeChat and position 0 is Alipay; rows at any other position keep their
            // layout text.
            if (position == 1) {
                // 微信支付
                holder.mTitle.setText("微信支付");
                holder.mContent.setText("推荐安装微信5.0及以上版本使用");
                holder.mIcon.setImageResource(R.mipmap.weixinzhifu);
            }
            if (position == 0) {
                // 支付宝支付
                holder.mTitle.setText("支付宝支付");
                holder.mContent.setText("推荐有支付宝账号的用户使用");
                holder.mIcon.setImageResource(R.mipmap.zhifubao);
            }
            holder.mCb.setOnClickListener(this);
            // The radio button's tag holds its position. onClick reads it, and findViewWithTag
            // uses it to find the other buttons.
            holder.mCb.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The buttons sit in separate rows, so they are not grouped; this handler unchecks the
            // others by hand and stores the choice in payType for the pay button.
            RadioButton cb = (RadioButton) v;
            switch ((Integer) cb.getTag()) {
                case 0:
                    // 支付宝
                    RadioButton wechatButton = (RadioButton) mLv.findViewWithTag(1);
                    cb.setChecked(true);
                    wechatButton.setChecked(false);
                    payType = 0;
                    break;
                case 1:
                    // 微信支付
                    RadioButton alipayButton = (RadioButton) mLv.findViewWithTag(0);
                    cb.setChecked(true);
                    alipayButton.setChecked(false);
                    payType = 1;
                    break;
                // Position 2 unchecks both channel buttons and stores 2 in payType.
                case 2:
                    RadioButton alipayRadio = (RadioButton) mLv.findViewWithTag(0);
                    RadioButton wechatRadio = (RadioButton) mLv.findViewWithTag(1);
                    cb.setChecked(true);
                    alipayRadio.setChecked(false);
                    wechatRadio.setChecked(false);
                    payType = 2;
                    break;
                default:
                    break;
            }
        }

        /**
         * Caches the row's views so that getView looks them up once per inflated row.
         */
        public class ViewHolder {
            RadioButton mCb;
            TextView mContent;
            TextView mTitle;
            ImageView mIcon;
        }
    }

    /**
     * Kept for the whole activity, so the next chooser starts with the last choice; the adapter
     * and the pay button both read it.
     */
    int payType = 1;// 默认为1微信支付
}
