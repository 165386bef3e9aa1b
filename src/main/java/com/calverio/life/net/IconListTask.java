/*
 * Requests the icon list from the icon servlet with fixed type and version fields, and decodes the
 * reply into Msg<List<ImageList>> through IconListTypeToken.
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

/**
 * 获取图标列表
 */
final class IconListTask extends AsyncTaskWrapper{

	IconListTask(ApiCallBack callBack) {
		super(callBack);
	}

	@Override
	public String onGetData() throws MyException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "getList");
		// Both values are constant strings, so no caller input reaches this request.
		map.put("type", "1");
		map.put("version", "3");
		return OkHttpUtil.postSync("http://app.petal-service.example/servlet/SysIconServlet", map);
	}

	@Override
	public ApiResult onParseJson(String jsonStr)  {
		// Logs the raw JSON at error level before it is parsed.
		Logger.e("jsonStr" + jsonStr);  
		return ApiResult.createByMsgWithList(jsonStr,new IconListTypeToken(this));
	}

	
}
