/*
 * Type token for Msg<List<TopZLEntity>>, used when parsing TopZLTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.TopZLEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TopZLTaskType extends TypeToken<Msg<List<TopZLEntity>>> {

    final TopZLTask task;

    TopZLTaskType(TopZLTask topZLTask) {
        task = topZLTask;
    }
}
