package com.calverio.life.net;

import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

class GoodDetailTaskType extends a_2<Msg<GoodDtailBean>> {

    final GoodDetailTask task;

    GoodDetailTaskType(GoodDetailTask mainListTask2) {
        task = mainListTask2;
    }
}
