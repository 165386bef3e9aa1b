package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopImgDetail;
import com.google.gson.b.a_2;

class UserTask$52$1 extends a_2<Msg<ShopImgDetail>> {
	UserTask$52$1(UserTask$52 setter) {
		super();
	}
}
