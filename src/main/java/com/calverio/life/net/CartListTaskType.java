/*
 * Keeps Msg<List<ShopCarListBean>> as Gson's runtime target for CartListTask replies, with a
 * stored reference to that task.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopCarListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CartListTaskType extends TypeToken<Msg<List<ShopCarListBean>>> {

    final CartListTask task;

    CartListTaskType(CartListTask cartListTask) {
        task = cartListTask;
    }
}
