package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.TopZLEntity;
import com.google.gson.b.a_2;

import java.util.List;

class TopZLTaskType extends a_2<Msg<List<TopZLEntity>>> {

    final TopZLTask task;

    TopZLTaskType(TopZLTask mainListTask2) {
        task = mainListTask2;
    }
}
