package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ThemeGoodsViewsBean;
import com.google.gson.b.a_2;

import java.util.List;

class GoodsSearchTaskType extends a_2<Msg<List<ThemeGoodsViewsBean>>> {

    final GoodsSearchTask task;

    GoodsSearchTaskType(GoodsSearchTask mainListTask2) {
        task = mainListTask2;
    }
}
