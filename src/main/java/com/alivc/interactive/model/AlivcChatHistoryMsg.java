/*
 * Holds one history chat entry, filled from a JSON object by parse and read back through getters
 * kept under DoNotProguard.
 */
package com.alivc.interactive.model;

import com.alivc.DoNotProguard;

import org.json.JSONObject;

/** One chat message of a room's history: sender, text, user data and send time. */
@DoNotProguard
public class AlivcChatHistoryMsg {
    private String mAppUid;
    private String mContent;
    private String mUserData;
    private long mSendTime;

    /**
     * optString and optLong never throw on a missing key: an absent text field becomes an empty
     * string and an absent SendTime becomes 0.
     */
    public void parse(JSONObject json) {
        mAppUid = json.optString("AppUid");
        mContent = json.optString("Content");
        mUserData = json.optString("UserData");
        mSendTime = json.optLong("SendTime");
    }

    @DoNotProguard
    public String getAppUid() {
        return mAppUid;
    }

    @DoNotProguard
    public String getContent() {
        return mContent;
    }

    @DoNotProguard
    public String getUserData() {
        return mUserData;
    }

    @DoNotProguard
    public long getSendTime() {
        return mSendTime;
    }
}
