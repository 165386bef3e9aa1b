/*
 * Loads the classification list for a caller-given type with a GET and parses the logged reply
 * into Msg<List<TowClassifyAll>>.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class ShopClassifyTask extends AsyncTaskWrapper {

    final String type;

    ShopClassifyTask(ApiCallBack callBack, String type) {
        super(callBack);
        this.type = type;

    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("分类列表:"+content);

        return ApiResult.createByMsgWithListNew(content, new ShopClassifyTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {

        // type is appended directly after "type=", so it must already be safe to place in a query
        // string.
        return OkHttpUtil.getSync("http://api.floral.example/cactus/index/getFirtItemList?type="+type);
    }
}
