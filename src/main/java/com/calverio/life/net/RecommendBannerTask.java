/*
 * Fetches the recommend banner for the shop city stored in UserDao with a GET and parses it into a
 * single Msg<MainItemBean>, the same shape ThemeBannerTask's reply uses. The city is read when the
 * request runs.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

final class RecommendBannerTask extends AsyncTaskWrapper {
    RecommendBannerTask(ApiCallBack callBack) {
        super(callBack);
    }

    @Override
    public ApiResult onParseJson(String content) {
        return ApiResult.createByMsgWithListNew(content, new RecommendBannerTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        String url = "http://api.floral.example/cactus/index/getRecommendBanner?city=" + UserDao.getShopCity();
        return OkHttpUtil.getSync(url);
    }
}
