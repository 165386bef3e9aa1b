// Stand-in for the BeeCloud payment SDK (cn.beecloud), which Maven Central does not serve.
// A payment never succeeds here: requests answer FAIL, bill queries answer "not found".
// Only what the project calls; written from the callers.
package cn.beecloud;

import android.content.Context;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {

    /** A payment request: channel, title, amount in fen, bill number, timeout, extra values. */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Integer billTimeout;
        public Map<String, String> optional;
    }

    private static BCPay instance;
    private static String wechatAppId;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /** Keeps the WeChat app id; null = no error. */
    public static String initWechatPay(Context context, String appId) {
        wechatAppId = appId;
        return null;
    }

    /** No WeChat app can pay through this build. */
    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    /** Answers FAIL on a background thread; no bill is made (getId() is null). */
    public void reqPaymentAsync(final PayParams params, final BCCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult("FAIL", -1, "FAIL_PAY_NOT_AVAILABLE",
                        "本版本不含BeeCloud支付，无法完成支付", null));
            }
        }, "BCPay").start();
    }

    /** Alipay: answers FAIL as reqPaymentAsync does. */
    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
            Map<String, String> optional, BCCallback callback) {
        reqPaymentAsync(new PayParams(), callback);
    }

    /** WeChat Pay: answers FAIL as reqPaymentAsync does. */
    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
            Map<String, String> optional, BCCallback callback) {
        reqPaymentAsync(new PayParams(), callback);
    }

    public static void clear() {
        instance = null;
    }

    public static void detachWechat() {
        wechatAppId = null;
    }

    public static void detachBaiduPay() {
    }
}
