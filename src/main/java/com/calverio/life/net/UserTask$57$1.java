package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.UserModel;
import com.google.gson.b.a_2;

class UserTask$57$1 extends
		a_2<Msg<UserModel>> {
	UserTask$57$1(UserTask$57 setter) {
		super();
	}
}
