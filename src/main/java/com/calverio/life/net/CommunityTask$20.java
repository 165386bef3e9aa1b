/*
 * Sends the removeOwnActCom action with a single comment id to the activity servlet and decodes
 * the reply as a simple message without list data.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$20 extends AsyncTaskWrapper {
	
	final String comId;
	
	CommunityTask$20(final ApiCallBack callBack, final String comId) {
		super(callBack);
		this.comId = comId;
    }

    @Override
    public ApiResult onParseJson(String jsonStr) {
        return ApiResult.createBySimpleMsgStr(jsonStr);
    }

	@Override
	public String onGetData() throws MyException {
		// The form holds just two keys, action and comId; unlike most requests here, no user id or
		// token is attached.
		Map<String, String> map = new HashMap<>();
		map.put("action", "removeOwnActCom");
		map.put("comId", comId);
		return OkHttpUtil.postSync("http://app.bloom.example/servlet/SysActivityServlet", map);
	}
}
