/*
 * Callback contract for one API request: onSuccess receives the parsed ApiResult together with an
 * API name, onError receives a network ReturnStatus, and onStart and onFinish are lifecycle hooks.
 */
package com.calverio.life.network.callback;

import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;

public interface ApiCallBack<T> {

    /**
     * 接口请求成功时执行该函数
     *
     * @param apiResult
     */
    void onSuccess(ApiResult<T> apiResult, String apiName);

    /**
     * 接口请求网络错误时执行该函数
     *
     * @param status
     */
    void onError(ReturnStatus status);

    void onStart();

    void onFinish();
}
