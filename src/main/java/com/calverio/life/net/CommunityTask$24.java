/*
 * Records a share of a post by posting the share action and post id to the post servlet. Unlike
 * the other post servlet tasks, it sends through BaseHttpUtil.postBaseHttpURLConnection rather
 * than OkHttpUtil. The reply is decoded as a simple message.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$24 extends AsyncTaskWrapper {
	
	final String bbsId;
	CommunityTask$24(final ApiCallBack callBack, final String bbsId) {
		super(callBack);
		this.bbsId = bbsId;
    }

    @Override
    public String onGetData() throws MyException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "share");
        params.put("bbsId", bbsId);
        // User id and token are each attached only if non-blank, so when UserDao has neither, the
        // form holds just action and bbsId.
        if(StringUtils.isNotBlank(UserDao.getUserId())) {
        params.put("userId", UserDao.getUserId());
        }
        if(StringUtils.isNotBlank(UserDao.getUserToken())) {
        params.put("token", UserDao.getUserToken());
        }
        return BaseHttpUtil.postBaseHttpURLConnection("http://app.bloom.example/servlet/UserBbsServlet", params);
    }

    @Override
    public ApiResult onParseJson(String jsonStr) {
        return ApiResult.createBySimpleMsgStr(jsonStr);
    }
}
