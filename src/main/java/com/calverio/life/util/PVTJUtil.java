/*
 * Reports one page view. The three values go into a map, GsonUtil turns it into JSON, and
 * MessageTask.getPv sends it with a plain ApiCallBack2<Msg>.
 */
package com.calverio.life.util;

import com.calverio.life.bean.Msg;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;

import java.util.HashMap;
import java.util.Map;

/**
 * PV 统计：页面被打开时把页面名、用户名、平台上报到服务器（MessageTask.getPv），结果不处理
 */
public class PVTJUtil {

	public static void pv(String pageName, String userName, String platform) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageName", pageName);
		map.put("userName", userName);
		map.put("platform", platform);
		MessageTask.getPv(GsonUtil.toJson(map), new ApiCallBack2<Msg>());
	}
}
