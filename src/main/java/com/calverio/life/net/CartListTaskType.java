package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopCarListBean;
import com.google.gson.b.a_2;

import java.util.List;

class CartListTaskType extends a_2<Msg<List<ShopCarListBean>>> {

    final CartListTask task;

    CartListTaskType(CartListTask mainListTask2) {
        task = mainListTask2;
    }
}
