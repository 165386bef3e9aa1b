/*
 * Turns the JSON reply into a request id plus a list of AlivcChatHistoryMsg, each built by that
 * class's own parse.
 */
package com.alivc.interactive.model;

import com.alivc.AlivcCommonSuccess;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reply of DescribeRoomChatHistory: RequestId and ChatHistory {Msg: [...]}. */
public class ChatHistoryResult extends AlivcCommonSuccess {
    /**
     * The list starts empty and is never null; parse appends to it, so parsing twice yields every
     * message twice.
     */
    private List<AlivcChatHistoryMsg> mHistoryResultList = new ArrayList<>();

    public void parse(JSONObject json) {
        setSuccessId(json.optString("RequestId"));
        JSONObject history = json.optJSONObject("ChatHistory");
        JSONArray msgs = history == null ? null : history.optJSONArray("Msg");
        // A missing ChatHistory object or Msg array leaves the list empty, with the request id
        // already stored.
        if (msgs == null) {
            return;
        }
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject item = msgs.optJSONObject(i);
            // Array entries that are not JSON objects are skipped, so list positions can differ
            // from array indices.
            if (item != null) {
                AlivcChatHistoryMsg msg = new AlivcChatHistoryMsg();
                msg.parse(item);
                mHistoryResultList.add(msg);
            }
        }
    }

    public List<AlivcChatHistoryMsg> getHistoryResultList() {
        return mHistoryResultList;
    }
}
