/*
 * Progress-dialog callback for parcel-tracking requests, where the result arrives as a KuaidiInfo
 * rather than an ApiResult and its status field alone decides success. onStart and onFinish handle
 * the optional wait dialog that the Context constructors set up. onSuccess hands over to
 * onSuccess2, and the final onError hands over to onError2, which toasts a message for each
 * handled ReturnStatus. Nothing in this class calls onMsgFailure or onResultNullOrEmptyList, so
 * only subclass code reaches them.
 */
package com.calverio.life.net.callback;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.calverio.life.app.AppContext;
import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.ui.dialog.DialogHelper;
import com.calverio.life.util.Logger;

/**
 * 默认实现了一些最基本的事件, 如显示进度框等.<br>
 * call 请求执行成功时, 会调用 {@link ApiCallBack3#onMsgSuccess(KuaidiInfo)},责令子类执行相关操作.
 */
public class ApiCallBack3<T> implements ApiCallBack1<T> {

    /** 不显示弹出框的初始化方式 */
    public ApiCallBack3() {
    }

    /**
     * Only the exact string "200" counts as success. ApiResult.getKuaidiListInfo sets status to an
     * empty string rather than null when parsing fails, so a failed parse from it takes the toast
     * branch.
     */
    public void onSuccess2(KuaidiInfo result) {
        if (result.status.equals("200")) {
          onMsgSuccess(result);
        } else {
           // This uses the field context when a constructor that takes a Context set it, and
           // the application context otherwise.
           Toast.makeText(context != null ? context : AppContext.getInstance(), "链接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** 对外提供的执行 call 请求之前的弹出框初始化方式 */
    public ApiCallBack3(Context context) {
        this(context, "");
    }

    /** 对外提供的执行 call 请求之前的弹出框初始化方式 */
    public ApiCallBack3(Context context, String tip) {
        // With a null context no dialog is built and context stays null, so the failure toast in
        // onSuccess2 falls back to the application context.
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
        // The 失败 check runs first, so a message containing both 失败 and 封推 still gets the fixed
        // network toast.
        if (errMsg.contains("失败")){
            Toast.makeText(AppContext.getInstance(), "网络连接失败", Toast.LENGTH_SHORT).show();
        }else if (errMsg.contains("封推")){
            // 含“封推”的信息不提示
        }else{
            Toast.makeText(AppContext.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
        };

    }

    /** 当执行结果返回的集合不为空时后续动作,由子类统一处理完成展示 */
    public void onMsgSuccess(KuaidiInfo entity) {

    }

    /** 由子类实现自己的错误处理动作. */
    public void onError2(ReturnStatus status) {
        Logger.i("Test", "ReturnStatus " + status);
        // SERVICE_ERROE_404, REQUEST_ERROR_OTHER and FILENOTFOUND have no case here and are only
        // logged.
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
    public void onSuccess(KuaidiInfo result) {
        onSuccess2(result);
    }

    Dialog dialog;
    Context context;




    @Override
    public void onFinish() {
        // Setting dialog to null after dismissing it stops a second onFinish from touching it
        // again.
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
