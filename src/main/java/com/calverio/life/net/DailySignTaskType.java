package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.RiQianBean;
import com.google.gson.b.a_2;

class DailySignTaskType extends a_2<Msg<RiQianBean>> {

    final DailySignTask task;

    DailySignTaskType(DailySignTask mainListTask2) {
        task = mainListTask2;
    }
}
