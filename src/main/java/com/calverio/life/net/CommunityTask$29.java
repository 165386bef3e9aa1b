/*
 * Fetches banner images for a city with a GET request to a separate API host rather than a form
 * POST. The reply is decoded with createByMsgWithListNew into ShufflingImgBean items.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class CommunityTask$29 extends AsyncTaskWrapper {
	
	final String cyty;
	
	CommunityTask$29(final ApiCallBack callBack, final String cyty) {
		super(callBack);
		this.cyty = cyty;
    }

    @Override
    public String onGetData() throws MyException {
    	// The city is appended to the query as given, so cyty "X" yields a path ending in
    	// "?city=X".
    	String path = "/discovery/discoveryHomePageBannerList?city=" + cyty;
        return OkHttpUtil.getSync("http://api.bloom.example/cactus" + path);
    }

    @Override
    public ApiResult onParseJson(final String jsonStr) {
      	Logger.e("专题轮播图jsonStr:"+jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$29$1 (this));
    }
}
