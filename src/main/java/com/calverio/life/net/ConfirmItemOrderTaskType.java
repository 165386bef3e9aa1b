/*
 * Pins Msg<GoodSureOrderbean> as Gson's runtime parse target for ConfirmItemOrderTask replies and
 * keeps a reference to the task.
 */
package com.calverio.life.net;

import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class ConfirmItemOrderTaskType extends TypeToken<Msg<GoodSureOrderbean>> {

    final ConfirmItemOrderTask task;

    ConfirmItemOrderTaskType(ConfirmItemOrderTask confirmItemOrderTask) {
        task = confirmItemOrderTask;
    }
}
