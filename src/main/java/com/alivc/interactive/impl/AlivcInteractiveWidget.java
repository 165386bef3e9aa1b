/*
 * Connects a live room's chat, like, mute and custom-message features to the shared live service,
 * and relays server pushes to one app listener. init builds the network broadcaster once and
 * registers the message delegate with the message center; login then fetches the logger and event
 * reporter from the same service. Each request method forwards to the broadcaster with the stored
 * room id, records a report event and heartbeat count, and posts the callback to the main looper.
 * Incoming pushes follow the same pattern: parse JSON, count, then post to the listener on the
 * main thread. release unregisters the delegate and clears all session state.
 */
package com.alivc.interactive.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AlivcSts;
import com.alivc.auth.AuthToken;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.interactive.AbstractInteractiveWidget;
import com.alivc.interactive.AlivcInteractiveForbidChatType;
import com.alivc.interactive.IAlivcInteractiveNotifyListener;
import com.alivc.interactive.event.WidgetEvent;
import com.alivc.interactive.model.AlivcChatHistoryMsg;
import com.alivc.interactive.model.ChatHistoryResult;
import com.alivc.interactive.model.GetDigCountResult;
import com.alivc.interactive.net.InteractiveWidgetBroadCasting;
import com.alivc.live.base.AlivcLiveEnvironment;
import com.alivc.live.base.BaseLiveBroadCasting;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.service.AlivcLiveServiceType;
import com.alivc.live.service.IAlivcLiveService;
import com.alivc.message.AlivcBaseMessageDelegate;
import com.alivc.message.BaseMessage;
import com.alivc.message.IMessageCenter;
import com.alivc.message.constant.AlivcMsgEventName;
import com.alivc.net.AlivcNetManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlivcInteractiveWidget extends AbstractInteractiveWidget {
    /**
     * Log tag passed to every debug and error line written through mAlivcLiveLog.
     */
    private static String TAG = "AlivcInteractiveWidget";
    /**
     * Session fields set by init and nulled by release; mRoomId is read on every request, so a
     * request made after release sends a null room id.
     */
    private String mRole;
    private AlivcLog mAlivcLiveLog;
    private String mRoomId;
    private String mUserId;
    /**
     * Compared against the sender of each incoming chat message to decide whether a receive event
     * is reported.
     */
    private String mAnchorUid;
    private String mAppId;
    private String mSessionId;
    /**
     * Stays null until login runs, and is passed as-is to every WidgetEvent report call.
     */
    private AlivcEventReporter mEventReporter;

    /**
     * Created lazily in init and used as the only path to the server; while it is null, every
     * request method returns without calling its callback.
     */
    private InteractiveWidgetBroadCasting mWidgetBoardingCast;
    private IAlivcInteractiveNotifyListener mInteractiveNotifyListener = null;

    private IAlivcLiveService mAlivcLiveService;
    /**
     * Bound to the main looper so every listener and callback invocation below runs on the Android
     * main thread, whatever thread the network or message layer calls back on.
     */
    private Handler mHandler;
    /**
     * Event names this widget accepts; getMessageTypes hands out this same list object rather than
     * a copy.
     */
    private ArrayList<String> mEventList;
    /**
     * Nothing is fetched from the service here; logger, reporter and network access are pulled
     * later in login and init.
     */
    public AlivcInteractiveWidget(IAlivcLiveService service) {
        mAlivcLiveService = service;
        mHandler = new Handler(Looper.getMainLooper());
        mEventList = new ArrayList<>();
    }

    /**
     * Silently drops the message until login has set mAlivcLiveLog, so logging done in init before
     * login is lost.
     */
    private void debugInfo(String message) {
        if (mAlivcLiveLog != null) {
            mAlivcLiveLog.debug(TAG, message);
        }
    }

    private void errorInfo(String message) {
        if (mAlivcLiveLog != null) {
            mAlivcLiveLog.error(TAG, message);
        }
    }

    /**
     * Static, so the environment applies to the shared broadcasting base class and to every widget
     * instance, not only this one.
     */
    public static void setEnvironment(AlivcLiveEnvironment env) {
        BaseLiveBroadCasting.setEnvironment(env);
    }

    /**
     * Looks up the message center through the live service; when either the service or the center
     * is missing, no event names are added and no delegate is registered, so no pushes ever reach
     * the listener.
     */
    private void subscribeMessage() {
        IMessageCenter messageCenter = mAlivcLiveService != null ? (IMessageCenter)mAlivcLiveService.getService(
                AlivcLiveServiceType.ALIVC_MESSAGE) : null;
        if(messageCenter != null) {
            mEventList.add(AlivcMsgEventName.MSG_LIKE.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_ALLOW_USER_SEND_MSG.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_FORBID_USER_SEND_MSG.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_COMMON_CHAT.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_CUSTOM.getMsgEventName());
            // The event names are added before the delegate is registered, so the list is already
            // filled when the message center first asks for getMessageTypes.
            messageCenter.addMessageDelegate(mMessageDelegate);
        }
    }

    /**
     * Routes each incoming push by its event name to one of five handlers; any other event name is
     * ignored apart from the debug log line.
     */
    private AlivcBaseMessageDelegate mMessageDelegate =
            new AlivcBaseMessageDelegate() {
                @Override
                public void dispatchMessage(final BaseMessage message) {
                    if (message != null) {
                        debugInfo("dispatchMessage - message=" + message.event);
                        // Like push, expected shape {"args":[{"data":{"totalCount":N}}]}; for
                        // content {"args":[{"data":{"totalCount":42}}]} the listener gets 42.
                        if (AlivcMsgEventName.MSG_LIKE.getMsgEventName().equals(message.event)) {
                            // Stays 0 when content is empty, malformed, or lacks any level of the
                            // args/data/totalCount path, and 0 is then both counted and delivered.
                            int tempCount = 0;
                            if (!TextUtils.isEmpty(message.content)) {
                                try {
                                    JSONObject parentData = new JSONObject(message.content);
                                    JSONArray args = parentData.optJSONArray("args");
                                    if (args != null && args.length() > 0 && args.getJSONObject(0) != null) {
                                        JSONObject data = args.getJSONObject(0).optJSONObject("data");
                                        if (data != null) {
                                            tempCount = data.optInt("totalCount");
                                        }
                                    }
                                } catch (JSONException e) {
                                    errorInfo(Log.getStackTraceString(e));
                                }
                            }
                            // Counted before posting, on the delivering thread, and regardless of
                            // whether parsing succeeded.
                            HeartBeatEvent.getInstance().countReceivedLikeMessage(tempCount);
                            // Copied into a final local because the Runnable below can only
                            // capture effectively final values.
                            final int retCount = tempCount;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is checked when the Runnable runs, not when it
                                    // is posted, so a listener cleared by release in between
                                    // receives nothing.
                                    if (mInteractiveNotifyListener != null) {
                                        mInteractiveNotifyListener.onNotifyLike(AlivcInteractiveWidget.this, retCount);
                                    }
                                }
                            });
                        } else if (AlivcMsgEventName.MSG_COMMON_CHAT.getMsgEventName().equals(message.event)) {
                            // Chat push, expected shape {"data":{"u":sender,"m":text,"d":extra}};
                            // uid and content stay null only if content or data is missing, since
                            // optString returns an empty string for an absent key.
                            String uid = null;
                            String content = null;
                            String ext = null;
                            if (!TextUtils.isEmpty(message.content)) {
                                try {
                                    JSONObject parentData = new JSONObject(message.content);
                                    JSONObject data = parentData.optJSONObject("data");
                                    if (data != null) {
                                        uid = data.optString("u");
                                        content = data.optString("m");
                                        // The has check keeps ext null rather than an empty string
                                        // when "d" is absent, so the listener can tell no user
                                        // data apart from empty user data.
                                        if (data.has("d")) {
                                            ext = data.optString("d");
                                        }
                                    }
                                } catch (JSONException e) {
                                    errorInfo(Log.getStackTraceString(e));
                                }
                            }

                            // A receive event is reported only for messages whose sender id equals
                            // the anchor id given to init; messages from other users are still
                            // counted and delivered.
                            if (!TextUtils.isEmpty(uid)) {
                                if (!TextUtils.isEmpty(uid) && uid.equals(mAnchorUid)) {
                                    WidgetEvent.sendReceiveChatEvent(mEventReporter, message.mMessageId);
                                }
                            }
                            // Counted for every chat push, even when parsing failed and the
                            // listener gets null fields.
                            HeartBeatEvent.getInstance().countReceivedChatMessage();
                            final String retUid = uid;
                            final String retContent = content;
                            final String retUserData = ext;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInteractiveNotifyListener != null) {
                                        mInteractiveNotifyListener.onNotifyChatMsg(AlivcInteractiveWidget.this,
                                                retUid,
                                                retContent,
                                                retUserData);
                                    }
                                }
                            });
                        } else if (message.event.equals(
                                AlivcMsgEventName.MSG_ALLOW_USER_SEND_MSG.getMsgEventName()
                        )) {
                            // Unmute push: "r" is the room and "tu" the target user; each value
                            // stays null when its key is absent or the JSON fails to parse, and
                            // the listener is still notified.
                            String roomId = null;
                            String uid = null;
                            if (!TextUtils.isEmpty(message.content)) {
                                try {
                                    JSONObject parentData = new JSONObject(message.content);
                                    JSONObject data = parentData.optJSONObject("data");
                                    if (data != null) {
                                        if (data.has("r")) {
                                            roomId = data.optString("r");
                                        }

                                        if (data.has("tu")) {
                                            uid = data.optString("tu");
                                        }
                                    }
                                } catch (JSONException e) {
                                    // 解析失败 继续空处理
                                }
                            }
                            // Counted and delivered even if parsing failed.
                            HeartBeatEvent.getInstance().countAllowChatMessageCount();
                            final String resultRoomId = roomId;
                            final String resultUid = uid;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInteractiveNotifyListener != null) {
                                        mInteractiveNotifyListener.onNotifyAllowChat(AlivcInteractiveWidget.this,
                                                resultRoomId,
                                                resultUid);
                                    }
                                }
                            });
                        } else if (message.event.equals(
                                AlivcMsgEventName.MSG_FORBID_USER_SEND_MSG.getMsgEventName()
                        )) {
                            // Mute push; without a "ty" key the type defaults to end-time and the
                            // end time defaults to 0.
                            String roomId = null;
                            String uid = null;
                            AlivcInteractiveForbidChatType blockType = AlivcInteractiveForbidChatType.ForbidChatTypeEndTime;
                            long finishUnix = 0;
                            if (!TextUtils.isEmpty(message.content)) {
                                try {
                                    JSONObject parentData = new JSONObject(message.content);
                                    JSONObject data = parentData.optJSONObject("data");
                                    if (data != null) {
                                        if (data.has("r")) {
                                            roomId = data.optString("r");
                                        }

                                        if (data.has("tu")) {
                                            uid = data.optString("tu");
                                        }

                                        if (data.has("ty")) {
                                            // Only the value 1 means a permanent mute; for example
                                            // "ty":1 gives ForbidChatTypeForever, while "ty":0 or
                                            // "ty":2 both give ForbidChatTypeEndTime.
                                            blockType = 1 == data.optInt("ty") ? AlivcInteractiveForbidChatType.ForbidChatTypeForever : AlivcInteractiveForbidChatType.ForbidChatTypeEndTime;
                                        }

                                        if (data.has("d")) {
                                            // Read as a long and passed through unchanged; for a
                                            // permanent mute it is still delivered, either as sent
                                            // or as 0.
                                            finishUnix = data.optLong("d");
                                        }
                                    }
                                } catch (JSONException e) {
                                    // 解析失败 继续空处理
                                }
                            }
                            HeartBeatEvent.getInstance().countForbidChatMessageCount();
                            final String resultRoomId = roomId;
                            final String resultUid = uid;
                            final AlivcInteractiveForbidChatType resultBlockType = blockType;
                            final long resultFinishUnix = finishUnix;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInteractiveNotifyListener != null) {
                                        mInteractiveNotifyListener.onNotifyForbidChat(AlivcInteractiveWidget.this,
                                                resultRoomId,
                                                resultUid,
                                                resultBlockType,
                                                resultFinishUnix);
                                    }
                                }
                            });
                        } else if (AlivcMsgEventName.MSG_CUSTOM.getMsgEventName().equals(message.event)) {
                            // Custom messages are never parsed; the raw content string is reported
                            // by message id and handed to the listener as-is.
                            WidgetEvent.sendReceiveCustomEvent(mEventReporter, message.mMessageId);
                            HeartBeatEvent.getInstance().countReceivedCustomMessage();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInteractiveNotifyListener != null) {
                                        // message is the final parameter of dispatchMessage, so
                                        // the Runnable reads its content field when it runs rather
                                        // than copying it up front.
                                        mInteractiveNotifyListener.onNotifyCustomMsg(AlivcInteractiveWidget.this, message.content);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public List<String> getMessageTypes() {
                    // Consulted by the message center for the event names this delegate wants;
                    // this is the same list subscribeMessage fills.
                    return mEventList;
                }
            };

    @Override
    public void init(String appId, String roomId, String anchorId, String uid, String role) {
        // The fields are overwritten on every call, but the broadcaster below keeps the appId,
        // user and session from the first init because it is only built while null.
        mRole = role;
        mAppId = appId;
        mRoomId = roomId;
        mUserId = uid;
        mAnchorUid = anchorId;
        debugInfo("init - appId=" + appId + ", anchorUid=" + anchorId + ", userId=" + uid + "， role=" + role);

        if (mAlivcLiveService != null) {
            // The session id must be read before the broadcaster is built, since it is passed into
            // its constructor.
            mSessionId = mAlivcLiveService.getSessionId();
        }
        // A missing live service yields a null net manager, which is passed into the broadcaster
        // unchanged.
        AlivcNetManager alivcNetManager = mAlivcLiveService != null ? ((AlivcNetManager)mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_NET)) : null;
        if (mWidgetBoardingCast == null) {
            mWidgetBoardingCast = new InteractiveWidgetBroadCasting(mAppId, mUserId, mSessionId, alivcNetManager);
        }
        // Subscription comes last so that pushes arriving right away already see the room and
        // anchor ids set above.
        subscribeMessage();
    }

    @Override
    public void login(AlivcSts alivcSts) throws IllegalArgumentException {
        if (mAlivcLiveService != null) {
            mAlivcLiveLog = (AlivcLog)mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_LOG);
            mEventReporter = (AlivcEventReporter)mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_EVENT);
        }
        debugInfo("login - alivcSts=" + alivcSts);
    }

    @Override
    public void logout() {
        // Only logs; the broadcaster, delegate and listener stay active until release.
        debugInfo("logout");
    }

    @Override
    public void refreshSts(AlivcSts alivcSts) {
        // Only logs the STS; nothing is stored or forwarded.
        debugInfo("refreshSts - " + alivcSts);
    }

    @Override
    public void refreshToken(final IAlivcCallback<AuthToken, AlivcCommonError> callback) {
        debugInfo("refreshToken - " + callback);
        if (mWidgetBoardingCast != null) {
            mWidgetBoardingCast.applyIMToken(mRoomId, new IAlivcCallback<AuthToken,AlivcCommonError>() {
                @Override
                public void onFailure(AlivcCommonError e) {
                    // Failure reports use the error id and success reports use the request id as
                    // the event's identifier.
                    WidgetEvent.sendApplyIMTokenEvent(mEventReporter, false, e.getErrorId());
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onSuccess(AuthToken r) {
                    WidgetEvent.sendApplyIMTokenEvent(mEventReporter, true, r.getRequestId());
                    if (callback != null) {
                        callback.onSuccess(r);
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        if (mWidgetBoardingCast != null) {
            mWidgetBoardingCast.release();
        }
        mWidgetBoardingCast = null;
        mRole = null;
        mAppId = null;
        mRoomId = null;
        mUserId = null;
        mAnchorUid = null;
        mSessionId = null;
        // The message center is looked up again here because no reference to it is kept after
        // subscribeMessage.
        IMessageCenter messageCenter = mAlivcLiveService != null ? (IMessageCenter)mAlivcLiveService.getService(
                AlivcLiveServiceType.ALIVC_MESSAGE) : null;
        if (messageCenter != null && mMessageDelegate != null) {
            // Unregistering stops new pushes, but Runnables already posted to mHandler still run;
            // they find the listener cleared below and do nothing.
            messageCenter.removeMessageDelegate(mMessageDelegate);
        }
        // The service reference is cleared last, after it was used to reach the message center.
        mMessageDelegate = null;
        mAlivcLiveService = null;
        mInteractiveNotifyListener = null;
    }

    @Override
    public void sendChatMessage(String msg,
                                String extern,
                                final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        debugInfo("sendChatMessage - content=" + msg + ", userData=" + extern);
        if (mWidgetBoardingCast != null) {
            mWidgetBoardingCast.sendChatMessage(msg, mRoomId, extern, new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                @Override
                public void onFailure(final AlivcCommonError error) {
                    // Failure is reported with send 0 and the error id, success with send 1 and
                    // the success id, so a single event type covers both outcomes.
                    WidgetEvent.ChatArgs args = new WidgetEvent.ChatArgs();
                    args.send = 0;
                    args.mRequestId = error.getErrorId();
                    WidgetEvent.sendEvent(mEventReporter, args);
                    // Reporting and counting happen on the callback thread before the result is
                    // posted to the main thread.
                    HeartBeatEvent.getInstance().countSendMessageFailed();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final AlivcCommonSuccess alivcCommonSuccess) {
                    WidgetEvent.ChatArgs args = new WidgetEvent.ChatArgs();
                    args.send = 1;
                    args.mRequestId = alivcCommonSuccess.getSuccessId();
                    WidgetEvent.sendEvent(mEventReporter, args);
                    HeartBeatEvent.getInstance().countSendMessage();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(alivcCommonSuccess);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void getHistoryChatMessage(final IAlivcCallback<List<AlivcChatHistoryMsg>, AlivcCommonError> callback) {
        debugInfo("getHistoryChatMessage - callback=" + callback);
        if (mWidgetBoardingCast != null) {
            mWidgetBoardingCast.getChatHistroy(mRoomId, new IAlivcCallback<ChatHistoryResult, AlivcCommonError>() {
                @Override
                public void onFailure(final AlivcCommonError error) {
                    WidgetEvent.sendHistoryMessageEvent(mEventReporter, false, error.getErrorId());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final ChatHistoryResult historyResult) {
                    WidgetEvent.sendHistoryMessageEvent(mEventReporter, true, historyResult.getSuccessId());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // historyResult is captured as final, and getHistoryResultList is
                                // called inside the Runnable, so it is read on the main thread.
                                callback.onSuccess(historyResult.getHistoryResultList());
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void sendLike(final int count, final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        debugInfo("sendLike - count=" + count + ", callback=" + callback);
        if (mWidgetBoardingCast != null) {
            mWidgetBoardingCast.doLike(mRoomId, count, new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                @Override
                public void onFailure(final AlivcCommonError error) {
                    WidgetEvent.DoLikeArgs args = new WidgetEvent.DoLikeArgs();
                    // A failed like report carries no request id, while a successful one carries
                    // the success id.
                    args.mSendLikeSuc = false;
                    WidgetEvent.sendEvent(mEventReporter, args);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final AlivcCommonSuccess alivcCommonSuccess) {
                    // Only successful sends add to the heartbeat like total, for example three
                    // successful calls with count 5 add 15; failures add nothing.
                    HeartBeatEvent.getInstance().countSendLike(count);
                    WidgetEvent.DoLikeArgs args = new WidgetEvent.DoLikeArgs();
                    args.mRequestId = alivcCommonSuccess.getSuccessId();
                    args.mSendLikeSuc = true;
                    WidgetEvent.sendEvent(mEventReporter, args);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(alivcCommonSuccess);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void getLikeCount(final IAlivcCallback<Long, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("getLikeCount - callback=" + callback);
        if (mWidgetBoardingCast != null) {
            mWidgetBoardingCast.getLikeCount(mRoomId, new IAlivcCallback<GetDigCountResult, AlivcCommonError>() {
                @Override
                public void onFailure(final AlivcCommonError error) {
                    // A failure is reported with a count of 0 and the error id.
                    WidgetEvent.sendLinkCountEvent(mEventReporter, false, 0L, error.getErrorId());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final GetDigCountResult digCountResult) {
                    String successId = digCountResult.getSuccessId();
                    // getTotalCount is read twice, once for the report here and again inside the
                    // Runnable for the callback.
                    WidgetEvent.sendLinkCountEvent(mEventReporter, true, digCountResult.getTotalCount(), successId);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(digCountResult.getTotalCount());
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setInteractiveNotifyListener(final IAlivcInteractiveNotifyListener listener) {
        debugInfo("setInteractiveNotifyListener - " + listener);
        mInteractiveNotifyListener = listener;
    }
}
