package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyActivityBean;
import com.google.gson.b.a_2;

import java.util.List;

class UserTask$60$1 extends
		a_2<Msg<List<MyActivityBean>>> {
	UserTask$60$1(UserTask$60 setter) {
		super();
	}
}
