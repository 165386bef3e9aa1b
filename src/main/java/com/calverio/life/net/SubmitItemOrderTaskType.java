/*
 * Type token giving Gson the runtime target Msg<OrderBackModel> for SubmitItemOrderTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.OrderBackModel;
import com.google.gson.reflect.TypeToken;

class SubmitItemOrderTaskType extends TypeToken<Msg<OrderBackModel>> {

    final SubmitItemOrderTask task;

    SubmitItemOrderTaskType(SubmitItemOrderTask submitItemOrderTask) {
        task = submitItemOrderTask;
    }
}
