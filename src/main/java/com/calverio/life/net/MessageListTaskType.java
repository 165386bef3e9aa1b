/*
 * Keeps Msg<List<SysMessageModel>> as Gson's runtime target for MessageListTask replies, holding a
 * reference to that task.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysMessageModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MessageListTaskType extends TypeToken<Msg<List<SysMessageModel>>> {

    final MessageListTask task;

    MessageListTaskType(MessageListTask messageListTask) {
        task = messageListTask;
    }
}
