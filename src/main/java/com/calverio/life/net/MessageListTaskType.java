package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysMessageModel;
import com.google.gson.b.a_2;

import java.util.List;

class MessageListTaskType extends a_2<Msg<List<SysMessageModel>>> {

    final MessageListTask task;

    MessageListTaskType(MessageListTask mainListTask2) {
        task = mainListTask2;
    }
}
