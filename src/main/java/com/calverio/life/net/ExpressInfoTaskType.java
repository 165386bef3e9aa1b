package com.calverio.life.net;

import com.calverio.life.bean.KuaidiInfo;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

class ExpressInfoTaskType extends a_2<Msg<KuaidiInfo>> {

    final ExpressInfoTask task;

    ExpressInfoTaskType(ExpressInfoTask mainListTask2) {
        task = mainListTask2;
    }
}
