/*
 * Binds a list of orders into rows, showing each row's action buttons by its status code and its
 * price as money or as credits plus money, with a second adapter for the goods inside each row.
 * All button clicks go through one listener class. It ignores fast double clicks and sends
 * logged-out users to the login screen; otherwise it opens a screen, hands payment to the owner's
 * callback, or sends a cancel, delete, confirm-receipt, remind or reorder request. Successful
 * cancel, delete and confirm requests, and every finished countdown, post a MyOrderEvent. Unpaid
 * rows run a countdown timer stored in a map keyed by the row's time TextView, and it keeps
 * running until it ends, its view is bound to another unpaid order, or cancelAllTimers is called.
 */
package com.calverio.life.core.mine.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.bean.ShopSureOrderBean;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.event.MyOrderEvent;
import com.calverio.life.network.HtxqApiFactory;
import com.calverio.life.network.callback.CallBackAsCode;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.StringUtils;
import com.calverio.life.view.MyFzlthTextView;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.NoScollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Never null after construction. A non-empty list passed to the constructor is kept as the
     * same object, so addList and clear also change the caller's list. A null or empty argument is
     * replaced by a new private list.
     */
    private List<com.calverio.life.bean.MyOrder> orderList;
    private Context context;
    public static final int SHOP_ORDER_STATUS_CANCLE = -1;// 已取消订单
    public static final int SHOP_ORDER_STATUS_CLOSE = -3;// 订单被关闭
    public static final int SHOP_ORDER_STATUS_NO = 0;// 等待支付
    public static final int SHOP_ORDER_STATUS_WAITFH = 10;// 等待发货
    public static final int SHOP_ORDER_STATUS_WAITSH = 20;// 等待收货
    public static final int SHOP_ORDER_STATUS_OVER = 30;// 已完成
    /**
     * One Intent field is reused for every screen this adapter starts, so each launch overwrites
     * the previous one.
     */
    private Intent intent;
    private AlertDialog.Builder builder;
    /**
     * Set for each row in getView and handed to that row's goods adapter. It is shared, so it only
     * holds the symbol of the row bound most recently.
     */
    private String showFuhao;
    private OnLijiPayClickListener onLijiPayListener;
    /**
     * Keys are the tvOrderTime views of the rows, not orders. When a row view is recycled, the
     * same key comes back and the new timer replaces the old entry. So there is at most one entry
     * per time view.
     */
    private Map leftTimeMap = new HashMap<TextView, CountDownUtil>();

    public interface OnLijiPayClickListener {
        void onPayClick(String orderId, String type, boolean getOrderType, boolean isPayMoney);
    }

    /**
     * A null or empty orderList falls back to a new ArrayList, which keeps getView and the click
     * listener off a null list.
     */
    public MyOrderAdapter(Context mContext, List<com.calverio.life.bean.MyOrder> orderList, OnLijiPayClickListener onLijiPayListener) {

        if (orderList != null && orderList.size() > 0) {
            this.orderList = orderList;
        } else {
            this.orderList = new ArrayList<>();
        }

        this.context = mContext;
        this.onLijiPayListener = onLijiPayListener;
    }

    /**
     * Starts LoginActivity directly; no dialog is shown.
     */
    private void showLoginDialog() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Null or empty input is ignored and causes no refresh. Otherwise the orders are appended
     * after the existing rows.
     */
    public void addList(List<com.calverio.life.bean.MyOrder> datas) {
        if (datas != null && datas.size() > 0) {
            orderList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Every stored timer is cancelled. Any exception from one entry is swallowed, so the rest are
     * still cancelled. Then the map is emptied, so the next bind of an unpaid row starts a new
     * entry.
     */
    public void cancelAllTimers() {
        Iterator<Map.Entry<TextView, CountDownUtil>> entries = leftTimeMap.entrySet().iterator();
        while (entries.hasNext()) {
            try {
                Map.Entry<TextView, CountDownUtil> entry = entries.next();
                entry.getValue().cancel();
            } catch (Exception e) {

            }
        }
        leftTimeMap.clear();
    }

    /**
     * Only removes the orders. Timers in leftTimeMap keep running until cancelAllTimers is called.
     */
    public void clear() {
        orderList.clear();
        notifyDataSetChanged();
    }



    /**
     * The adapter does not change its own list on success. The posted MyOrderEvent is the only
     * signal that the order changed.
     */
    public void getCancelOrder(String orderId) {
        HtxqApiFactory.getApi().getCancelOrder(orderId).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show("取消订单成功");
                EventBus.getDefault().post(new MyOrderEvent());
            }

            @Override
            public void onFail(String code, String msg) {
                MyToast.show("取消订单失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public int getCount() {

        // orderList is never null after the constructor, so the null branch returning 0 is only a
        // guard.
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * Same flow as getCancelOrder: a toast on success and on failure, and a MyOrderEvent on
     * success only.
     */
    public void getDeletelOrder(String orderId) {
        HtxqApiFactory.getApi().getDeletelOrder(orderId).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show("删除订单成功");
                EventBus.getDefault().post(new MyOrderEvent());
            }

            @Override
            public void onFail(String code, String msg) {
                MyToast.show("删除订单失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw from List.get; no check is made here.
        return orderList.get(position);
    }

    /**
     * Called only from the positive button of the confirm-receipt dialog built in the click
     * listener.
     */
    public void getOkOrder(String orderId) {
        HtxqApiFactory.getApi().getOkOrder(orderId).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onSuc(Response<ApiResponse> response) {
                MyToast.show("确认收货成功");
                EventBus.getDefault().post(new MyOrderEvent());
            }

            @Override
            public void onFail(String code, String msg) {
                MyToast.show("确认收货失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * On success the adapter changes no data and posts no event; the user just sees a dialog whose
     * single button only closes it.
     */
    public void getRemindOrder(final String orderId) {
        // The cancel, delete, confirm-receipt and remind requests show a message on failure. The
        // reorder request stays silent when it fails.
        HtxqApiFactory.getApi().getRemindOrder(orderId).enqueue(new CallBackAsCode<ApiResponse>() {

            @Override
            public void onSuc(Response<ApiResponse> response) {
                builder = new AlertDialog.Builder(context);
                builder.setMessage("已提醒卖家发货，请耐心等待");
                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }

            @Override
            public void onFail(String code, String msg) {
                MyToast.show("提醒发货失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * The reply's data goes to ConfirmOrderActivity under the key "GoodSureOrderbean". When the
     * data is null, nothing happens.
     */
    public void getTagainOrder(String orderId) {
        HtxqApiFactory.getApi().getTagainOrder(orderId).enqueue(new CallBackAsCode<ApiResponse<ShopSureOrderBean>>() {

            @Override
            public void onSuc(Response<ApiResponse<ShopSureOrderBean>> response) {
                ShopSureOrderBean confirm_orderBean = response.body().getData();
                if (confirm_orderBean != null) {
                    intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("GoodSureOrderbean", confirm_orderBean);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Despite its name the argument is milliseconds, read as a Date and shown as minutes and
     * seconds only. For example, 125000 gives "02:05". Any negative input gives "00:00".
     */
    public String getTime(long second) {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // UTC keeps the local zone offset out of the text, since the Date only carries a duration.
        // In a zone with a half-hour offset, the minutes would shift by 30. Hours are dropped, so
        // 3725000 ms (1 h 2 min 5 s) shows "02:05".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (second < 0) {
            time = "00:00";
        } else {
            time = sdf.format(new Date(second));
        }

        return time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // ViewHolder pattern. Views are looked up once when a row is inflated, stored as the
        // view's tag, and read back when Android hands a recycled view in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.order_list_item, null);
            holder.tv_title = (MyFzlthTextView) convertView.findViewById(R.id.tv_title);
            holder.lv_my_order = (NoScollListView) convertView.findViewById(R.id.lv_my_order);
            holder.tvOrderHao = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_hao);
            holder.tvTime = (MyTextViewBlack) convertView.findViewById(R.id.tv_time);
            holder.tvOrderType = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_type);
            holder.tvAll = (MyTextViewBlack) convertView.findViewById(R.id.tv_All);
            holder.tvTotalAll = (MyTextViewBlack) convertView.findViewById(R.id.tv_totalAll);
            holder.tvOrderSumprice = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_sumprice);
            holder.tvOrderHyf = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_hyf);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);

            holder.tvOrderNotescontact = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_notescontact);
            holder.tvOrderCancel = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_cancel);
            holder.tvOrderPayment = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_payment);
            holder.tvOrderRemind = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_remind);
            holder.tvOrderLook = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_look);
            holder.tvOrderYes = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_yes);
            holder.tvOrderDelete = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_delete);
            holder.tvOrderAgain = (MyTextViewBlack) convertView.findViewById(R.id.tv_order_again);
            holder.v4 = convertView.findViewById(R.id.v4);
            holder.ivTimeLogo = (ImageView) convertView.findViewById(R.id.iv_time_logo);
            holder.llOrder = (LinearLayout) convertView.findViewById(R.id.ll_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        com.calverio.life.bean.MyOrder order = orderList.get(position);
        // The divider v4 is hidden only on the last row.
        if (position == orderList.size() - 1) {
            holder.v4.setVisibility(View.GONE);
        } else {
            holder.v4.setVisibility(View.VISIBLE);
        }
        // A null order leaves whatever a recycled view showed from its previous binding.
        if (order != null) {
            // Each of the six known status codes sets the visibility of every button plus the
            // timer icon and text. Any other code leaves them as the recycled view last had them.
            // Only the waiting-payment case touches leftTimeMap.
            switch (order.orderStatus) {
                case SHOP_ORDER_STATUS_CANCLE:// 已取消
                    holder.tvOrderNotescontact.setVisibility(View.GONE);
                    holder.tvOrderCancel.setVisibility(View.GONE);
                    holder.tvOrderPayment.setVisibility(View.GONE);
                    holder.tvOrderRemind.setVisibility(View.GONE);
                    holder.tvOrderLook.setVisibility(View.GONE);
                    holder.tvOrderYes.setVisibility(View.GONE);
                    holder.tvOrderDelete.setVisibility(View.VISIBLE);
                    holder.tvOrderAgain.setVisibility(View.GONE);
                    holder.ivTimeLogo.setVisibility(View.GONE);
                    holder.tvOrderTime.setVisibility(View.GONE);
                    break;
                case SHOP_ORDER_STATUS_WAITFH:// 等待发货 提醒发货
                    holder.tvOrderNotescontact.setVisibility(View.VISIBLE);
                    holder.tvOrderCancel.setVisibility(View.GONE);
                    holder.tvOrderPayment.setVisibility(View.GONE);
                    holder.tvOrderRemind.setVisibility(View.VISIBLE);
                    holder.tvOrderLook.setVisibility(View.GONE);
                    holder.tvOrderYes.setVisibility(View.GONE);
                    holder.tvOrderDelete.setVisibility(View.GONE);
                    holder.tvOrderAgain.setVisibility(View.GONE);
                    holder.ivTimeLogo.setVisibility(View.GONE);
                    holder.tvOrderTime.setVisibility(View.GONE);
                    break;
                case SHOP_ORDER_STATUS_WAITSH:// 等待收货 确认收货 查看物流
                    holder.tvOrderNotescontact.setVisibility(View.VISIBLE);
                    holder.tvOrderCancel.setVisibility(View.GONE);
                    holder.tvOrderPayment.setVisibility(View.GONE);
                    holder.tvOrderRemind.setVisibility(View.GONE);
                    holder.tvOrderLook.setVisibility(View.VISIBLE);
                    holder.tvOrderYes.setVisibility(View.VISIBLE);
                    holder.tvOrderDelete.setVisibility(View.GONE);
                    holder.tvOrderAgain.setVisibility(View.GONE);
                    holder.ivTimeLogo.setVisibility(View.GONE);
                    holder.tvOrderTime.setVisibility(View.GONE);
                    break;
                case SHOP_ORDER_STATUS_CLOSE:// 订单被关闭
                    holder.tvOrderNotescontact.setVisibility(View.GONE);
                    holder.tvOrderCancel.setVisibility(View.GONE);
                    holder.tvOrderPayment.setVisibility(View.GONE);
                    holder.tvOrderRemind.setVisibility(View.GONE);
                    holder.tvOrderLook.setVisibility(View.GONE);
                    holder.tvOrderYes.setVisibility(View.GONE);
                    holder.tvOrderDelete.setVisibility(View.VISIBLE);
                    holder.tvOrderAgain.setVisibility(View.GONE);
                    holder.ivTimeLogo.setVisibility(View.GONE);
                    holder.tvOrderTime.setVisibility(View.GONE);
                    break;
                case SHOP_ORDER_STATUS_OVER:// 已完成 删除订单 再次购买
                    holder.tvOrderNotescontact.setVisibility(View.GONE);
                    holder.tvOrderCancel.setVisibility(View.GONE);
                    holder.tvOrderPayment.setVisibility(View.GONE);
                    holder.tvOrderRemind.setVisibility(View.GONE);
                    holder.tvOrderLook.setVisibility(View.GONE);
                    holder.tvOrderYes.setVisibility(View.GONE);
                    holder.tvOrderDelete.setVisibility(View.VISIBLE);
                    holder.tvOrderAgain.setVisibility(View.VISIBLE);
                    holder.ivTimeLogo.setVisibility(View.GONE);
                    holder.tvOrderTime.setVisibility(View.GONE);
                    break;
                case SHOP_ORDER_STATUS_NO:// 等待支付

                    holder.tvOrderNotescontact.setVisibility(View.VISIBLE);
                    holder.tvOrderCancel.setVisibility(View.VISIBLE);
                    holder.tvOrderPayment.setVisibility(View.VISIBLE);
                    holder.tvOrderRemind.setVisibility(View.GONE);
                    holder.tvOrderLook.setVisibility(View.GONE);
                    holder.tvOrderYes.setVisibility(View.GONE);
                    holder.tvOrderDelete.setVisibility(View.GONE);
                    holder.tvOrderAgain.setVisibility(View.GONE);
                    holder.ivTimeLogo.setVisibility(View.VISIBLE);
                    holder.tvOrderTime.setVisibility(View.VISIBLE);
                    // 复用的 TextView 可能还挂着旧的倒计时，先取消
                    CountDownUtil downUtil = (CountDownUtil) leftTimeMap.get(holder.tvOrderTime);
                    if (downUtil != null) {
                        downUtil.cancel();
                    }
                    // timeleft is in seconds and the timer needs milliseconds, so 90 becomes
                    // 90000. A zero or negative value starts no timer, so the row just shows the
                    // formatted time.
                    long leftTime = order.timeleft * 1000;
                    holder.tvOrderTime.setText(getTime(leftTime));
                    // leftTime is a multiple of 1000, so this test passes for any timeleft of 1 or
                    // more. For example, 1 gives 1000 and starts a one-second timer.
                    if (leftTime > 5) {
                        // A 1000 ms interval makes onTick fire about once a second. position lets
                        // the timer write the remaining seconds back into this order.
                        CountDownUtil countDownUtil = new CountDownUtil(leftTime, 1000, holder.tvOrderTime, position);
                        countDownUtil.start();
                        leftTimeMap.put(holder.tvOrderTime, countDownUtil);
                    }
                    Logger.e("执行了");

                    break;

            }



            // Goods are passed on as they are; MyOrderAdapter2 gets a list that may be null.
            List<com.calverio.life.bean.MyOrder.GoodsListEntity> goodsListEntity = order.goodsList;

            // orderType 1 marks a credits order, which gets the credits-and-money text. Any other
            // type gets the money symbol followed by totalPrice.
            if (isInteger(order.orderType)) {
                showFuhao = context.getString(R.string.jifen);
                setPriceText(order.totalPrice, order.orderIntegral, holder.tvOrderSumprice);
            } else {
                showFuhao = context.getString(R.string.money_fuhao);
                holder.tvOrderSumprice.setText(showFuhao + order.totalPrice);
            }



            // A new goods adapter is made on every bind, using the symbol just chosen for this
            // row.
            MyOrderAdapter2 adapter2 = new MyOrderAdapter2(context, goodsListEntity, showFuhao);
            holder.lv_my_order.setAdapter(adapter2);
            holder.tvOrderHao.setText("订单号:" + order.orderNo);
            holder.tvTime.setText(order.createTimeText);
            holder.tvOrderType.setText(order.statusName);
            holder.tvAll.setText("共" + order.quantity + "件商品");
            // The shipping text always uses the ¥ sign, whatever the order type.
            holder.tvOrderHyf.setText("（含运费¥" + order.expressPrice + "）");
            String merchantName = order.merchantName;
            if(StringUtils.isNotBlank(merchantName)){
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(merchantName);
            }else{
                holder.tv_title.setVisibility(View.GONE);
            }
            // Each bind attaches new listeners that capture this position. They read the order
            // from orderList when clicked, not when bound.
            holder.tvOrderNotescontact.setOnClickListener(new OrderOnClickListener(position));
            holder.tvOrderCancel.setOnClickListener(new OrderOnClickListener(position));
            holder.tvOrderPayment.setOnClickListener(new OrderOnClickListener(position));
            holder.tvOrderRemind.setOnClickListener(new OrderOnClickListener(position));
            holder.tvOrderLook.setOnClickListener(new OrderOnClickListener(position));
            holder.tvOrderYes.setOnClickListener(new OrderOnClickListener(position));
            holder.tvOrderDelete.setOnClickListener(new OrderOnClickListener(position));
            holder.tvOrderAgain.setOnClickListener(new OrderOnClickListener(position));
            holder.llOrder.setOnClickListener(new OrderOnClickListener(position));
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one inflated order row. It is stored as the view's tag so recycled rows
     * skip findViewById.
     */
    public class ViewHolder {
        NoScollListView lv_my_order;
        MyFzlthTextView tv_title;
        MyTextViewBlack tvOrderHao, tvTime;
        MyTextViewBlack tvOrderType, tvAll, tvTotalAll, tvOrderSumprice;
        MyTextViewBlack tvOrderHyf;
        TextView tvOrderTime;
        MyTextViewBlack tvOrderNotescontact;
        MyTextViewBlack tvOrderCancel, tvOrderPayment, tvOrderRemind, tvOrderLook, tvOrderYes, tvOrderDelete, tvOrderAgain;
        View v4;
        ImageView ivTimeLogo;
        LinearLayout llOrder;

    }

    /**
     * One class handles every button of a row plus the row itself, choosing the action by the
     * clicked view's id.
     */
    public class OrderOnClickListener implements View.OnClickListener {
        private int position;

        public OrderOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Fast double clicks are dropped before the login check, so a double tap never opens
            // the login screen twice.
            if (NetUtil.isFastDoubleClick()) {
                return;
            }
            // A logged-out user is sent to the login screen and the clicked action is not run.
            if (!com.calverio.life.model.UserDao.checkUserIsLogin()) {
                showLoginDialog();
                return;
            }
            final com.calverio.life.bean.MyOrder order = orderList.get(position);
            // Despite its name, this id is used by every action below, not only delete.
            final String orderIdDelete = order.orderId;
            switch (v.getId()) {

                case R.id.tv_order_notescontact://联系客服
                    intent = new Intent(context, LxkfActivity.class);
                    intent.putExtra("orderId", orderIdDelete);
                    intent.putExtra("orderNo", order.orderNo);
                    context.startActivity(intent);
                    break;
                case R.id.tv_order_cancel://取消订单
                    getCancelOrder(orderIdDelete);
                    break;
                case R.id.tv_order_payment://立即支付
                    // The price goes out as text, for example totalPrice 12.5 becomes "12.5". The
                    // flag says whether this is a credits order (orderType 1). requiredPayment is
                    // forwarded unchanged.
                    boolean getOrderType = isInteger(order.orderType);
                    String type = String.valueOf(order.totalPrice);
                    boolean isPayMoney = order.requiredPayment;
                    setChecklistener(onLijiPayListener, orderIdDelete, type, getOrderType, isPayMoney);
                    break;
                case R.id.tv_order_remind://提醒发货
                    getRemindOrder(orderIdDelete);
                    break;
                case R.id.tv_order_look://查看物流
                    // The logistics screen gets the express tracking code and the carrier's
                    // company code, not the order id.
                    intent = new Intent(context, LogisticsInfoActivity.class);
                    intent.putExtra("ORDERNUM", order.expressCode);
                    intent.putExtra("GS", order.companyCode);
                    context.startActivity(intent);

                    break;
                case R.id.tv_order_yes://确认收货
                    // The confirm request is sent only from the positive button; the negative
                    // button just closes the dialog.
                    builder = new AlertDialog.Builder(context);
                    builder.setMessage("确认收货?\n您确认已经收到物品了么？");

                    builder.setNegativeButton("还没有", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("已收到", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getOkOrder(orderIdDelete);
                        }
                    });
                    builder.show();
                    break;
                case R.id.tv_order_delete://删除订单
                    // Deletion is sent only after the positive button; the dialog text warns that
                    // a deleted order cannot be restored.
                    builder = new AlertDialog.Builder(context);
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
                case R.id.tv_order_again:
                    int orderVer = order.orderVer;
                    String verErrorMsg = order.verErrorMsg;
                    // Reorder is requested only for orderVer 2. Any other version shows the
                    // order's verErrorMsg through StringUtils.getString.
                    if (orderVer == 2) {
                        getTagainOrder(orderIdDelete);
                    } else {
                        MyToast.show(context, StringUtils.getString(verErrorMsg));
                    }
                    break;
                case R.id.ll_order://跳往订单详情
                    // Tapping the row body opens the order details screen with the order id.
                    intent = new Intent(context, GoodsOrderDetailsActivity.class);
                    intent.putExtra("orderId", orderIdDelete);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Countdown for one unpaid row. Each tick writes the remaining time into the row's TextView
     * and stores the remaining seconds back into the order. That way a later rebind restarts from
     * what is left: a 90000 ms timer at 85000 ms sets timeleft to 85, and the next bind starts
     * from 85000.
     */
    public class CountDownUtil extends CountDownTimer {
        private TextView tv;
        private int position;

        /**
         * @param millisInFuture    表示以「 毫秒 」为单位的倒计时总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         */
        public CountDownUtil(long millisInFuture, long countDownInterval, TextView tv, int position) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
            this.position = position;
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            Logger.e("倒计时完成");
            EventBus.getDefault().post(new MyOrderEvent());
        }

        @SuppressLint("NewApi")
        @Override
        public void onTick(long millisUntilFinished) {
            // The tick text comes from DateUtil.getHours, while the first text set in getView
            // comes from getTime. The two formats are produced by different methods.
            String hours = DateUtil.getHours(millisUntilFinished);
            tv.setText(hours);
            // position was fixed when the timer started. The size check stops a write after the
            // list has been cleared or shortened below that index.
            if (orderList.size() > position) {
                orderList.get(position).timeleft = millisUntilFinished / 1000;
            }
        }
    }

    /**
     * True only for orderType 1. Both the price text and the payment callback use it to tell
     * credits orders apart.
     */
    private boolean isInteger(int orderType) {
        return 1 == orderType;
    }

    /**
     * With a null listener the payment click does nothing.
     */
    public void setChecklistener(OnLijiPayClickListener onLijiPayListener, String orderId, String type, boolean getOrderType, boolean isPayMoney) {
        if (onLijiPayListener != null) {
            onLijiPayListener.onPayClick(orderId, type, getOrderType, isPayMoney);
        }

    }

    /**
     * With sumPrice 0 or less, only credits are shown, and whole values drop the ".0": 200.0 gives
     * "200学分" and 12.5 gives "12.5学分". The money amount is not shown in that case.
     */
    public void setPriceText(double sumPrice,double integal,TextView txt) {
        if (sumPrice <= 0) {
            if(integal%1==0){
                txt.setText((int)integal + "学分");
            }else{
                txt.setText(integal + "学分");
            }

        } else {
            // Builds text like "200学分+15元" when both amounts exist. The number text from int or
            // double contains no '+', so the first '+' is always the separator the three colour
            // spans split on.
            String priceInfo = "";
            if(integal%1==0){
                priceInfo+=(int)integal+"学分+";
            }else{
                priceInfo+=integal+"学分+";
            }
            // A whole price is cast to int so 15.0 shows as "15元". A fractional one keeps the
            // double's own text, such as "15.5元".
            if(sumPrice%1==0){
                priceInfo += (int)sumPrice+"元";
            }else{
                priceInfo += ""+ sumPrice+"元";
            }
            SpannableStringBuilder style = new SpannableStringBuilder(priceInfo);
            // Three colour spans, all exclusive at both ends. The first covers the credits part up
            // to the '+', the second only the '+', and the third the money part to the end of the
            // text.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.jinse)),
                    0, priceInfo.indexOf("+"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.renzheng_color)),
                    priceInfo.indexOf("+"), priceInfo.indexOf("+") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colord5656)),
                    priceInfo.indexOf("+") + 1, priceInfo.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setText(style);
        }
    }
}
