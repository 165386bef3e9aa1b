/*
 * Undoes a follow: onGetData posts the cancel action with the UserDao id and token and the target
 * id to the user servlet, and onParseJson reads the reply as a plain message result.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消关注
 */
final class CancelAttentionTask extends AsyncTaskWrapper{

	/**
	 * Id of the user to stop following, sent under the key cancelUserId rather than the
	 * allowUserId key that AttentionTask uses.
	 */
	final String cancelUserId;

	CancelAttentionTask(ApiCallBack callBack, String cancelUserId) {
		super(callBack);
		this.cancelUserId = cancelUserId;
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "cancelAttentionUser");
		map.put("userId", UserDao.getUserId());
		map.put("cancelUserId", cancelUserId);
		map.put("token", UserDao.getUserToken());
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/UserCustomerServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		return ApiResult.createBySimpleMsgStr(jsonStr);
	}

}
