/*
 * Combines a push/play live room, an interactive chat-and-like widget and a set of backend
 * services (event, log, crash, network, message) into one room object. All parts share a single
 * service registry created in the constructor, so the inner room and the widget use the same
 * services this class starts. Calls must come in order: init picks the region and starts the
 * event, log and crash services, login supplies STS credentials and starts the network service,
 * and enter joins the room and then starts the IM message service and the widget. mLiveRoomStatus
 * tracks this lifecycle and gates kicking and chat. Most results from inner components are
 * re-posted to the main thread through mHandler before they reach the caller.
 */
package com.alivc.live.room.interactive.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.DoNotProguard;
import com.alivc.auth.AlivcAuthManager;
import com.alivc.auth.AlivcAuthTokenListener;
import com.alivc.auth.AlivcSts;
import com.alivc.auth.AuthToken;
import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.conan.AlivcSDKEnvironment;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogLevel;
import com.alivc.conan.log.AlivcLogMode;
import com.alivc.conan.log.AlivcLogUploadStrategy;
import com.alivc.im.AlivcImmediateMsgManager;
import com.alivc.interactive.IAlivcInteractiveNotifyListener;
import com.alivc.interactive.impl.AlivcInteractiveWidget;
import com.alivc.interactive.model.AlivcChatHistoryMsg;
import com.alivc.live.base.AlivcError;
import com.alivc.live.base.AlivcLiveEnvironment;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.base.IAlivcErrorListener;
import com.alivc.live.base.SDKUtils;
import com.alivc.live.player.AlivcLiveScalingMode;
import com.alivc.live.player.IAlivcPlayerNotifyListener;
import com.alivc.live.pusher.AlivcBeautyParams;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcResolutionMode;
import com.alivc.live.pusher.IAlivcPusherNotifyListener;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.event.RoomEvent;
import com.alivc.live.room.impl.AlivcLiveRoom;
import com.alivc.live.room.interactive.AbstractInteractiveLiveRoom;
import com.alivc.live.room.interactive.AlivcInteractiveLiveRoomStatus;
import com.alivc.live.room.interactive.config.AlivcInteractiveLiveRoomConfig;
import com.alivc.live.room.interactive.config.AlivcLiveRegion;
import com.alivc.live.room.listener.IAlivcAuthListener;
import com.alivc.live.room.listener.IAlivcLiveRoomNotifyListener;
import com.alivc.live.room.listener.IAlivcNetworkListener;
import com.alivc.live.room.model.AlivcPlayInfo;
import com.alivc.live.room.model.AlivcRoomInfo;
import com.alivc.live.service.AlivcLiveServiceType;
import com.alivc.live.service.AlivcLiveSeviceImpl;
import com.alivc.live.service.IAlivcLiveService;
import com.alivc.live.service.config.LiveCrashServiceConfig;
import com.alivc.live.service.config.LiveEventServiceConfig;
import com.alivc.live.service.config.LiveLogServiceConfig;
import com.alivc.live.service.config.LiveMessageServiceConfig;
import com.alivc.live.service.config.LiveNetServiceConfig;
import com.alivc.message.impl.AlivcMessageCenter;
import com.alivc.message.listener.IAlivcMessageCenterNotifyListener;
import com.alivc.net.AlivcNetManager;

import java.util.List;

public class AlivcInteractiveLiveRoom extends AbstractInteractiveLiveRoom {

    /**
     * Passed to the event reporter as its sub-module name in startEventService.
     */
    private static final String SUBMODULE_NAME = "interactive";

    /**
     * Tag used for every line written through debugInfo and errorInfo.
     */
    private static String TAG = "AlivcInteractiveLiveRoom";

    private String mAppId = null;
    private Context mAppContext = null;
    /**
     * Set by login and refreshSts and cleared by release; enter refuses to run while it is null,
     * and startNetService reads its keys and expiry time.
     */
    private AlivcSts mAlivcAuthSts;
    /**
     * Chosen by enter, where its living-role name goes to the event reporter and the widget;
     * release resets it to ROLE_NONE.
     */
    private AlivcLiveRole mAlivcLiveRole = AlivcLiveRole.ROLE_NONE;
    /**
     * Session id read from the service registry once the event service exists; it is the trace id
     * for both event reports and the log service.
     */
    private String mLiveSessionId;

    /**
     * Keys naming this instance's STS and IM subscriptions in the shared AlivcAuthManager, so
     * unsubscribe followed by subscribe under the same key swaps the token being watched; the
     * different prefixes keep the two keys apart even when both timestamps are equal.
     */
    private String mAlivcStsAuthKey;
    private String mAlivcIMAuthKey;

    /**
     * Bound to the main looper; caller callbacks, listener notices and the delayed service
     * teardown all run through it.
     */
    private Handler mHandler;
    private AlivcInteractiveLiveRoomConfig mLiveRoomConfig;
    private IAlivcLiveService mAlivcLiveService;
    private AlivcLiveRoom mAlivcLiveRoom;
    private AlivcLiveEnvironment mLiveRoomEnvironment;
    /**
     * Lifecycle: ROOM_IDLE, then ROOM_INITED after init, ROOM_STARTING while enter is pending,
     * ROOM_STARTED once enter succeeds, and ROOM_STOPPING briefly inside quit before it returns to
     * ROOM_IDLE.
     */
    private AlivcInteractiveLiveRoomStatus mLiveRoomStatus = AlivcInteractiveLiveRoomStatus.ROOM_IDLE;
    private AlivcMessageCenter mAlivcMessageCenter;
    private AlivcNetManager mAlivcNetManager;
    private AlivcEventReporter mEventReporter;
    private AlivcInteractiveWidget mInteractiveWidget;
    private AlivcLog mAlivcLiveLog;

    private IAlivcErrorListener mErrorListener = null;
    private IAlivcAuthListener mExternAuthNotifyListener = null;
    //验证模块
    private AlivcAuthTokenListener mSTSAuthTokenListener = new AlivcAuthTokenListener<AlivcSts>() {
        // STS expiry is not renewed here: both callbacks only report an event and tell the app's
        // auth listener on the main thread, and the app is expected to answer with refreshSts.
        @Override
        public void onAuthTokenCloseExpired(AlivcSts token, long expiredTime) {
            // Reports the token's own expiry time rather than the expiredTime argument.
            RoomEvent.sendStsCloseExpiredEvent(mEventReporter, token.getStsExpireTime());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs, so a listener set or cleared
                    // in between is the one that counts.
                    if (mExternAuthNotifyListener != null) {
                        mExternAuthNotifyListener.onStsTokenCloseExpire(AlivcInteractiveLiveRoom.this, token);
                    }
                }
            });
        }

        @Override
        public void onAuthTokenExpired(AlivcSts token) {
            RoomEvent.sendStsExpiredEvent(mEventReporter, token.getStsExpireTime());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mExternAuthNotifyListener != null) {
                        mExternAuthNotifyListener.onSTSTokenExpired(AlivcInteractiveLiveRoom.this, token);
                    }
                }
            });
        }
    };

    /**
     * Unlike the STS listener, this one renews the IM token itself, through the widget, on both
     * near-expiry and expiry.
     */
    private AlivcAuthTokenListener mIMAuthTokenListener = new AlivcAuthTokenListener() {
        @Override
        public void onAuthTokenCloseExpired(AuthToken token, long expiredTime) {
            RoomEvent.sendIMTokenCloseExpiredEvent(mEventReporter, token.getAuthExpireTime());
            refreshIMAuthToken();
        }

        @Override
        public void onAuthTokenExpired(AuthToken token) {
            RoomEvent.sendIMTokenExpiredEvent(mEventReporter, token.getAuthExpireTime());
            refreshIMAuthToken();
        }

        // Counts the attempt, then asks the widget for a fresh token. On success the subscription
        // under the IM key is replaced with the new token, the message center gets the new
        // security token, and the new expiry is reported and stored in the heartbeat. On failure
        // only event 2057 is sent and there is no retry here. Once release has cleared the widget,
        // nothing happens.
        private void refreshIMAuthToken() {
            //刷新次数统计
            HeartBeatEvent.getInstance().countRefreshIMToken();
            if (mInteractiveWidget != null) {
                mInteractiveWidget.refreshToken(new IAlivcCallback<AuthToken, AlivcCommonError>() {
                    @Override
                    public void onFailure(AlivcCommonError error) {
                        RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2057);
                    }

                    @Override
                    public void onSuccess(AuthToken authToken) {
                        // Unsubscribing first means the IM key keeps watching only the new token
                        // rather than the expired one.
                        AlivcAuthManager.getInstance().unsubscribe(mAlivcIMAuthKey);
                        // 3 * 60 * 1000 is 180000 ms, three minutes, the same value given to every
                        // subscription in this class.
                        AlivcAuthManager.getInstance().subscribe(mAlivcIMAuthKey, authToken, 3 * 60 * 1000, mIMAuthTokenListener);
                        //刷新token event上报
                        String authSecurityToken = authToken.getAuthSecurityToken();
                        String authExpireTime = authToken.getAuthExpireTime();
                        // The message center exists only after enter has succeeded, so a refresh
                        // that arrives earlier skips this step.
                        if (mAlivcMessageCenter != null) {
                            mAlivcMessageCenter.refreshToken(authSecurityToken);
                        }
                        RoomEvent.sendRefreshTokenEvent(mEventReporter, authExpireTime);
                        HeartBeatEvent.getInstance().setIMTokenExpiredTime(authExpireTime);
                    }
                });
            }
        }
    };

    /**
     * 服务销毁任务
     */
    private Runnable mDestroyOtherTask = new Runnable() {
        // Tears down the network and event services. Because of mDestoryExeOnce, the registry
        // reference is dropped only on the second of two teardowns. Example: quit succeeds and
        // posts this with no delay, the flag is false, so the registry is kept and the flag
        // becomes true; a later release then nulls the registry at once. If release comes without
        // quit, it schedules this 3 s later and sets the flag, so this run destroys the two
        // services and then nulls the registry.
        @Override
        public void run() {
            if (mAlivcLiveService != null) {
                mAlivcLiveService.destoryService(AlivcLiveServiceType.ALIVC_NET);
                mAlivcLiveService.destoryService(AlivcLiveServiceType.ALIVC_EVENT);
            }
            if (mDestoryExeOnce) {
                mAlivcLiveService = null;
            }
            mDestoryExeOnce = true;
        }
    };

    /**
     * False until the first teardown, by this task or by release; the constructor resets it.
     */
    private boolean mDestoryExeOnce = false;

    /**
     * Builds the shared service registry first, because both the inner room and the widget are
     * constructed on top of it.
     */
    @DoNotProguard
    public AlivcInteractiveLiveRoom() {

        mDestoryExeOnce = false;
        // Only this handler is built on the main looper, so every re-posted callback reaches the
        // caller on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mAlivcLiveService = new AlivcLiveSeviceImpl();
        mAlivcLiveRoom = new AlivcLiveRoom(mAlivcLiveService);
        mInteractiveWidget = new AlivcInteractiveWidget(mAlivcLiveService);
        // The millisecond timestamp makes each instance's keys distinct from those of instances
        // created at other moments.
        mAlivcStsAuthKey = "STSAuth-" + System.currentTimeMillis();
        mAlivcIMAuthKey = "IMAuth-" + System.currentTimeMillis();
    }


    /**
     * Does nothing until startLogService has produced mAlivcLiveLog, so calls before init and
     * after release are dropped silently.
     */
    private void debugInfo(String information) {
        if (null == mAlivcLiveLog) {
            return;
        }
        mAlivcLiveLog.debug(TAG, information);
    }

    /**
     * 销毁其它服务
     */
    private void destroyOtherTask(long delayDuration) {
        mHandler.removeCallbacks(mDestroyOtherTask);
        mHandler.postDelayed(mDestroyOtherTask, delayDuration);
    }

    /**
     * Like debugInfo, this is silent when no log service exists.
     */
    private void errorInfo(String information) {
        if (null == mAlivcLiveLog) {
            return;
        }
        mAlivcLiveLog.error(TAG, information);
    }

    /**
     * 初始化服务区域
     */
    private void settleLiveRegion() {
        // Shanghai is the default; only Singapore and user-defined regions change it, and for a
        // user-defined region the live and IM hosts are copied from the region value.
        mLiveRoomEnvironment = AlivcLiveEnvironment.ENV_SHANGHAI;
        AlivcLiveRegion alivcLiveRegion = mLiveRoomConfig.getAlivcLiveRegion();
        if (alivcLiveRegion == AlivcLiveRegion.REGION_SINGAPORE) {
            mLiveRoomEnvironment = AlivcLiveEnvironment.ENV_SINGAPORE;
        } else if (alivcLiveRegion == AlivcLiveRegion.REGION_USERDEFINE) {
            mLiveRoomEnvironment = AlivcLiveEnvironment.ENV_USERDEFINE;
            mLiveRoomEnvironment.setLvbHost(alivcLiveRegion.getUserDefineLvbHost());
            mLiveRoomEnvironment.setIMHost(alivcLiveRegion.getUserDefineIMHost());
        }
        // The chosen environment goes to the IM manager, the room and the widget through
        // class-level setters, not through this instance.
        AlivcImmediateMsgManager.setEnvironment(mLiveRoomEnvironment.getIMHost());
        AlivcLiveRoom.setEnvironment(mLiveRoomEnvironment);
        AlivcInteractiveWidget.setEnvironment(mLiveRoomEnvironment);
    }

    //崩溃统计服务
    private void startCrashService() {
        // The crash service starts only after the log and event services exist, which is why init
        // calls it after the other two.
        if (null == mAlivcLiveService || null == mAlivcLiveLog || null == mEventReporter) {
            return;
        }
        LiveCrashServiceConfig crashConfig = new LiveCrashServiceConfig();
        mAlivcLiveService.createService(crashConfig);
    }

    /**
     * 初始化Event服务
     */
    private void startEventService() {
        LiveEventServiceConfig config = new LiveEventServiceConfig();
        // 0 is used for daily or pre environments and 1 otherwise; settleLiveRegion only picks
        // Shanghai, Singapore or user-defined, so init passes 1 here.
        config.setAlivcSDKEnvironment(mLiveRoomEnvironment == AlivcLiveEnvironment.ENV_DAILY || mLiveRoomEnvironment == AlivcLiveEnvironment.ENV_PRE
                ? 0 : 1);

        config.setContext(mAppContext);
        config.setApplicationName(SDKUtils.getApplicationName(mAppContext));
        if (mAlivcLiveService != null) {
            mAlivcLiveService.createService(config);
            // The session id is read only after the event service is created, and it then becomes
            // the trace id here and in startLogService.
            mEventReporter = (AlivcEventReporter) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_EVENT);
            if (mEventReporter != null) {
                mLiveSessionId = mAlivcLiveService.getSessionId();
                //在这里给Event上报所有的基础信息
                mEventReporter.setAliyunAppId(mAppId);
                // A user id set globally beforehand is used at once; enter later replaces it with
                // the id of the user entering.
                if (!TextUtils.isEmpty(AlivcInteractiveLiveBase.sUserId)) {
                    mEventReporter.updateUserId(AlivcInteractiveLiveBase.sUserId);
                }
                mEventReporter.updateTraceId(mLiveSessionId);
                mEventReporter.setSDKEnvironment(mLiveRoomEnvironment == AlivcLiveEnvironment.ENV_DAILY ?
                        AlivcSDKEnvironment.ENV_DAILY : mLiveRoomEnvironment == AlivcLiveEnvironment.ENV_PRE ?
                        AlivcSDKEnvironment.ENV_PRE : AlivcSDKEnvironment.EN_ONLINE);
                mEventReporter.setBuildIdCommitIdString("V1.3.0");
                mEventReporter.setSDKVersion(SDKUtils.getSDKVersion());
                mEventReporter.setAliyunAppId(mAppId);
                mEventReporter.setSubModuleName(SUBMODULE_NAME);
                // The one-time event is sent only after every base field above is filled in, and
                // the heartbeat observer then reports through the same reporter.
                mEventReporter.sendOnceEvent();
                HeartBeatEvent.getInstance().startObserver(mEventReporter);
            }
        }
    }

    /**
     * 初始化日志服务.
     */
    private void startLogService() {
        LiveLogServiceConfig config = new LiveLogServiceConfig();
        config.setContext(mAppContext);
        // With no global level configured, debug level is used.
        if (AlivcInteractiveLiveBase.sLogLevel == null) {
            config.setLogLevel(AlivcLogLevel.AlivcLogLevelDebug);
        } else {
            config.setLogLevel(AlivcInteractiveLiveBase.sLogLevel);
        }
        config.setLogEnable(AlivcInteractiveLiveBase.sAlivcLogEnable);
        config.setLogMode(AlivcLogMode.AlivcLogModeLocalFile);
        config.setLogUploadStrategy(AlivcLogUploadStrategy.AlivcLogUploadStrategyAll);
        config.setRemovedFileUploaded(true);
        // Depends on startEventService having run first; otherwise the trace id is null.
        config.setTraceId(mLiveSessionId);
        config.setLogUploadEnable(AlivcInteractiveLiveBase.sLogEnableUpload);
        if (mAlivcLiveService != null) {
            mAlivcLiveService.createService(config);
            mAlivcLiveLog = (AlivcLog) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_LOG);
            if (null != mAlivcLiveLog) {
                // Publishes the log id globally; release sets it back to -1.
                AlivcInteractiveLiveBase.sLogId = mAlivcLiveLog.getLogId();
            }
        }
    }

    /**
     * Runs only from enter's success path with the IM token, client id and group id the room
     * returned. Every IM failure callback builds a code-1020 error in the IM module, reports it,
     * and hands it to the error listener on the main thread. Only a lost connection also sends its
     * own event and uses event code 2021; the others use -1.
     */
    private void startMessageService(final String imTokenId, final String roomId, String clientId, String groupId) {
        LiveMessageServiceConfig config = new LiveMessageServiceConfig();
        config.setAppId(mAppId);
        config.setRoomId(roomId);
        config.setIMTokenId(imTokenId);
        config.setIMClientId(clientId);
        config.setIMGroupId(groupId);
        // The IM host comes from the environment settleLiveRegion chose, so init must have run.
        config.setIMHostUrl(mLiveRoomEnvironment.getIMHost());
        config.setMessageCenterListener(new IAlivcMessageCenterNotifyListener() {
            @Override
            public void onConnectionLost() {
                RoomEvent.sendConnectionLostEvent(mEventReporter);

                final AlivcCommonError commonError = AlivcError.generateCommonError(1020,
                        "lost IM connection",
                        AlivcModule.ModuleIM.getModuleCode());
                RoomEvent.sendEvent(mEventReporter, commonError, AlivcModule.ModuleIM, 2021);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mErrorListener) {
                            mErrorListener.onSDKError(AlivcInteractiveLiveRoom.this, commonError);
                        }
                    }
                });
            }

            @Override
            public void onNotifyIllegalToken(String tokenId) {
                final AlivcCommonError commonError = AlivcError.generateCommonError(1020,
                        "illegal IM Token",
                        AlivcModule.ModuleIM.getModuleCode());
                RoomEvent.sendEvent(mEventReporter, commonError, AlivcModule.ModuleIM, -1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mErrorListener) {
                            mErrorListener.onSDKError(AlivcInteractiveLiveRoom.this, commonError);
                        }
                    }
                });
            }

            //消息服务token过期
            @Override
            public void onNotifyTokenOutofDate() {
                final AlivcCommonError commonError = AlivcError.generateCommonError(1020,
                        "expire IM Token",
                        AlivcModule.ModuleIM.getModuleCode());
                RoomEvent.sendEvent(mEventReporter, commonError, AlivcModule.ModuleIM, -1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mErrorListener) {
                            mErrorListener.onSDKError(AlivcInteractiveLiveRoom.this, commonError);
                        }
                    }
                });
            }

            @Override
            public void onSubscribeTopicError(String roomId, String[] tags) {
                final AlivcCommonError commonError = AlivcError.generateCommonError(1020,
                        "subscribe IM Topic error",
                        AlivcModule.ModuleIM.getModuleCode());
                RoomEvent.sendEvent(mEventReporter, commonError, AlivcModule.ModuleIM, -1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mErrorListener) {
                            mErrorListener.onSDKError(AlivcInteractiveLiveRoom.this, commonError);
                        }
                    }
                });
            }
        });
        if (mAlivcLiveService != null) {
            mAlivcLiveService.createService(config);
            mAlivcMessageCenter = (AlivcMessageCenter) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_MESSAGE);
        }
    }

    /**
     * 开启网络服务
     */
    private void startNetService() {
        // Reads all STS fields from mAlivcAuthSts, so login stores the credentials before calling
        // this. With the environments settleLiveRegion chooses, daily mode is false.
        LiveNetServiceConfig config = new LiveNetServiceConfig();
        config.setDailyMode(mLiveRoomEnvironment == AlivcLiveEnvironment.ENV_DAILY || mLiveRoomEnvironment == AlivcLiveEnvironment.ENV_PRE);
        config.setStsAccessKey(mAlivcAuthSts.getStsAccessKey());
        config.setStsSecretKey(mAlivcAuthSts.getStsSecretKey());
        config.setSecurityToken(mAlivcAuthSts.getStsSecurityToken());
        config.setStsExpireTime(mAlivcAuthSts.getStsExpireTime());
        if (mAlivcLiveService != null) {
            mAlivcLiveService.createService(config);
            mAlivcNetManager = (AlivcNetManager) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_NET);
        }
    }

    /**
     * Allowed only once enter has succeeded; micId is passed on without checks.
     */
    @Override
    public void cancelKickout(String micId, final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws
            IllegalAccessError, IllegalArgumentException, IllegalStateException {
        debugInfo("cancelKickout - opUid=" + micId);

        if (!mLiveRoomStatus.equals(AlivcInteractiveLiveRoomStatus.ROOM_STARTED)) {
            throw new IllegalStateException("You should init & enter room first!");
        }
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.cancelKickout(micId, callback);
        }
    }

    /**
     * Has no status check, so it can be called before enter.
     */
    @Override
    public void changePushResolutionMode(final AlivcResolutionMode mode) {
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.changePushResolutionMode(mode);
        }
    }

    /**
     * Checks run in a fixed order: null arguments first, then init (through mAppId), then login
     * (through mAlivcAuthSts). Only null is rejected, so empty room or user ids pass. After
     * release, mAppId is null, so the second check throws before the released inner room is used.
     */
    @Override
    public void enter(final String roomId, final String userId, String userDesp, AlivcLiveRole role, final IAlivcCallback<AlivcRoomInfo, AlivcCommonError> callback) throws
            IllegalArgumentException, IllegalStateException {

        if (null == roomId) {
            throw new IllegalArgumentException("illegal RoomId");
        }
        if (null == userId) {
            throw new IllegalArgumentException("illegal UserId");
        }
        if (null == role || role.equals(AlivcLiveRole.ROLE_NONE)) {
            throw new IllegalArgumentException("illegal AlivcLiveRole");
        }

        if (null == mAppId) {
            throw new IllegalStateException("illegal AppId, you should init first");
        }
        if (null == mAlivcAuthSts) {
            throw new IllegalStateException("illegal AlivcSts, you should login first");
        }

        debugInfo("enter - roomId=" + roomId + ", userId=" + userId + ", userDesp=" + userDesp + ", role=" + role.getLivingRoleName());

        mAlivcLiveRole = role;
        // The status becomes STARTING before the asynchronous enter. If enter fails it stays
        // STARTING, which quit still accepts.
        mLiveRoomStatus = AlivcInteractiveLiveRoomStatus.ROOM_STARTING;
        if (null != mEventReporter) {
            mEventReporter.updateRoomId(roomId);
            mEventReporter.updateUserId(userId);
            mEventReporter.setAlivcRole(role.getLivingRoleName());
        }

        mAlivcLiveRoom.enter(roomId, userId, userDesp, role, new IAlivcCallback<AlivcRoomInfo, AlivcCommonError>() {
            @Override
            public void onFailure(final AlivcCommonError error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(error);
                        }
                    }
                });
            }

            // Order matters: the IM token is put under refresh watch, the message service is
            // started with that token, and the widget is initialized. Only then is the status set
            // to STARTED and the caller's callback posted, so code inside that callback can
            // already send chat.
            @Override
            public void onSuccess(final AlivcRoomInfo result) {
                //使用刷新类刷新im-token
                AuthToken authToken = new AuthToken();
                authToken.setAuthSecurityToken(result.tokenId);
                authToken.setAuthExpireTime(result.tokenExpireTime);
                AlivcAuthManager.getInstance().subscribe(mAlivcIMAuthKey, authToken, 3 * 60 * 1000, mIMAuthTokenListener);
                startMessageService(result.tokenId, roomId, result.clientId, result.groupId);
                //初始化互动模块
                mInteractiveWidget.init(mAppId, roomId, result.anchorAppUid, userId, mAlivcLiveRole.getLivingRoleName());

                mLiveRoomStatus = AlivcInteractiveLiveRoomStatus.ROOM_STARTED;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) {
        debugInfo("focusCameraAtAdjustedPoint - x=" + x + ", y=" + y + ", autoFocus=" + autoFocus);

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.focusCameraAtAdjustedPoint(x, y, autoFocus);
        }
    }

    @Override
    public AlivcLivePushCameraTypeEnum getCurrentCameraType() {
        // After release this returns the front camera and the getters below return 0, because the
        // inner room is gone.
        debugInfo("getCurrentCameraType");
        if (null != mAlivcLiveRoom) {
            return mAlivcLiveRoom.getCurrentCameraType();
        }
        return AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    }

    @Override
    public int getCurrentExposure() {
        if (null != mAlivcLiveRoom) {
            return mAlivcLiveRoom.getCurrentExposure();
        }

        return 0;
    }

    @Override
    public int getCurrentZoom() {
        debugInfo("getCurrentZoom");
        if (null != mAlivcLiveRoom) {
            return mAlivcLiveRoom.getCurrentZoom();
        }
        return 0;
    }

    /**
     * Unlike sendChatMessage there is no status check; when the widget has been released the
     * callback is never invoked.
     */
    @Override
    public void getHistoryChatMessage(final IAlivcCallback<List<AlivcChatHistoryMsg>, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("getHistoryChatMessage");

        if (null != mInteractiveWidget) {
            mInteractiveWidget.getHistoryChatMessage(callback);
        }
    }

    @Override
    public void getLikeCount(final IAlivcCallback<Long, AlivcCommonError> callback) throws IllegalStateException {
        // As with the history query, no status check applies and nothing is called back once the
        // widget is released.
        debugInfo("getLikeCount");
        if (null != mInteractiveWidget) {
            mInteractiveWidget.getLikeCount(callback);
        }
    }

    @Override
    public int getMaxZoom() {
        debugInfo("getMaxZoom");
        if (null != mAlivcLiveRoom) {
            return mAlivcLiveRoom.getMaxZoom();
        }
        return 0;
    }

    @Override
    public void getPlayUrlInfo(IAlivcCallback<AlivcPlayInfo, AlivcCommonError> callback) {
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.getPlayUrlInfo(callback);
        }
    }

    @Override
    public int getSupportedMaxExposure() {
        if (null != mAlivcLiveRoom) {
            return mAlivcLiveRoom.getSupportedMaxExposure();
        }

        return 0;
    }

    @Override
    public int getSupportedMinExposure() {
        if (null != mAlivcLiveRoom) {
            return mAlivcLiveRoom.getSupportedMinExposure();
        }

        return 0;
    }

    /**
     * Rejects a null config, a null or empty app id and a null context, then starts services in
     * dependency order. The region must be set before the event service, the event service before
     * the log service (for the trace id), and both before the crash service. The inner room is
     * initialized last, and only then does the status become ROOM_INITED.
     */
    @Override
    public void init(final Context appContext, final String appId, final AlivcInteractiveLiveRoomConfig config) throws
            IllegalArgumentException {
        if (null == config) {
            throw new IllegalArgumentException("illegal AlivcInteractiveLiveRoomConfig");
        }

        if (null == appId || "".equals(appId)) {
            throw new IllegalArgumentException("illegal AppId(Application ID)");
        }

        if (null == appContext) {
            throw new IllegalArgumentException("illegal Application Context");
        }

        mAppContext = appContext;
        mAppId = appId;
        mLiveRoomConfig = config;
        settleLiveRegion();


        startEventService();
        startLogService();
        startCrashService();
        mAlivcLiveRoom.init(appContext, appId, config.getLiveRoomConfig());
        mLiveRoomStatus = AlivcInteractiveLiveRoomStatus.ROOM_INITED;
        // The first debugInfo call that can actually write, since the log service now exists.
        debugInfo("Init with appId" + appId + " - config=" + config);
    }

    /**
     * Needs ROOM_STARTED, a duration above zero and a non-empty reason. Example: duration 0 throws
     * IllegalArgumentException, while duration 1 with reason "spam" is forwarded.
     */
    @Override
    public void kickout(String micId, String reason, final long duration, final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws
            IllegalAccessError, IllegalArgumentException, IllegalStateException {
        debugInfo("kickout - opUid=" + micId + ", reason=" + reason + ", duration=" + duration);

        if (!mLiveRoomStatus.equals(AlivcInteractiveLiveRoomStatus.ROOM_STARTED)) {
            throw new IllegalStateException("You should init & enter room first!");
        }

        if (duration <= 0) {
            throw new IllegalArgumentException("duration should >= 0");
        }

        if (TextUtils.isEmpty(reason)) {
            throw new IllegalArgumentException("reason cannot be empty");
        }

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.kickout(micId, reason, duration, callback);
        }
    }

    /**
     * The credentials are checked with isAuthValid and stored first, because startNetService reads
     * them; they are then handed to the room and the widget, the expiry is recorded, and the STS
     * key starts being watched. There is no status check, so login can precede enter.
     */
    @Override
    public void login(AlivcSts alivcAuthSts) throws IllegalArgumentException {

        debugInfo("login - " + alivcAuthSts);
        //初始化账户信息
        if (null == alivcAuthSts || !alivcAuthSts.isAuthValid()) {
            errorInfo("Login with illegal AlivcSts.");
            throw new IllegalArgumentException("illegal AlivcSts");
        }
        mAlivcAuthSts = alivcAuthSts;
        startNetService();
        mAlivcLiveRoom.login(mAlivcAuthSts);
        mInteractiveWidget.login(mAlivcAuthSts);

        //记录sts过期时间
        HeartBeatEvent.getInstance().setSTSTokenExpiredTime(mAlivcAuthSts.getStsExpireTime());
        //使用刷新类刷新sts-token
        AlivcAuthManager.getInstance().subscribe(mAlivcStsAuthKey, mAlivcAuthSts, 3 * 60 * 1000, mSTSAuthTokenListener);
    }

    /**
     * Only logs out the room and widget and stops both token watches; services keep running and
     * the room status does not change.
     */
    @Override
    public void logout() throws IllegalStateException {
        debugInfo("logout");

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.logout();
        }

        if (null != mInteractiveWidget) {
            mInteractiveWidget.logout();
        }

        AlivcAuthManager.getInstance().unsubscribe(mAlivcStsAuthKey);
        AlivcAuthManager.getInstance().unsubscribe(mAlivcIMAuthKey);
    }

    @Override
    public void pause() {
        debugInfo("pause");
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.pause();
        }
    }

    /**
     * Acts only in STARTING or STARTED; in any other status nothing happens and the callback is
     * never called. The status passes through STOPPING and is set to IDLE as soon as the inner
     * quit call returns, without waiting for its result. Either result queues the network and
     * event teardown with no delay before posting the callback.
     */
    @Override
    public void quit(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalArgumentException, IllegalStateException {
        debugInfo("quit - " + callback);
        if (mLiveRoomStatus.equals(AlivcInteractiveLiveRoomStatus.ROOM_STARTING) || mLiveRoomStatus.equals(AlivcInteractiveLiveRoomStatus.ROOM_STARTED)) {
            mLiveRoomStatus = AlivcInteractiveLiveRoomStatus.ROOM_STOPPING;
            mAlivcLiveRoom.quit(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                @Override
                public void onFailure(final AlivcCommonError error) {
                    destroyOtherTask(0);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onFailure(error);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(final AlivcCommonSuccess object) {
                    destroyOtherTask(0);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(object);
                            }
                        }
                    });
                }
            });
            mLiveRoomStatus = AlivcInteractiveLiveRoomStatus.ROOM_IDLE;
        }
    }

    @Override
    public void reconnect(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("reconnectPush - " + callback);

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.reconnect(callback);
        }

    }

    /**
     * Validates like login, then moves the STS key to the new credentials and pushes them to the
     * network manager, the room and the widget, each only if it exists. Finally it counts the
     * refresh, records the new expiry and reports it.
     */
    @Override
    public void refreshSts(final AlivcSts alivcAuthSts) throws IllegalArgumentException {
        debugInfo("refreshSts - " + alivcAuthSts);
        //初始化账户信息
        if (null == alivcAuthSts || !alivcAuthSts.isAuthValid()) {
            errorInfo("refreshSts failed, illegal AlivcSts");
            throw new IllegalArgumentException("illegal AlivcSts");
        }
        mAlivcAuthSts = alivcAuthSts;
        //设置auth-token刷新类
        AlivcAuthManager.getInstance().unsubscribe(mAlivcStsAuthKey);
        AlivcAuthManager.getInstance().subscribe(mAlivcStsAuthKey, mAlivcAuthSts, 3 * 60 * 1000, mSTSAuthTokenListener);

        if (null != mAlivcNetManager) {
            mAlivcNetManager.refreshSts(mAlivcAuthSts.getStsAccessKey(),
                    mAlivcAuthSts.getStsSecretKey(),
                    mAlivcAuthSts.getStsSecurityToken(),
                    mAlivcAuthSts.getStsExpireTime());
        }

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.refreshSts(mAlivcAuthSts);
        }

        if (null != mInteractiveWidget) {
            mInteractiveWidget.refreshSts(mAlivcAuthSts);
        }

        //刷新sts统计
        HeartBeatEvent.getInstance().countRefreshSTSToken();
        HeartBeatEvent.getInstance().setSTSTokenExpiredTime(mAlivcAuthSts.getStsExpireTime());
        RoomEvent.sendRefreshStsEvent(mEventReporter, mAlivcAuthSts.getStsExpireTime());
    }

    /**
     * Releases the room and widget and stops both token watches. It then destroys all services
     * and, the first time, schedules the network and event teardown 3 s later; see
     * mDestroyOtherTask. Afterwards the forwarding methods do nothing because the room and widget
     * are null, and enter throws because mAppId is null.
     */
    @Override
    public void release() {
        debugInfo("release");

        if (null != this.mAlivcLiveRoom) {
            this.mAlivcLiveRoom.release();
        }

        this.mAlivcLiveRoom = null;

        if (null != mInteractiveWidget) {
            mInteractiveWidget.release();
        }

        mInteractiveWidget = null;
        //验证模块解绑
        AlivcAuthManager.getInstance().unsubscribe(mAlivcStsAuthKey);
        AlivcAuthManager.getInstance().unsubscribe(mAlivcIMAuthKey);
        if (null != mAlivcLiveService) {
            // Resets the global log id to -1 before the log service goes away.
            AlivcInteractiveLiveBase.sLogId = -1;
            mAlivcLiveService.destoryAllService();
            if (!mDestoryExeOnce) {
                destroyOtherTask(3 * 1000);
            } else {
                mAlivcLiveService = null;
            }
            mDestoryExeOnce = true;
        }

        // mHandler and mDestroyOtherTask stay set, so a teardown scheduled above can still run
        // after these fields are cleared. The log is cleared near the end, so the release message
        // at the top is still written.
        mAppId = null;
        mAppContext = null;
        mLiveRoomConfig = null;
        mLiveRoomEnvironment = null;
        mAlivcStsAuthKey = null;
        mAlivcIMAuthKey = null;
        mAlivcAuthSts = null;
        mLiveSessionId = null;
        mAlivcLiveLog = null;
        mEventReporter = null;
        mErrorListener = null;
        mExternAuthNotifyListener = null;
        mAlivcLiveRole = AlivcLiveRole.ROLE_NONE;
        mLiveRoomStatus = AlivcInteractiveLiveRoomStatus.ROOM_IDLE;
    }

    @Override
    public void resume() {
        debugInfo("resume");
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.resume();
        }
    }

    /**
     * Needs ROOM_STARTED. A failure is reported as event 2025 before the caller hears of it. Both
     * results are passed on directly rather than through mHandler, so they arrive on whatever
     * thread the widget calls back on.
     */
    @Override
    public void sendChatMessage(String content, String recv, final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException, IllegalArgumentException {
        debugInfo("sendChatMessage - content=" + content);

        if (!mLiveRoomStatus.equals(AlivcInteractiveLiveRoomStatus.ROOM_STARTED)) {
            throw new IllegalStateException("You should init & enter room first !");
        }

        if (null != mInteractiveWidget) {
            mInteractiveWidget.sendChatMessage(content, recv, new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                @Override
                public void onFailure(final AlivcCommonError e) {
                    RoomEvent.sendEvent(mEventReporter, e,
                            AlivcModule.ModuleIM, 2025);
                    if (null != callback) {
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onSuccess(final AlivcCommonSuccess result) {
                    if (null != callback) {
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }

    @Override
    public void sendLike(int count, IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("sendLike - count=" + count);
        if (null != mInteractiveWidget) {
            mInteractiveWidget.sendLike(count, callback);
        }
    }

    @Override
    public void setAuthListener(IAlivcAuthListener listener) {
        debugInfo("setAuthListener - " + listener);
        mExternAuthNotifyListener = listener;
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        debugInfo("setAutoFocus ");
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setAutoFocus(autoFocus);
        }
    }

    @Override
    public void setBeautyBeautyParams(AlivcBeautyParams beautyParams) throws IllegalStateException, IllegalArgumentException {
        debugInfo("setBeautyBeautyParams - " + beautyParams);

        if (null == beautyParams) {
            throw new IllegalArgumentException("illegal beauty param");
        }

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setBeautyBeautyParams(beautyParams);
        }
    }

    @Override
    public void setBeautyOn(boolean beautyOn) throws IllegalStateException {

        debugInfo("setBeautyOn - " + beautyOn);
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setBeautyOn(beautyOn);
        }
    }

    @Override
    public void setCustomDetect(AlivcLivePushCustomDetect customDetect) throws IllegalArgumentException, IllegalStateException {
        debugInfo("setCustomDetect - " + customDetect);

        if (null == customDetect) {
            throw new IllegalArgumentException("illegal AlivcLivePushCustomDetect");
        }

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setCustomDetect(customDetect);
        }
    }

    @Override
    public void setCustomFilter(AlivcLivePushCustomFilter filter) throws IllegalArgumentException, IllegalStateException {
        debugInfo("setCustomFilter - " + filter);

        if (null == filter) {
            throw new IllegalArgumentException("illegal AlivcLivePushCustomFilter");
        }

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setCustomFilter(filter);
        }
    }

    /**
     * Kept locally so IM errors from the message service reach the same listener the inner room
     * reports to; release clears the local copy.
     */
    @Override
    public void setErrorListener(IAlivcErrorListener errorListener) {
        this.mErrorListener = errorListener;
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setErrorListener(errorListener);
        }
    }

    @Override
    public void setExposure(int exposure) {
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setExposure(exposure);
        }
    }

    @Override
    public void setFlash(boolean turnOn) {
        debugInfo("setFlash - " + turnOn);

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setFlash(turnOn);
        }
    }

    @Override
    public void setInteractiveNotifyListener(IAlivcInteractiveNotifyListener listener) {
        debugInfo("setInteractiveNotifyListener - " + listener);

        if (null != mInteractiveWidget) {
            mInteractiveWidget.setInteractiveNotifyListener(listener);
        }
    }

    @Override
    public void setLiveRoomNotifyListener(IAlivcLiveRoomNotifyListener listener) {
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setLiveRoomNotifyListener(listener);
        }

    }

    @Override
    public void setLocalView(AlivcSurfaceView surfaceView) throws IllegalArgumentException {
        debugInfo("setLocalView - " + surfaceView);

        if (null == surfaceView) {
            throw new IllegalArgumentException("illegal AlivcSurfaceView");
        }

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setLocalView(surfaceView);
        }
    }

    @Override
    public void setMute(boolean mute) throws IllegalStateException {

        debugInfo("setMute - " + mute);

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setMute(mute);
        }
    }

    @Override
    public void setNetworkListener(IAlivcNetworkListener listener) {
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setNetworkListener(listener);
        }
    }

    @Override
    public void setPlayerNotifyListener(IAlivcPlayerNotifyListener listener) {
        debugInfo("setPlayerNotifyListener - " + listener);
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setPlayerNotifyListener(listener);
        }
    }

    @Override
    public void setPusherNotifyListener(IAlivcPusherNotifyListener listener) {
        debugInfo("setPusherNotifyListener - " + listener);
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setPusherNotifyListener(listener);
        }
    }

    @Override
    public void setRemoteView(String uid, AlivcSurfaceView surfaceView) {
        debugInfo("setRemoteView - micId=" + uid + ", view=" + surfaceView);

        if (null == surfaceView) {
            throw new IllegalArgumentException("illegal AlivcSurfaceView");
        }

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setRemoteView(uid, surfaceView);
        }
    }

    @Override
    public void setScalingMode(AlivcLiveScalingMode scalingMode) {
        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setScalingMode(scalingMode);
        }
    }

    @Override
    public void setZoom(int zoom) {
        debugInfo("setZoom - " + zoom);

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.setZoom(zoom);
        }
    }

    @Override
    public void startPreview(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {
        debugInfo("startPreview - " + callback);

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.startPreview(callback);
        }

    }

    @Override
    public void stopPreview() throws IllegalStateException {
        debugInfo("stopPreview");

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.stopPreview();
        }
    }

    @Override
    public void switchCamera() {
        debugInfo("switchCamera");

        if (null != mAlivcLiveRoom) {
            mAlivcLiveRoom.switchCamera();
        }
    }
}
