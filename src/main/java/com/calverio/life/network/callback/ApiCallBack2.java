/*
 * Base implementation of ApiCallBack whose hooks subclasses override. onSuccess checks the
 * result's success flag: successful results go to onMsgSuccess when they carry an entity and to
 * onResultNullOrEmptyList when they do not, while failures are routed by their code either to a
 * toast or to a forced sign-out. Network errors arriving through onError become one toast per
 * ReturnStatus. onStart and onFinish do nothing here.
 */
package com.calverio.life.network.callback;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calverio.life.app.AppContext;
import com.calverio.life.core.login.LoginActivity;
import com.calverio.life.event.LoginSuccessEvent;
import com.calverio.life.model.UserDao;
import com.calverio.life.network.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.util.Logger;
import com.calverio.life.util.MyToast;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

public class ApiCallBack2<T> implements ApiCallBack<T> {

    /**
     * Stays null when the no-argument constructor or a null context is used.
     */
    Context context;

    /**
     * Logs out of the EMClient chat session asynchronously; only success is logged, and progress
     * and errors are ignored.
     */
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
     * 当返回结果为success==false时调用
     *
     * @param msg
     */

    public void onMsgFailure(String msg) {
        // A message containing this marker is dropped without a toast.
        if (msg.contains("封推")){
            return;
        }
        MyToast.show(msg);
    }

    /**
     * Codes in the listed set show the message through onMsgFailure. Code 100000 clears stored
     * login data, posts a logged-out LoginSuccessEvent and opens LoginActivity. Any other code,
     * such as 200000, does nothing at all.
     */
    public void onMsgFailure(String msg,String code){

        if (       "000001".equals(code)
                || "010000".equals(code)
                || "010001".equals(code)
                || "900000".equals(code)
                || "800000".equals(code)
                || "800000".equals(code)
                || "100001".equals(code)
                || "100002".equals(code)
                || "100003".equals(code)
                || "100005".equals(code)
                || "100004".equals(code)
         ){
            // 100005 matches the set above but returns here before any toast, so it stays silent.
            if("100005".equals(code)){
                return;
            }
            onMsgFailure(msg);
        } else if("100000".equals(code)){
            logoutIM();
            UserDao.cleaAllLogininfo();
            //改变登录状态
            EventBus.getDefault().post(new LoginSuccessEvent(false));
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an Activity.
            Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
        }
    }

    /**
     * 当返回结果为success！=false并且Entity不为空时调用
     *
     * @param t
     */
    public void onMsgSuccess(T t) {
    }
    /**
     * Also receives a null result from onSuccess2(result, code), so overrides must cope with null.
     */
    public void onResultNullOrEmptyList(ApiResult<T> result) {

    }

    /**
     * 当返回结果为success!=false时调用，Entity为空时交给onResultNullOrEmptyList
     *
     * @param result
     */
    public void onSuccess2(ApiResult<T> result) {
        if (result.isEntityNullOrEmptyList()) {
            onResultNullOrEmptyList(result);
        } else {
            onMsgSuccess(result.getEntity());
        }
    }

    public ApiCallBack2() {

    }
    public ApiCallBack2(Context context) {
        this(context, "");
    }


    public ApiCallBack2(Context context, String act) {
        if (context != null) {
            this.context = context;
        }
    }

    @Override
    public void onSuccess(ApiResult<T> result,String code) {
        // The second argument is named apiName in ApiCallBack but is treated here as the result
        // code that drives failure routing.
        onSuccess2(result,code);
    }

    private void onSuccess2(ApiResult<T> result,String code) {
        // A null result is not treated as a failure: it goes to the empty-result hook, passed as
        // null.
        if (result == null) {
            onResultNullOrEmptyList(result);
            return;
        }
        if (result.isSuccess()) {
            onSuccess2(result);
        } else {
            onMsgFailure(result.getErrMsg(),code);
        }
    }

    @Override
    public final void onError(ReturnStatus status) {
        onError2(status);
    }

    public void onError2(ReturnStatus status) {
        Logger.i("Test", "ReturnStatus " + status);
        // Statuses not listed here produce only the log line, with no toast.
        switch (status) {
            case NETWORK_NOTAVAILABLE:
                Toast.makeText(AppContext.getInstance(), "网络不可用！请检查网络连接！", Toast.LENGTH_SHORT).show();
                break;
            case JSON_PARSE_ERROR:
                Toast.makeText(AppContext.getInstance(), "返回数据解析错误！", Toast.LENGTH_SHORT).show();
                break;
            case CONNECT_ERROR:
                Toast.makeText(AppContext.getInstance(), "连接服务器失败！请稍后再试！", Toast.LENGTH_SHORT).show();
                break;
            case REQUEST_TIME_OUT_408:
                Toast.makeText(AppContext.getInstance(), "请求超时！请稍后再试！", Toast.LENGTH_SHORT).show();
                break;
            case SERVICE_ERROE_500:
                Toast.makeText(AppContext.getInstance(), "服务异常", Toast.LENGTH_SHORT).show();
                break;
            case DATA_ERROR:
                Toast.makeText(AppContext.getInstance(), "返回数据错误", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
