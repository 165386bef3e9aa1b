/*
 * Carries Msg<UserModel> as a Gson generic type, captured from the superclass declaration, and
 * keeps the ThirdAppLoginStep1Task that built it.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

/**
 * 解析用户信息用的 Gson 类型
 */
class ThirdAppLoginStep1TypeToken extends TypeToken<Msg<UserModel>>{

	final ThirdAppLoginStep1Task task;
	
	ThirdAppLoginStep1TypeToken(ThirdAppLoginStep1Task task){
		super();
		this.task = task;
	}
}
