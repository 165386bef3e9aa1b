/*
 * Gives Gson the full generic type Msg<GoodDtailBean> for parsing GoodDetailTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.GoodDtailBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class GoodDetailTaskType extends TypeToken<Msg<GoodDtailBean>> {

    final GoodDetailTask task;

    GoodDetailTaskType(GoodDetailTask goodDetailTask) {
        task = goodDetailTask;
    }
}
