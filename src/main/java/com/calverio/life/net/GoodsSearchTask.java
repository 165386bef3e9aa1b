/*
 * Searches goods by a free-text key with a GET and parses the logged reply into
 * Msg<List<ThemeGoodsViewsBean>>.
 */
package com.calverio.life.net;

import android.net.Uri;

import com.calverio.life.app.MyException;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;

final class GoodsSearchTask extends AsyncTaskWrapper {

    final String searchKey;

    GoodsSearchTask(ApiCallBack back, String searchKey) {
        super(back);
        this.searchKey = searchKey;
    }

    @Override
    public ApiResult onParseJson(String content) {

        Logger.e("主题商城列表:" + content);

        return ApiResult.createByMsgWithListNew(content, new GoodsSearchTaskType(this));
    }

    @Override
    public String onGetData() throws MyException {
        // Uri.encode percent-escapes the key, so text with spaces, ampersands or non-ASCII
        // characters stays one query value; for example "a&b" is sent as a%26b.
        return OkHttpUtil.getSync("http://api.floral.example/cactus/index/goodsSearch?searchKey=" + Uri.encode(searchKey));
    }
}
