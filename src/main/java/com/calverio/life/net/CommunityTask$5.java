/*
 * Requests one page of posts matching a tag and decodes the reply as a list of CommunityModel.
 * Unlike the tasks around it, it POSTs form fields to a servlet on a different host and names the
 * operation in an action field. It parses with createByMsgWithList rather than the New variant.
 */
package com.calverio.life.net;

import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$5 extends AsyncTaskWrapper {
    final int currentPageIndex;
    final int pageSize;
    final String tag;

    CommunityTask$5(ApiCallBack apiCallBack, int i, int i2, String str) {
        super(apiCallBack);
        this.currentPageIndex = i;
        this.pageSize = i2;
        this.tag = str;
    }

    @Override
    public String onGetData() {
        // Every form value is a String, so the numeric paging fields are converted before being
        // put in.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "findBbsByTags");
        hashMap.put("userId", UserDao.getUserId());
        // Page numbers are sent as decimal strings: page 2 with size 20 becomes currentPageIndex
        // "2" and pageSize "20".
        hashMap.put("currentPageIndex", String.valueOf(this.currentPageIndex));
        hashMap.put("pageSize", String.valueOf(this.pageSize));
        hashMap.put("tag", this.tag);
        return OkHttpUtil.postSync("http://app.service.example/servlet/UserBbsServlet", hashMap);
    }

    @Override
    public ApiResult onParseJson(String str) {
        return ApiResult.createByMsgWithList(str, new CommunityTask$5$1(this));
    }
}
