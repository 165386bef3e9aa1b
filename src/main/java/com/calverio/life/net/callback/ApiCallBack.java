package com.calverio.life.net.callback;

import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;

/**
 * 请求回调接口,其中 T 为返回值类型.
 */
public interface ApiCallBack<T> {

    /** 取得 Json 数据之前的动作. */
    void onStart();

    /** 取得 Json 数据以及解析之后的动作. */
    void onFinish();

    /** 解析 Json 数据出错, 或取得的 Json 串对应的 T 为空. */
    void onError(ReturnStatus status);

    /** call 请求执行成功, 且 call 的返回值相对应的 T 不为空. */
    void onSuccess(ApiResult<T> result);
}
