/*
 * Loads the page cover with a GET through BaseHttpUtil, with the action passed in the query
 * string, and decodes the reply into Msg<FengMianModel> through CoverPageTypeToken.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.BaseHttpUtil;

final class CoverPageTask extends AsyncTaskWrapper {

	CoverPageTask(ApiCallBack callBack) {
		super(callBack);
	}

	@Override
	public String onGetData() throws MyException {
		return BaseHttpUtil.getBaseHttpURLConnection("http://app.petal-service.example/servlet/SysLinkServlet"+"?action=getPageCover");
	}

	@Override
	public ApiResult onParseJson(String jsonStr) {
		// Uses createByMsgWithList rather than the createByMsgWithListNew that CoverLinkTask
		// calls.
		return ApiResult.createByMsgWithList(jsonStr,new CoverPageTypeToken(this));
	}

}
