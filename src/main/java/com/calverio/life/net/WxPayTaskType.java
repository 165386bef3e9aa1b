package com.calverio.life.net;

import com.calverio.life.bean.Msg;
import com.calverio.life.bean.ZhifubaiBean;
import com.google.gson.b.a_2;

class WxPayTaskType extends a_2<Msg<ZhifubaiBean>> {

    final WxPayTask task;

    WxPayTaskType(WxPayTask mainListTask2) {
        task = mainListTask2;
    }
}
