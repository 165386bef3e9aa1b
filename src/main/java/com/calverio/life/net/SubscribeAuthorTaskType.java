package com.calverio.life.net;

import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

import java.util.List;

class SubscribeAuthorTaskType extends a_2<Msg<List<AuthorEntity>>> {

    final SubscribeAuthorTask task;

    SubscribeAuthorTaskType(SubscribeAuthorTask mainListTask2) {
        task = mainListTask2;
    }
}
