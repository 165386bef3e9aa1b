/*
 * Defines the SDK's integer error codes 1001 to 1022 plus three aliases, and turns failures from
 * the player and from room HTTP requests into AlivcCommonError objects. Each of the two handle
 * methods picks one of these codes and a message, then passes them to the four-argument
 * generateCommonError, which is the single place that fills the error builder. The player path
 * always reports code 1016 and replaces the incoming message with a fixed English text chosen by
 * the player's numeric code. The HTTP path keeps the server message and request ID and only
 * chooses the code from the server's string error code. The class holds no state.
 */
package com.alivc.live.base;

import com.alivc.AlivcCommonError;
import com.alivc.DoNotProguard;
import com.alivc.player.AliyunErrorCode;

/**
 * Every member is static, so callers use the class directly without creating an instance.
 */
@DoNotProguard
public class AlivcError {

    /**
     * The codes run in steps of one from 1001 to 1022, and a new code needs its own unused value,
     * because the aliases below share values with existing codes and an equality check cannot tell
     * them apart.
     */
    @DoNotProguard
    public static final int ALIVC_ERROR_INVALID_STATE = 1001;

    @DoNotProguard
    public static final int ALIVC_ERROR_INVALID_PARAM = 1002;

    @DoNotProguard
    public static final int ALIVC_ERROR_INTERNAL = 1003;

    @DoNotProguard
    public static final int ALIVC_ERROR_APPID_NOT_FOUND = 1004;

    @DoNotProguard
    public static final int ALIVC_ERROR_ROOMID_NOT_FOUND = 1005;

    @DoNotProguard
    public static final int ALIVC_ERROR_USERID_NOT_FOUND = 1006;

    @DoNotProguard
    public static final int ALIVC_ERROR_NOT_ANCHOR = 1007;

    @DoNotProguard
    public static final int ALIVC_ERROR_FORBID_ACCESS_APPID = 1008;

    @DoNotProguard
    public static final int ALIVC_ERROR_FORBID_ENTER_ROOM = 1009;

    @DoNotProguard
    public static final int ALIVC_ERROR_FORBID_PUSH_STREAM = 1010;

    @DoNotProguard
    public static final int ALIVC_ERROR_CHAT_OUT_OF_RATE = 1011;

    @DoNotProguard
    public static final int ALIVC_ERROR_CHAT_LIMIT_EXCEED = 1012;

    @DoNotProguard
    public static final int ALIVC_ERROR_USER_DATA_LIMIT_EXCEED = 1013;

    @DoNotProguard
    public static final int ALIVC_ERROR_SECURITY_TOKEN_ERROR = 1014;

    @DoNotProguard
    public static final int ALIVC_ERROR_SECURITY_TOKEN_EXPIRED = 1015;

    /**
     * Every error built by handleAlivcPlayerError carries this code, whatever the player's own
     * code was.
     */
    @DoNotProguard
    public static final int ALIVC_ERROR_PLAY_FAIL = 1016;

    @DoNotProguard
    public static final int ALIVC_ERROR_PUSH_FAIL = 1017;

    @DoNotProguard
    public static final int ALIVC_ERROR_OPEN_CAMERA_FAIL = 1018;

    @DoNotProguard
    public static final int ALIVC_ERROR_OPEN_MIC_FAIL = 1019;

    @DoNotProguard
    public static final int ALIVC_ERROR_IM_FAIL = 1020;

    /**
     * BaseLiveBroadCasting passes the string form of this number as a fallback error code, and
     * that string matches none of the names checked in handleHttpRequestError, so it ends up as
     * ALIVC_ERROR_INTERNAL.
     */
    @DoNotProguard
    public static final int ALIVC_ERROR_SERVER_CONNECT_FAIL = 1021;

    @DoNotProguard
    public static final int ALIVC_ERROR_FORBID_CHAT = 1022;


    /**
     * 以下为上述错误码的别名。
     **/
    @DoNotProguard
    public static final int ALIVC_ERROR_IM_INVALID_CHAT_MESSAGE_LEN = ALIVC_ERROR_CHAT_LIMIT_EXCEED;

    /**
     * This equals 1009, so a switch on codes cannot hold separate cases for this and
     * ALIVC_ERROR_FORBID_ENTER_ROOM, and the same holds for the other two aliases.
     */
    @DoNotProguard
    public static final int ALIVC_ERROR_ROOM_NOT_AUTHORIZED_ENTER_ROOM = ALIVC_ERROR_FORBID_ENTER_ROOM;

    @DoNotProguard
    public static final int ALIVC_ERROR_ROOM_FORBID_PUSH_STREAM = ALIVC_ERROR_FORBID_PUSH_STREAM;


    /**
     * In this three-argument form with an int, the third value becomes the builder's tag, not its
     * ID, and the error ID is left null.
     */
    public static AlivcCommonError generateCommonError(int code, String message, int errorCode) {
        return generateCommonError(code, message, errorCode, null);
    }

    /**
     * Maps a player error to code 1016 under the player module, and the incoming message is always
     * overwritten, so only the code selects the text.
     */
    public static AlivcCommonError handleAlivcPlayerError(int code, String message) {
        // This is the literal value of ALIVC_ERROR_PLAY_FAIL, and it is never changed below, so
        // the player code only affects the message.
        int errorCode = 1016;
        // Codes are compared one by one in order, so the first matching AliyunErrorCode wins.
        if (code == AliyunErrorCode.ALIVC_ERR_INVALID_PARAM.getCode()) {
            message = "Invalid Params";
        } else if (code == AliyunErrorCode.ALIVC_ERR_AUTH_EXPIRED.getCode()) {
            message = "Auth expired";
        } else if (code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
            message = "Invalid input file";
        } else if (code == AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE.getCode()) {
            message = "No input file";
        } else if (code == AliyunErrorCode.ALIVC_ERR_READ_DATA_FAILED.getCode()) {
            message = "Read data failed";
        } else if (code == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode()) {
            message = "Timeout";
        } else if (code == AliyunErrorCode.ALIVC_ERROR_REQUEST_DATA_ERROR.getCode()) {
            message = "Request data error";
        } else if (code == AliyunErrorCode.ALIVC_ERROR_VIDEO_FORMAT_UNSUPORTED.getCode()) {
            message = "Format unsupported";
        } else if (code == AliyunErrorCode.ALIVC_ERROR_PLAYAUTH_PARSE_FAILED.getCode()) {
            message = "Play auth failed";
        } else if (code == AliyunErrorCode.ALIVC_ERROR_DECODE_FAILED.getCode()) {
            message = "Decode failed";
        } else if (code == AliyunErrorCode.ALIVC_ERR_NO_SUPPORT_CODEC.getCode()) {
            message = "No support codec";
        } else if (code == AliyunErrorCode.ALIVC_ERR_UNKNOWN.getCode()) {
            message = "Unknown";
        } else if (code == AliyunErrorCode.ALIVC_ERR_REQUEST_ERROR.getCode()) {
            message = "Request error";
        } else if (code == AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getCode()) {
            message = "Data error";
        } else if (code == AliyunErrorCode.ALIVC_ERR_QEQUEST_SAAS_SERVER_ERROR.getCode()) {
            message = "Request saas server error";
        } else if (code == AliyunErrorCode.ALIVC_ERR_QEQUEST_MTS_SERVER_ERROR.getCode()) {
            message = "Request mts server error";
        } else if (code == AliyunErrorCode.ALIVC_ERR__SERVER_INVALID_PARAM.getCode()) {
            message = "Server invalid param";
        } else if (code == AliyunErrorCode.ALIVC_ERR_ILLEGALSTATUS.getCode()) {
            message = "Error illegal status";
        } else if (code == AliyunErrorCode.ALIVC_ERR_NO_VIEW.getCode()) {
            message = "No view";
        } else if (code == AliyunErrorCode.ALIVC_ERR_NO_MEMORY.getCode()) {
            message = "No memory";
        } else if ((code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NO_NETWORK.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NETWORK_TIMEOUT.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_QEQUEST_SAAS_SERVER_ERROR.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_QEQUEST_MTS_SERVER_ERROR.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_SERVER_INVALID_PARAM.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_INVALID_INPUTFILE.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NO_ENCRYPT_FILE.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DONWNLOAD_GET_KEY.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_INVALID_URL.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DONWLOAD_NO_SPACE.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_INVALID_SAVE_PATH.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NO_PERMISSION.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_MODE_CHANGED.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_ALREADY_ADDED.getCode()) &&
                (code != AliyunErrorCode.ALIVC_ERR_DOWNLOAD_NO_MATCH.getCode())) {
            // This is reached only when the code matches none of the named errors above and none
            // of the fifteen download errors in this condition: for example, an unlisted code gets
            // "Internal error", while ALIVC_ERR_DOWNLOAD_NO_NETWORK gets "Download fail".
            message = "Internal error";
        } else {
            // Any of the fifteen listed download codes lands here.
            message = "Download fail";
        }
        // The module code fits the int overload, as the four-argument call below confirms, so it
        // is stored as the tag and the error ID stays null.
        return generateCommonError(errorCode, message, AlivcModule.ModulePlayer.getModuleCode());
    }

    /**
     * @param requestId 错误请求ID
     */
    public static AlivcCommonError handleHttpRequestError(String errorCode, String errorMessage, String requestId) {
        // This default applies when the string is null or matches none of the names, and it equals
        // ALIVC_ERROR_INTERNAL.
        int errorCodeInt = 1003;
        // Calling equals on the literal lets a null errorCode fall through every test without
        // throwing.
        if ("InternalError".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_INTERNAL;
        } else if ("InvalidEnterRoom".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_ROOM_NOT_AUTHORIZED_ENTER_ROOM;
        } else if ("InvalidRoomStatus.ForbidPushStream".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_ROOM_FORBID_PUSH_STREAM;
        } else if ("ChatOutOfRate".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_CHAT_OUT_OF_RATE;
        } else if ("InvalidContent.LimitExceed".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_CHAT_LIMIT_EXCEED;
        } else if ("InvalidData.LimitExceed".equals(errorCode) || "InvalidUserData.LimitExceed".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_USER_DATA_LIMIT_EXCEED;
        } else if ("InvalidAppId.NotFound".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_APPID_NOT_FOUND;
        } else if ("InvalidRoomId.NotFound".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_ROOMID_NOT_FOUND;
        } else if ("InvalidAppUid.NotFound".equals(errorCode)
                || "InvalidToAppUid.NotFound".equals(errorCode)
                || "InvalidForbidAppUid.NotFound".equals(errorCode)
                || "InvalidOpAppUid.NotFound".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_USERID_NOT_FOUND;
        } else if ("InvalidRoomUser.NotAnchor".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_NOT_ANCHOR;
        } else if ("InvalidAppId.AccessForbidden".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_FORBID_ACCESS_APPID;
        } else if ("Forbidden.AccessKeyDisabled".equals(errorCode)
                || "InvalidSecurityToken.MismatchWithAccessKey".equals(errorCode)
                || "InvalidSecurityToken.Malformed".equals(errorCode)
                || "InvalidAccessKeyId.NotFound".equals(errorCode)
                || "InvalidAccessKeyId.Inactive".equals(errorCode)
                || "MissingSecurityToken".equals(errorCode)) {
            // All key and token problems other than expiry collapse into 1014, while only
            // InvalidSecurityToken.Expired gets 1015.
            errorCodeInt = ALIVC_ERROR_SECURITY_TOKEN_ERROR;
        } else if ("InvalidSecurityToken.Expired".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_SECURITY_TOKEN_EXPIRED;
        } else if ("ForbidChat".equals(errorCode)) {
            errorCodeInt = ALIVC_ERROR_FORBID_CHAT;
        } else if ("InvalidPageNum.Malformed".equals(errorCode)
                || "InvalidPageSize.Malformed".equals(errorCode)
                || "InvalidEndTime.Malformed".equals(errorCode)
                || "InvalidAppId.Malformed".equals(errorCode)
                || "InvalidRoomId.Malformed".equals(errorCode)
                || "InvalidRoomId.Exists".equals(errorCode)
                || "InvalidRoomUserRole.Malformed".equals(errorCode)
                || "InvalidRoomStatus.Malformed".equals(errorCode)
                || "InvalidAppUid.Malformed".equals(errorCode)
                || "InvalidToAppUid.Malformed".equals(errorCode)
                || "InvalidForbidAppUid.Malformed".equals(errorCode)
                || "InvalidOpAppUid.Malformed".equals(errorCode)
                || "InvalidAnchorId.Malformed".equals(errorCode)
                || "InvalidContent.Malformed".equals(errorCode)
                || "InvalidData.Malformed".equals(errorCode)) {
            // Malformed input and an already existing room ID all report as 1002.
            errorCodeInt = ALIVC_ERROR_INVALID_PARAM;
        }
        // The room module code becomes the tag and requestId becomes the error ID.
        return generateCommonError(errorCodeInt, errorMessage, AlivcModule.ModuleRoom.getModuleCode(), requestId);
    }

    /**
     * Use this form when there is an error ID but no tag, and the tag is set to -1.
     */
    public static AlivcCommonError generateCommonError(int type, String message, String errorId) {
        return generateCommonError(type, message, -1, errorId);
    }

    /**
     * This is the single place that fills the builder: type becomes the error code, the errorCode
     * parameter is stored as the tag, and errorId may be null.
     */
    public static AlivcCommonError generateCommonError(int type, String message, int errorCode, String errorId) {
        return new AlivcCommonError.AlivcErrorBuilder()
                .setErrorCode(type)
                .setErrorMessage(message)
                .setErrorId(errorId)
                .setTag(errorCode)
                .build();
    }
}
