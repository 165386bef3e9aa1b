/*
 * Carries Msg<FengMianModel> as a Gson generic type, taken from the superclass declaration, and
 * keeps the CoverPageTask that built it.
 */
package com.calverio.life.net;

import com.calverio.life.bean.FengMianModel;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

/**
 * 解析封面用的 Gson 类型
 */
class CoverPageTypeToken extends TypeToken<Msg<FengMianModel>>{
	final CoverPageTask task;

	CoverPageTypeToken(CoverPageTask task) {
		super();
		this.task = task;
	}
	
}
