/*
 * Callback that PayUtils runs when an Alipay result reports status "9000".
 */
package com.calverio.life.pay;

/**
 * 支付成功
 */
public interface PaySuccessInterface {
    void onPaySuccess();
}
