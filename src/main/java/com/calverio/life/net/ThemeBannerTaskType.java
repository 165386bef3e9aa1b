package com.calverio.life.net;

import com.calverio.life.bean.MainItemBean;
import com.calverio.life.bean.Msg;
import com.google.gson.b.a_2;

class ThemeBannerTaskType extends a_2<Msg<MainItemBean>> {

    final ThemeBannerTask task;

    ThemeBannerTaskType(ThemeBannerTask mainListTask2) {
        task = mainListTask2;
    }
}
