/*
 * Gson type token for Msg<RiQianBean>, used when parsing DailySignTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.RiQianBean;
import com.google.gson.reflect.TypeToken;

class DailySignTaskType extends TypeToken<Msg<RiQianBean>> {

    final DailySignTask task;

    DailySignTaskType(DailySignTask dailySignTask) {
        task = dailySignTask;
    }
}
