/*
 * Type token giving Gson the runtime target Msg<OrderBackModel> for SubmitCartOrderTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.OrderBackModel;
import com.google.gson.reflect.TypeToken;

class SubmitCartOrderTaskType extends TypeToken<Msg<OrderBackModel>> {

    final SubmitCartOrderTask task;

    SubmitCartOrderTaskType(SubmitCartOrderTask submitCartOrderTask) {
        task = submitCartOrderTask;
    }
}
