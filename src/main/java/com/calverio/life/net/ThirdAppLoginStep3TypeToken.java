/*
 * Carries Msg<UserModel> as a Gson generic type, captured from the superclass declaration, and
 * keeps the ThirdAppLoginStep3Task that built it.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

/**
 * 解析用户信息用的 Gson 类型
 */
class ThirdAppLoginStep3TypeToken extends TypeToken<Msg<UserModel>>{
	
	final ThirdAppLoginStep3Task task;
	
	ThirdAppLoginStep3TypeToken(ThirdAppLoginStep3Task task){
		super();
		this.task = task;
	}

}
