/*
 * Carries Msg<List<UserModel>> as a Gson generic type, captured from the superclass declaration,
 * and keeps the JianUserListTask that built it.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 解析用户列表用的 Gson 类型
 */
class JianUserListTypeToken extends TypeToken<Msg<List<UserModel>>>{
	final JianUserListTask task;

	JianUserListTypeToken(JianUserListTask task) {
		super();
		this.task = task;
	}
}
