package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.OrderAnnouncementBean;
import com.google.gson.b.a_2;

class UserTask$59$1 extends
		a_2<Msg<OrderAnnouncementBean>> {
	UserTask$59$1(UserTask$59 setter) {
		super();
	}
}
