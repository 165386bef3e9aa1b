/*
 * Keeps Msg<UserModel> available at runtime as a Gson TypeToken for UserTask$56's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.google.gson.reflect.TypeToken;

class UserTask$56$1 extends
		TypeToken<Msg<UserModel>> {
	UserTask$56$1(UserTask$56 setter) {
		super();
	}
}
