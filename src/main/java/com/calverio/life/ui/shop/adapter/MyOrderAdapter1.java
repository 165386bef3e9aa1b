/*
 * Binds a list of MyOrder records to list rows, each showing the order header, a nested goods list
 * through MyOrderAdapter2, and action buttons whose visibility is chosen by orderStatus. Unpaid
 * orders get a per-row CountDownUtil stored in leftTimeMap under the row's countdown TextView, so
 * a recycled row stops its old timer before starting a new one; each tick writes the remaining
 * seconds back into the order. Taps go through OrderOnClickListener, which opens another activity,
 * asks for confirmation, forwards payment data to OnLijiPayClickListener, or sends a UserTask
 * request. Successful requests and finished countdowns post MyOrderEvent on EventBus instead of
 * editing orderList here, and cancelAllTimers stops every running countdown.
 */
package com.calverio.life.ui.shop.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyOrder;
import com.calverio.life.eventbus.MyOrderEvent;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.ui.shop.activity.GoodsOrderDetailsActivity;
import com.calverio.life.ui.shop.activity.LogisticsInfoActivity;
import com.calverio.life.ui.shop.activity.LxkfActivity;
import com.calverio.life.ui.shop.activity.MoreGoodSureOrderActivity;
import com.calverio.life.util.DateUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.view.MyTextViewBlack;
import com.calverio.life.view.NoScollListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MyOrderAdapter1 extends BaseAdapter {
    /**
     * Status codes compared with MyOrder.orderStatus in getView; a status matching none of them
     * leaves every button as the recycled row last had it.
     */
    public static final int SHOP_ORDER_STATUS_CANCLE = -1;
    public static final int SHOP_ORDER_STATUS_CLOSE = -3;
    public static final int SHOP_ORDER_STATUS_NO = 0;
    public static final int SHOP_ORDER_STATUS_OVER = 30;
    public static final int SHOP_ORDER_STATUS_WAITFH = 10;
    public static final int SHOP_ORDER_STATUS_WAITSH = 20;

    /**
     * Never null after construction; getView, CountDownUtil and OrderOnClickListener all index it
     * by the row position.
     */
    List<MyOrder> orderList;
    Context context;
    /**
     * Raw map from a row's countdown TextView to the CountDownUtil writing into it; because rows
     * are recycled, keying by the view keeps at most one timer per visible TextView.
     */
    private Map leftTimeMap = new HashMap();

    /**
     * Overwritten on every bind with the symbol for that row's order type, then handed to that
     * row's MyOrderAdapter2.
     */
    private String showFuhao;

    /**
     * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
     * is first inflated.
     */
    public class ViewHolder {
        NoScollListView lv_my_order;
        MyTextViewBlack tvOrderHao;
        MyTextViewBlack tvTime;
        MyTextViewBlack tvOrderType;
        MyTextViewBlack tvAll;
        MyTextViewBlack tvTotalAll;
        MyTextViewBlack tvOrderSumprice;
        MyTextViewBlack tvOrderHyf;
        TextView tvOrderTime;
        MyTextViewBlack tvOrderNotescontact;
        MyTextViewBlack tvOrderCancel;
        MyTextViewBlack tvOrderPayment;
        MyTextViewBlack tvOrderRemind;
        MyTextViewBlack tvOrderLook;
        MyTextViewBlack tvOrderYes;
        MyTextViewBlack tvOrderDelete;
        MyTextViewBlack tvOrderAgain;
        View v4;
        ImageView ivTimeLogo;
        LinearLayout llOrder;
    }

    /**
     * A null or empty list is replaced by a new ArrayList, so a non-empty list is kept by
     * reference and addList and clear change the caller's list too, while an empty one passed in
     * is not kept.
     */
    public MyOrderAdapter1(Context context, List<MyOrder> orderList, OnLijiPayClickListener lijiPayClickListener) {
        if (null != orderList && orderList.size() > 0) {
            this.orderList = orderList;
        } else {
            this.orderList = new ArrayList<>();
        }
        this.context = context;
        this.onLijiPayListener = lijiPayClickListener;
    }

    /**
     * May be null; setChecklistener then skips the call.
     */
    OnLijiPayClickListener onLijiPayListener;

    /**
     * Only forwards its arguments to the given listener; onClick passes the order id in the
     * argument named position.
     */
    public void setChecklistener(OnLijiPayClickListener onLijiListener, String position, String detailed, boolean isIntegral, boolean requiredPayment) {
        if (null != onLijiListener) {
            onLijiListener.onPayClick(position, detailed, isIntegral, requiredPayment);
        }
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes orderList directly, so an out-of-range position throws.
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    /**
     * Null or empty input is ignored, so no redraw is triggered for nothing.
     */
    public void addList(List<MyOrder> List) {
        if (null != List && List.size() > 0) {
            orderList.addAll(List);
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves leftTimeMap untouched; timers there stop only through cancelAllTimers or when their
     * TextView is rebound to an unpaid order.
     */
    public void clear() {
        orderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates order_list_item and looks up its children only for a new row; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.order_list_item, null);
            holder.lv_my_order = (NoScollListView) convertView.findViewById(R.id.lv_my_order);
            holder.tvOrderHao = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderHao);
            holder.tvTime = (MyTextViewBlack) convertView.findViewById(R.id.tvTime);
            holder.tvOrderType = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderType);
            holder.tvAll = (MyTextViewBlack) convertView.findViewById(R.id.tvAll);
            holder.tvTotalAll = (MyTextViewBlack) convertView.findViewById(R.id.tvTotalAll);
            holder.tvOrderSumprice = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderSumprice);
            holder.tvOrderHyf = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderHyf);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tvOrderTime);
            holder.tvOrderNotescontact = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderNotescontact);
            holder.tvOrderCancel = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderCancel);
            holder.tvOrderPayment = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderPayment);
            holder.tvOrderRemind = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderRemind);
            holder.tvOrderLook = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderLook);
            holder.tvOrderYes = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderYes);
            holder.tvOrderDelete = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderDelete);
            holder.tvOrderAgain = (MyTextViewBlack) convertView.findViewById(R.id.tvOrderAgain);
            holder.v4 = convertView.findViewById(R.id.v4);
            holder.ivTimeLogo = (ImageView) convertView.findViewById(R.id.iv_time_logo);
            holder.llOrder = (LinearLayout) convertView.findViewById(R.id.ll_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获取数据，并设置控件
        MyOrder order = orderList.get(position);
        // Both branches are needed because a recycled row keeps the visibility v4 had for its
        // previous position; v4 is hidden only on the last row.
        if (position == orderList.size() - 1) {
            holder.v4.setVisibility(View.GONE);
        } else {
            holder.v4.setVisibility(View.VISIBLE);
        }
        // A null entry leaves the recycled row showing whatever it held before.
        if (order != null) {
            // Each case sets all ten action views explicitly, since a recycled row would otherwise
            // keep buttons from its previous order.
            switch (order.orderStatus) {
                // 已关闭
                case SHOP_ORDER_STATUS_CLOSE:
                    holder.tvOrderNotescontact.setVisibility(View.GONE);// 留言联系
                    holder.tvOrderCancel.setVisibility(View.GONE);// 取消订单
                    holder.tvOrderPayment.setVisibility(View.GONE);// 立即支付
                    holder.tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                    holder.tvOrderLook.setVisibility(View.GONE);// 查看物流
                    holder.tvOrderYes.setVisibility(View.GONE);// 确认收货
                    holder.tvOrderDelete.setVisibility(View.VISIBLE);// 删除订单
                    holder.tvOrderAgain.setVisibility(View.GONE);// 再次购买
                    holder.ivTimeLogo.setVisibility(View.GONE);//时间logo
                    holder.tvOrderTime.setVisibility(View.GONE);// 倒计时时间
                    break;
                // 已取消
                case SHOP_ORDER_STATUS_CANCLE:
                    holder.tvOrderNotescontact.setVisibility(View.GONE);// 留言联系
                    holder.tvOrderCancel.setVisibility(View.GONE);// 取消订单
                    holder.tvOrderPayment.setVisibility(View.GONE);// 立即支付
                    holder.tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                    holder.tvOrderLook.setVisibility(View.GONE);// 查看物流
                    holder.tvOrderYes.setVisibility(View.GONE);// 确认收货
                    holder.tvOrderDelete.setVisibility(View.VISIBLE);// 删除订单
                    holder.tvOrderAgain.setVisibility(View.GONE);// 再次购买
                    holder.ivTimeLogo.setVisibility(View.GONE);//时间logo
                    holder.tvOrderTime.setVisibility(View.GONE);// 倒计时时间
                    break;
                // 未支付
                case SHOP_ORDER_STATUS_NO: {
                    holder.tvOrderNotescontact.setVisibility(View.VISIBLE);// 留言联系
                    holder.tvOrderCancel.setVisibility(View.VISIBLE);// 取消订单
                    holder.tvOrderPayment.setVisibility(View.VISIBLE);// 立即支付
                    holder.tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                    holder.tvOrderLook.setVisibility(View.GONE);// 查看物流
                    holder.tvOrderYes.setVisibility(View.GONE);// 确认收货
                    holder.tvOrderDelete.setVisibility(View.GONE);// 删除订单
                    holder.tvOrderAgain.setVisibility(View.GONE);// 再次购买
                    holder.ivTimeLogo.setVisibility(View.VISIBLE);//时间logo
                    holder.tvOrderTime.setVisibility(View.VISIBLE);// 倒计时时间
                    //订单时间
                    CountDownUtil countDownCounts = (CountDownUtil) leftTimeMap.get(holder.tvOrderTime);
                    if (countDownCounts != null) {
                        countDownCounts.cancel();
                    }
                    // The order stores whole seconds and the timer needs milliseconds: 90 becomes
                    // 90000, which getTime shows as 01:30 right away, before the first tick.
                    long timeleft = order.timeleft * 1000;
                    holder.tvOrderTime.setText(getTime(timeleft));
                    // Ticks every 1000 ms; the captured position lets onTick write the remaining
                    // time back into this order.
                    CountDownUtil mTwoSecondCount = new CountDownUtil(timeleft, 1000, holder.tvOrderTime, position);
                    mTwoSecondCount.start();//开始工作
                    // Replaces the cancelled timer's entry, so the map holds only the timer now
                    // driving this view.
                    leftTimeMap.put(holder.tvOrderTime, mTwoSecondCount);
                    Logger.e("执行了");
                }
                break;
                // 配货中
                case SHOP_ORDER_STATUS_WAITFH:
                    holder.tvOrderNotescontact.setVisibility(View.VISIBLE);// 留言联系
                    holder.tvOrderCancel.setVisibility(View.GONE);// 取消订单
                    holder.tvOrderPayment.setVisibility(View.GONE);// 立即支付
                    holder.tvOrderRemind.setVisibility(View.VISIBLE);// 提醒发货
                    holder.tvOrderLook.setVisibility(View.GONE);// 查看物流
                    holder.tvOrderYes.setVisibility(View.GONE);// 确认收货
                    holder.tvOrderDelete.setVisibility(View.GONE);// 删除订单
                    holder.tvOrderAgain.setVisibility(View.GONE);// 再次购买
                    holder.ivTimeLogo.setVisibility(View.GONE);//时间logo
                    holder.tvOrderTime.setVisibility(View.GONE);// 倒计时时间
                    break;
                // 派送中
                case SHOP_ORDER_STATUS_WAITSH:
                    holder.tvOrderNotescontact.setVisibility(View.VISIBLE);// 留言联系
                    holder.tvOrderCancel.setVisibility(View.GONE);// 取消订单
                    holder.tvOrderPayment.setVisibility(View.GONE);// 立即支付
                    holder.tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                    holder.tvOrderLook.setVisibility(View.VISIBLE);// 查看物流
                    holder.tvOrderYes.setVisibility(View.VISIBLE);// 确认收货
                    holder.tvOrderDelete.setVisibility(View.GONE);// 删除订单
                    holder.tvOrderAgain.setVisibility(View.GONE);// 再次购买
                    holder.ivTimeLogo.setVisibility(View.GONE);//时间logo
                    holder.tvOrderTime.setVisibility(View.GONE);// 倒计时时间
                    break;
                //交易结束
                case SHOP_ORDER_STATUS_OVER:
                    holder.tvOrderNotescontact.setVisibility(View.GONE);// 留言联系
                    holder.tvOrderCancel.setVisibility(View.GONE);// 取消订单
                    holder.tvOrderPayment.setVisibility(View.GONE);// 立即支付
                    holder.tvOrderRemind.setVisibility(View.GONE);// 提醒发货
                    holder.tvOrderLook.setVisibility(View.GONE);// 查看物流
                    holder.tvOrderYes.setVisibility(View.GONE);// 确认收货
                    holder.tvOrderDelete.setVisibility(View.VISIBLE);// 删除订单
                    holder.tvOrderAgain.setVisibility(View.VISIBLE);// 再次购买
                    holder.ivTimeLogo.setVisibility(View.GONE);//时间logo
                    holder.tvOrderTime.setVisibility(View.GONE);// 倒计时时间
                    break;
            }


            List<MyOrder.GoodsListEntity> goodsList = order.goodsList; //获取商品数据
            // Type 1 shows orderIntegral with the jifen_fuhao string; any other type shows
            // totalPrice with the fuhao string.
            if (isInteger(order.orderType)) {
                showFuhao = context.getString(R.string.jifen_fuhao);
                holder.tvOrderSumprice.setText(showFuhao + order.orderIntegral);
            } else {
                showFuhao = context.getString(R.string.fuhao);
                holder.tvOrderSumprice.setText(showFuhao + order.totalPrice);
            }

            // A new nested adapter is built on every bind, so the goods list always matches the
            // current order.
            MyOrderAdapter2 adapter = new MyOrderAdapter2(context, goodsList, showFuhao);
            holder.lv_my_order.setAdapter(adapter);

            holder.tvOrderHao.setText("订单号:" + order.orderNo);
            holder.tvTime.setText(order.createTimeText);
            holder.tvOrderType.setText(order.statusName);
            holder.tvAll.setText("共" + order.quantity + "件商品");

            // The freight line always uses the ¥ sign and expressPrice, whichever branch chose the
            // total's symbol.
            holder.tvOrderHyf.setText("（含运费¥" + order.expressPrice + "）");
            // Fresh listeners are set on every bind so that a recycled row acts on the order now
            // at this position, not the one it showed before.
            holder.tvOrderNotescontact.setOnClickListener(new OrderOnClickListener(position));// 留言联系
            holder.tvOrderCancel.setOnClickListener(new OrderOnClickListener(position));// 取消订单
            holder.tvOrderPayment.setOnClickListener(new OrderOnClickListener(position));// 立即支付
            holder.tvOrderRemind.setOnClickListener(new OrderOnClickListener(position));// 提醒发货
            holder.tvOrderLook.setOnClickListener(new OrderOnClickListener(position));// 查看物流
            holder.tvOrderYes.setOnClickListener(new OrderOnClickListener(position));// 确认收货
            holder.tvOrderDelete.setOnClickListener(new OrderOnClickListener(position));// 删除订单
            holder.tvOrderAgain.setOnClickListener(new OrderOnClickListener(position));// 再次购买
            holder.llOrder.setOnClickListener(new OrderOnClickListener(position));
        }
        return convertView;
    }

    /**
     * 判断这个订单的类型，是普通订单，还是积分订单
     */
    final boolean isInteger(int type) {
        // True only for type 1, which getView and onClick treat as the integral order type.
        return 1 == type;
    }

    /**
     * 清除*timer对象
     */
    public void cancelAllTimers() {
        // Cancels each stored timer, then empties the map; an exception from one entry is
        // swallowed so the remaining timers are still cancelled.
        Iterator iterator = leftTimeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            try {
                CountDownUtil timer = (CountDownUtil) ((Map.Entry) iterator.next()).getValue();
                timer.cancel();
            } catch (Exception e) {
            }
        }
        leftTimeMap.clear();
    }

    /**
     * Drives one row's countdown text and keeps its order's timeleft current.
     */
    public class CountDownUtil extends CountDownTimer {
        private TextView tv;//这个就是要倒计时的textview
        private int position;

        public CountDownUtil(long millisInFuture, long countDownInterval, TextView tv, int position) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
            this.position = position;
        }

        @Override
        @SuppressLint("NewApi")
        public void onTick(long millisUntilFinished) {
            // Ticks use DateUtil.getHours for the text, while the first text set in getView comes
            // from getTime.
            tv.setText(DateUtil.getHours(millisUntilFinished));
            // The list can shrink while a timer runs (clear, or a reload through the caller's
            // list), so the index is checked first; storing seconds means a later bind resumes
            // from here, e.g. 60500 ms left stores 60.
            if (orderList.size() > position) {
                orderList.get(position).timeleft = millisUntilFinished / 1000;
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onFinish() {
            Logger.e("倒计时完成");
            // No local state changes on expiry; listeners for MyOrderEvent are expected to reload
            // the orders.
            EventBus.getDefault().post(new MyOrderEvent());
        }
    }

    /**
     * Formats a millisecond duration as minutes and seconds; negatives give 00:00, and an hour or
     * more wraps, so 3690000 ms (61:30) shows 01:30.
     */
    public String getTime(long timeleft) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // With UTC the epoch date reads as 00:00, so the formatted Date shows the duration itself
        // rather than a local clock time.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        long twoseconds = timeleft;
        if (twoseconds < 0) {
            return "00:00";
        }
        Date dest = new Date(twoseconds);
        return formatter.format(dest);
    }

    /**
     * 订单条目中各按钮及条目本身的点击事件
     */
    public class OrderOnClickListener implements View.OnClickListener {

        private int position;

        public OrderOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When NetUtil.isFastDoubleClick reports true the tap is dropped, so a quick second
            // tap cannot start a request or activity twice.
            if (NetUtil.isFastDoubleClick()) {
                return;
            }
            // Uses the position captured at bind time; the row must still hold that order for this
            // to act on the right one.
            MyOrder order = orderList.get(position);
            final String orderId = order.orderId;
            // One listener class serves every button and the row itself, telling them apart by
            // view id.
            switch (v.getId()) {
                case R.id.tvOrderNotescontact: // 留言联系
                    // Reuses the shared intent field; a new Intent is built before each start, so
                    // no extras carry over.
                    intent = new Intent(context, LxkfActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderNo", order.orderNo);
                    context.startActivity(intent);
                    break;
                case R.id.tvOrderCancel: // 取消订单
                    // Sends the cancel request straight away, without a confirmation dialog.
                    getCancelOrder(orderId);
                    break;
                case R.id.tvOrderPayment: // 立即支付
                    // Ordinary orders send totalPrice; integral orders send expressPrice when
                    // requiredPayment is true and "0.0" otherwise.
                    boolean type = isInteger(order.orderType);
                    String detailed = String.valueOf(order.totalPrice);
                    boolean requiredPayment = order.requiredPayment;
                    if (type) {
                        detailed = requiredPayment ? String.valueOf(order.expressPrice) : "0.0";
                    }
                    // The order id goes in the first argument of onPayClick.
                    setChecklistener(onLijiPayListener, orderId, detailed, type, requiredPayment);
                    break;
                case R.id.tvOrderRemind: // 提醒发货
                    getRemindOrder(orderId);
                    break;
                case R.id.tvOrderLook: // 查看物流
                    // Shows a toast, then opens LogisticsInfoActivity with the express code under
                    // ORDERNUM and the company code under GS.
                    PopupUtil.toast("查看物流");
                    intent = new Intent(context, LogisticsInfoActivity.class);
                    intent.putExtra("ORDERNUM", order.expressCode);
                    intent.putExtra("GS", order.companyCode);
                    context.startActivity(intent);
                    break;
                case R.id.tvOrderYes: // 确认收货
                    // The negative button has an empty handler, so pressing it only dismisses the
                    // dialog.
                    builder = new AlertDialog.Builder(context);
                    builder.setMessage("确认收货?" + "\n" + "您确认已经收到物品了么？");
                    builder.setNegativeButton("还没有",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                }
                            });
                    builder.setPositiveButton("已收到",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The confirm-receipt request is sent only after the positive
                                    // button is pressed.
                                    getOkOrder(orderId);
                                }
                            });
                    builder.show();
                    break;
                case R.id.tvOrderDelete: // 删除订单
                    // Deletion also needs confirmation; the negative button again only dismisses.
                    builder = new AlertDialog.Builder(context);
                    builder.setMessage("确认删除订单?" + "\n" + "删除之后订单不可恢复");
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {

                                }
                            });
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getDeletelOrder(orderId);
                                }
                            });
                    builder.show();
                    break;
                case R.id.tvOrderAgain: // 再次购买
                    // Sends the buy-again request; on success the result opens
                    // MoreGoodSureOrderActivity.
                    getTagainOrder(orderId);
                    break;
                case R.id.ll_order://点击单个订单条目事件
                    // A tap outside the buttons opens the order's detail screen with only its id.
                    intent = new Intent(context, GoodsOrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * On success, shows a toast and posts MyOrderEvent; failure and finish only defer to
     * ApiCallBack2.
     */
    public void getCancelOrder(String tag) {
        UserTask.getCancelOrder(tag,
                new ApiCallBack2<Msg>() {


                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                    }

                    @Override
                    public void onMsgSuccess(Msg result) {
                        super.onMsgSuccess(result);
                        PopupUtil.toast("取消订单成功");
                        // The adapter does not change orderList itself; the refresh comes from
                        // whoever handles MyOrderEvent.
                        EventBus.getDefault().post(new MyOrderEvent());

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Same flow as cancelling: a toast and MyOrderEvent on success, with orderList left for the
     * event's handler to reload.
     */
    public void getDeletelOrder(String tag) {
        UserTask.getDeletelOrder(tag,
                new ApiCallBack2<Msg>() {

                    @Override
                    public void onResultNullOrEmptyList(
                            ApiResult<Msg> result) {
                        super.onResultNullOrEmptyList(result);
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                    }

                    @Override
                    public void onMsgSuccess(Msg result) {
                        super.onMsgSuccess(result);
                        PopupUtil.toast("删除订单成功");
                        EventBus.getDefault().post(new MyOrderEvent());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Overrides only the null-or-empty and success cases; success shows a toast and posts
     * MyOrderEvent.
     */
    public void getOkOrder(String tag) {
        UserTask.getOkOrder(tag, new ApiCallBack2<Msg>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<Msg> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                PopupUtil.toast("确认收货成功");
                EventBus.getDefault().post(new MyOrderEvent());
            }
        });
    }

    /**
     * Failure shows a toast, while success shows a dialog and posts no event, because the order's
     * status is not changed here.
     */
    public void getRemindOrder(String tag) {
        UserTask.getRemindOrder(tag, new ApiCallBack2<Msg>() {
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
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                // Builds a new Builder in the shared field before showing, like the other dialogs.
                builder = new AlertDialog.Builder(context);
                builder.setMessage("已提醒卖家发货，请耐心等待");
                builder.setPositiveButton("好的",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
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
     * Shared by every dialog; each use assigns a new Builder before show, so settings never carry
     * over between dialogs.
     */
    AlertDialog.Builder builder;

    /**
     * On success, the returned GoodSureOrderbean is passed under the key GoodSureOrderbean to
     * MoreGoodSureOrderActivity; no event is posted.
     */
    public void getTagainOrder(String tag) {
        UserTask.getTagainOrder(tag, new ApiCallBack2<GoodSureOrderbean>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<GoodSureOrderbean> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(GoodSureOrderbean result) {
                super.onMsgSuccess(result);
                intent = new Intent(context, MoreGoodSureOrderActivity.class);
                intent.putExtra("GoodSureOrderbean", result);
                context.startActivity(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shared by every activity start; each use assigns a new Intent first.
     */
    Intent intent;


    /**
     * Implemented by the owner of the list to start payment; receives the order id, the amount
     * text, whether the order is integral, and requiredPayment.
     */
    public interface OnLijiPayClickListener {
        void onPayClick(String position, String detailed, boolean isIntegral, boolean requiredPayment);
    }
}
