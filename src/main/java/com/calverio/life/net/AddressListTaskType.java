/*
 * Subclassing TypeToken with a concrete argument keeps Msg<List<AddressEntity>> readable by Gson
 * at runtime; the constructor just stores the owning task.
 */
package com.calverio.life.net;

import com.calverio.life.bean.AddressEntity;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddressListTaskType extends TypeToken<Msg<List<AddressEntity>>> {

    final AddressListTask task;

    AddressListTaskType(AddressListTask addressListTask) {
        task = addressListTask;
    }
}
