package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.OrderBackModel;
import com.google.gson.b.a_2;

class SubmitItemOrderTaskType extends a_2<Msg<OrderBackModel>> {

    final SubmitItemOrderTask task;

    SubmitItemOrderTaskType(SubmitItemOrderTask mainListTask2) {
        task = mainListTask2;
    }
}
