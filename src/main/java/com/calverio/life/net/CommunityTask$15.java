/*
 * Requests one page of comments for a post from the comment servlet and turns the JSON reply into
 * an ApiResult. The constructor fixes the query for the task's lifetime. onGetData builds the form
 * parameters, posts them synchronously and returns the response text. onParseJson decodes a JSON
 * string as a Msg holding a list of CommentModel.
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

final class CommunityTask$15 extends AsyncTaskWrapper {
    
    
    final int currentPageIndex;
    final int pageSize;
    final String bbsId;
    
    CommunityTask$15(final ApiCallBack callBack, 
    		final String bbsId,
    		final int currentPageIndex,
    		final int pageSize)
    {
        super(callBack);
        this.bbsId = bbsId;
        this.currentPageIndex = currentPageIndex;
        this.pageSize = pageSize;
    }
    
    
    @Override
    public String onGetData() throws MyException {
    	
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("action", "getBbsList");
    	params.put("bbsId", bbsId);
    	// Paging integers go as decimal text, so page 2 with size 20 sends "2" and "20".
    	params.put("currentPageIndex", String.valueOf(currentPageIndex));
    	params.put("pageSize", String.valueOf(pageSize));
    	Logger.i("bbsId:"+bbsId);
    	return OkHttpUtil.postSync("http://app.bloom.example/servlet/UserCommentServlet", params);
    }
    
    
    @Override
    public ApiResult onParseJson(final String jsonStr) {
    	return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$15$1 (this));
    }
}
