/*
 * Runs a data fetch off the main thread and delivers either a parsed KuaidiInfo or a failure
 * status to an ApiCallBack1. Subclasses supply onGetData for the raw response string and
 * onParseJson to turn that string into the result. doInBackground chains the two and records the
 * outcome in execStatus, which onPostExecute reads on the main thread to choose between onSuccess
 * and onError. The callback gets onStart before the work begins, and onFinish before any outcome
 * call.
 */
package com.calverio.life.net.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calverio.life.app.MyException;
import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.net.callback.ApiCallBack1;
import com.calverio.life.util.Logger;

public abstract class AsyncTaskWrapperKuaidi extends AsyncTask<Void, Integer, Object> {

	final ApiCallBack1 callBack;
	/**
	 * Runs on the background thread; a MyException thrown here is mapped to a status using its
	 * type and code.
	 */
	public abstract String onGetData() throws MyException;
	public abstract KuaidiInfo onParseJson(String result);
	
	/**
	 * Set during doInBackground and read in onPostExecute; the null checks below keep a status
	 * already set earlier in the same run rather than overwriting it.
	 */
	ReturnStatus execStatus;

	public AsyncTaskWrapperKuaidi(ApiCallBack1 callBack) {
		this.callBack = callBack;
	}

	@Override
	protected Object doInBackground(Void... arg0) {
		Object obj = null;

		if (!OkHttpUtil.isNetworkOn()) {
			execStatus = ReturnStatus.NETWORK_NOTAVAILABLE;
		} else {
			try {
				String resString = onGetData();

				if (TextUtils.isEmpty(resString)) {
					if (ReturnStatus.NETWORK_NOTAVAILABLE != execStatus) {
						execStatus = ReturnStatus.RETURN_DATA_NULL_OR_BLANK;
					}
				} else {
					try {
						// Any exception thrown by the parser becomes JSON_PARSE_ERROR and leaves
						// the returned result null.
						obj = onParseJson(resString);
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
			} catch (MyException e) {
				Logger.i("Test", "asyncTask ex:" + e.getType() + " code"
						+ e.getCode());

				// map the exception type reported by MyException to a return status
				switch (e.getType()) {

				case 1:

					execStatus = ReturnStatus.CONNECT_ERROR;
					break;

				case 2:
					execStatus = ReturnStatus.CONNECT_ERROR;
					break;

				case 3:
					// Types 3 and 6 split on the code: 408 gives REQUEST_TIME_OUT_408 for both,
					// while 403 gives REQUEST_ERROR_OTHER for type 3 but DATA_ERROR for type 6.
					if (e.getCode() == 404) {
						execStatus = ReturnStatus.SERVICE_ERROE_404;
					} else if (e.getCode() == 408) {
						execStatus = ReturnStatus.REQUEST_TIME_OUT_408;
					} else if (e.getCode() == 500) {
						execStatus = ReturnStatus.SERVICE_ERROE_500;
					} else {
						execStatus = ReturnStatus.REQUEST_ERROR_OTHER;
					}
					break;

				case 4:
					execStatus = ReturnStatus.CONNECT_ERROR;
					break;

				case 9:
					execStatus = ReturnStatus.FILENOTFOUND;
					break;

				case 8:
					execStatus = ReturnStatus.JSON_PARSE_ERROR;
					break;

				case 6:

					if (e.getCode() == 404) {
						execStatus = ReturnStatus.SERVICE_ERROE_404;
					} else if (e.getCode() == 408) {
						execStatus = ReturnStatus.REQUEST_TIME_OUT_408;
					} else if (e.getCode() == 500) {
						execStatus = ReturnStatus.SERVICE_ERROE_500;
					} else {
						execStatus = ReturnStatus.DATA_ERROR;
					}
					break;

				case 7:
					execStatus = ReturnStatus.REQUEST_ERROR_OTHER;
					break;

				default:
					break;
				}
			}
		}

		return obj;
	}

	@Override
	protected void onPostExecute(Object result) {

		if (callBack != null) {
			callBack.onFinish();
			switch (execStatus) {
			case SUCCESS:
				callBack.onSuccess((KuaidiInfo)result);
				break;
			case NETWORK_NOTAVAILABLE:
				// A result can exist with this status when onGetData set it and parsing still
				// succeeded; that result is delivered first, then the error is reported as well.
				if (result != null) {
					callBack.onSuccess((KuaidiInfo)result);
				}
				callBack.onError(execStatus);
				break;

			case RETURN_DATA_NULL_OR_BLANK:
			case JSON_PARSE_ERROR:
			case SERVICE_ERROE_404:
			case REQUEST_TIME_OUT_408:
			case SERVICE_ERROE_500:
			case CONNECT_ERROR:
				callBack.onError(execStatus);
				break;
			default:
				callBack.onError(execStatus);
				break;

			}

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

}
