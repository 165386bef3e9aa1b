package com.alivc.message.constant;

/** Event names of the messages the server publishes to a room (the Event field). */
public enum AlivcMsgEventName {
    MSG_COMMON_CHAT("ChatMsg"),
    MSG_LIKE("Like"),
    MSG_CUSTOM("CustomMsg"),
    MSG_ALLOW_USER_SEND_MSG("AllowSendMsg"),
    MSG_FORBID_USER_SEND_MSG("ForbidSendMsg"),
    MSG_MIC_CHANGE("MicChange"),
    MSG_MIC_LIST_CHANGE("MicListChange"),
    MSG_STREAM_STATE_CHANGE("StreamStateChange"),
    MSG_ROOM_USER_KICKOUT("KickoutUser"),
    MSG_ROOM_USER_FORBID_LIVE("ForbidLiveStream");

    private final String mMsgEventName;

    AlivcMsgEventName(String name) {
        mMsgEventName = name;
    }

    public String getMsgEventName() {
        return mMsgEventName;
    }
}
