/*
 * Carries Msg<UserModel> as a Gson generic type, which is read from the superclass declaration,
 * and keeps the BindMobileTask that built it.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

/**
 * 解析用户信息用的 Gson 类型
 */
class BindMobileTypeToken extends TypeToken<Msg<UserModel>>{
	
	final BindMobileTask task;
	
	BindMobileTypeToken(BindMobileTask task){
		super();
		this.task = task;
	}

}
