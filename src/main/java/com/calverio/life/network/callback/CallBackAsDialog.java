/*
 * Adapts Retrofit's two-callback contract into the subclass hooks onSuc, onFail and onFinish,
 * routing each reply first by HTTP status and then by the ApiResponse status flag and code string.
 * Transport errors and non-200 replies both end in onFailure, which reports code "-1", while
 * server rejections with an unlisted code report "-2". Code "100000" is handled here instead of
 * being passed on: it signs out of the IM client, clears stored login data, posts a logged-out
 * event and opens the login screen. Each path ends with one onFinish call.
 */
package com.calverio.life.network.callback;

import android.content.Intent;

import com.calverio.life.app.AppContext;
import com.calverio.life.bean.ApiResponse;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBackAsDialog<T extends ApiResponse> implements Callback<T> {
    public abstract void onSuc(Response<T> response);

    public abstract void onFail(String msg, String code);



    public abstract void onFinish();


    @Override
    public void onFailure(Call<T> call, Throwable e) {
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
        } else if (e instanceof RuntimeException) {
        }
        // Every thrown error is reported with the fixed code "-1", whatever its type, so a
        // subclass can't tell a timeout from another failure by the code.
        onFail(e.getMessage(), "-1");
        onFinish();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {//失败也会走这里
        T apiResponse = response.body();
        // Compares the raw OkHttp status with 200 exactly, so another 2xx reply such as 201 takes
        // the error path through onFailure.
        if (response.raw().code() == 200) {
            //app请求成功
            if (apiResponse.isStatus()) {
                //服务器响应成功
                onSuc(response);
                onFinish();
            } else {
                // With the status flag false, codes "000000" and "300001" still count as success;
                // onSuc runs and then the shared onFinish below, giving the same two calls as the
                // true-flag path.
                if (apiResponse.getCode().equals("000000")) {
                    onSuc(response);
                } else if (apiResponse.getCode().equals("300001")) {
                    onSuc(response);
                } else if (apiResponse.getCode().equals("000001")) {
                    // Shows the server's text field rather than msg, and calls neither onSuc nor
                    // onFail.
                    MyToast.show(apiResponse.getText());
                } else if (apiResponse.getCode().equals("010000")) {//以下错误码不做处理

                } else if (apiResponse.getCode().equals("010001")) {

                } else if (apiResponse.getCode().equals("900000")) {

                } else if (apiResponse.getCode().equals("800000")) {

                } else if (apiResponse.getCode().equals("800000")) {

                } else if (apiResponse.getCode().equals("100000")) {//用户登录失效
                    MyToast.show(apiResponse.getMsg());
                    // The IM logout runs asynchronously, and the local login data is cleared right
                    // after without waiting for its result.
                    logoutIM();
                    UserDao.cleaAllLogininfo();
                    EventBus.getDefault().post(new LoginSuccessEvent(false));
                    Intent intent = new Intent(AppContext.instance(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.instance().startActivity(intent);
                } else if (apiResponse.getCode().equals("100003")) {

                } else {
                    // Any code not listed reaches the subclass as "-2" with the server msg, which
                    // sets it apart from the "-1" transport failures.
                    onFail(apiResponse.getMsg(), "-2");
                }

                onFinish();
            }
        } else {
            // Reuses onFailure for non-200 replies, and onFailure already calls onFinish, so no
            // onFinish is needed in this branch.
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
        }
    }

    public void logoutIM(){
        // Only success is logged; progress and errors are ignored, and the caller continues
        // without waiting.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Logger.e("IM退出成功");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });

    }

}
