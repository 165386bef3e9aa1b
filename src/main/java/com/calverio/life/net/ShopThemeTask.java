/*
 * Loads theme goods for an explicit city argument with a GET, unlike ShopThemeListTask, which
 * reads the city from UserDao, and parses the logged reply into Msg<List<ShopThemeNew>>.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class ShopThemeTask extends AsyncTaskWrapper {

    final String city;

    ShopThemeTask(ApiCallBack callBack, String city) {
        super(callBack);
        this.city = city;
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("主题商城:"+content);

        return ApiResult.createByMsgWithListNew(content, new ShopThemeTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {

        return OkHttpUtil.getSync("http://api.floral.example/cactus/index/getThemeGoods?city="+city);
    }
}
