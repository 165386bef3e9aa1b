/*
 * Subclassing TypeToken here keeps Msg<List<ShopImgDetail>> available to Gson at runtime for
 * ShopBannerTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ShopImgDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ShopBannerTaskType extends TypeToken<Msg<List<ShopImgDetail>>> {

    final ShopBannerTask task;

    ShopBannerTaskType(ShopBannerTask shopBannerTask) {
        task = shopBannerTask;
    }
}
