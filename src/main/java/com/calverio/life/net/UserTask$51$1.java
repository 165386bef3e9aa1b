/*
 * Keeps Msg<MyOrderDetails> available at runtime as a Gson TypeToken for UserTask$51's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyOrderDetails;
import com.google.gson.reflect.TypeToken;

class UserTask$51$1 extends
		TypeToken<Msg<MyOrderDetails>> {
	UserTask$51$1(UserTask$51 setter) {
		super();
	}
}
