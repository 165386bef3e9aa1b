/*
 * TypeToken subclass that keeps Msg<List<AuthorEntity>> visible to Gson for SubscribeAuthorTask
 * replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubscribeAuthorTaskType extends TypeToken<Msg<List<AuthorEntity>>> {

    final SubscribeAuthorTask task;

    SubscribeAuthorTaskType(SubscribeAuthorTask subscribeAuthorTask) {
        task = subscribeAuthorTask;
    }
}
