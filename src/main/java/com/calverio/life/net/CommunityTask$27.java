/*
 * Fetches the advertising list from the advertising servlet in one request with no paging or user
 * data. It logs the raw reply and decodes it as ADModel items through CommunityTask$27$1.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$27 extends AsyncTaskWrapper {
	
	CommunityTask$27(final ApiCallBack callBack) {
		super(callBack);
    }

    @Override
    public String onGetData() throws MyException {
        // The form holds a single key, action, so every call sends an identical request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "getAdList");
        return OkHttpUtil.postSync("http://app.bloom.example/servlet/SysAdvertisingServlet", params);
    }

    @Override
    public ApiResult onParseJson(final String jsonStr) {
    	Logger.e("轮播图:"+jsonStr);
    	return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$27$1 (this));
    }
}
