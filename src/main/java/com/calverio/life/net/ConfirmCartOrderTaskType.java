package com.calverio.life.net;

import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

class ConfirmCartOrderTaskType extends a_2<Msg<GoodSureOrderbean>> {

    final ConfirmCartOrderTask task;

    ConfirmCartOrderTaskType(ConfirmCartOrderTask mainListTask2) {
        task = mainListTask2;
    }
}
