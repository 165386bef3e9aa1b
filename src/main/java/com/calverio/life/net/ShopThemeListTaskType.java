package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopThemeNew;
import com.google.gson.b.a_2;

import java.util.List;

class ShopThemeListTaskType extends a_2<Msg<List<ShopThemeNew>>> {

    final ShopThemeListTask task;

    ShopThemeListTaskType(ShopThemeListTask mainListTask2) {
        task = mainListTask2;
    }
}
