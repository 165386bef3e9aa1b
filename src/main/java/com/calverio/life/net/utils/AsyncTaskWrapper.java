/*
 * Base task for one network request. onPreExecute calls callBack.onStart on the UI thread.
 * doInBackground checks connectivity, fetches the raw JSON from the subclass's onGetData, parses
 * it with onParseJson and records the outcome in execStatus. onPostExecute then calls onFinish
 * before dispatching to onSuccess or onError by that status. execStatus is the state shared
 * between the background and UI steps. A null callBack skips every callback while the request
 * still runs.
 */
package com.calverio.life.net.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.util.Logger;

/**
 * AsyncTask的对外封装,用户在进行网络请求时,只要继承时引入这个类即可.
 */
// Params is Object: the many raw subclasses (e.g. RedPacketTask) call execute() with an Object[].
public abstract class AsyncTaskWrapper<T> extends AsyncTask<Object, Integer, Object>{
    final ApiCallBack callBack;
    /**
     * Stays null until doInBackground assigns it. The null checks there keep any status already
     * set on this package-visible field while onGetData or onParseJson ran.
     */
    ReturnStatus execStatus;

    public AsyncTaskWrapper(ApiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;
        // 判断网络是否可用
        if (!OkHttpUtil.isNetworkOn()) {
            execStatus = ReturnStatus.NETWORK_NOTAVAILABLE;
            return null;
        }

        try {
            String jsonStr = onGetData();
            // A null or empty response becomes RETURN_DATA_NULL_OR_BLANK unless
            // NETWORK_NOTAVAILABLE is already recorded.
            if (TextUtils.isEmpty(jsonStr)) {
                // 防止覆盖了之前取得的真实执行状态码.
                if ((ReturnStatus.NETWORK_NOTAVAILABLE != execStatus)) {
                    execStatus = ReturnStatus.RETURN_DATA_NULL_OR_BLANK;
                }
            } else {
                try {
                    // Any exception from onParseJson, not only JSON errors, is caught below and
                    // recorded as JSON_PARSE_ERROR, with result left null.
                    result = onParseJson(jsonStr);
                    if (execStatus == null) {
                        execStatus = ReturnStatus.SUCCESS;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (execStatus == null) {
                        execStatus = ReturnStatus.JSON_PARSE_ERROR;
                    }
                }
            }
        } catch (MyException ex) {
            Logger.i("Test", "asyncTask ex:" + ex.getType() + " code" + ex.getCode());
            // 按异常类型换算成执行状态码
            switch (ex.getType()) {
                case 1:
                    execStatus = ReturnStatus.CONNECT_ERROR;
                    break;
                case 2:
                    execStatus = ReturnStatus.CONNECT_ERROR;
                    break;
                case 3:
                    if (ex.getCode() == 404) {
                        execStatus = ReturnStatus.SERVICE_ERROE_404;
                    } else if (ex.getCode() == 408) {
                        execStatus = ReturnStatus.REQUEST_TIME_OUT_408;
                    } else if (ex.getCode() == 500) {
                        execStatus = ReturnStatus.SERVICE_ERROE_500;
                    } else {
                        execStatus = ReturnStatus.REQUEST_ERROR_OTHER;
                    }
                    break;
                case 4:
                    execStatus = ReturnStatus.CONNECT_ERROR;
                    break;
                case 6:
                    if (ex.getCode() == 404) {
                        execStatus = ReturnStatus.SERVICE_ERROE_404;
                    } else if (ex.getCode() == 408) {
                        execStatus = ReturnStatus.REQUEST_TIME_OUT_408;
                    } else if (ex.getCode() == 500) {
                        execStatus = ReturnStatus.SERVICE_ERROE_500;
                    } else {
                        execStatus = ReturnStatus.DATA_ERROR;
                    }
                    break;
                case 7:
                    execStatus = ReturnStatus.REQUEST_ERROR_OTHER;
                    break;
                case 8:
                    execStatus = ReturnStatus.JSON_PARSE_ERROR;
                    break;
                case 9:
                    execStatus = ReturnStatus.FILENOTFOUND;
                    break;
            }
        }
        return result;
    }

    protected void onProgressUpdate(Integer... values) {
    }

    protected void onPostExecute(Object result) {
        if(null !=callBack){
            callBack.onFinish();
            // Apart from the NETWORK_NOTAVAILABLE case, only SUCCESS reaches onSuccess; every
            // other status, whether listed or falling to default, goes to onError.
            switch (execStatus) {
                case NETWORK_NOTAVAILABLE:
                    // This case has no break, so after the optional onSuccess, control falls
                    // through to onError as well. doInBackground returns null along with this
                    // status.
                    if (null != result ) {
                        callBack.onSuccess((ApiResult) result);
                    }
                case RETURN_DATA_NULL_OR_BLANK:
                case JSON_PARSE_ERROR:
                case SERVICE_ERROE_404:
                case REQUEST_TIME_OUT_408:
                case SERVICE_ERROE_500:
                case CONNECT_ERROR:
                    callBack.onError(execStatus);
                    break;
                case  SUCCESS:
                    callBack.onSuccess((ApiResult) result);
                    break;
                default:
                    callBack.onError(execStatus);
                    break;
            }
        }

    }

    protected void onPreExecute() {
        if(null !=callBack){
            callBack.onStart();
        }
    }

    /** 取得接口返回的 Json 串. */
    public abstract String onGetData() throws MyException;

    /**
     * Runs on the background thread, and its return value becomes the result passed to onSuccess
     * when the status is SUCCESS.
     */
    public abstract ApiResult onParseJson(String jsonStr);

}
