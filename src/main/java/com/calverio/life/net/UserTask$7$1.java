/*
 * Keeps the list type Msg<List<MUserOccupation>> available at runtime as a Gson TypeToken for
 * UserTask$7's parser.
 */
package com.calverio.life.net;

import com.calverio.life.bean.MUserOccupation;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserTask$7$1 extends
		TypeToken<Msg<List<MUserOccupation>>> {
	UserTask$7$1(UserTask$7 setter) {
		super();
	}
}
