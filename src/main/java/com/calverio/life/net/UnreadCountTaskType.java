/*
 * Type token giving Gson the runtime target Msg<SysNoReadMessage> for UnreadCountTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.SysNoReadMessage;
import com.google.gson.reflect.TypeToken;

class UnreadCountTaskType extends TypeToken<Msg<SysNoReadMessage>> {

    final UnreadCountTask task;

    UnreadCountTaskType(UnreadCountTask unreadCountTask) {
        task = unreadCountTask;
    }
}
