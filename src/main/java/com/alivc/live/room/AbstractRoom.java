/*
 * Declares the live room's operations as abstract methods: init and STS login, entering and
 * quitting a room, fetching push and play info, moving on and off the mic, and kicking users out
 * or lifting that, plus pause, resume and release from IAlivcBase. It keeps no state or code. Each
 * callback-taking call answers through IAlivcCallback with AlivcCommonError on failure, and each
 * also declares unchecked exceptions for a synchronous throw.
 */
package com.alivc.live.room;

import android.text.TextUtils;
import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AlivcSts;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.IAlivcCallback;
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
import com.alivc.live.base.IAlivcBase;

/**
 * Base of AlivcRoom: the operations it overrides, as abstract methods (the class is missing from the
 * first commit; written from its one subclass).
 */
public abstract class AbstractRoom implements IRoom, IAlivcBase {
    /**
     * cancelKickout and kickout also declare IllegalAccessError, which is an Error rather than an
     * exception, so catching Exception alone will not stop it.
     */
    public abstract void cancelKickout(String opAppUid, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalAccessError, IllegalArgumentException, IllegalStateException;
    public abstract void downMic(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException;
    /**
     * On success enter delivers an AlivcRoomInfo; it takes the user's role as an AlivcLiveRole.
     */
    public abstract void enter(String roomId, String userId, String userDesp, AlivcLiveRole liveRole, IAlivcCallback<AlivcRoomInfo, AlivcCommonError> callback) throws IllegalStateException;
    public abstract void getPlayInfo(String roomId, IAlivcCallback<GetPlayInfoResult, AlivcCommonError> callback) throws IllegalArgumentException;
    public abstract void getPushInfo(String roomId, IAlivcCallback<GetPushInfoResult, AlivcCommonError> callback) throws IllegalStateException;
    public abstract void init(String appId, RoomConfig roomConfig) throws IllegalArgumentException;
    public abstract void kickout(String opAppUid, String reason, long duration, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalAccessError, IllegalArgumentException, IllegalStateException;
    /**
     * login declares no exception, while logout declares IllegalStateException.
     */
    public abstract void login(AlivcSts alivcSts);
    public abstract void logout() throws IllegalStateException;
    public abstract void pause();
    public abstract void quit(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException;
    public abstract void refreshSts(AlivcSts alivcSts);
    public abstract void release();
    public abstract void resume();
    public abstract void upMic(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException;
}
