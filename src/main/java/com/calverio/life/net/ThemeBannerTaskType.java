/*
 * Type token giving Gson the runtime target Msg<MainItemBean> for ThemeBannerTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.MainItemBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class ThemeBannerTaskType extends TypeToken<Msg<MainItemBean>> {

    final ThemeBannerTask task;

    ThemeBannerTaskType(ThemeBannerTask themeBannerTask) {
        task = themeBannerTask;
    }
}
