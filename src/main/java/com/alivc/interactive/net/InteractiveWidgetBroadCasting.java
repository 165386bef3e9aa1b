/*
 * Builds the room requests for likes, like counts, chat history, chat tokens, chat messages and
 * muting, and turns each JSON reply into a typed callback. Each public method fills a new
 * parameter map with an Action name, the app id, the room id and the session id held since
 * construction. It then hands the map to a private ...Live method, which sends a GET to sLvbHost
 * through the shared AlivcNetManager. Each ...Live method parses the reply in two guarded steps
 * and ends in either onSuccess or handleErrorCallback. After release() the manager is null, so
 * later calls send nothing and never call back.
 */
package com.alivc.interactive.net;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AuthToken;
import com.alivc.interactive.model.AlivcForbidUserInfo;
import com.alivc.interactive.model.ChatHistoryResult;
import com.alivc.interactive.model.ForbidChatListResult;
import com.alivc.interactive.model.GetDigCountResult;
import com.alivc.live.base.BaseLiveBroadCasting;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.net.AlivcNetManager;
import com.alivc.net.AlivcPublicParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 阿里云直播UI Room 服务端交互
 */
public class InteractiveWidgetBroadCasting extends BaseLiveBroadCasting {

    /**
    * 操作类型
    */
    private static final String PARAM_ACTION = "Action";

    /**
    * 操作类型： 获取点赞总数
    */
    private static final String PARAM_LIKE_INFO = "DescribeLikeInfo";

    /**
    * 操作类型： 点赞
    */
    private static final String PARAM_DO_LIKE = "Like";

    /**
    * 参数：点赞数量
    */
    private static final String PARAM_COUNT = "Count";

    /**
    * 操作类型： 获取房间历史聊天内容
    */
    private static final String PARAM_CHATHISTORY = "DescribeRoomChatHistory";

    /**
    * 操作类型： 申请聊天室凭证
    */
    private static final String PARAM_APPLY_TOKE = "ApplyToken";

    /**
    * 操作类型： 发送聊天消息
    */
    private static final String PARAM_CHAT = "SendRoomChat";

    /**
    * 操作类型： 获取禁言列表
    */
    private static final String PARAM_FORBIDCHATLIST = "ForbidChatList";

    /**
    * 操作类型： 禁言
    */
    private static final String PARAM_FORBIDCHAT = "ForbidRoomChat";

    /**
    * 操作类型： 解除禁言
    */
    private static final String PARAM_LIFTBANCHAT = "AllowRoomChat";

    /**
    * 云直播分配给用户的appId
    */
    private static final String PARAM_APPID = "AppId";

    /**
    * 云直播分配给用户的appUid
    */
    private static final String PARAM_APP_UID = "AppUid";

    /**
    * 参数：房间号
    */
    private static final String PARAM_ROOM_ID = "RoomId";

    /**
    * 参数：会话 id
    */
    private static final String PARAM_SESSION_ID = "SessionId";

    /**
    * 参数：分页页数
    */
    private static final String PARAM_PAGE_NUM = "PageNum";

    /**
    * 参数：分页大小
    */
    private static final String PARAM_PAGE_SIZE = "PageSize";

    /**
    * 参数：被禁言用户的appUid
    */
    private static final String PARAM_BANAPPUID = "ForbidAppUid";

    /**
    * 参数：被禁言的截止时间
    */
    private static final String PARAM_BAN_ENDTIME = "EndTime";

    /**
    * 参数：聊天消息内容
    */
    private static final String PARAM_CONTENT = "Content";

    /**
    * 自定义数据
    */
    private static final String PARAM_USER_DATA = "UserData";

    /**
     * Sent as the AppId parameter by every request method, and cleared by release.
     */
    private String mLvbAppId;

    /**
     * Sent as AppUid only by applyIMToken, sendChatMessage, forbidChat and liftBanChat. The like,
     * like-count, history and mute-list requests leave it out.
     */
    private String mUserId;

    /**
     * Sent as SessionId by every request method, so all requests from one instance carry the same
     * session value.
     */
    private String mSessionId;

    /**
     * Shared by every ...Live method. Each one checks it for null first, and when it is null no
     * request is sent and the callback is never invoked.
     */
    private AlivcNetManager mAlivcNetManager;

    /**
     * Stores the four values as given, without checking them. They stay fixed for the object's
     * life until release clears them.
     */
    public InteractiveWidgetBroadCasting(String lvbAppId, String userId, String sessionId,
            AlivcNetManager alivcNetManager) {
        mLvbAppId = lvbAppId;
        mUserId = userId;
        mSessionId = sessionId;
        mAlivcNetManager = alivcNetManager;
    }

    /**
     * 点赞
     *
     * @param roomId 房间 id
     * @param clickCount 连续点击，点赞次数
     * @param callback 结果回调
     */
    public void doLike(String roomId, int clickCount,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        // A fresh map is built per call, so parameters from one request never carry into another.
        // The Action entry selects the server operation.
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION, PARAM_DO_LIKE);
        params.put(PARAM_APPID, mLvbAppId);
        params.put(PARAM_ROOM_ID, roomId);
        // The click count is sent as a decimal string, so clickCount 5 becomes "5". Nothing here
        // checks the range, so zero or negative counts are sent unchanged.
        params.put(PARAM_COUNT, String.valueOf(clickCount));
        params.put(PARAM_SESSION_ID, mSessionId);
        // On success the callback receives an AlivcCommonSuccess that carries only the reply's
        // RequestId.
        doLikeLive(sLvbHost, params, callback);
    }

    /**
     * 获取点赞数
     *
     * @param roomId 房间 id
     * @param callback 结果回调
     */
    public void getLikeCount(String roomId,
            final IAlivcCallback<GetDigCountResult, AlivcCommonError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION, PARAM_LIKE_INFO);
        params.put(PARAM_APPID, mLvbAppId);
        params.put(PARAM_ROOM_ID, roomId);
        params.put(PARAM_SESSION_ID, mSessionId);
        // On success the reply is parsed into a GetDigCountResult before it reaches the callback.
        getLikeCountLive(sLvbHost, params, callback);
    }

    /**
     * 获取直播间历史聊天内容
     *
     * @param roomId 房间 id
     * @param callback 结果回调
     */
    public void getChatHistroy(String roomId,
            final IAlivcCallback<ChatHistoryResult, AlivcCommonError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION, PARAM_CHATHISTORY);
        params.put(PARAM_APPID, mLvbAppId);
        params.put(PARAM_ROOM_ID, roomId);
        params.put(PARAM_SESSION_ID, mSessionId);
        // No paging values are sent here, unlike forbidChatList. On success the whole reply object
        // is parsed into a ChatHistoryResult.
        getChatHistroyLive(sLvbHost, params, callback);
    }

    /**
     * 申请im聊天token
     *
     * @param roomId 房间 id
     * @param callback 结果回调
     */
    public void applyIMToken(String roomId,
            final IAlivcCallback<AuthToken, AlivcCommonError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION, PARAM_APPLY_TOKE);
        params.put(PARAM_APPID, mLvbAppId);
        params.put(PARAM_ROOM_ID, roomId);
        // This is the only read request that adds AppUid next to the room and session values.
        params.put(PARAM_APP_UID, mUserId);
        params.put(PARAM_SESSION_ID, mSessionId);
        // On success the callback gets an AuthToken filled from the reply's Token and
        // TokenExpireTime fields.
        applyIMTokenLive(sLvbHost, params, callback);
    }

    /**
     * 发送消息
     *
     * @param content 消息内容
     * @param roomId 房间 id
     * @param callback 结果回调
     */
    public void sendChatMessage(String content, String roomId, String userData,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION, PARAM_CHAT);
        params.put(PARAM_APPID, mLvbAppId);
        params.put(PARAM_ROOM_ID, roomId);
        params.put(PARAM_APP_UID, mUserId);
        // Content is put into the map as given. The map itself does not reject null or empty text.
        params.put(PARAM_CONTENT, content);
        params.put(PARAM_SESSION_ID, mSessionId);
        // UserData is optional. A null value leaves the key out entirely, and any non-null value
        // is sent as is.
        if (userData != null) {
            params.put(PARAM_USER_DATA, userData);
        }
        sendChatMessageLive(sLvbHost, params, callback);
    }

    /**
     * Drops all four references. Afterwards every request method still builds its map, but the
     * ...Live step finds a null manager and returns without sending or calling back. The response
     * handlers read none of these fields, so a request sent before release is handled the same
     * way.
     */
    public void release() {
        mLvbAppId = null;
        mUserId = null;
        mSessionId = null;
        mAlivcNetManager = null;
    }

    /**
     * 获取禁言列表
     *
     * @param roomId 房间 id
     * @param callback 结果回调
     */
    public void forbidChatList(String roomId, int pageNum, int pageSize,
            final IAlivcCallback<List<AlivcForbidUserInfo>, AlivcCommonError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION, PARAM_FORBIDCHATLIST);
        params.put(PARAM_APPID, mLvbAppId);
        params.put(PARAM_ROOM_ID, roomId);
        // Paging values are sent as decimal strings without validation. For pageNum 2 and pageSize
        // 20, the request carries "2" and "20".
        params.put(PARAM_PAGE_NUM, String.valueOf(pageNum));
        params.put(PARAM_PAGE_SIZE, String.valueOf(pageSize));
        params.put(PARAM_SESSION_ID, mSessionId);
        // The callback is typed on the list itself rather than on a wrapper, so no request id
        // reaches it on success.
        forbidChatListLive(sLvbHost, params, callback);
    }

    /**
     * 禁言操作
     *
     * @param basBanAppUid 被禁言用户的用户id
     * @param forbiddenTime 禁言时间 单位秒
     * @param callback 结果回调
     */
    public void forbidChat(String roomId, String basBanAppUid, long forbiddenTime,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_ACTION, PARAM_FORBIDCHAT);
        params.put(PARAM_APPID, mLvbAppId);
        // AppUid here is the acting user from construction. ForbidAppUid below names the user
        // being muted.
        params.put(PARAM_APP_UID, mUserId);
        params.put(PARAM_ROOM_ID, roomId);
        params.put(PARAM_BANAPPUID, basBanAppUid);
        params.put(PARAM_SESSION_ID, mSessionId);
        // Only a positive duration adds EndTime. Zero or a negative value sends the request with
        // no end time at all.
        if (forbiddenTime > 0) {
            // The end time is the current time plus the duration in milliseconds. For
            // forbiddenTime 600 the offset is 600 * 1000 = 600000 ms, and the sum is formatted by
            // AlivcPublicParams.generateUTCString. Because forbiddenTime is long, the product is
            // computed in long arithmetic.
            String utcTime = AlivcPublicParams
                    .generateUTCString(System.currentTimeMillis() + forbiddenTime * 1000);
            params.put(PARAM_BAN_ENDTIME, utcTime);
        }

        forbidChatLive(sLvbHost, params, callback);
    }

    /**
     * 解除禁言
     *
     * @param basBanAppUid 被禁言用户的用户id
     * @param callback 结果回调
     */
    public void liftBanChat(String roomId, String basBanAppUid,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        Map<String, String> params = new HashMap<>();
        // Carries the same user, room and target fields as forbidChat, but never an EndTime.
        params.put(PARAM_ACTION, PARAM_LIFTBANCHAT);
        params.put(PARAM_APPID, mLvbAppId);
        params.put(PARAM_APP_UID, mUserId);
        params.put(PARAM_ROOM_ID, roomId);
        params.put(PARAM_BANAPPUID, basBanAppUid);
        params.put(PARAM_SESSION_ID, mSessionId);
        liftBanChatLive(sLvbHost, params, callback);
    }

    /**
     * Sends the chat GET and interprets the reply. The same two-step parsing is repeated in every
     * ...Live method below; they differ only in what the success branch builds.
     */
    private void sendChatMessageLive(final String url, final Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {

        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {
                            // On a transport or HTTP failure, the status code and raw body go
                            // straight to handleErrorCallback without parsing, so no request id is
                            // reported.
                            handleErrorCallback(statusCode, responseStr, callback);
                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            // errCode starts at -1 and requestId at null. Both keep these values
                            // if the body fails to parse.
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            try {
                                // Step one: a body that is not a JSON object makes the constructor
                                // throw. That is reported with the string code "-1" and the
                                // exception message, and requestId is still null on this path.
                                requestJSon = new JSONObject(responseStr);

                                // A missing RequestId key leaves requestId null. That null is then
                                // passed on to AlivcCommonSuccess or to the error callback.
                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                // Step two: a reply without the STATUS_CODE key counts as success
                                // with code 200. When the key exists, getInt accepts numeric text
                                // such as "200" but throws on text such as "ok". That exception
                                // lands in the catch below, with requestId already read.
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    // Any code other than 200 is a failure, and the whole raw body
                                    // becomes the message. For example, a reply with code 403
                                    // reaches handleErrorCallback as (403, body).
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            // A null callback is skipped on success. On failure it is passed to
                            // handleErrorCallback without a check.
                            if (isSuccess) {
                                if (null != callback) {
                                    callback.onSuccess(new AlivcCommonSuccess(requestId));
                                }
                            } else {
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

    /**
     * Uses the same two-step parsing as sendChatMessageLive. Only the success branch differs,
     * building an AuthToken.
     */
    private void applyIMTokenLive(final String url, final Map<String, String> params,
            final IAlivcCallback<AuthToken, AlivcCommonError> callback) {
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {
                            handleErrorCallback(statusCode, responseStr, callback);
                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            // Stays null unless the status is 200. It is built inside the second
                            // try, so any exception while filling it is reported as "-1".
                            AuthToken token = null;
                            try {
                                requestJSon = new JSONObject(responseStr);

                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    token = new AuthToken();
                                    token.setRequestId(requestId);
                                    // optString is used so that a reply missing Token or
                                    // TokenExpireTime still yields a token instead of throwing.
                                    // The token also keeps the reply's request id.
                                    token.setAuthSecurityToken(requestJSon.optString("Token"));
                                    token.setAuthExpireTime(requestJSon.optString("TokenExpireTime"));
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            if (isSuccess) {
                                if (null != callback) {
                                    callback.onSuccess(token);
                                }
                            } else {
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

    /**
     * Uses the same two-step parsing. On a 200 status the whole reply object is handed to
     * ChatHistoryResult.parse.
     */
    private void getChatHistroyLive(final String url, final Map<String, String> params,
            final IAlivcCallback<ChatHistoryResult, AlivcCommonError> callback) {
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {
                            handleErrorCallback(statusCode, responseStr, callback);
                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            ChatHistoryResult result = null;
                            try {
                                requestJSon = new JSONObject(responseStr);

                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    result = new ChatHistoryResult();
                                    // parse runs inside the second try, so anything it throws is
                                    // reported as a "-1" error with the known request id instead
                                    // of escaping the handler.
                                    result.parse(requestJSon);
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            if (isSuccess) {
                                if (null != callback) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

    /**
     * Uses the same two-step parsing and builds a GetDigCountResult from the whole reply on a 200
     * status.
     */
    private void getLikeCountLive(final String url, final Map<String, String> params,
            final IAlivcCallback<GetDigCountResult, AlivcCommonError> callback) {
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {
                            handleErrorCallback(statusCode, responseStr, callback);
                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            GetDigCountResult result = null;
                            try {
                                requestJSon = new JSONObject(responseStr);

                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    // A missing status key still counts as 200 here. So the empty
                                    // reply {} gives a null request id and a GetDigCountResult
                                    // parsed from an object with no fields.
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    result = new GetDigCountResult();
                                    result.parse(requestJSon);
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            if (isSuccess) {
                                if (null != callback) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

    /**
     * Same shape as sendChatMessageLive. Success yields only an AlivcCommonSuccess holding the
     * request id, because no other field of a like reply is read here.
     */
    private void doLikeLive(final String url, final Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {
                            handleErrorCallback(statusCode, responseStr, callback);
                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            try {
                                requestJSon = new JSONObject(responseStr);

                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            if (isSuccess) {
                                if (null != callback) {
                                    callback.onSuccess(new AlivcCommonSuccess(requestId));
                                }
                            } else {
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

    /**
     * Uses the same two-step parsing, but on success the callback receives
     * result.getForbidChatList() rather than the ForbidChatListResult, so the request id is
     * dropped on that path.
     */
    private void forbidChatListLive(final String url, final Map<String, String> params,
            final IAlivcCallback<List<AlivcForbidUserInfo>, AlivcCommonError> callback) {
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {
                            handleErrorCallback(statusCode, responseStr, callback);
                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            // Declared outside the try so the success branch after it can read the
                            // list. It is non-null whenever isSuccess is true.
                            ForbidChatListResult result = null;
                            try {
                                requestJSon = new JSONObject(responseStr);

                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    result = new ForbidChatListResult();
                                    result.parse(requestJSon);
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            if (isSuccess) {
                                if (null != callback) {
                                    // Whatever getForbidChatList returns, including null or an
                                    // empty list, is passed to onSuccess unchanged.
                                    callback.onSuccess(result.getForbidChatList());
                                }
                            } else {
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

    /**
     * Same shape as doLikeLive, used for the mute request. A 200 status yields an
     * AlivcCommonSuccess with the request id.
     */
    private void forbidChatLive(final String url, final Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {
                            handleErrorCallback(statusCode, responseStr, callback);
                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            try {
                                requestJSon = new JSONObject(responseStr);

                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            if (isSuccess) {
                                if (null != callback) {
                                    callback.onSuccess(new AlivcCommonSuccess(requestId));
                                }
                            } else {
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

    /**
     * Same shape as forbidChatLive, used to lift a mute. Failures follow three routes: transport
     * failure, an unreadable body or status, and a non-200 code.
     */
    private void liftBanChatLive(final String url, final Map<String, String> params,
            final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        if (mAlivcNetManager != null) {
            mAlivcNetManager.httpRequestGet(url, params,
                    new AlivcNetManager.HttpResponse() {

                        @Override
                        public void onSendFail(int statusCode, String responseStr) {

                            // Like every onSendFail, this uses the handleErrorCallback form that
                            // takes an int code. The parse failures use the form that also takes
                            // the string code "-1" and the request id.
                            handleErrorCallback(statusCode, responseStr, callback);

                        }

                        @Override
                        public void onSendSucResponse(String responseStr) {
                            String requestId = null;
                            boolean isSuccess = false;
                            int errCode = -1;
                            String errMsg = null;
                            JSONObject requestJSon;
                            try {
                                requestJSon = new JSONObject(responseStr);

                                if (requestJSon.has("RequestId")) {
                                    requestId = requestJSon.optString("RequestId");
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            try {
                                if (requestJSon.has(AlivcNetManager.STATUS_CODE)) {
                                    errCode = requestJSon.getInt(AlivcNetManager.STATUS_CODE);
                                } else {
                                    errCode = 200;
                                }
                                if (errCode == 200) {
                                    isSuccess = true;
                                    errMsg = null;
                                } else {
                                    isSuccess = false;
                                    errMsg = responseStr;
                                }
                            } catch (Exception e) {
                                errMsg = e.getMessage();
                                handleErrorCallback("-1", errMsg,
                                        requestId, callback);
                                return;
                            }

                            if (isSuccess) {
                                if (null != callback) {
                                    callback.onSuccess(new AlivcCommonSuccess(requestId));
                                }
                            } else {
                                // A non-200 code arrives here with the raw body as its message.
                                // The request id read in step one is not included on this route.
                                handleErrorCallback(errCode, errMsg, callback);
                            }
                        }
                    });
        }

    }

}
