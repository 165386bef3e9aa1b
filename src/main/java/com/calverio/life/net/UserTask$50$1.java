package com.calverio.life.net;

import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

class UserTask$50$1 extends
		a_2<Msg<GoodSureOrderbean>> {
	UserTask$50$1(UserTask$50 setter) {
		super();
	}
}
