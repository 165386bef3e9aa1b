/*
 * Default ApiCallBack that a request task drives: onStart shows an optional wait dialog, onFinish
 * dismisses it, onSuccess routes the ApiResult to the empty-result, success or failure hook, and
 * onError turns the ReturnStatus into a toast. Subclasses change behaviour by overriding
 * onMsgSuccess, onResultNullOrEmptyList, onMsgFailure or onError2, because onError is final. Only
 * the Context constructors set the dialog and context, so the no-argument form never shows a
 * dialog.
 */
package com.calverio.life.net.callback;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.calverio.life.app.AppContext;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.ui.dialog.DialogHelper;
import com.calverio.life.util.Logger;
import com.calverio.life.util.PopupUtil;

/**
 * 默认实现了一些最基本的事件, 如显示进度框等.<br>
 * call 请求执行成功时, 会调用 {@link ApiCallBack2#onMsgSuccess(T entity)},责令子类执行相关操作.
 */
public class ApiCallBack2<T> implements ApiCallBack<T> {

    /** 不显示弹出框的初始化方式 */
    public ApiCallBack2() {
    }

    /**
     * A non-empty errMsg means failure. Otherwise a null entity or an empty List goes to
     * onResultNullOrEmptyList, and anything else, including a non-List object, goes to
     * onMsgSuccess.
     */
    public void onSuccess2(ApiResult<T> result) {
        if (result.isSuccess()) {
            if (result.isEntityNullOrEmptyList())
                onResultNullOrEmptyList(result);
            else
                onMsgSuccess(result.getEntity());
        } else {
            onMsgFailure(result.getErrMsg());
        }
    }

    /** 对外提供的执行 call 请求之前的弹出框初始化方式 */
    public ApiCallBack2(Context context) {
        this(context, "");
    }

    /** 对外提供的执行 call 请求之前的弹出框初始化方式 */
    public ApiCallBack2(Context context, String tip) {
        // A null context leaves both fields null, which turns onStart and onFinish into no-ops.
        if (context != null) {
            dialog = DialogHelper.getWaitDialog(context, tip);
            this.context = context;
        }
    }

    /** 当执行结果返回空集合或空对象时的后续动作,由子类实现与自己相关的逻辑. */
    public void onResultNullOrEmptyList(ApiResult<T> result) {
    }

    /** 当执行结果返回的 {@code errMsg} 不为空时,错误提示信息在这里显示. */
    public void onMsgFailure(String errMsg) {
        // The listed codes and the final branch both toast the message unchanged, so in effect
        // only text containing 封推 is suppressed.
        if ("010001".equals(errMsg) || "010000".equals(errMsg) || "900000".equals(errMsg)) {
            PopupUtil.toast(errMsg);
        } else if(errMsg.contains("封推")){
            // 含“封推”的信息不提示
        }else {
            PopupUtil.toast(errMsg);
        }
    }

    /** 当执行结果返回的集合不为空时后续动作,由子类统一处理完成展示 */
    public void onMsgSuccess(T entity) {

    }

    /** 由子类实现自己的错误处理动作. */
    public void onError2(ReturnStatus status) {
        Logger.i("Test", "ReturnStatus " + status);
        // Statuses without a case here, such as SERVICE_ERROE_404, REQUEST_ERROR_OTHER or
        // FILENOTFOUND, only produce the log line.
        switch (status) {
            case NETWORK_NOTAVAILABLE:
                Toast.makeText(AppContext.getInstance(), "网络不可用！请检查网络连接！", Toast.LENGTH_SHORT).show();
                break;
            case RETURN_DATA_NULL_OR_BLANK:
                Toast.makeText(AppContext.getInstance(), "返回数据为空！", Toast.LENGTH_SHORT).show();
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
    public final void onError(ReturnStatus status) {
        onError2(status);
    }

    @Override
    public void onSuccess(ApiResult<T> result) {
        onSuccess2(result);
    }

    Dialog dialog;
    Context context;




    @Override
    public void onFinish() {
        // Clearing dialog makes a repeated onFinish harmless, but it also means a later onStart on
        // the same object shows nothing.
        if (context != null && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onStart() {
        if (context != null && dialog != null) {
            dialog.show();
        }
    }
}
