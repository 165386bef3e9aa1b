/*
 * Type token for Msg<ZhifubaiBean>, the reply shape of WxPayTask.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ZhifubaiBean;
import com.google.gson.reflect.TypeToken;

class WxPayTaskType extends TypeToken<Msg<ZhifubaiBean>> {

    final WxPayTask task;

    WxPayTaskType(WxPayTask wxPayTask) {
        task = wxPayTask;
    }
}
