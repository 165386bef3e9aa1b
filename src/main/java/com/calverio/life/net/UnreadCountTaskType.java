package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysNoReadMessage;
import com.google.gson.b.a_2;

class UnreadCountTaskType extends a_2<Msg<SysNoReadMessage>> {

    final UnreadCountTask task;

    UnreadCountTaskType(UnreadCountTask mainListTask2) {
        task = mainListTask2;
    }
}
