package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopThemeNew;
import com.google.gson.b.a_2;

import java.util.List;

class ShopThemeTaskType extends a_2<Msg<List<ShopThemeNew>>> {

    final ShopThemeTask task;

    ShopThemeTaskType(ShopThemeTask mainListTask2) {
        task = mainListTask2;
    }
}
