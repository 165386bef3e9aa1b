package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.TowClassifyAll;
import com.google.gson.b.a_2;

import java.util.List;

class ShopClassifyTaskType extends a_2<Msg<List<TowClassifyAll>>> {

    final ShopClassifyTask task;

    ShopClassifyTaskType(ShopClassifyTask mainListTask2) {
        task = mainListTask2;
    }
}
