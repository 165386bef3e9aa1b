/*
 * Shows one shop order, fetched by the id in the launching Intent, and lets the user act on it
 * according to its status. getOrderDetils is the hub: each successful fetch stores the order in
 * fields, fills the views, picks the visible action buttons through showStatus, and may open a
 * share-reward dialog. Cancelling, confirming receipt, countdown expiry and payment success all
 * call it again to refresh the page. Payment goes through PayUtils: its popup's confirm callback
 * picks Alipay or WeChat Pay, the server returns the payment parameters, and success comes back as
 * a MySelfPayEvent. Points orders (orderType 1) change how prices are labelled and which payment
 * endpoints are called.
 */
package com.calverio.life.core.mine.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.app.AppContext;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ShopSureOrderBean;
import com.calverio.life.bean.MyOrderDetails;
import com.calverio.life.bean.ZhifubaiBean;
import com.calverio.life.event.MyOrderEvent;
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.glide.LoadImageViewUtils;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.pay.ClickPayInterface;
import com.calverio.life.pay.PayUtils;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PackageUtils;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.NoScollListView;
import com.zennovio.lib.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 订单详情
 */
public class GoodsOrderDetailsActivity extends BaseTitleActivity implements
        View.OnClickListener {

    /**
     * Bottom action buttons. showStatus toggles their visibility for each order status, and
     * onClick dispatches on their view ids.
     */
    private MyTextViewBlack tvOrderCancel;
    private MyTextViewBlack tvOrderPayment;
    private MyTextViewBlack tvOrderRemind;
    private MyTextViewBlack tvOrderLook;
    private MyTextViewBlack tvOrderYes;
    private MyTextViewBlack tvOrderDelete;
    private MyTextViewBlack tvOrderAgain;
    /**
     * Status labels. showStatus shows one of these for a cancelled, closed or completed order and
     * hides all three for the other known statuses.
     */
    private MyTextViewBlack tvDdCancel;
    private MyTextViewBlack tvDdOK;
    private MyTextViewBlack tvDdGuanbi;
    /**
     * Created with no list in initView. Each successful fetch clears it and adds the new goods
     * list, so rows never pile up across refreshes.
     */
    private GoodsOrderDetailsAdapter myAdapter;
    private NoScollListView lv_goods_itme;
    /**
     * Invoice section and its divider. They are shown only when the fetched order has
     * selectNeedInvoice set.
     */
    private View v3;
    private RelativeLayout linear3;
    /**
     * The first row opens the dialer with the hotline; the second opens LxkfActivity with the
     * order id and number.
     */
    private LinearLayout llBddh;
    private LinearLayout llLxkf;
    private View v5;
    private RelativeLayout linear5;
    private RelativeLayout linear4;
    /**
     * Last fetched order. It stays null until the first fetch succeeds, which is why the
     * customer-service and buy-again clicks return early on null.
     */
    private MyOrderDetails myOrderDetails;
    /**
     * Read from the launching Intent's "orderId" extra in initView. Every server call and every
     * refresh on this screen uses it.
     */
    private String orderId;
    // 物流编号 客服电话 快递公司编码
    private String expressCode, customerHotline, companyCode;
    // 订单状态 订单类型
    private int orderStatus, orderType;
    private ImageView ivTimeLogo;
    private TextView tvOrderTime, tvAnonymous;
    private MyTextViewBlack tvOrderPrice, tvTotalPrice, tvExpressPrice, tvTotalQuantity;
    private Button btnCheckCode;
    private MyTextViewBlack tvOrderNo, tvArrivalDate, tvRemarks, tvExpressCompany, tvExpressStatus,
            tvPayType, tv_shop_shren, tv_shouhuo_phone, tvShouhuoAddr;

    private MyTextViewBlack youhuiquan;
    private MyTextView tvInvoiceTitle, tvFpdzXq, tvShouhuorenName, tvShouhuorenPhone;
    /**
     * Only one timer runs at a time. showStatus cancels the previous timer before it may start
     * another, and onDestroy cancels the last one.
     */
    private CountDownUtil countDownUtil;
    // 计时使用
    private long timelefts;
    private Map leftTimeMap = new HashMap();
    private View v;
    private RelativeLayout rela2;
    private LinearLayout v6;
    private LinearLayout v7;
    private RelativeLayout linear6;
    /**
     * Filled with the display metrics in onCreate. showPopUpWindow sizes the share sheet from it.
     */
    private DisplayMetrics mDm;
    private int width;
    private int height;
    private MyTextViewBlack tvWx;
    private MyTextViewBlack tvPyq;
    private MyTextViewBlack tvFenxiang;
    /**
     * Share sheet. It stays null until showPopUpWindow first runs, so the cancel click checks it
     * before dismissing.
     */
    private PopupWindow mPopWindow;
    // 支付工具
    private PayUtils payUtils;
    // 支付监听
    private ClickPayInterface clickPayInterface;
    // 分享到微信
    private String shareTitle, shareUrl, shareDescription, shareIconImg;
    // 提示框
    private AlertDialog.Builder builder;
    // 支付方式
    private String payMentType;
    // 积分还是价格
    private String showFuhao;
    // 赠送积分弹窗
    private AlertDialog alertDialog;
    // 背景图
    private RelativeLayout rlBackPopu;
    private ImageView ivBackPopu;
    private ImageView ivCloseShop;
    private MyTextViewBlack mtvContent,mtvLignqu;
    /**
     * Copied from the order on each fetch and read by shouPop when it builds the reward dialog.
     */
    private String popupBackgroundImg, popupContent;
    /**
     * Shared by every navigation in this class; each click or callback overwrites it before
     * starting an activity.
     */
    private Intent intent;
    // 0未付款（初始），10待发货：已付款，20待收货：已发货，30已完成，-1已取消，-3已关闭
    public static final int SHOP_ORDER_STATUS_NO = 0;
    public static final int SHOP_ORDER_STATUS_WAITFH = 10;
    public static final int SHOP_ORDER_STATUS_WAITSH = 20;
    public static final int SHOP_ORDER_STATUS_OVER = 30;
    public static final int SHOP_ORDER_STATUS_CANCLE = -1;
    public static final int SHOP_ORDER_STATUS_CLOSE = -3;

    /**
     * Order type 1 marks a points order. It selects the points price labels, the points payment
     * endpoints and the redeem dialog. It reads orderType from the latest fetch, so it returns
     * false before the first fetch completes.
     */
    private boolean isInteger() {
        return 1 == orderType;
    }

    /**
     * initView starts the first detail fetch before initListeners registers the pay callback. The
     * Retrofit callback is delivered later on the main thread, so by then every listener and field
     * set here exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化支付
        payUtils = new PayUtils(this);
        setContentView(R.layout.activity_goods_order_details);
        payUtils.initPayMySelf();
        // 获得屏幕宽高赋值
        mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        // 积分还是人民币
        showFuhao = getString(R.string.money_fuhao);
        initView();
        initData();
        initListeners();
    }

    /**
     * Common success path for every payment route. It closes the PayUtils popup and re-fetches, so
     * the page switches away from the unpaid layout.
     */
    private void paySucessIntent() {
        payUtils.closePop();
        // 获取详情页面
        getOrderDetils(orderId);
    }

    // 支付监听
    private void setPayButtonListener() {
        // PayUtils calls this when its confirm button is tapped. The callback reads which method
        // the PayUtils adapter has selected: 0 runs Alipay, 1 runs WeChat Pay, and any other value
        // does nothing.
        clickPayInterface = new ClickPayInterface() {
            // 确认支付按钮
            @Override
            public void onClickSuccess() {
                // Drops rapid repeat taps, so a quick double tap sends only one payment request.
                if (NetUtil.isFastDoubleClick()) {
                    return;
                }
                int payType = payUtils.getAdapter().getPayType();
                switch (payType) {
                    // 支付宝
                    case 0:
                        payMentType = getString(R.string.pay_zhifuhao);
                        payZhifubao(orderId, isInteger());
                        break;
                    // 微信
                    case 1:
                        payMentType = getString(R.string.pay_weixin);
                        payWx(orderId, isInteger());
                        break;
                    // 默认按钮，什么都不用做
                    default:
                        break;
                }
            }
        };
        payUtils.setClickPayListener(clickPayInterface);
    }

    /**
     * Binds every view, attaches an empty adapter and then starts the fetch. The adapter is
     * attached first because the fetch callback clears and fills it.
     */
    public void initView() {
        setTopTxt("订单详情");
        ivTimeLogo = findViewById(R.id.iv_time_logo);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvOrderCancel = findViewById(R.id.tv_order_cancel);
        tvOrderPayment = findViewById(R.id.tv_order_payment);
        tvShouhuoAddr = findViewById(R.id.tv_shouhuo_addr);
        tvOrderRemind = findViewById(R.id.tv_order_remind);
        tvOrderLook = findViewById(R.id.tv_order_look);
        tvOrderYes = findViewById(R.id.tv_order_yes);
        tvOrderDelete = findViewById(R.id.tv_order_delete);
        tvOrderAgain = findViewById(R.id.tv_order_again);
        tvDdOK = findViewById(R.id.tv_dd_OK);
        tvDdCancel = findViewById(R.id.tv_dd_cancel);
        tvDdGuanbi = findViewById(R.id.tv_dd_guanbi);
        youhuiquan = findViewById(R.id.youhuiquan);
        v = findViewById(R.id.v);
        rela2 = findViewById(R.id.rela2);
        v3 = findViewById(R.id.v3);
        linear3 = findViewById(R.id.linear3);
        v7 = findViewById(R.id.v7);
        linear4 = findViewById(R.id.linear4);
        v5 = findViewById(R.id.v5);
        linear5 = findViewById(R.id.linear5);
        v6 = findViewById(R.id.v6);
        linear6 = findViewById(R.id.linear6);
        btnCheckCode = findViewById(R.id.btn_check_code);
        lv_goods_itme = findViewById(R.id.lv_goods_itme);
        tvOrderNo = findViewById(R.id.tv_orderNo);
        tvArrivalDate = findViewById(R.id.tv_arrivalDate);
        tvRemarks = findViewById(R.id.tv_remarks);
        tvAnonymous = findViewById(R.id.tv_anonymous);
        tvInvoiceTitle = findViewById(R.id.tv_invoiceTitle);
        tvExpressCompany = findViewById(R.id.tv_expressCompany);
        tvExpressStatus = findViewById(R.id.tv_expressStatus);
        tvPayType = findViewById(R.id.tv_payType);
        tvOrderPrice = findViewById(R.id.tv_orderPrice);
        tvExpressPrice = findViewById(R.id.tv_expressPrice);
        tvTotalPrice = findViewById(R.id.tv_totalPrice);
        tvTotalQuantity = findViewById(R.id.tv_totalQuantity);
        tv_shop_shren = findViewById(R.id.tv_shop_shren);
        tv_shouhuo_phone = findViewById(R.id.tv_shouhuo_phone);
        tvFpdzXq = findViewById(R.id.tv_fpdz_xq);
        tvShouhuorenName = findViewById(R.id.tv_shouhuoren_name);
        tvShouhuorenPhone = findViewById(R.id.tv_shouhuoren_phone);
        llLxkf = findViewById(R.id.ll_lxkf);
        llBddh = findViewById(R.id.ll_bddh);

        myAdapter = new GoodsOrderDetailsAdapter(this, null);
        lv_goods_itme.setAdapter(myAdapter);

        orderId = getIntent().getStringExtra("orderId");
        getOrderDetils(orderId);
    }

    public void initData() {

    }

    /**
     * Only the detail-page buttons are wired here. The share-sheet buttons and the reward-dialog
     * buttons get this listener when showPopUpWindow and shouPop create them.
     */
    public void initListeners() {
        // 设置支付按钮监听
        setPayButtonListener();
        llLxkf.setOnClickListener(this);
        llBddh.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        tvOrderPayment.setOnClickListener(this);
        tvOrderRemind.setOnClickListener(this);
        tvOrderLook.setOnClickListener(this);
        tvOrderYes.setOnClickListener(this);
        tvOrderDelete.setOnClickListener(this);
        tvOrderAgain.setOnClickListener(this);
        // 复制监听
        btnCheckCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 得到剪贴板管理器

                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number text currently shown, so the order number comes from the
                // last successful fetch.
                cmb.setText(tvOrderNo.getText());
                Toast.makeText(GoodsOrderDetailsActivity.this, "订单号已复制",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Single dispatcher, keyed by view id, for the detail-page buttons, the share sheet and the
     * reward dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 联系客服
            case R.id.ll_lxkf:
                if (null == myOrderDetails) {
                    return;
                }
                intent = new Intent(this, LxkfActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", myOrderDetails.orderNo);
                startActivity(intent);
                break;
            // 拨打电话
            case R.id.ll_bddh:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so it needs no call permission. The number comes from the last fetch.
                intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + customerHotline));
                startActivity(intent);
                break;
            // 取消订单
            case R.id.tv_order_cancel:
                getCancelOrder(orderId);
                break;
            // 付款
            case R.id.tv_order_payment:
                // Points orders that still need cash show the pay popup with the cash total.
                // Points-only orders first ask for confirmation and then redeem through
                // payIntegral. Cash orders always go to the pay popup.
                if (isInteger()) {
                    if (myOrderDetails.requiredPayment) {
                        payUtils.showPopup(getString(R.string.money_fuhao) + myOrderDetails.totalPrice);
                    } else {
                        builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.isduihuan_jifen));
                        builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                payIntegral(orderId);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                } else {
                    payUtils.showPopup(getString(R.string.money_fuhao) + myOrderDetails.totalPrice);
                }
                break;

            // 提醒发货
            case R.id.tv_order_remind:
                getRemindOrder(orderId);
                break;
            // 查看物流
            case R.id.tv_order_look:
                MyToast.show("查看物流");
                // Sends the tracking number and carrier code stored by the last fetch to the
                // logistics screen.
                intent = new Intent(this, LogisticsInfoActivity.class);
                intent.putExtra("ORDERNUM", expressCode); // 这里是定向发送一个物流编号，然后到物流界面查看物流信息
                intent.putExtra("GS", companyCode); // 这里是定向发送一个快递公司编号
                startActivity(intent);
                break;
            // 确认收货
            case R.id.tv_order_yes:
                // Captures the order id in a final local for the dialog's positive button. The
                // negative button does nothing, and the dialog closes by default.
                final String orderIdOk = orderId;
                builder = new AlertDialog.Builder(this);
                builder.setMessage("确认收货?\n您确认已经收到物品了么？");
                builder.setNegativeButton("还没有", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("已收到", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getOkOrder(orderIdOk);
                    }
                });
                builder.show();
                break;
            // 删除订单
            case R.id.tv_order_delete:
                final String orderIdDelete = orderId;
                builder = new AlertDialog.Builder(this);
                builder.setMessage("确认删除订单?\n删除之后订单不可恢复");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getDeletelOrder(orderIdDelete);
                    }
                });
                builder.show();
                break;
            // 再次购买
            case R.id.tv_order_again:
                if (null == myOrderDetails) {
                    return;
                }
                // Buy-again is requested from the server only when orderVer is 2. Any other
                // version shows the server's verErrorMsg in a toast instead.
                int orderVer = myOrderDetails.orderVer;
                String verErrorMsg = myOrderDetails.verErrorMsg;

                if (orderVer == 2) {
                    getTagainOrder(orderId);
                } else {
                    MyToast.show(this, StringUtils.getString(verErrorMsg));
                }
                break;
            // 取消关闭分享
            case R.id.tv_fenxiang:
                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }
                break;
            // 分享到微信
            case R.id.tv_wx:
                // Both share targets go through the WeChat app, so its installation is checked
                // before building the share.
                if (PackageUtils.isAppInstalled(this, "com.tencent.mm")) {
                    shareToWechat();
                } else {
                    MyToast.show("请安装手机微信后分享");
                }

                break;
            // 分享到朋友圈
            case R.id.tv_pyq:
                if (PackageUtils.isAppInstalled(this, "com.tencent.mm")) {
                    shareToWechatfriend();
                } else {
                    MyToast.show("请安装手机微信后分享");
                }
                break;
            // 确定关闭赠送积分弹窗
            case R.id.iv_close_shop:
                // Plain close of the reward dialog, with no sharing.
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                break;
            // 分享给朋友关闭赠送积分弹窗
            case R.id.mtv_lignqu:
                // Dismisses the reward dialog first, then opens the share sheet, so the two never
                // overlap.
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
                showPopUpWindow();
                break;
        }
    }

    /**
     * 更改不同订单状态位置提示
     *
     * @param orderStatus 订单状态
     */
    private void showStatus(int orderStatus) {
        // Cancels any running countdown first, so a re-fetch (including one started by the timer's
        // own onFinish) never leaves two timers writing to tvOrderTime.
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
        // Each case sets the whole set of buttons and labels for its status. A status outside the
        // six constants leaves visibility as it was. The WAITSH and OVER cases do not touch
        // linear4 to linear6 or v5 to v7, so those keep their previous state.
        switch (orderStatus) {
            case SHOP_ORDER_STATUS_CLOSE:
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderPayment.setVisibility(View.GONE);
                tvOrderRemind.setVisibility(View.GONE);
                tvOrderLook.setVisibility(View.GONE);
                tvOrderYes.setVisibility(View.GONE);
                tvOrderDelete.setVisibility(View.VISIBLE);
                tvOrderAgain.setVisibility(View.GONE);
                tvDdOK.setVisibility(View.GONE);
                tvDdCancel.setVisibility(View.GONE);
                tvDdGuanbi.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.GONE);
                v5.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                v6.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
                v7.setVisibility(View.GONE);
                tvOrderTime.setVisibility(View.INVISIBLE);
                ivTimeLogo.setVisibility(View.INVISIBLE);
                break;
            case SHOP_ORDER_STATUS_CANCLE:
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderPayment.setVisibility(View.GONE);
                tvOrderRemind.setVisibility(View.GONE);
                tvOrderLook.setVisibility(View.GONE);
                tvOrderYes.setVisibility(View.GONE);
                tvOrderDelete.setVisibility(View.VISIBLE);
                tvOrderAgain.setVisibility(View.GONE);
                tvDdOK.setVisibility(View.GONE);
                tvDdCancel.setVisibility(View.VISIBLE);
                tvDdGuanbi.setVisibility(View.GONE);
                linear4.setVisibility(View.GONE);
                v5.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                v6.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
                v7.setVisibility(View.GONE);
                tvOrderTime.setVisibility(View.INVISIBLE);
                ivTimeLogo.setVisibility(View.INVISIBLE);
                break;
            case SHOP_ORDER_STATUS_NO:
                // 未付款
                tvOrderCancel.setVisibility(View.VISIBLE);
                tvOrderPayment.setVisibility(View.VISIBLE);
                ivTimeLogo.setVisibility(View.VISIBLE);
                tvOrderTime.setVisibility(View.VISIBLE);
                // 不显示
                tvOrderRemind.setVisibility(View.GONE);
                tvOrderLook.setVisibility(View.GONE);
                tvOrderYes.setVisibility(View.GONE);
                tvOrderDelete.setVisibility(View.GONE);
                tvOrderAgain.setVisibility(View.GONE);
                tvDdOK.setVisibility(View.GONE);
                tvDdCancel.setVisibility(View.GONE);
                tvDdGuanbi.setVisibility(View.GONE);
                linear4.setVisibility(View.GONE);
                v5.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                v6.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
                v7.setVisibility(View.GONE);
                // 计时设置Order OrderTime
                long timelef = timelefts * 1000;
                String time = getTime(timelef);
                tvOrderTime.setText(time);

                // A timer starts only while time remains. At zero or below, the label just shows
                // getTime's text, "00:00" for both zero and negative values.
                if (timelefts > 0) {
                    countDownUtil = new CountDownUtil(timelef, 1000, tvOrderTime);
                    countDownUtil.start();
                    leftTimeMap.put(tvOrderTime, countDownUtil);
                }
                break;
            case SHOP_ORDER_STATUS_WAITFH:
                // 卖家待发货
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderPayment.setVisibility(View.GONE);
                tvOrderRemind.setVisibility(View.VISIBLE);
                tvOrderLook.setVisibility(View.GONE);
                tvOrderYes.setVisibility(View.GONE);
                tvOrderDelete.setVisibility(View.GONE);
                tvOrderAgain.setVisibility(View.GONE);
                tvDdOK.setVisibility(View.GONE);
                tvDdCancel.setVisibility(View.GONE);
                tvDdGuanbi.setVisibility(View.GONE);
                linear4.setVisibility(View.GONE);
                v5.setVisibility(View.GONE);
                linear5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                linear6.setVisibility(View.VISIBLE);
                v7.setVisibility(View.VISIBLE);
                // 不显示
                tvOrderTime.setVisibility(View.INVISIBLE);
                ivTimeLogo.setVisibility(View.INVISIBLE);
                break;
            case SHOP_ORDER_STATUS_WAITSH:
                // 卖家待收货
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderPayment.setVisibility(View.GONE);
                tvOrderRemind.setVisibility(View.GONE);
                tvOrderLook.setVisibility(View.VISIBLE);
                tvOrderYes.setVisibility(View.VISIBLE);
                tvOrderDelete.setVisibility(View.GONE);
                tvOrderAgain.setVisibility(View.GONE);
                tvDdOK.setVisibility(View.GONE);
                tvDdCancel.setVisibility(View.GONE);
                tvDdGuanbi.setVisibility(View.GONE);
                // 不显示
                tvOrderTime.setVisibility(View.INVISIBLE);
                ivTimeLogo.setVisibility(View.INVISIBLE);
                break;
            case SHOP_ORDER_STATUS_OVER:
                // 已完成
                tvOrderCancel.setVisibility(View.GONE);
                tvOrderPayment.setVisibility(View.GONE);
                tvOrderRemind.setVisibility(View.GONE);
                tvOrderLook.setVisibility(View.VISIBLE);
                tvOrderYes.setVisibility(View.GONE);
                tvOrderDelete.setVisibility(View.VISIBLE);
                tvOrderAgain.setVisibility(View.VISIBLE);
                tvDdOK.setVisibility(View.VISIBLE);
                tvDdCancel.setVisibility(View.GONE);
                tvDdGuanbi.setVisibility(View.GONE);
                // 不显示
                tvOrderTime.setVisibility(View.INVISIBLE);
                ivTimeLogo.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 倒计时
     *
     * @param decrease 剩余时间
     */
    public String getTime(long decrease) {
        // Formats the milliseconds as minutes:seconds, treating them as a time since the epoch in
        // UTC so that no time-zone offset is added. For example, 125000 ms gives "02:05". Negative
        // input returns "00:00" before any formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (decrease < 0) {
            return "00:00";
        }
        Date date = new Date(decrease);
        // 将时间转换成字符串
        return sdf.format(date);
    }


    /**
     * 取消订单
     */
    public void getCancelOrder(final String orderId) {
        // On success it posts MyOrderEvent so listening screens can refresh, then re-fetches so
        // this page shows the cancelled layout. The failure and finish callbacks are empty.
        HtxqApiFactory.getApi().getCancelOrder(orderId)
                .enqueue(new CallBackAsCode<ApiResponse>() {

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("取消订单成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MyOrderEvent());
                        getOrderDetils(orderId);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
    }

    /**
     * 删除订单
     */
    public void getDeletelOrder(final String orderId) {
        // Success closes this screen because the order is gone. MyOrderEvent is posted first so
        // listening screens can drop the order.
        HtxqApiFactory.getApi().getDeletelOrder(orderId)
                .enqueue(new CallBackAsCode<ApiResponse>() {

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("删除订单成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MyOrderEvent());
                        finish();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
    }

    /**
     * 确认收货
     */
    public void getOkOrder(final String orderId) {
        // On success it notifies listeners and re-fetches, so the page moves to the completed
        // layout with delete and buy-again shown.
        HtxqApiFactory.getApi().getOkOrder(orderId)
                .enqueue(new CallBackAsCode<ApiResponse>() {

                    @Override
                    public void onSuc(Response<ApiResponse> response) {
                        MyToast.show("确认收货成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MyOrderEvent());
                        getOrderDetils(orderId);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
    }

    /**
     * 获取详情
     */
    public void getOrderDetils(final String orderId) {
        // Every refresh on this screen goes through here. The failure callback is empty, so a
        // failed fetch leaves the page as it was.
        HtxqApiFactory.getApi().getOrderDetils(orderId).enqueue(new CallBackAsCode<ApiResponse<MyOrderDetails>>() {
            @Override
            public void onSuc(Response<ApiResponse<MyOrderDetails>> response) {
                MyOrderDetails data = response.body().getData();
                // A populated payload is applied field by field and then returns early. A null
                // payload falls through to finish(), which closes the screen.
                if (null != data) {
                    // 加载
                    if (null != myAdapter) {
                        myAdapter.clear();
                    }
                    myOrderDetails = data;
                    // 订单详细状态
                    int orderVer = data.orderVer;
                    String verErrorMsg = data.verErrorMsg;
                    // 获取订状态
                    orderStatus = data.orderStatus;
                    // 获取快递条形码
                    expressCode = data.expressCode;
                    // 获取快递公司编码
                    companyCode = data.companyCode;
                    // 获取客服电话
                    customerHotline = data.customerHotline;
                    // Seconds left to pay. Together with orderStatus, it must be stored before
                    // showStatus runs below, because showStatus reads both fields.
                    timelefts = data.timeleft;
                    // 订单类型
                    orderType = data.orderType;
                    // Points orders switch the prefix to the points label and format prices
                    // through setPriceText, which can mix points and cash. Cash orders just prefix
                    // the currency symbol. showFuhao keeps the value set here for the adapter call
                    // below.
                    if (isInteger()) {
                        showFuhao = getString(R.string.jifen);
                        setPriceText(data.orderPrice, data.orderIntegral, tvOrderPrice, false);
                        setPriceText(data.totalPrice, data.orderIntegral, tvTotalPrice, true);
                    } else {
                        tvOrderPrice.setText(showFuhao + data.orderPrice);
                        tvTotalPrice.setText(showFuhao + data.totalPrice);
                    }
                    // The same prefix and points flag go to the adapter so item rows are labelled
                    // like the totals. Then showStatus runs with the fresh status and time left.
                    List<MyOrderDetails.GoodsListEntity> goodsList = data.goodsList;
                    //加载list集合展示到界面
                    myAdapter.addList(goodsList, showFuhao, isInteger(), orderVer, verErrorMsg);
                    //根据状态进行更改图层位置
                    showStatus(orderStatus);
                    tvOrderNo.setText(data.orderNo);
                    // When no arrival date was chosen, the date row and its divider are hidden.
                    // This branch never makes them visible again.
                    if (data.selectArrivalData) {
                        tvArrivalDate.setText(data.arrivalDate);
                    } else {
                        rela2.setVisibility(View.GONE);
                        v.setVisibility(View.GONE);
                    }
                    tvRemarks.setText(data.remarks);
                    if (data.anonymous) {
                        tvAnonymous.setText("是");
                    } else {
                        tvAnonymous.setText("否");
                    }
                    tvInvoiceTitle.setText(data.invoiceTitle);
                    tvExpressCompany.setText(data.expressCompany);
                    tvExpressStatus.setText(data.expressStatus);
                    tvPayType.setText(data.payType);
                    AddressEntity receiptAddress = data.receiptAddress;
                    // The receipt address can be absent; the recipient views then keep their
                    // earlier text. A blank consignee name shows just the label.
                    if (null != receiptAddress) {
                        String consigneeName = receiptAddress.consigneeName;
                        tv_shop_shren.setText("收货人：" + (StringUtils.isNotBlank(consigneeName) ? consigneeName : ""));
                        tv_shouhuo_phone.setText(receiptAddress.mobile);
                        tvShouhuoAddr.setText("收货地址:" + receiptAddress.consigneeAddress);
                    }


                    // Shipping cost always uses the currency symbol, even on points orders.
                    tvExpressPrice.setText(getString(R.string.money_fuhao) + data.expressPrice);
                    tvTotalQuantity.setText("共" + data.totalQuantity + "件商品");
                    if (data.selectNeedInvoice) {
                        linear3.setVisibility(View.VISIBLE);
                        v3.setVisibility(View.VISIBLE);
                        AddressEntity invoiceAddress = data.invoiceAddress;
                        if (null != invoiceAddress) {
                            tvFpdzXq.setText(invoiceAddress.consigneeAddress);
                            tvShouhuorenName.setText(invoiceAddress.consigneeName);
                            tvShouhuorenPhone.setText(invoiceAddress.mobile);
                        }
                    } else {
                        linear3.setVisibility(View.GONE);
                        v3.setVisibility(View.GONE);
                    }
                    // 是否分享
                    boolean shareable = data.shareable;
                    // 分享标题
                    shareTitle = data.shareTitle;
                    // 分享链接
                    shareUrl = data.shareUrl;
                    // 描述
                    shareDescription = data.shareDescription;
                    // 分享log
                    shareIconImg = data.shareIconImg;
                    // 分享积分内容
                    popupContent = data.popupContent;
                    // 背景图
                    popupBackgroundImg = data.popupBackgroundImg;
                    // 优惠券
                    String couponTitle = data.couponTitle;
                    youhuiquan.setText(StringUtils.isNotBlank(couponTitle) ? couponTitle : "无");
                    // The reward dialog opens on every fetch that marks the order shareable, so a
                    // later refresh can show it again.
                    if (shareable) {
                        shouPop();
                    }
                    return;
                }
                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    /**
     * Counts down the payment window on the given TextView; showStatus creates it with a
     * one-second interval. When it expires, it re-fetches the order so the server's current status
     * replaces the unpaid layout.
     */
    public class CountDownUtil extends CountDownTimer {
        private TextView tv;

        public CountDownUtil(long millisInFuture, long countDownInterval,
                             TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            Logger.e("倒计时完成");
            getOrderDetils(orderId);
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows the remaining milliseconds, formatted by DateUtil.getHours.
            tv.setText(DateUtil.getHours(millisUntilFinished));
        }

    }

    /**
     * Cancels the timer so its onFinish cannot start a fetch after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownUtil != null) {
            countDownUtil.cancel();
        }
    }

    /**
     * 提醒发货
     */
    public void getRemindOrder(final String orderId) {
        // Success shows an acknowledgement dialog whose button only closes it, and failure shows a
        // toast. The order is not re-fetched because its status does not change here.
        HtxqApiFactory.getApi().getRemindOrder(orderId).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onSuc(Response<ApiResponse> response) {
                builder = new AlertDialog.Builder(GoodsOrderDetailsActivity.this);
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

            }

            @Override
            public void onFail(String code, String message) {
                MyToast.show("提醒发货失败");
            }
        });
    }

    /**
     * 再次购买
     */
    public void getTagainOrder(String orderId) {
        // The server returns a prefilled order-confirmation bean, which is passed as one object to
        // ConfirmOrderActivity under "GoodSureOrderbean". Null data does nothing.
        HtxqApiFactory.getApi().getTagainOrder(orderId).enqueue(new CallBackAsCode<ApiResponse<ShopSureOrderBean>>() {

            @Override
            public void onSuc(Response<ApiResponse<ShopSureOrderBean>> response) {
                ShopSureOrderBean data = response.body().getData();
                if (data != null) {
                    intent = new Intent(GoodsOrderDetailsActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("GoodSureOrderbean", data);
                    startActivity(intent);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    /**
     * Received when a payment started through PayUtils reports success. ThreadMode.MAIN delivers
     * it on the UI thread, so the popup and views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MySelfPayEvent mySelfPayEvent) {
        paySucessIntent();
    }

    /**
     * 积分兑换
     */
    public void payIntegral(String orderId) {
        // Redeems a points-only order with no cash step. On success it records the points payment
        // label and reuses the same refresh path as the cash routes.
        HtxqApiFactory.getApi().shopPayIntegral(orderId)
                .enqueue(new CallBackAsCode<ApiResponse<ZhifubaiBean>>() {

                    @Override
                    public void onSuc(Response<ApiResponse<ZhifubaiBean>> response) {
                        //提示支付成功
                        MyToast.show(getString(R.string.pay_integrel_sucess));
                        payMentType = getString(R.string.pay_integrel);
                        paySucessIntent();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
    }

    /**
     * 微信支付
     */
    public void payWx(String orderId, boolean isInteger) {
        if (isInteger) {
            // Points orders call the overload with an extra 1. The response map holds the WeChat
            // Pay request fields, which are handed to payUtils.openWx in this order. A missing key
            // makes toString throw; the exception is caught and only logged, so no payment screen
            // opens.
            HtxqApiFactory.getApi().shopweChatPay(orderId, 1).enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {

                @Override
                public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                    try {
                        Map<String, String> data = response.body().getData();
                        if (data != null) {
                            String appId = data.get("appid").toString();
                            String partnerId = data.get("partnerid").toString();
                            String prepayId = data.get("prepayid").toString();
                            String pack = data.get("package").toString();
                            String nonceStr = data.get("noncestr").toString();
                            String timeStamp = data.get("timestamp").toString();
                            String sign = data.get("sign").toString();
                            payUtils.openWx(appId, partnerId, prepayId, pack, nonceStr, timeStamp, sign);
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFail(String code, String message) {

                }
            });

        } else {
            // Cash orders call the overload without the extra argument. The response is parsed the
            // same way.
            HtxqApiFactory.getApi().shopweChatPay(orderId).enqueue(new CallBackAsCode<ApiResponse<Map<String, String>>>() {

                @Override
                public void onSuc(Response<ApiResponse<Map<String, String>>> response) {
                    try {
                        Map<String, String> data = response.body().getData();
                        if (data != null) {
                            String appId = data.get("appid").toString();
                            String partnerId = data.get("partnerid").toString();
                            String prepayId = data.get("prepayid").toString();
                            String pack = data.get("package").toString();
                            String nonceStr = data.get("noncestr").toString();
                            String timeStamp = data.get("timestamp").toString();
                            String sign = data.get("sign").toString();
                            payUtils.openWx(appId, partnerId, prepayId, pack, nonceStr, timeStamp, sign);
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFail(String code, String message) {

                }
            });
        }
    }

    /**
     * 支付宝支付
     */
    public void payZhifubao(String orderId, boolean isInteger) {
        if (isInteger) {
            // Points orders pass 2 to shopAliPay. The server returns one order string for
            // payUtils.openZfb. A blank string opens nothing, and exceptions are only logged.
            HtxqApiFactory.getApi().shopAliPay(orderId, 2).enqueue(new CallBackAsCode<ApiResponse<String>>() {

                @Override
                public void onSuc(Response<ApiResponse<String>> response) {
                    try {
                        String data = response.body().getData();
                        if (StringUtils.isNotBlank(data)) {
                            payUtils.openZfb(data, GoodsOrderDetailsActivity.this);
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFail(String code, String message) {

                }
            });

        } else {
            // Cash orders call the overload without the extra argument. The handling is otherwise
            // the same as the points branch.
            HtxqApiFactory.getApi().shopAliPay(orderId).enqueue(new CallBackAsCode<ApiResponse<String>>() {

                @Override
                public void onSuc(Response<ApiResponse<String>> response) {
                    try {
                        String data = response.body().getData();
                        if (StringUtils.isNotBlank(data)) {
                            payUtils.openZfb(data, GoodsOrderDetailsActivity.this);
                        }
                    } catch (Exception e) {
                        Logger.e(Log.getStackTraceString(e));
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFail(String code, String message) {

                }
            });
        }
    }

    /**
     * 设置支付费用积分
     */
    public void setPriceText(double price, double integral, TextView priceText, boolean isChange) {
        // Picks the label from which amounts are positive. When price is 0 or less, only points
        // show: 100.0 gives "100学分" and 12.5 gives "12.5学分". When integral is 0 or less, only cash
        // shows: 30.0 gives "¥30". When both are positive, for example integral 200 and price 9.9,
        // the label is "200学分+9.9元". The % 1 test drops a trailing ".0" from whole numbers.
        if (price <= 0) {
            if (integral % 1 == 0) {
                priceText.setText((int) integral + "学分");
            } else {
                priceText.setText(integral + "学分");
            }
        } else {
            if (integral <= 0) {
                if (price % 1 == 0) {
                    priceText.setText("¥" + ((int) price));
                } else {
                    priceText.setText("¥" + (price));
                }
            } else {
                String integralText = "";
                if (integral % 1 == 0) {
                    integralText = (int) integral + "学分+";
                } else {
                    integralText = integral + "学分+";
                }
                String showText = "";
                if (price % 1 == 0) {
                    showText = integralText + ((int) (price)) + "元";
                } else {
                    showText = integralText + (price) + "元";
                }
                SpannableStringBuilder style = new SpannableStringBuilder(
                        showText);// 使用styer对字符串进行操作
                // isChange is true for the order total. It colours the first "+" with one colour
                // and everything after it with another. Otherwise, the plain string is set in the
                // default text colour.
                if (isChange) {
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.renzheng_color)),
                            showText.indexOf("+"), showText.indexOf("+") + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colord5656)), showText.indexOf("+") + 1, showText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceText.setText(style);
                } else {
                    priceText.setTextColor(getResources().getColor(R.color.text_default_color));
                    priceText.setText(showText);
                }
            }
        }
    }

    /**
     * Opens a share sheet at the bottom of the screen, as wide as the screen and one third of its
     * height. While it shows, the activity window is dimmed to 0.6 alpha, and the dismiss listener
     * restores it. The sheet's three buttons are routed to onClick.
     */
    public void showPopUpWindow() {
        // 外部传进来的宽和高
        width = mDm.widthPixels;
        height = mDm.heightPixels / 3;
        // 获得pop 的View
        View layout = View.inflate(this, R.layout.pop_up_window, null);
        // 通过view加载pop在设置宽和高
        mPopWindow = new PopupWindow(layout, width, height, true);
        // 设置view
        mPopWindow.setContentView(layout);
        // 设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置透明度
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        mPopWindow.setFocusable(true);
        // 设置popwindow灰色背景，点击其余部分取消
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        // 加载按钮view

        tvWx = (MyTextViewBlack) layout.findViewById(R.id.tv_wx);
        tvPyq = (MyTextViewBlack) layout.findViewById(R.id.tv_pyq);
        tvFenxiang = (MyTextViewBlack) layout.findViewById(R.id.tv_fenxiang);
        // 分享到微信
        tvWx.setOnClickListener(this);
        // 分享到朋友圈
        tvPyq.setOnClickListener(this);
        // 取消分享
        tvFenxiang.setOnClickListener(this);
        /**
         * 设置PopupWindow关闭的监听
         */
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // lp is the same attributes object taken from the window above, so setting alpha
                // back to 1 undoes the dimming however the sheet was closed.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 分享到微信
     */
    private void shareToWechat() {
        // Builds a webpage share from the fields stored by the last fetch. A blank title or
        // description becomes an empty string, and a blank icon falls back to a fixed hosted
        // image. Errors and cancellation are toasted, and completion is only logged.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(StringUtils.isNotBlank(shareTitle) ? shareTitle : "");
        sp.setUrl(shareUrl);
        sp.setTitleUrl(shareUrl); // 网友点击链接后，可以看到分享的详情
        sp.setText(StringUtils.isNotBlank(shareDescription) ? shareDescription : "");
        sp.setImageUrl((StringUtils.isNotBlank(shareIconImg)) ? shareIconImg
                : "http://static.shop.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                Logger.e("分享完成");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                MyToast.show("分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                MyToast.show("分享取消");
            }
        });
        weChat.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatfriend() {
        // Same share as shareToWechat, but sent to Moments through WechatMoments and without
        // setTitleUrl. Errors and cancellation are toasted.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(StringUtils.isNotBlank(shareTitle) ? shareTitle : "");
        sp.setUrl(shareUrl);
        sp.setText(StringUtils.isNotBlank(shareDescription) ? shareDescription : "");
        sp.setImageUrl((StringUtils.isNotBlank(shareIconImg)) ? shareIconImg
                : "http://static.shop.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        weChatMoments.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onCancel(Platform platform, int i) {
                MyToast.show("分享取消");
            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> sharesHashMap) {
                for (Map.Entry<String, Object> entry : sharesHashMap.entrySet()) {
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                MyToast.show("分享出错");
            }
        });

        weChatMoments.share(sp);
    }


    /**
     * Shows a reward dialog that Back and outside taps cannot dismiss, so it closes only through
     * the close icon or the share button, both routed to onClick. The window size is set to 256 by
     * 341 dp after show(), so it overrides the dialog window's default layout.
     */
    private void shouPop() {
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.popup_shop_prefer_frame, null);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = DensityUtil.dp2px(AppContext.instance(), 256);
        lp.height = DensityUtil.dp2px(AppContext.instance(), 341);
        alertDialog.getWindow().setAttributes(lp);
        // 背景图
        rlBackPopu = (RelativeLayout) view.findViewById(R.id.rl_back_popu);
        ivBackPopu = (ImageView) view.findViewById(R.id.iv_back_popu);
        // 赠送积分
        mtvContent = (MyTextViewBlack) view.findViewById(R.id.mtv_content);
        mtvLignqu = (MyTextViewBlack) view.findViewById(R.id.mtv_lignqu);
        ivCloseShop = (ImageView) view.findViewById(R.id.iv_close_shop);
        mtvLignqu.setText("分享给朋友");
        mtvContent.setText(popupContent);
        // The background image is loaded only from a non-blank URL; otherwise the image view is
        // hidden.
        if (StringUtils.isNotBlank(popupBackgroundImg)) {
            ivBackPopu.setVisibility(View.VISIBLE);
            LoadImageViewUtils.LoadImageView(this, popupBackgroundImg, 0, ivBackPopu);
        } else {
            ivBackPopu.setVisibility(View.GONE);
        }
        // 分享给朋友
        mtvLignqu.setOnClickListener(this);
        // 关闭窗口
        ivCloseShop.setOnClickListener(this);
    }
}
