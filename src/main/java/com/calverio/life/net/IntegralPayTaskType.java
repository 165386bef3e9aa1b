package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ZhifubaiBean;
import com.google.gson.b.a_2;

class IntegralPayTaskType extends a_2<Msg<ZhifubaiBean>> {

    final IntegralPayTask task;

    IntegralPayTaskType(IntegralPayTask mainListTask2) {
        task = mainListTask2;
    }
}
