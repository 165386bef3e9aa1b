/*
 * TypeToken subclass that keeps Msg<List<AuthorEntity>> as Gson's target for MySubscribeAuthorTask
 * replies, storing a reference to its task.
 */
package com.calverio.life.net;

import com.calverio.life.bean.AuthorEntity;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MySubscribeAuthorTaskType extends TypeToken<Msg<List<AuthorEntity>>> {

    final MySubscribeAuthorTask task;

    MySubscribeAuthorTaskType(MySubscribeAuthorTask mySubscribeAuthorTask) {
        task = mySubscribeAuthorTask;
    }
}
