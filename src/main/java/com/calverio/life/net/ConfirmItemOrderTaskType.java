package com.calverio.life.net;

import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

class ConfirmItemOrderTaskType extends a_2<Msg<GoodSureOrderbean>> {

    final ConfirmItemOrderTask task;

    ConfirmItemOrderTaskType(ConfirmItemOrderTask mainListTask2) {
        task = mainListTask2;
    }
}
