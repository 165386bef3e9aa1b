/*
 * Carries Msg<List<PushPageBean>> as a Gson generic type, captured from the superclass
 * declaration, and keeps the CoverLinkTask that built it.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.PushPageBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 解析封推列表用的 Gson 类型
 */
class CoverLinkTypeToken extends TypeToken<Msg<List<PushPageBean>>> {
	final CoverLinkTask task;

	CoverLinkTypeToken(CoverLinkTask task) {
		super();
		this.task = task;
	}
	
}
