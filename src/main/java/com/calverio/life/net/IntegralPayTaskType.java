/*
 * Gson type token for Msg<ZhifubaiBean>, the reply shape of IntegralPayTask.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ZhifubaiBean;
import com.google.gson.reflect.TypeToken;

class IntegralPayTaskType extends TypeToken<Msg<ZhifubaiBean>> {

    final IntegralPayTask task;

    IntegralPayTaskType(IntegralPayTask integralPayTask) {
        task = integralPayTask;
    }
}
