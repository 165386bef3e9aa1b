/*
 * Sends live-room server requests (entering and leaving a room, push and play info queries, mic up
 * and down, kick-outs and push bans) as HTTP GETs through the injected network manager. Each
 * public method fills a fresh HashMap with an action value plus the app id, user id and session id
 * held by this object. It then hands that map, with the sLvbHost address inherited from the base
 * class, to a private sender. Each sender parses the JSON reply and calls either the success
 * callback or handleErrorCallback. A reply counts as successful when its status code field is 200
 * or is missing. Once release() has run, the network manager is null, so later requests are
 * dropped without any callback.
 */
package com.alivc.live.room.server;

import android.text.TextUtils;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.live.base.BaseLiveBroadCasting;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.constants.LiveRoomConstants;
import com.alivc.live.room.model.AlivcRoomInfo;
import com.alivc.live.room.model.GetPlayInfoResult;
import com.alivc.live.room.model.GetPushInfoResult;
import com.alivc.net.AlivcNetManager;
import com.alivc.net.AlivcPublicParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance carries the identity of a single user in a single session; every request it builds
 * reuses the same app id and session id.
 */
public class LiveRoomBroadCasting extends BaseLiveBroadCasting {
    /**
     * Sent as the app user id for the caller's own actions (enter, leave, mic, push info). In
     * kickOut and cancelKickout it is sent as the operator instead.
     */
    private String mUserId;
    /**
     * Placed under PARAM_APPID in every request map.
     */
    private String mLvbAppId;
    /**
     * Sent only by enterRoom, and only when it is non-empty.
     */
    private String mUserDesp; // 用户描述信息
    /**
     * Added under PARAM_SESSION_ID to every request.
     */
    private String mSessionId;
    /**
     * Every private sender checks this for null before sending; release() sets it to null.
     */
    private AlivcNetManager mAlivcNetManager;

    /**
     * Stores the arguments as given, without validation. A null id here later goes into the
     * request maps as a null value, which HashMap accepts.
     */
    public LiveRoomBroadCasting(String lvbAppId, String userId, String userDesp, String sessionId,
            AlivcNetManager alivcNetManager) {
        mUserId = userId;
        mLvbAppId = lvbAppId;
        mUserDesp = userDesp;
        mSessionId = sessionId;
        mAlivcNetManager = alivcNetManager;
    }

    /**
     * 允许主播推流直播
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void allowPushStreamLive(String url, Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) {
        // When there is no network manager (null from the constructor or cleared by release), the
        // method returns without sending and the listener is never called. Otherwise the reply
        // arrives asynchronously through the HttpResponse callbacks below.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                // Transport-level failure: the manager's integer code and message are passed on
                // unchanged through the int-code overload of handleErrorCallback.
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    // Defaults used if parsing stops early. requestId stays null when the reply
                    // has no RequestId or the body is not valid JSON.
                    String errMsg = null;
                    int statusCode = -1;
                    String requestId = null;
                    try {
                        // A body that is not a JSON object throws here, which sends control to the
                        // catch branch with requestId still null.
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        // getInt throws when the field holds a non-numeric value, so a malformed
                        // status is reported through the catch branch rather than treated as a
                        // failed status.
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            // A missing status field is read as success. For example,
                            // {"RequestId":"r1"} yields 200 and onSuccess with request id r1.
                            statusCode = 200;
                        }
                    } catch (Exception e) {
                        // Parse errors are reported with the string code "-1" and the exception
                        // text through the four-argument overload. That overload also carries any
                        // requestId read before the failure.
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    // Any status other than exactly 200 is a failure, with the whole raw response
                    // text as the message. For example, a StatusCode of 403 gives error code 403
                    // and the full JSON body.
                    boolean isSuccess = statusCode == 200;
                    if (!isSuccess) {
                        errMsg = response;
                    }
                    if (isSuccess) {
                        // The success result is delivered only to a non-null listener. It carries
                        // just the request id, because this action returns no payload.
                        if (listener != null) {
                            listener.onSuccess(new AlivcCommonSuccess(requestId));
                        }
                    } else {
                        // The int-code overload is used here, so a server failure does not pass
                        // the request id along.
                        handleErrorCallback(statusCode, errMsg, listener);
                    }
                }
            });
        }
    }

    /**
     * 解除踢出直播间
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void cancelKickoutLive(String url, Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) {
        // Same send path and reply handling as allowPushStreamLive: a missing status means 200, a
        // non-200 status passes the raw body as the message, and a parse error maps to "-1".
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                // Only RequestId and the status code are read from the reply; any other fields the
                // server returns are ignored.
                @Override
                public void onSendSucResponse(String response) {
                    String errMsg = null;
                    int statusCode = -1;
                    String requestId = null;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                    } catch (Exception e) {
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    boolean isSuccess = statusCode == 200;
                    if (!isSuccess) {
                        errMsg = response;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            // Success carries only the request id.
                            listener.onSuccess(new AlivcCommonSuccess(requestId));
                        }
                    } else {
                        handleErrorCallback(statusCode, errMsg, listener);
                    }
                }
            });
        }
    }

    /**
     * 进入直播间
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void enterLiveRoom(String url, Map<String, String> params,
            final IAlivcCallback<AlivcRoomInfo, AlivcCommonError> listener) {
        // Unlike the command senders, this one turns a successful reply into an AlivcRoomInfo. A
        // null network manager again means no request and no callback.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String requestId = null;
                    int statusCode = -1;
                    String msg = null;
                    AlivcRoomInfo info = null;
                    boolean isSuccess;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                        // isSuccess is assigned inside the try. The catch always returns, so it is
                        // definitely assigned by the time the check after the try runs.
                        isSuccess = statusCode == 200;
                        if (!isSuccess) {
                            msg = response;
                        } else {
                            // The room info is built from the same JSON object that held the
                            // status. Because this happens inside the try, any exception from
                            // parse also goes to the "-1" error path instead of onSuccess.
                            info = new AlivcRoomInfo();
                            info.parse(result);
                        }
                    } catch (Exception e) {
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            // info is non-null here, since it is set exactly when isSuccess is
                            // true.
                            listener.onSuccess(info);
                        }
                    } else {
                        // The int-code overload is used, so the request id read from a failed
                        // reply is not forwarded.
                        handleErrorCallback(statusCode, msg, listener);
                    }
                }
            });
        }
    }

    /**
     * 禁止主播推流直播
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void forbidPushStreamLive(String url, Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) {
        // Same flow as allowPushStreamLive, sending the request built by forbidPushStream.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String errMsg = null;
                    int statusCode = -1;
                    String requestId = null;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        // A StatusCode of 200 and an absent StatusCode lead to the same outcome.
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                    } catch (Exception e) {
                        // Same "-1" parse-failure path as the other senders.
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    boolean isSuccess = statusCode == 200;
                    if (!isSuccess) {
                        errMsg = response;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            listener.onSuccess(new AlivcCommonSuccess(requestId));
                        }
                    } else {
                        handleErrorCallback(statusCode, errMsg, listener);
                    }
                }
            });
        }
    }

    /**
     * 主播将观众踢出直播间
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void kickOutLive(String url, Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) {
        // Same flow as allowPushStreamLive, carrying the request built by kickOut, including its
        // computed end time.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String errMsg = null;
                    int statusCode = -1;
                    String requestId = null;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                    } catch (Exception e) {
                        // Same "-1" parse-failure path as the other senders.
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    boolean isSuccess = statusCode == 200;
                    if (!isSuccess) {
                        errMsg = response;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            // Success returns only the request id; the reply body is not inspected
                            // further.
                            listener.onSuccess(new AlivcCommonSuccess(requestId));
                        }
                    } else {
                        handleErrorCallback(statusCode, errMsg, listener);
                    }
                }
            });
        }
    }

    /**
     * 离开直播间
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void leaveLiveRoom(String url, Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) {
        // Same flow as allowPushStreamLive for the leave-room action.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String errMsg = null;
                    int statusCode = -1;
                    String requestId = null;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                    } catch (Exception e) {
                        // Same "-1" parse-failure path as the other senders.
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    boolean isSuccess = statusCode == 200;
                    if (!isSuccess) {
                        errMsg = response;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            listener.onSuccess(new AlivcCommonSuccess(requestId));
                        }
                    } else {
                        // A non-200 status forwards the raw response text as the message.
                        handleErrorCallback(statusCode, errMsg, listener);
                    }
                }
            });
        }
    }

    /**
     * 查询播放信息
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void queryPlayInfoLive(String url, Map<String, String> params,
            final IAlivcCallback<GetPlayInfoResult, AlivcCommonError> listener) {
        // Like enterLiveRoom, but a 200 reply is turned into a GetPlayInfoResult parsed from the
        // top-level JSON object.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String requestId = null;
                    int statusCode = -1;
                    String msg = null;
                    GetPlayInfoResult result = null;
                    boolean isSuccess;
                    try {
                        JSONObject event = new JSONObject(response);
                        if (event.has("RequestId")) {
                            requestId = event.optString("RequestId");
                        }
                        if (event.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = event.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                        // A missing StatusCode also counts as 200, so a reply with no status is
                        // parsed as play info.
                        isSuccess = statusCode == 200;
                        if (!isSuccess) {
                            msg = response;
                        } else {
                            result = new GetPlayInfoResult();
                            // This runs inside the try, so an exception thrown during parsing
                            // reaches the "-1" error path and the listener gets no partial result.
                            result.parse(event);
                        }
                    } catch (Exception e) {
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            // result is non-null exactly when isSuccess is true.
                            listener.onSuccess(result);
                        }
                    } else {
                        handleErrorCallback(statusCode, msg, listener);
                    }
                }
            });
        }
    }

    /**
     * 查询推流信息
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void queryPushInfoLive(String url, Map<String, String> params,
            final IAlivcCallback<GetPushInfoResult, AlivcCommonError> listener) {
        // Same pattern as queryPlayInfoLive, except that a 200 reply becomes a GetPushInfoResult.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String requestId = null;
                    int code = -1;
                    String msg = null;
                    GetPushInfoResult result = null;
                    boolean isSuccess;
                    try {
                        JSONObject event = new JSONObject(response);
                        if (event.has("RequestId")) {
                            requestId = event.optString("RequestId");
                        }
                        if (event.has(AlivcNetManager.STATUS_CODE)) {
                            // The status is read into code; the rules match the other senders
                            // (absent means 200).
                            code = event.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            code = 200;
                        }
                        isSuccess = code == 200;
                        if (!isSuccess) {
                            msg = response;
                        } else {
                            result = new GetPushInfoResult();
                            // Parsing happens inside the try, so any exception becomes a "-1"
                            // error rather than a success.
                            result.parse(event);
                        }
                    } catch (Exception e) {
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        // A failed status reports code and the raw body through the int-code
                        // overload.
                        handleErrorCallback(code, msg, listener);
                    }
                }
            });
        }
    }

    /**
     * 允许主播推流直播
     * @param opAppUid 操作用户id
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public void allowPushStream(String opAppUid, String roomId,
            IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // Here this object's own user goes under PARAM_APP_UID and the caller's opAppUid goes
        // under PARAM_OPAPPUID. cancelKickout and kickOut use the opposite pairing.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_ALLOWPUSHSTREAM);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_APP_UID, mUserId);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_OPAPPUID, opAppUid);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        // Each call builds a fresh map, so requests share no mutable state apart from this
        // object's fields.
        allowPushStreamLive(sLvbHost, params, callback);
    }

    /**
     * 解除踢出直播间
     * @param appUid 应用用户id
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public void cancelKickout(String appUid, String roomId,
            IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // The caller's appUid is the user being released, and mUserId is sent as the operator.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_RELIEVEKICKOUT);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_APP_UID, appUid);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_OPAPPUID, mUserId);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        // The reply handling is the same as for every other command.
        cancelKickoutLive(sLvbHost, params, callback);
    }

    /**
     * 下麦
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public void downMic(String roomId, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // Sends this object's own user id together with the room id.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_DOWNMIC);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_APP_UID, mUserId);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        // This call resolves to the private four-argument downMic overload, selected by its
        // argument types.
        downMic(sLvbHost, params, callback);
    }

    /**
     * 进入直播间
     * @param roomId 房间id
     * @param role 用户角色
     * @param callback 请求回调
     */
    public void enterRoom(String roomId, AlivcLiveRole role, IAlivcCallback<AlivcRoomInfo, AlivcCommonError> callback) {
        // Builds the enter-room request; the reply becomes an AlivcRoomInfo in enterLiveRoom.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.MSG_SYS_ENTER_ROOM);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_APP_UID, mUserId);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        // The user-data key is left out entirely when mUserDesp is null or "".
        if (!TextUtils.isEmpty(mUserDesp)) {
            params.put(LiveRoomConstants.PARAM_USERDATA, mUserDesp);
        }
        // The role is sent as the decimal string of getLivingRole(). A null role throws
        // NullPointerException here, before any request is sent.
        params.put(LiveRoomConstants.PARAM_USER_ROLE, String.valueOf(role.getLivingRole()));
        enterLiveRoom(sLvbHost, params, callback);
    }

    /**
     * 禁止主播推流直播
     * @param opAppUid 操作用户id
     * @param roomId 房间id
     * @param durationTs 禁令持续时间
     * @param callback 请求回调
     */
    public void forbidPushStream(String opAppUid, String roomId, String durationTs,
            IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // durationTs is passed through unchanged as a string under PARAM_EXPIRETIME. kickOut, by
        // contrast, turns its duration into an absolute end time.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_FORBIDPUSHSTREAM);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_USERDATA, opAppUid);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_EXPIRETIME, durationTs);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        forbidPushStreamLive(sLvbHost, params, callback);
    }

    /**
     * 查询播放信息
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public void getPlayInfo(String roomId, IAlivcCallback<GetPlayInfoResult, AlivcCommonError> callback) {
        // This request carries no app user id, unlike getPushInfo.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_ACTION_GET_PLAYINFO);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        queryPlayInfoLive(sLvbHost, params, callback);
    }

    /**
     * 查询推流信息
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public void getPushInfo(String roomId, IAlivcCallback<GetPushInfoResult, AlivcCommonError> callback) {
        // Includes mUserId, and the reply is parsed into a GetPushInfoResult by queryPushInfoLive.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_ACTION_GET_PUSHINFO);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_APP_UID, mUserId);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        queryPushInfoLive(sLvbHost, params, callback);
    }

    /**
     * 主播将观众踢出直播间
     * @param appUid 被踢出用户id
     * @param roomId 房间id
     * @param userData 用户信息
     * @param durationTs 禁令持续时间，单位秒
     * @param callback 请求回调
     */
    public void kickOut(String appUid, String roomId, String userData, long durationTs,
            IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // The target user goes under PARAM_APP_UID and this object's user under PARAM_OPAPPUID.
        // userData is sent as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_KICKOUT);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_APP_UID, appUid);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_OPAPPUID, mUserId);
        params.put(LiveRoomConstants.PARAM_USERDATA, userData);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);

        // The end time is the current time plus the duration in seconds converted to milliseconds,
        // with negative values clamped to 0. For example, durationTs 60 at time T gives T + 60000
        // ms; 0 or -5 gives T.
        long durationMills = System.currentTimeMillis() + (durationTs > 0 ? durationTs : 0) * 1000;
        // The millisecond timestamp is converted to a UTC string by AlivcPublicParams before it is
        // sent under PARAM_ENDTIME.
        params.put(LiveRoomConstants.PARAM_ENDTIME, AlivcPublicParams.generateUTCString(durationMills));
        kickOutLive(sLvbHost, params, callback);
    }

    /**
     * 离开直播间
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public void leaveRoom(String roomId, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // Builds the leave request from this object's own user and session.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.MSG_SYS_QUIT_ROOM);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_APP_UID, mUserId);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        // The reply carries only a request id on success.
        leaveLiveRoom(sLvbHost, params, callback);
    }

    /**
     *释放资源
     */
    public void release() {
        // Once the manager is null, every sender returns before sending. Public methods called
        // after this still build maps, with null ids, but nothing is sent and callbacks are never
        // called.
        mAlivcNetManager = null;
        mLvbAppId = null;
        mUserId = null;
        mUserDesp = null;
        mSessionId = null;
    }

    /**
     * 上麦
     * @param roomId 房间id
     * @param callback 请求回调
     */
    public void upMic(String roomId, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // Sends this object's own user id together with the room id.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LiveRoomConstants.PARAM_ACTION, LiveRoomConstants.PARAM_UPMIC);
        params.put(LiveRoomConstants.PARAM_APPID, mLvbAppId);
        params.put(LiveRoomConstants.PARAM_ROOM_ID, roomId);
        params.put(LiveRoomConstants.PARAM_APP_UID, mUserId);
        params.put(LiveRoomConstants.PARAM_SESSION_ID, mSessionId);
        // This call resolves to the private four-argument upMic overload, selected by its argument
        // types.
        upMic(sLvbHost, params, callback);
    }

    /**
     * 下麦
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void downMic(String url, Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) {
        // Same flow as allowPushStreamLive for the mic-down action.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String errMsg = null;
                    int statusCode = -1;
                    String requestId = null;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                    } catch (Exception e) {
                        // A parse failure reports "-1" with any request id read so far.
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    boolean isSuccess = statusCode == 200;
                    if (!isSuccess) {
                        errMsg = response;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            listener.onSuccess(new AlivcCommonSuccess(requestId));
                        }
                    } else {
                        // A non-200 status forwards the raw response body as the message.
                        handleErrorCallback(statusCode, errMsg, listener);
                    }
                }
            });
        }
    }

    /**
     * 上麦
     * @param url 请求地址url
     * @param params 请求参数
     * @param listener 请求回调监听listener
     */
    private void upMic(String url, Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> listener) {
        // Same flow as allowPushStreamLive for the mic-up action.
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params, new AlivcNetManager.HttpResponse() {
                @Override
                public void onSendFail(int errorCode, String errMsg) {
                    handleErrorCallback(errorCode, errMsg, listener);
                }

                @Override
                public void onSendSucResponse(String response) {
                    String errMsg = null;
                    int statusCode = -1;
                    String requestId = null;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("RequestId")) {
                            requestId = result.optString("RequestId");
                        }
                        if (result.has(AlivcNetManager.STATUS_CODE)) {
                            statusCode = result.getInt(AlivcNetManager.STATUS_CODE);
                        } else {
                            statusCode = 200;
                        }
                    } catch (Exception e) {
                        // A parse failure reports "-1" with any request id read so far.
                        handleErrorCallback("-1", e.getMessage(), requestId, listener);
                        return;
                    }
                    boolean isSuccess = statusCode == 200;
                    if (!isSuccess) {
                        errMsg = response;
                    }
                    if (isSuccess) {
                        if (listener != null) {
                            listener.onSuccess(new AlivcCommonSuccess(requestId));
                        }
                    } else {
                        // A non-200 status forwards the raw response body as the message.
                        handleErrorCallback(statusCode, errMsg, listener);
                    }
                }
            });
        }
    }
}
