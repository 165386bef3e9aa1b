/*
 * Runs a subclass-supplied fetch on AsyncTask's background thread and reports to an ApiCallBack on
 * the main thread. doInBackground calls onGetData and records the outcome in execStatus, the state
 * it shares with onPostExecute. The raw JSON string is passed through unparsed, so onParseJson and
 * a Gson read of Msg for its code both run in onPostExecute. The callback sees onStart before the
 * work, then onFinish, then onSuccess with the parsed result and code or onError with the status.
 */
package com.calverio.life.network.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.calverio.life.app.MyException;
import com.calverio.life.net.utils.ReturnStatus;
import com.calverio.life.bean.Msg;
import com.calverio.life.network.callback.ApiCallBack;
import com.calverio.life.util.GsonUtil;
import com.calverio.life.util.Logger;

public abstract class AsyncTaskWrapper<T> extends AsyncTask<Object, Integer, Object> {

    /**
     * Written on the background thread and read in onPostExecute, with AsyncTask's callback
     * ordering making the write visible there. It stays null until an outcome is recorded.
     */
    ReturnStatus execStatus;
    final ApiCallBack callBack;


    public AsyncTaskWrapper(ApiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPostExecute(Object apiResultObject) {
        if (callBack == null) return;
        ApiResult apiResult=null;
        String code = null;
        try {
            // Parsing runs here on the main thread, not in doInBackground, and the reply is read a
            // second time as Msg only to get its code.
            apiResult = onParseJson((String) apiResultObject);
            Msg msg = GsonUtil.fromJson((String) apiResultObject, Msg.class);
            code = msg.getCode();
            // A reply with no code and a false status flag is given "000001" so the callback still
            // gets a code; a null code with a true flag stays null.
            if(code == null && !msg.isStatus()) {
                code = "000001";
            }
        } catch (Exception e) {
            Logger.e(Log.getStackTraceString(e));
            // A parse failure only replaces an unset or SUCCESS status. An earlier failure such as
            // CONNECT_ERROR is kept, so its cause reaches onError.
            if(execStatus == null || execStatus == ReturnStatus.SUCCESS)
                execStatus = ReturnStatus.JSON_PARSE_ERROR;
        }

        // onFinish comes before the result callback on every path, so a caller can end its loading
        // state before handling data or errors.
        callBack.onFinish();
        switch (execStatus) {
            case SUCCESS:
                callBack.onSuccess(apiResult, code);
                break;
            // No break here: offline with a parsed result, onSuccess runs and control falls
            // through to onError, so both are called.
            case NETWORK_NOTAVAILABLE://断网状态
                if (apiResult != null) {
                    callBack.onSuccess(apiResult, code);
                }
            case RETURN_DATA_NULL_OR_BLANK://返回空数据
            case JSON_PARSE_ERROR://解析错误
            case SERVICE_ERROE_404://请求 api 错误
            case REQUEST_TIME_OUT_408://请求超时
            case SERVICE_ERROE_500://远程服务错误
            case CONNECT_ERROR:
                callBack.onError(execStatus);
                break;
            default:
                callBack.onError(execStatus);
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        if (callBack != null) {
            callBack.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected Object doInBackground(Object... params) {
        // Connectivity is checked first so no request is attempted offline; the null return
        // reaches onPostExecute as the raw object.
        if (!OkHttpUtil.isNetworkOn()) {
            execStatus = ReturnStatus.NETWORK_NOTAVAILABLE;
            return null;
        }
        String json;
        try {
            json = onGetData();
            if (TextUtils.isEmpty(json)) {
                // An empty reply becomes RETURN_DATA_NULL_OR_BLANK unless execStatus was already
                // NETWORK_NOTAVAILABLE when onGetData returned.
                if (ReturnStatus.NETWORK_NOTAVAILABLE != execStatus) {
                    execStatus = ReturnStatus.RETURN_DATA_NULL_OR_BLANK;
                }
                return null;
            }
        } catch (MyException ex) {
            Logger.i("Test","asyncTask ex:"+ex.getType()+" code"+ex.getCode());
            // 按异常类型映射返回状态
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
            return null;
        }
        try {
            // SUCCESS is only set when nothing else was recorded, so a status set during onGetData
            // wins over success.
            if (execStatus == null) {
                execStatus = ReturnStatus.SUCCESS;
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            if (execStatus == null) {
                execStatus = ReturnStatus.JSON_PARSE_ERROR;
            }
        }
        return null;
    }

    /**
     * Runs on the background thread. It returns the raw reply, or throws MyException with a type
     * from the mapping above.
     */
    public abstract String onGetData() throws MyException;

    /**
     * Runs on the main thread from onPostExecute; an exception thrown here becomes
     * JSON_PARSE_ERROR unless an earlier failure was recorded.
     */
    public abstract ApiResult onParseJson(String json) throws Exception;

}
