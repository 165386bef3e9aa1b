/*
 * Shared base for classes that call the live HTTP service: it keeps the service host in static
 * state and turns a failed HTTP response into an AlivcCommonError delivered to the callback's
 * onFailure.
 */
package com.alivc.live.base;

import android.text.TextUtils;

import com.alivc.AlivcCommonError;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLiveBroadCasting {
    protected static String sLvbHost = "https://live.aliyuncs.com";

    protected static final String REQUEST_ID="RequestId";
    protected static final String ERROR_CODE="Code";
    protected static final String ERROR_MESSAGE="Message";

    /**
     * Shows the code in hex, so for example 404 becomes 0x194.
     */
    private String formatErrorMessage(int errorCode){
        return String.format("http request connect failed (error_code = 0x%x).",errorCode);
    }

    /**
     * A null environment or an empty host leaves the current host unchanged, and any change
     * affects all instances because the host is static.
     */
    public static void setEnvironment(AlivcLiveEnvironment environment) {
        if (environment == null || TextUtils.isEmpty(environment.getLvbHost())) {
            return;
        }
        sLvbHost = environment.getLvbHost();
    }

    protected void handleErrorCallback(int errorCode, String responseBody, IAlivcCallback callback) {

        String errorId = null;
        //响应携带的ErrorCode
        String errorCodeCallback = null;
        //响应携带的错误信息
        String errorMessage = null;

        try {
            JSONObject jsonObject = new JSONObject(responseBody);

            if (jsonObject.has(REQUEST_ID)){
                errorId = jsonObject.optString(REQUEST_ID);
            }

            if (jsonObject.has(ERROR_CODE)){
                errorCodeCallback = jsonObject.optString(ERROR_CODE);
            }

            if (jsonObject.has(ERROR_MESSAGE)){
                errorMessage = jsonObject.optString(ERROR_MESSAGE);
            }
        } catch (JSONException ex) {
            // Only the JSONObject constructor throws here, so all three fields are still null: the
            // code becomes the string 1021, which handleHttpRequestError maps to 1003, and the
            // message is null unless the body is empty.
            handleErrorCallback(TextUtils.isEmpty(errorCodeCallback) ? String.valueOf(1021) : errorCodeCallback,
                    TextUtils.isEmpty(responseBody) ? formatErrorMessage(errorCode) : errorMessage,
                    errorId, callback);
            return;
        }

        handleErrorCallback(TextUtils.isEmpty(errorCodeCallback) ? String.valueOf(1021) : errorCodeCallback,
                TextUtils.isEmpty(responseBody) ? formatErrorMessage(errorCode) : errorMessage,
                errorId, callback);

    }

    protected void handleErrorCallback(String errorCodeCallback, String errorMessage, String errorId, IAlivcCallback callback) {

        AlivcCommonError error = AlivcError.handleHttpRequestError(errorCodeCallback, errorMessage, errorId);

        if (callback != null) {
            callback.onFailure(error);
        }

    }

}
