/*
 * Fetches one page of comments on an article and decodes the reply as a list of
 * CommentArticleModel. Unlike the post comment query, it adds the user id and token. These are
 * read from UserDao each time onGetData runs, not captured in the constructor, so a login change
 * between construction and execution shows up in the request.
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

final class CommunityTask$16 extends AsyncTaskWrapper {
    
    
    final String articleId;
    final int currentPageIndex;
    final int pageSize;
    
    CommunityTask$16(final ApiCallBack callBack, 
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
    	Map<String, String> params = new HashMap<>();
    	params.put("action", "getArticleList");
    	params.put("articleId", articleId);
    	params.put("userId", UserDao.getUserId());
    	params.put("currentPageIndex", String.valueOf(currentPageIndex));
    	params.put("pageSize", String.valueOf(pageSize));
    	params.put("token", UserDao.getUserToken());
    	return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserCommentServlet", params);
    }
    
    
    @Override
    public ApiResult onParseJson(final String jsonStr) {
    	Logger.i("jsonStr:"+jsonStr);
    	// A new CommunityTask$16$1 supplies the generic type Msg<List<CommentArticleModel>> that
    	// createByMsgWithList needs to build typed items; the raw reply is logged first.
    	return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$16$1 (this));
    }
}
