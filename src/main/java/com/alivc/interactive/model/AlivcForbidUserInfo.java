/*
 * Holds one muted-user entry of a room and fills it from a JSON object. Every field keeps its Java
 * default until parse runs, and the getters only read them.
 */
package com.alivc.interactive.model;

import com.alivc.DoNotProguard;

import org.json.JSONObject;

/**
 * 房间禁言 userInfo
 */

@DoNotProguard
public class AlivcForbidUserInfo {

    private int mType;
    private String mAppid;
    private String mRoomId;
    private String mAppUid;
    private String mEndTime;
    private String mStartTime;
    private int mForbidAppUid;


    @DoNotProguard
    public int getType() {
        return mType;
    }

    @DoNotProguard
    public String getAppid() {
        return mAppid;
    }

    @DoNotProguard
    public String getRoomId() {
        return mRoomId;
    }

    @DoNotProguard
    public String getAppUid() {
        return mAppUid;
    }

    @DoNotProguard
    public String getEndTime() {
        return mEndTime;
    }

    @DoNotProguard
    public String getStartTime() {
        return mStartTime;
    }

    @DoNotProguard
    public int getForbidAppUid() {
        return mForbidAppUid;
    }


    /**
     * Reads each field from its capitalised JSON key with optInt or optString, so a missing key
     * gives a default value instead of an exception. Calling parse again overwrites all seven
     * fields.
     */
    public void parse(JSONObject jsonObject) {
        // A null object leaves every field as it was, so an entry that was never parsed keeps zero
        // and null values.
        if (null != jsonObject) {
            mType = jsonObject.optInt("Type");
            mAppid = jsonObject.optString("Appid");
            mRoomId = jsonObject.optString("RoomId");
            mAppUid = jsonObject.optString("AppUid");
            mEndTime = jsonObject.optString("EndTime");
            mStartTime = jsonObject.optString("StartTime");
            mForbidAppUid = jsonObject.optInt("ForbidAppUid");

        }
    }



}
