/*
 * Keeps Msg<OrderAnnouncementBean> available at runtime as a Gson TypeToken for UserTask$59's
 * parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.OrderAnnouncementBean;
import com.google.gson.reflect.TypeToken;

class UserTask$59$1 extends
		TypeToken<Msg<OrderAnnouncementBean>> {
	UserTask$59$1(UserTask$59 setter) {
		super();
	}
}
