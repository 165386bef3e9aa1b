package com.calverio.life.net;

import com.calverio.life.bean.MUserOccupation;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

import java.util.List;

class UserTask$7$1 extends
		a_2<Msg<List<MUserOccupation>>> {
	UserTask$7$1(UserTask$7 setter) {
		super();
	}
}
