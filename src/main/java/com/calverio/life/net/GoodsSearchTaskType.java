/*
 * TypeToken subclass that keeps List<ThemeGoodsViewsBean> inside Msg visible to Gson when search
 * replies are parsed.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GoodsSearchTaskType extends TypeToken<Msg<List<ThemeGoodsViewsBean>>> {

    final GoodsSearchTask task;

    GoodsSearchTaskType(GoodsSearchTask goodsSearchTask) {
        task = goodsSearchTask;
    }
}
