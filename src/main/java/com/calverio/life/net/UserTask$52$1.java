/*
 * Keeps Msg<ShopImgDetail> available at runtime as a Gson TypeToken for UserTask$52's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopImgDetail;
import com.google.gson.reflect.TypeToken;

class UserTask$52$1 extends TypeToken<Msg<ShopImgDetail>> {
	UserTask$52$1(UserTask$52 setter) {
		super();
	}
}
