/*
 * Same lifecycle and error hooks as ApiCallBack, but the success hook receives a KuaidiInfo object
 * directly instead of an ApiResult.
 */
package com.calverio.life.network.callback;

import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.net.utils.ReturnStatus;

public interface ApiCallBack1<T> {
    void onSuccess(KuaidiInfo kuaidiInfo);

    void onError(ReturnStatus status);

    void onStart();

    void onFinish();
}
