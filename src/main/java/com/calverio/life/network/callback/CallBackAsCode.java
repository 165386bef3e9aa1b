/*
 * Retrofit callback that turns an ApiResponse body into success or failure calls. An HTTP 200
 * response with a true status, or with code 000000, goes to onSuc. Most other codes toast the
 * response text and pass that text and code to onFail, while code 100000 signs the user out and
 * opens the login screen. Transport errors and non-200 responses go through onFailure, which maps
 * the exception type to a negative code. Subclasses implement onSuc, onFail and onFinish.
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
import com.calverio.life.util.StringUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBackAsCode<T extends ApiResponse> implements Callback<T> {

    /**
     * Called once at the end of every path, including onFailure, except the failure path where the
     * response code is empty.
     */
    public abstract void onFinish();


    /**
     * Receives the whole Retrofit Response, not just its body.
     */
    public abstract void onSuc(final Response<T> response);
    public void logoutIM(){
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
    /**
     * The code is either the server's code string or a local negative code from -1 to -5.
     */
    public abstract void onFail(String msg, String code);

    /**
     * 网络请求失败
     *
     * @param call
     * @param t
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Checks run in order: timeout gives -1, connect failure gives -2, and any
        // RuntimeException gives -3, including the one built for non-200 responses. Everything
        // else gives -4 with no toast.
        if (t instanceof SocketTimeoutException) {
            MyToast.show("数据请求超时！");
            Logger.e("------SocketTimeoutException");
            onFail(t.getMessage(), "-1");
        } else if (t instanceof ConnectException) {
            MyToast.show("连接异常！");
            onFail(t.getMessage(), "-2");
            Logger.e("------ConnectException");
        } else if (t instanceof RuntimeException) {
            MyToast.show("数据请求异常！");
            onFail(t.getMessage(), "-3");
            Logger.e("------RuntimeException");
            Logger.e(t.getMessage());
        }else{
            onFail(t.getMessage(), "-4");
        }
        onFinish();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T res = response.body();

        // Compares the raw HTTP status, so only exactly 200 is handled here. For example, a 204
        // response reaches onFailure as a RuntimeException and ends in onFail with code -3.
        if (response.raw().code() == 200) {
            // A true status means success whatever the code. onFinish is called here before
            // returning, so the call below is skipped.
            if (res.isStatus()) {
                onSuc(response);
                onFinish();
                return;
            } else {
                // With no code, a non-empty message is toasted and -5 reported. This path
                // returns before onFinish.
                if (StringUtils.isEmpty(res.getCode())) {

                    if (!StringUtils.isEmpty(res.getMsg())) {
                        MyToast.show(res.getMsg());
                    }
                    onFail(res.getMsg(), "-5");
                    return;
                } else {

                    // Code 000000 with a false status still counts as success; unlike the
                    // true-status branch, its onFinish call comes at the shared end below.
                    if (res.getCode().equals("000000")) {
                        onSuc(response);
                    } else if (res.getCode().equals("300001")) {
                        // Each listed code toasts its text only when the text is non-empty, then
                        // passes the text and code to onFail.
                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("000001")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("010000")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("010001")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("100002")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("900000")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("800000")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("800000")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    // 以下的错误重新登录
                    } else if (res.getCode().equals("100000")) {

                        // Unlike the other branches, this toasts even empty text and never calls
                        // onFail, so the subclass hears only onFinish.
                        MyToast.show(res.getText());
                        logoutIM();
                        UserDao.cleaAllLogininfo();
                        //改变登录状态
                        EventBus.getDefault().post(new LoginSuccessEvent(false));
                        // The new-task flag is needed because the activity is started from the
                        // application context.
                        Intent intent = new Intent(AppContext.instance(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.instance().startActivity(intent);
                    } else if (res.getCode().equals("100001")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("100003")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else if (res.getCode().equals("100004")) {

                        if (!StringUtils.isEmpty(res.getText())) {
                            MyToast.show(res.getText());
                        }
                        onFail(res.getText(), res.getCode());
                    } else {
                        // Unlisted codes reach onFail without a toast, with both values passed
                        // through StringUtils.getString.
                        onFail(StringUtils.getString(res.getText()), StringUtils.getString(res.getCode()));
                    }
                }

            }
            // Shared end for every code branch of a false status, except the empty-code branch,
            // which has already returned.
            onFinish();
        } else {
            // The raw response's text is folded into the exception message, so onFail receives it
            // along with code -3.
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
        }
    }
}
