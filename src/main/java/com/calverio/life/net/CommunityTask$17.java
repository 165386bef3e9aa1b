/*
 * Fetches one page of the hot comments on an article and decodes them as CommentArticleModel
 * items. It uses the same parameter set as the ordinary article comment query except for the
 * action name. User id and token come from UserDao when onGetData runs, and the paging integers
 * are sent as text.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$17 extends AsyncTaskWrapper {
    
    
    final String articleId;
    final int currentPageIndex;
    final int pageSize;
    
    CommunityTask$17(final ApiCallBack callBack, 
    		final String articleId, 
    		final int currentPageIndex, 
    		final int pageSize)
    {
        super(callBack);
        this.articleId = articleId;
        this.currentPageIndex = currentPageIndex;
        this.pageSize = pageSize;
    }
    
    @Override
    public String onGetData() throws MyException {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("action", "getHotArticleList");
    	params.put("articleId", articleId);
    	params.put("userId", UserDao.getUserId());
    	// Integers are converted with String.valueOf, so page 1 of size 10 becomes the strings "1"
    	// and "10" in the form.
    	params.put("currentPageIndex", String.valueOf(currentPageIndex));
    	params.put("pageSize", String.valueOf(pageSize));
    	params.put("token", UserDao.getUserToken());
    	return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserCommentServlet", params);
    }
    
    
    @Override
    public ApiResult onParseJson(final String jsonStr) {
    	Logger.i("jsonStr:"+jsonStr);
    	return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$17$1 (this));
    }
}
