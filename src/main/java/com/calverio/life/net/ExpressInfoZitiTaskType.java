/*
 * Type token that makes Gson parse ExpressInfoZitiTask replies as Msg<KuaidiInfoZiti> instead of
 * the KuaidiInfo shape.
 */
package com.calverio.life.net;

import com.calverio.life.bean.KuaidiInfoZiti;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class ExpressInfoZitiTaskType extends TypeToken<Msg<KuaidiInfoZiti>> {
    final ExpressInfoZitiTask task;

    ExpressInfoZitiTaskType(ExpressInfoZitiTask expressInfoZitiTask) {
        task = expressInfoZitiTask;
    }
}
