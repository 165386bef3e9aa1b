/*
 * Keeps Msg<UserModel> available at runtime as a Gson TypeToken for UserTask$57's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

class UserTask$57$1 extends
		TypeToken<Msg<UserModel>> {
	UserTask$57$1(UserTask$57 setter) {
		super();
	}
}
