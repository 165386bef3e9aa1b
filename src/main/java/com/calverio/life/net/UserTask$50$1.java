/*
 * Keeps Msg<GoodSureOrderbean> available at runtime, as a Gson TypeToken subclass, for
 * UserTask$50's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class UserTask$50$1 extends
		TypeToken<Msg<GoodSureOrderbean>> {
	UserTask$50$1(UserTask$50 setter) {
		super();
	}
}
