/*
 * TypeToken subclass that lets Gson build Msg<KuaidiInfo> from ExpressInfoTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class ExpressInfoTaskType extends TypeToken<Msg<KuaidiInfo>> {

    final ExpressInfoTask task;

    ExpressInfoTaskType(ExpressInfoTask expressInfoTask) {
        task = expressInfoTask;
    }
}
