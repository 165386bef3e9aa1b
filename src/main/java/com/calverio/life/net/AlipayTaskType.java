/*
 * Type token that fixes Gson's parse target to Msg<ZhifubaiBean> for AlipayTask replies, holding a
 * reference to its task.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ZhifubaiBean;
import com.google.gson.reflect.TypeToken;

class AlipayTaskType extends TypeToken<Msg<ZhifubaiBean>> {

    final AlipayTask task;

    AlipayTaskType(AlipayTask alipayTask) {
        task = alipayTask;
    }
}
