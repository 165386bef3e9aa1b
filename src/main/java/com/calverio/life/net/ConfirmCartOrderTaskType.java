/*
 * Subclass of Gson's TypeToken that pins Msg<GoodSureOrderbean> as the parse target for
 * ConfirmCartOrderTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.GoodSureOrderbean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class ConfirmCartOrderTaskType extends TypeToken<Msg<GoodSureOrderbean>> {

    final ConfirmCartOrderTask task;

    ConfirmCartOrderTaskType(ConfirmCartOrderTask confirmCartOrderTask) {
        task = confirmCartOrderTask;
    }
}
