/*
 * TypeToken subclass that keeps Msg<List<ShopThemeNew>> visible to Gson for ShopThemeListTask
 * replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopThemeNew;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ShopThemeListTaskType extends TypeToken<Msg<List<ShopThemeNew>>> {

    final ShopThemeListTask task;

    ShopThemeListTaskType(ShopThemeListTask shopThemeListTask) {
        task = shopThemeListTask;
    }
}
