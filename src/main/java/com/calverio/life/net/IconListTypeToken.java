/*
 * Carries Msg<List<ImageList>> as a Gson generic type, captured from the superclass declaration,
 * and keeps the IconListTask that built it.
 */
package com.calverio.life.net;

import com.calverio.life.bean.ImageList;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 解析图标列表用的 Gson 类型
 */
class IconListTypeToken extends TypeToken<Msg<List<ImageList>>>{
	final IconListTask task;

	IconListTypeToken(IconListTask task) {
		super();
		this.task = task;
	}
}
