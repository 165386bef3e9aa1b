/*
 * Holds one user's session in a live room. It checks arguments and room state, then forwards room
 * operations to a LiveRoomBroadCasting object that is built on the first enter. init must run
 * first: it pulls the log and event-reporter services from the injected live service and stores
 * the appId, which enter later hands to the LiveRoomBroadCasting constructor. enter records the
 * room, user and role, and reads the session id and network manager. Until a LiveRoomBroadCasting
 * object exists, a forwarded operation is skipped and its callback is never invoked. release drops
 * that object and clears the session fields, so a later session needs init and enter again.
 */
package com.alivc.live.room.impl;

import android.text.TextUtils;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AlivcSts;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.room.AbstractRoom;
import com.alivc.live.room.config.RoomConfig;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.event.RoomEvent;
import com.alivc.live.room.model.AlivcRoomInfo;
import com.alivc.live.room.model.GetPlayInfoResult;
import com.alivc.live.room.model.GetPushInfoResult;
import com.alivc.live.room.server.LiveRoomBroadCasting;
import com.alivc.live.service.AlivcLiveServiceType;
import com.alivc.live.service.IAlivcLiveService;
import com.alivc.net.AlivcNetManager;

public class AlivcRoom extends AbstractRoom {
    /**
     * Tag attached to every message written through debugInfo and errorInfo.
     */
    private static String TAG = "AlivcRoom";

    private String mAppId;
    /**
     * Set by enter and cleared only by release. cancelKickout, downMic, kickout, quit and upMic
     * treat a non-null value as proof that enter ran, and act on this id rather than taking one as
     * a parameter.
     */
    private String mRoomId;
    private String mUserId;
    private String mUserDesp;
    private String mSessionId;

    /**
     * Both are looked up in init and stay null if init was not called or no live service was
     * injected.
     */
    private AlivcLog mAlivcLiveLog;
    private AlivcEventReporter mEventReporter;

    private RoomConfig mRoomConfig;
    private IAlivcLiveService mAlivcLiveService;
    /**
     * Built once, in the first enter, with the appId, userId, userDesp and sessionId current at
     * that moment. A later enter with another user reuses it unchanged until release nulls it.
     */
    private LiveRoomBroadCasting mRoomBroadCasting;
    private AlivcLiveRole mLiveRole;

    /**
     * The service may be null; then there is no logger, no event reporter, no session id and no
     * network manager for the room.
     */
    public AlivcRoom(IAlivcLiveService alivcLiveService) {
        this.mAlivcLiveService = alivcLiveService;
    }

    /**
     * Does nothing before init has supplied a logger.
     */
    private void debugInfo(String tag) {
        if (null != mAlivcLiveLog) {
            mAlivcLiveLog.debug(TAG, tag);
        }
    }

    private void errorInfo(String error) {
        if (null != mAlivcLiveLog) {
            mAlivcLiveLog.error(TAG, error);
        }
    }

    /**
     * Only a null opAppUid is rejected, so an empty string is forwarded. kickout is stricter and
     * rejects empty values too. The argument check runs before the entered-room check.
     */
    @Override
    public void cancelKickout(String opAppUid, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalAccessError, IllegalArgumentException, IllegalStateException {
        debugInfo("cancelKickout - opAppUid=" + opAppUid);

        if (opAppUid == null) {
            throw new IllegalArgumentException("cancelKickout Illegal parameters");
        } else if (mRoomId == null) {
            throw new IllegalStateException("illegal RoomId, you should enter first.");
        }

        if (mRoomBroadCasting != null) {
            mRoomBroadCasting.cancelKickout(opAppUid, mRoomId, callback);
        }
    }

    @Override
    public void downMic(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("downMic - callback=" + callback);

        if (mRoomId == null) {
            throw new IllegalStateException("illegal RoomId, you should enter first.");
        }

        if (mRoomBroadCasting != null) {
            mRoomBroadCasting.downMic(mRoomId, callback);
        }
    }

    /**
     * Null ids raise IllegalStateException rather than IllegalArgumentException, and empty ids are
     * accepted. State is stored before the broadcasting call, so a failed enter still leaves
     * mRoomId set and the room counts as entered.
     */
    @Override
    public void enter(String roomId, String userId, String userDesp, AlivcLiveRole liveRole, IAlivcCallback<AlivcRoomInfo, AlivcCommonError> callback) throws IllegalStateException {
        if (roomId == null) {
            throw new IllegalStateException("illegal RoomId");
        } else if (userId == null) {
            throw new IllegalStateException("illegal UserId");
        }
        debugInfo("enter - roomId=" + roomId + ", userId=" + userId + ", userDesp=" + userDesp + ", role=" + liveRole);

        this.mRoomId = roomId;
        this.mUserId = userId;
        this.mUserDesp = userDesp;
        this.mLiveRole = liveRole;

        // Stays null when no live service was injected, and is passed to the broadcasting
        // constructor as null.
        AlivcNetManager netService = null;
        if (mAlivcLiveService != null) {
            mSessionId = mAlivcLiveService.getSessionId();
            netService = (AlivcNetManager)mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_NET);
        }

        // Reuse keeps the identity captured at first creation; see mRoomBroadCasting.
        if (mRoomBroadCasting == null) {
            mRoomBroadCasting = new LiveRoomBroadCasting(mAppId, mUserId, mUserDesp, mSessionId, netService);
        }

        mRoomBroadCasting.enterRoom(roomId, liveRole, callback);
    }

    /**
     * The room is given explicitly, so mRoomId is not needed. The broadcasting object is needed,
     * though, and before the first enter the call does nothing. The wrapper reports each outcome
     * to the event reporter before calling the caller's callback, which may be null.
     */
    @Override
    public void getPlayInfo(String roomId, final IAlivcCallback<GetPlayInfoResult, AlivcCommonError> callback) throws IllegalArgumentException {
        debugInfo("getPlayInfo - roomId=" + roomId + ", callback=" + callback);

        if (TextUtils.isEmpty(roomId)) {
            throw new IllegalArgumentException("illegal RoomId");
        }

        if (mRoomBroadCasting != null) {
            mRoomBroadCasting.getPlayInfo(roomId, new IAlivcCallback<GetPlayInfoResult, AlivcCommonError>() {
                @Override
                public void onFailure(AlivcCommonError error) {
                    // A failure sends two events: a play-info result carrying the error id, and a
                    // generic room-module error event tagged 2055.
                    RoomEvent.sendGetPlayInfoEvent(mEventReporter, false, error.getErrorId());
                    RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2055);
                    if (null != callback) {
                        callback.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(GetPlayInfoResult getPlayInfoResult) {
                    RoomEvent.sendGetPlayInfoEvent(mEventReporter, true, getPlayInfoResult.getSuccessId());
                    if (null != callback) {
                        callback.onSuccess(getPlayInfoResult);
                    }
                }
            });
        }
    }

    /**
     * Despite the declared exception, a null or empty roomId raises IllegalArgumentException. It
     * follows the same flow as getPlayInfo, but its failure event is tagged 2056.
     */
    @Override
    public void getPushInfo(String roomId, final IAlivcCallback<GetPushInfoResult, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("getPushInfo - roomId=" + roomId + ", callback=" + callback);

        if (TextUtils.isEmpty(roomId)) {
            throw new IllegalArgumentException("illegal RoomId");
        }

        if (mRoomBroadCasting != null) {
            mRoomBroadCasting.getPushInfo(roomId, new IAlivcCallback<GetPushInfoResult, AlivcCommonError>() {
                @Override
                public void onFailure(AlivcCommonError error) {
                    RoomEvent.sendGetPushInfoEvent(mEventReporter, false, error.getErrorId());
                    RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2056);
                    if (null != callback) {
                        callback.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(GetPushInfoResult getPushInfoResult) {
                    RoomEvent.sendGetPushInfoEvent(mEventReporter, true, getPushInfoResult.getSuccessId());
                    if (null != callback) {
                        callback.onSuccess(getPushInfoResult);
                    }
                }
            });
        }
    }

    /**
     * The log and event services are fetched before the debug line, so that init can log its own
     * call. Calling init again replaces the appId, but a broadcasting object that already exists
     * keeps the old one.
     */
    @Override
    public void init(String appId, RoomConfig roomConfig) throws IllegalArgumentException {
        if (appId == null) {
            throw new IllegalArgumentException("illegal AppId");
        } else if (roomConfig == null) {
            throw new IllegalArgumentException("illegal RoomConfig");
        }

        if (null != mAlivcLiveService) {
            mAlivcLiveLog = (AlivcLog) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_LOG);
            mEventReporter = (AlivcEventReporter) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_EVENT);
        }

        debugInfo("init - appId=" + appId + ", config=" + roomConfig);

        this.mAppId = appId;
        this.mRoomConfig = roomConfig;
    }

    /**
     * An empty opAppUid or reason is rejected, while duration is forwarded without any range
     * check. Example: kickout("u1", "", 60, cb) throws before anything is sent.
     */
    @Override
    public void kickout(String opAppUid, String reason, long duration, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalAccessError, IllegalArgumentException, IllegalStateException {
        debugInfo("kickout - opAppUid=" + opAppUid + ", reason=" + reason + ", duration=" + duration);

        if (TextUtils.isEmpty(opAppUid)) {
            throw new IllegalArgumentException("illegal kickout UserId");
        } else if (TextUtils.isEmpty(reason)) {
            throw new IllegalArgumentException("illegal kickout reason");
        } else if (mRoomId == null) {
            throw new IllegalStateException("illegal RoomId, you should enter first.");
        }

        if(mRoomBroadCasting != null) {
            mRoomBroadCasting.kickOut(opAppUid, mRoomId, reason, duration, callback);
        }
    }

    /**
     * Only logs; the credentials are neither stored nor forwarded. refreshSts behaves the same
     * way.
     */
    @Override
    public void login(AlivcSts alivcSts) {
        debugInfo("login - alivcSts=" + alivcSts);
    }

    @Override
    public void logout() throws IllegalStateException {
        debugInfo("logout");
    }

    @Override
    public void pause() {
    }

    /**
     * mRoomId is left set after leaving, so mic and kickout calls still pass the entered check
     * until release runs.
     */
    @Override
    public void quit(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        if (mRoomId == null) {
            throw new IllegalStateException("illegal RoomId, you should enter first.");
        }

        if(mRoomBroadCasting != null) {
            mRoomBroadCasting.leaveRoom(mRoomId, callback);
        }
    }

    @Override
    public void refreshSts(AlivcSts alivcSts) {
        debugInfo("refreshSts - alivcSts=" + alivcSts);
    }

    /**
     * Only the session fields are cleared. The injected service, logger and event reporter
     * survive, so logging continues after release. mAppId becomes null, so init must run again
     * before the next enter.
     */
    @Override
    public void release() {
        if(mRoomBroadCasting != null) {
            mRoomBroadCasting.release();
        }
        mRoomBroadCasting = null;
        mAppId = null;
        mRoomId = null;
        mUserId = null;
        mUserDesp = null;
        mSessionId = null;
        mRoomConfig = null;
        mLiveRole = null;
    }

    @Override
    public void resume() {
    }

    /**
     * Same checks and forwarding as downMic.
     */
    @Override
    public void upMic(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("upMic - callback=" + callback);

        if (mRoomId == null) {
            throw new IllegalStateException("illegal RoomId, you should enter first.");
        }

        if(mRoomBroadCasting != null) {
            mRoomBroadCasting.upMic(mRoomId, callback);
        }
    }
}
