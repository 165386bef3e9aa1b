package com.calverio.life.net;

import com.calverio.life.bean.KuaidiInfoZiti;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

class ExpressInfoZitiTaskType extends a_2<Msg<KuaidiInfoZiti>> {
    final ExpressInfoZitiTask task;

    ExpressInfoZitiTaskType(ExpressInfoZitiTask mainListTask2) {
        task = mainListTask2;
    }
}
