/*
 * Shows a bottom popup for choosing a payment method and starts payments through the Alipay or
 * WeChat SDK. The constructor inflates the popup once. showPopup dims the host Activity, writes
 * the amount and shows the popup, and dismissing it restores the dim. openZfb runs the blocking
 * Alipay call on a new thread and hands the result map to mHandler. On success mHandler shows a
 * toast, calls the PaySuccessInterface, posts a MySelfPayEvent and closes the popup. The pay
 * button only forwards to the ClickPayInterface, and openWx needs initPayMySelf to have run first.
 */
package com.calverio.life.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calverio.life.R;
import com.calverio.life.bean.PayResult;
import com.calverio.life.core.adapter.PayAdapter;
import com.calverio.life.event.MySelfPayEvent;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {
    private Context act;
    private PopupWindow popupWindow;
    private View view;
    private PayAdapter payAdapter;
    private TextView tv_zjshow;
    private ImageView btn_pay;
    private static String TAG;
    private PaySuccessInterface paySuccessInterface;
    private ClickPayInterface clickPayInterface;

    private String payMentType;

    /**
     * act must be an Activity because initPopWindow and showPopup cast it, so any other Context
     * throws ClassCastException.
     */
    public PayUtils(Context act) {
        this.act = act;
        TAG = "PayUtils";
        initPopWindow();

    }



    private void initPopWindow() {
        Activity context = (Activity) act;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        view = View.inflate(act, R.layout.show_pw_zhifu, null);
        View headerView = View.inflate(act, R.layout.zhifu_lv_header, null);
        // The popup takes the full screen width and two thirds of the height, dividing first: a
        // 1920-pixel screen gives 1920 / 3 * 2 = 1280.
        popupWindow = new PopupWindow(view, screenWidth, screenHeight / 3 * 2, true);
        popupWindow.setContentView(view);
        ListView lv = (ListView) view.findViewById(R.id.lv_zhifu);
        btn_pay = (ImageView) view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button starts no payment here; without a registered ClickPayInterface,
                // tapping it does nothing.
                if (clickPayInterface != null) {
                    clickPayInterface.onClickSuccess();
                }
            }
        });

        // The header row carries tv_zjshow, where showPopup writes the amount.
        lv.addHeaderView(headerView);
        tv_zjshow = (TextView) headerView.findViewById(R.id.tv_zjshow);
        payAdapter = new PayAdapter(act, 0, lv);
        lv.setAdapter(payAdapter);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals also accepts null, so a missing status falls to the failure
                    // toast and leaves the popup open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Logger.d(TAG, "用户支付成功");
                        MyToast.showLong(act, "支付成功");
                        // The callback runs before the event is posted and the popup is dismissed;
                        // the dismiss also fires the listener set in showPopup, which restores the
                        // window alpha.
                        if (paySuccessInterface != null) {
                            paySuccessInterface.onPaySuccess();
                        }
                        EventBus.getDefault().post(new MySelfPayEvent());
                        popupWindow.dismiss();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        MyToast.show("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private static final int SDK_PAY_FLAG = 1001;

    /**
     * data is the order string passed unchanged to payV2; PayTask gets the act parameter, not the
     * field.
     */
    public void openZfb(final String data, final Activity act) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                // payV2 blocks until the payment ends, which is why it runs on its own thread.
                Map<String, String> result = alipay.payV2(data, true);
                Logger.e("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };


        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    IWXAPI msgApi;

    /**
     * Must run before openWx, which uses msgApi without a null check.
     */
    public void initPayMySelf() {
        msgApi = WXAPIFactory.createWXAPI(act, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Copies the given prepay fields into a PayReq and sends it; its outcome never reaches
     * mHandler, so this class does not report WeChat success itself.
     */
    public void openWx(String appid, String partnerId, String prepayId, String packageValue, String noncestr, String timestamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = "" + timestamp;
        req.sign = sign;
        Logger.e(appid + "," + partnerId + "," + prepayId + "," + packageValue + "," + noncestr + "," + timestamp + sign);
        msgApi.sendReq(req);
    }


    public void closePop() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PayAdapter getAdapter() {
        return payAdapter;
    }

    /**
     * 支付成功后的回调接口
     */


    public void removePaySuccessListener() {
        // After clearing, a successful Alipay result still toasts, posts MySelfPayEvent and closes
        // the popup; only the callback is skipped.
        if (paySuccessInterface != null) {
            paySuccessInterface = null;
        }
    }

    public void setPaySuccessListener(PaySuccessInterface paySuccessInterface) {
        this.paySuccessInterface = paySuccessInterface;
    }

    /**
     * 点击支付时的回调接口
     */


    public void removeClickPayListener() {
        if (clickPayInterface != null) {
            clickPayInterface = null;
        }
    }

    public void setClickPayListener(ClickPayInterface clickPayListener) {
        this.clickPayInterface = clickPayListener;
    }

    /**
     * 显示选择支付方式的
     */
    public void showPopup(String money) {
        Activity context = (Activity) act;
        payAdapter.setData(0);
        // The dismiss listener captures lp and sets alpha back to 1.0, so each show dims the host
        // to 0.6 only until the popup closes.
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.6f;
        context.getWindow().setAttributes(lp);
        // 点击外部消失
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
                Logger.e("pw消失");
            }
        });
        // Adds the sign only when it is missing: "25.00" shows as "¥25.00", while "¥25.00" stays
        // as is; money must not be null.
        if (!money.contains("¥")) {
            money = "¥" + money;
        }
        tv_zjshow.setText(money);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
