/*
 * Turns the JSON reply into a request id plus a list of AlivcForbidUserInfo, each built by that
 * class's own parse.
 */
package com.alivc.interactive.model;

import com.alivc.AlivcCommonSuccess;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reply of ForbidChatList: RequestId and ForbidList {ForbidUser: [...]}. */
public class ForbidChatListResult extends AlivcCommonSuccess {
    /**
     * The list starts empty and is never null; parse appends, so a second parse duplicates every
     * user.
     */
    private List<AlivcForbidUserInfo> mForbidChatList = new ArrayList<>();

    public void parse(JSONObject json) {
        setSuccessId(json.optString("RequestId"));
        JSONObject list = json.optJSONObject("ForbidList");
        JSONArray users = list == null ? null : list.optJSONArray("ForbidUser");
        // A missing ForbidList object or ForbidUser array leaves the list empty, with the request
        // id already set.
        if (users == null) {
            return;
        }
        for (int i = 0; i < users.length(); i++) {
            JSONObject item = users.optJSONObject(i);
            // Non-object entries are dropped, so list positions can differ from array indices.
            if (item != null) {
                AlivcForbidUserInfo info = new AlivcForbidUserInfo();
                info.parse(item);
                mForbidChatList.add(info);
            }
        }
    }

    public List<AlivcForbidUserInfo> getForbidChatList() {
        return mForbidChatList;
    }
}
