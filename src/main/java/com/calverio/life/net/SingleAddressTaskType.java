/*
 * Type token making Gson parse SingleAddressTask replies as Msg<List<AddressEntity>>, the same
 * shape the full address list uses.
 */
package com.calverio.life.net;

import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SingleAddressTaskType extends TypeToken<Msg<List<AddressEntity>>> {

    final SingleAddressTask task;

    SingleAddressTaskType(SingleAddressTask singleAddressTask) {
        task = singleAddressTask;
    }
}
