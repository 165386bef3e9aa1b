/*
 * Keeps the list type Msg<List<MyActivityBean>> available at runtime as a Gson TypeToken for
 * UserTask$60's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyActivityBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserTask$60$1 extends
		TypeToken<Msg<List<MyActivityBean>>> {
	UserTask$60$1(UserTask$60 setter) {
		super();
	}
}
