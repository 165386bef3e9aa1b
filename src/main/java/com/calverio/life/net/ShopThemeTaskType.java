/*
 * Type token giving Gson the runtime target Msg<List<ShopThemeNew>> for ShopThemeTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopThemeNew;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ShopThemeTaskType extends TypeToken<Msg<List<ShopThemeNew>>> {

    final ShopThemeTask task;

    ShopThemeTaskType(ShopThemeTask shopThemeTask) {
        task = shopThemeTask;
    }
}
