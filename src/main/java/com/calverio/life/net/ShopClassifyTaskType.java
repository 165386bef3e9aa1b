/*
 * TypeToken subclass that keeps Msg<List<TowClassifyAll>> visible to Gson for ShopClassifyTask
 * replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.TowClassifyAll;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ShopClassifyTaskType extends TypeToken<Msg<List<TowClassifyAll>>> {

    final ShopClassifyTask task;

    ShopClassifyTaskType(ShopClassifyTask shopClassifyTask) {
        task = shopClassifyTask;
    }
}
