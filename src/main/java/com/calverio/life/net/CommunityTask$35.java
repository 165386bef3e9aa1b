/*
 * Submits a sign-up for an activity. The user and activity ids go in the query string, the
 * filled-in form fields go in a map handed to postSyncJson, and the reply is parsed as one
 * ActivityListBean. onGetData declares the checked MyException, so any caller of it must handle or
 * rethrow that exception.
 */
package com.calverio.life.net;

import com.calverio.life.app.MyException;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.callback.ApiCallBack;
import com.calverio.life.net.utils.ApiResult;
import com.calverio.life.net.utils.AsyncTaskWrapper;
import com.calverio.life.net.utils.OkHttpUtil;
import com.calverio.life.util.Logger;
import com.calverio.life.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class CommunityTask$35 extends AsyncTaskWrapper {
    final String email;
    final String id;
    final String identity;
    final String mobile;
    final String username;

    CommunityTask$35(final ApiCallBack callback, final String id, final String username, final String mobile, final String identity, final String email) {
        super(callback);
        this.id = id;
        this.username = username;
        this.mobile = mobile;
        this.identity = identity;
        this.email = email;
    }

    public String onGetData() throws MyException {
        final String customerId = UserDao.getUserId();
        // customerId is concatenated without a check, so when UserDao returns null the query reads
        // customerId=null.
        final String url = "/activity/group/submit?customerId=" + customerId + "&id=" + this.id;
        final String requestUrl = "http://api.petal.example/cactus" + url;
        final Map<String, String> params = new HashMap<String, String>();
        // Each form field is put only when StringUtils.isNotBlank passes it, so a skipped field is
        // left out of the body rather than sent empty. If a user fills only username and mobile,
        // the map holds those two keys; if none pass, the map is empty.
        if (StringUtils.isNotBlank(this.username)) {
            params.put("username", this.username);
        }
        if (StringUtils.isNotBlank(this.mobile)) {
            params.put("mobile", this.mobile);
        }
        if (StringUtils.isNotBlank(this.identity)) {
            params.put("identity", this.identity);
        }
        if (StringUtils.isNotBlank(this.email)) {
            params.put("email", this.email);
        }
        return OkHttpUtil.postSyncJson(requestUrl, params);
    }

    public ApiResult onParseJson(final String jsonStr) {
        Logger.e("活动提交报名jsonStr:" + jsonStr);
        return ApiResult.createByMsgWithListNew(jsonStr, new CommunityTask$35$1(this));
    }
}
