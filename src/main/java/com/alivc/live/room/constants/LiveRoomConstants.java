/*
 * String constants naming the request parameters and API operations of the live room calls.
 */
package com.alivc.live.room.constants;

/** Parameter keys and Action names of the live room server calls (LiveRoomBroadCasting). */
public class LiveRoomConstants {
    /**
     * Request parameter keys; Action is the key whose value selects the operation.
     */
    public static final String PARAM_ACTION = "Action";
    public static final String PARAM_APPID = "AppId";
    public static final String PARAM_ROOM_ID = "RoomId";
    public static final String PARAM_APP_UID = "AppUid";
    public static final String PARAM_OPAPPUID = "OpAppUid";
    public static final String PARAM_SESSION_ID = "SessionId";
    public static final String PARAM_USERDATA = "UserData";
    public static final String PARAM_USER_ROLE = "UserRole";
    public static final String PARAM_ENDTIME = "EndTime";
    public static final String PARAM_EXPIRETIME = "ExpireTime";

    /**
     * From here down the strings are operation names used as Action values, whatever the
     * constant's prefix; MSG_SYS_QUIT_ROOM, for instance, sends LeaveRoom.
     */
    public static final String MSG_SYS_ENTER_ROOM = "EnterRoom";
    public static final String MSG_SYS_QUIT_ROOM = "LeaveRoom";
    /**
     * Action values for fetching a room's play information and push information.
     */
    public static final String PARAM_ACTION_GET_PLAYINFO = "DescribeRoomPlayInfo";
    public static final String PARAM_ACTION_GET_PUSHINFO = "DescribeRoomPushInfo";
    public static final String PARAM_UPMIC = "UpMic";
    public static final String PARAM_DOWNMIC = "DownMic";
    public static final String PARAM_KICKOUT = "KickoutUser";
    public static final String PARAM_RELIEVEKICKOUT = "RelieveKickoutUser";
    public static final String PARAM_FORBIDPUSHSTREAM = "ForbidPushStream";
    public static final String PARAM_ALLOWPUSHSTREAM = "AllowPushStream";
}
