/*
 * Type token for Msg<List<ThemeGoodsViewsBean>>, used when parsing IntegralListTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class IntegralListTaskType extends TypeToken<Msg<List<ThemeGoodsViewsBean>>> {

    final IntegralListTask task;

    IntegralListTaskType(IntegralListTask integralListTask) {
        task = integralListTask;
    }
}
