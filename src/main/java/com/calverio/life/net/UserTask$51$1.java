package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyOrderDetails;
import com.google.gson.b.a_2;

class UserTask$51$1 extends
		a_2<Msg<MyOrderDetails>> {
	UserTask$51$1(UserTask$51 setter) {
		super();
	}
}
