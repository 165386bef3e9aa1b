/*
 * Keeps the list type Msg<List<MyFavotiteBean>> available at runtime as a Gson TypeToken for
 * UserTask$58's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.MyFavotiteBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserTask$58$1 extends
		TypeToken<Msg<List<MyFavotiteBean>>> {
	UserTask$58$1(UserTask$58 setter) {
		super();
	}
}
