/*
 * Loads the goods of one theme for the shop city stored in UserDao; the theme id comes from the
 * caller. The logged reply is parsed into Msg<List<ShopThemeNew>>, the same shape ShopThemeTask
 * returns for a whole city.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class ShopThemeListTask extends AsyncTaskWrapper {

    final String themeId;

    ShopThemeListTask(ApiCallBack back, String themeId) {
        super(back);
        this.themeId = themeId;
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("主题商城列表:"+content);

        return ApiResult.createByMsgWithListNew(content, new ShopThemeListTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        return OkHttpUtil.getSync("http://api.floral.example/cactus/index/getTheThemeGoods?city="+ UserDao.getShopCity()+"&&themeId="+themeId);
    }
}
