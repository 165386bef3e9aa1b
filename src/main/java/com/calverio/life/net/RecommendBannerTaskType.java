/*
 * Type token giving Gson the runtime target Msg<MainItemBean> for RecommendBannerTask replies.
 */
package com.calverio.life.net;

import com.calverio.life.bean.MainItemBean;
import com.calverio.life.bean.Msg;
import com.google.gson.reflect.TypeToken;

class RecommendBannerTaskType extends TypeToken<Msg<MainItemBean>> {

    final RecommendBannerTask task;

    RecommendBannerTaskType(RecommendBannerTask recommendBannerTask) {
        task = recommendBannerTask;
    }
}
