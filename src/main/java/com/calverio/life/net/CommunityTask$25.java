/*
 * Loads one page of tags from the tags servlet and decodes them as TagModel items. The request
 * sends only the action and paging values, with no user identity. It goes through
 * BaseHttpUtil.postBaseHttpURLConnection instead of OkHttpUtil.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;
import com.calverio.life.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$25 extends AsyncTaskWrapper {

	final int currentPageIndex;
	final int pageSize;

	CommunityTask$25(final ApiCallBack callBack,
			final int currentPageIndex,
			final int pageSize) {
		super(callBack);
		this.currentPageIndex = currentPageIndex;
		this.pageSize = pageSize;
    }

    @Override
    public String onGetData() throws MyException {

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "getTagsList");
        params.put("currentPageIndex", String.valueOf(currentPageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return BaseHttpUtil.postBaseHttpURLConnection("http://app.bloom.example/servlet/SysTagsServlet", params);
    }

    @Override
    public ApiResult onParseJson(final String jsonStr) {
    	// The raw reply is logged before parsing; CommunityTask$25$1 then supplies the
    	// Msg<List<TagModel>> type that createByMsgWithList needs.
    	Logger.e("热门标签:"+jsonStr);
    	return ApiResult.createByMsgWithList(jsonStr, new CommunityTask$25$1 (this));
    }
}
