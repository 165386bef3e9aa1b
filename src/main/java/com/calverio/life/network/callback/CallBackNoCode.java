package com.calverio.life.network.callback;

import com.calverio.life.bean.ApiResponse;
import com.calverio.life.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 回调, 不按返回码处理: HTTP 200 时不论 status / code 都交给 onSuc (调用方自己看
 * code, 例如购物车数量接口在 code 不为 000000 时 data 是库存), 其余 (网络失败, 非 200)
 * 交给 onFail(msg, "-1").
 */
public abstract class CallBackNoCode<T extends ApiResponse> implements Callback<T> {

    public abstract void onSuc(Response<T> response);

    public abstract void onFail(String msg, String code);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger.e("CallBackNoCode", String.valueOf(t.getMessage()));
        onFail(t.getMessage(), "-1");
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.raw().code() == 200) {
            onSuc(response);
        } else {
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
        }
    }
}
