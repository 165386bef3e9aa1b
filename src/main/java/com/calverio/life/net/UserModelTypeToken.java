/*
 * Carries Msg<UserModel> as a Gson generic type, captured from the superclass declaration, and
 * keeps the UserModelTask passed in.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

/**
 * 解析用户信息用的 Gson 类型
 */
class UserModelTypeToken extends TypeToken<Msg<UserModel>>{
	final UserModelTask task;

	UserModelTypeToken(UserModelTask task) {
		super();
		this.task = task;
	}
}
