/*
 * Keeps Msg<UserModel> available at runtime as a Gson TypeToken for UserTask$6's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

class UserTask$6$1 extends
		TypeToken<Msg<UserModel>> {
	UserTask$6$1(UserTask$6 setter) {
		super();
	}
}
