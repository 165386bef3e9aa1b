/*
 * Copies the two known entries out of the payment result map once, in the constructor; the getters
 * only return them.
 */
package com.calverio.life.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果 (Map): resultStatus (9000 表示支付成功), result (需要验证的信息).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both values null.
        if (rawResult == null) {
            return;
        }
        // Other keys are ignored, so a map holding resultStatus and memo gives a set resultStatus
        // and a null result.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    /** 结果状态码 */
    public String getResultStatus() {
        return resultStatus;
    }

    /** 结果 */
    public String getResult() {
        return result;
    }
}
