package com.calverio.life.net;

import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

import java.util.List;

class SingleAddressTaskType extends a_2<Msg<List<AddressEntity>>> {

    final SingleAddressTask task;

    SingleAddressTaskType(SingleAddressTask mainListTask2) {
        task = mainListTask2;
    }
}
