/*
 * Runs one live-room session on Android for either a host, who captures and pushes a camera
 * stream, or an audience member, who plays remote mic streams. Server-side room work (login,
 * enter, up/down mic, quit, kickout, URL refresh) goes through an AbstractRoom. Host capture and
 * push go through an AbstractPusher created in setLocalView. Playback uses one AbstractPlayer per
 * mic id, bound to surface views that are either reserved per mic or taken from a pool of spare
 * views. A host must call init, setLocalView, startPreview and then enter; an audience member
 * calls init and then enter, and mStatus rejects calls made out of that order. After entering, a
 * message-center delegate reacts to mic-list, stream-state, forbid and kickout messages. Inner
 * listener objects forward SDK callbacks to the app's listeners with the room as source, and
 * report each step to the event reporter and the HeartBeatEvent singleton.
 */
package com.alivc.live.room.impl;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.auth.AlivcSts;
import com.alivc.auth.TimeUtils;
import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.log.AlivcLog;
import com.alivc.live.base.AlivcError;
import com.alivc.live.base.AlivcLiveEnvironment;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcBase;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.base.IAlivcErrorListener;
import com.alivc.live.detect.TaoFaceFilter;
import com.alivc.live.filter.TaoBeautyFilter;
import com.alivc.live.player.AbstractPlayer;
import com.alivc.live.player.AlivcLiveScalingMode;
import com.alivc.live.player.AlivcPlayer;
import com.alivc.live.player.IAlivcPlayerNotifyListener;
import com.alivc.live.player.IPlayer;
import com.alivc.live.player.IPlayerNetworkListener;
import com.alivc.live.pusher.AbstractPusher;
import com.alivc.live.pusher.AlivcBeautyMode;
import com.alivc.live.pusher.AlivcBeautyParams;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcResolutionMode;
import com.alivc.live.pusher.IAlivcPusherNotifyListener;
import com.alivc.live.pusher.IPushNetworkListener;
import com.alivc.live.pusher.PusherConfig;
import com.alivc.live.room.AbstractLiveRoom;
import com.alivc.live.room.AbstractRoom;
import com.alivc.live.room.AlivcLiveRoomStatus;
import com.alivc.live.room.AlivcRoomControlStatus;
import com.alivc.live.room.AlivcRoomLiveStatus;
import com.alivc.live.room.config.AlivcLiveRoomConfig;
import com.alivc.live.room.constants.AlivcLiveRole;
import com.alivc.live.room.event.RoomEvent;
import com.alivc.live.room.listener.IAlivcLiveRoomNotifyListener;
import com.alivc.live.room.listener.IAlivcNetworkListener;
import com.alivc.live.room.model.AlivcPlayInfo;
import com.alivc.live.room.model.AlivcRoomInfo;
import com.alivc.live.room.model.GetPlayInfoResult;
import com.alivc.live.room.model.GetPushInfoResult;
import com.alivc.live.service.AlivcLiveServiceType;
import com.alivc.live.service.IAlivcLiveService;
import com.alivc.live.service.config.LivePusherServiceConfig;
import com.alivc.message.AlivcBaseMessageDelegate;
import com.alivc.message.BaseMessage;
import com.alivc.message.IMessageCenter;
import com.alivc.message.constant.AlivcMsgEventName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not synchronized: SDK callbacks, message-center dispatches and main-looper runnables all read
 * and write the same fields, so a change to one flow must respect the state the others expect.
 */
public class AlivcLiveRoom extends AbstractLiveRoom {
    /**
     * Log tag passed to every debugInfo and errorInfo call.
     */
    private static String TAG = "AlivcLiveRoom";
    /**
     * Static, so one region is shared by every room instance in the process. It stays null until
     * setEnvironment is called, and that value is copied into the enter-room success and failure
     * events.
     */
    private static String sLiveEnvRegion;
    /**
     * Application context stored by init. Players, the face detector and component-callback
     * registration use it.
     */
    private Context mContext;
    private String mAppid;
    private String mRoomId;
    private String mUserId;
    /**
     * Created in the constructor and not reassigned afterwards. Most server calls, and the URL
     * refreshes during reconnect, go through it.
     */
    private AbstractRoom mRoom;
    /**
     * Null until the first successful enter, where updateRoomInfo creates and then merges it.
     * reconnect throws while it is null. micChangeList replaces its playInfoMaps with each new mic
     * list.
     */
    private AlivcRoomInfo mAlivcRoomInfo;
    /**
     * Created by the custom filter's create callback and cleared by its destroy callback. Each
     * process call checks it for null, because the pusher may call process before create has run
     * or after destroy has run.
     */
    private TaoBeautyFilter mTaoBeautyFilter;
    /**
     * Created by the custom detect's create callback with mContext. The destroy callback leaves
     * the field set.
     */
    private TaoFaceFilter mTaoFaceFilter;
    /**
     * Starts at 540P in the constructor and is replaced by changePushResolutionMode, which turns
     * null into 540P. Here it is used only for its description string in start-push and resolution
     * events.
     */
    private AlivcResolutionMode mResolutionMode;

    /**
     * Supplied by the caller. It provides the log, event reporter, pusher and message-center
     * services, and the session id used as the trace id.
     */
    private IAlivcLiveService mAlivcLiveService;
    /**
     * Stays null until setLocalView obtains it from the service. Zoom, focus, flash, camera,
     * beauty and setZoom calls dereference it without a check, so they require setLocalView to
     * have run first.
     */
    private AbstractPusher mAlivcPusher;
    /**
     * Fetched from the service in init. debugInfo and errorInfo do nothing while it is null.
     */
    private AlivcLog mAlivcLiveLog;
    private AlivcEventReporter mEventReporter;

    private IAlivcLiveRoomNotifyListener mILiveRoomNotifyListener;
    private IAlivcPlayerNotifyListener mILivePlayerNotifyListener;
    private IAlivcNetworkListener mILiveNetworkNotifyListener;

    /**
     * Starts as ROLE_NONE and is set by enter. quit and reconnect use it to pick between the host
     * path and the audience path.
     */
    private AlivcLiveRole mAlivcLiveRole = AlivcLiveRole.ROLE_NONE;

    /**
     * Set to true only after an upMic call succeeds, both on first entry and after a push
     * reconnect. realDownMic sends downMic only when this flag is true.
     */
    private boolean mHadUpMicDone;
    /**
     * quit sets it to true, and init and enter reset it to false. release calls quit only while it
     * is still false, so quitting explicitly and then releasing does not quit twice.
     */
    private boolean mHadQuitRoom;
    /**
     * The app's pusher listener. mPusherNotifyListener calls it after reporting each push event.
     */
    private IAlivcPusherNotifyListener mExternPusherListener;
    /**
     * The history of mic-link player.
     */
    private Map<String, AbstractPlayer> mAlivcPlayerMap;
    /**
     * The history of mic-link view.
     */
    private Map<String, AlivcSurfaceView> mAlivcPlayerViewMap;

    /**
     * Un Occupied View
     */
    private Set<AlivcSurfaceView> mUnComsumedView;

    /**
     * Live Room Status
     */
    private AlivcLiveRoomStatus mStatus = AlivcLiveRoomStatus.ROOM_IDLE;

    /**
     * Live Room Config
     */
    private AlivcLiveRoomConfig mAlivcLiveRoomConfig;

    /**
     * Live Room Scaling Mode
     */
    private AlivcLiveScalingMode mLiveScalingMode;

    /**
     * The app's error listener. Pusher and player SDK errors are both forwarded to it, with this
     * room as the source.
     */
    private IAlivcErrorListener mIErrorListener;
    /**
     * Returned by the delegate's getMessageTypes. It stays empty until subscribeMessage adds the
     * five event names.
     */
    private ArrayList<String> mEventList;

    /**
     * Routes message-center messages by comparing message.event with the event names subscribed in
     * subscribeMessage. A message whose event matches no branch is logged and then dropped.
     */
    private AlivcBaseMessageDelegate mLiveRoomMessageDelegate = new AlivcBaseMessageDelegate() {
        @Override
        public List<String> getMessageTypes() {
            return mEventList;
        }

        @Override
        public void dispatchMessage(BaseMessage message) {
            // A null message is ignored, so each handler below can read message.content directly.
            if (message != null) {
                debugInfo("dispatchMessage - message=" + message.event);
                // Mic Up/Down List Changed
                if (AlivcMsgEventName.MSG_MIC_LIST_CHANGE.getMsgEventName().equals(message.event)) {
                    // A new mic list replaces the current one. Players are restarted, created or
                    // stopped to match it.
                    micChangeList(message);
                } else if (AlivcMsgEventName.MSG_ROOM_USER_FORBID_LIVE.getMsgEventName().equals(message.event)) {
                    // Live Streaming is Forbid to live
                    forbidLiveProcess(message);
                } else if (AlivcMsgEventName.MSG_MIC_CHANGE.getMsgEventName().equals(message.event)) {
                    // Change Mic: nothing to do here.

                } else if (AlivcMsgEventName.MSG_STREAM_STATE_CHANGE.getMsgEventName().equals(message.event)) {
                    // The content holds an appUid and a streamStatus for a single mic stream.
                    streamStateChange(message);
                } else if (AlivcMsgEventName.MSG_ROOM_USER_KICKOUT.getMsgEventName().equals(message.event)) {
                    // Any user may be kicked out. The room quits only when the kicked appUid
                    // equals this user's id.
                    kickoutProcess(message);
                }
            }
        }
    };

    /**
     * Bound to the main looper, so runnables posted to it (forbid notices, reconnect failures,
     * player restarts) run on the UI thread whatever thread the server callback used.
     */
    private Handler mHandler;

    /**
     * Registered on the context in init and unregistered in release. Only the trim-memory callback
     * acts.
     */
    private ComponentCallbacks2 mComponentCallbacks = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_UI_HIDDEN means the app's UI is no longer visible. The app is then
            // marked as backgrounded in the heartbeat, and an app-background event is sent.
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                RoomEvent.sendAppBackgroundEvent(mEventReporter);
                HeartBeatEvent.getInstance().setAppBackground(true);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // nothing to do here.
        }

        @Override
        public void onLowMemory() {
            // nothing to do here.
        }
    };

    /**
     * Builds the room, the empty player and view maps, and the spare-view pool. It makes no
     * network or service calls, so init must still run before any other method.
     */
    public AlivcLiveRoom(IAlivcLiveService IAlivcLiveService) {
        mAlivcRoomInfo = null;
        mResolutionMode = AlivcResolutionMode.RESOLUTION_540P;
        mAlivcLiveService = IAlivcLiveService;
        mRoom = new AlivcRoom(mAlivcLiveService);
        mAlivcPlayerMap = new HashMap<String, AbstractPlayer>();
        mAlivcPlayerViewMap = new HashMap<String, AlivcSurfaceView>();
        mUnComsumedView = new HashSet<AlivcSurfaceView>();
        mEventList = new ArrayList<>();
        // Using the main looper lets the handler be created on any thread, even one without a
        // looper of its own.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Wraps pusher state callbacks: it reports each one, updates the heartbeat stream state (1 on
     * start, 0 on stop), and then forwards to the app's pusher listener if one is set.
     */
    private IAlivcPusherNotifyListener mPusherNotifyListener = new IAlivcPusherNotifyListener() {
        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            RoomEvent.sendPushStartedEvent(mEventReporter);
            HeartBeatEvent.getInstance().setStreamState(1);
            if (mExternPusherListener != null) {
                mExternPusherListener.onPushStarted(pusher);
            }
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            RoomEvent.sendPushPausedEvent(mEventReporter);
            if (mExternPusherListener != null) {
                mExternPusherListener.onPushPauesed(pusher);
            }
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            RoomEvent.sendPushResumedEvent(mEventReporter);
            if (mExternPusherListener != null) {
                mExternPusherListener.onPushResumed(pusher);
            }
        }

        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            RoomEvent.sendPushStopedEvent(mEventReporter);
            HeartBeatEvent.getInstance().setStreamState(0);
            if (mExternPusherListener != null) {
                mExternPusherListener.onPushStoped(pusher);
            }
        }

        // The first previewed frame moves the status to ROOM_PREVIEWED. enter accepts a host in
        // either PREVIEWING or PREVIEWED, so a host can enter before this frame arrives.
        @Override
        public void onFirstFramePreviewed(Object pusher) {
            if (mExternPusherListener != null) {
                // Passes the room rather than the SDK pusher object, so the app always sees the
                // same source object.
                mExternPusherListener.onFirstFramePreviewed(AlivcLiveRoom.this);
            }
            debugInfo("onFirstFramePreviewed - " + pusher);
            mStatus = AlivcLiveRoomStatus.ROOM_PREVIEWED;
        }

    };

    /**
     * Forwards pusher SDK errors. It sets the heartbeat stream state to 3 before notifying, so the
     * heartbeat records the error even when no app listener is set.
     */
    private IAlivcErrorListener mPushErrorListener = new IAlivcErrorListener() {
        @Override
        public void onSDKError(Object pusher, AlivcCommonError error) {
            debugInfo("callback onSDKError - code=" + error.getErrorCode() + ", errorMsg="
                    + error.getErrorMessage() + ", notify=" + mIErrorListener);
            HeartBeatEvent.getInstance().setStreamState(3);
            if (mIErrorListener != null) {
                mIErrorListener.onSDKError(AlivcLiveRoom.this, error);
            }
        }
    };

    /**
     * Wraps pusher network callbacks. Each one is reported, and all except packet loss are
     * forwarded to the app's network listener with the room as source.
     */
    private IPushNetworkListener mPusherNetworkListener = new IPushNetworkListener() {
        @Override
        public void onNetworkPoor(Object object) {
            debugInfo("callback onNetworkPoor - pusher=" + object);
            RoomEvent.sendPushPoorNetworkEvent(mEventReporter);
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onNetworkPoor(AlivcLiveRoom.this);
            }
        }

        @Override
        public void onNetworkRecovery(Object object) {
            debugInfo("onNetworkRecovery - pusher=" + object);
            RoomEvent.sendPushRecoveryEvent(mEventReporter);
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onNetworkRecovery(AlivcLiveRoom.this);
            }
        }

        @Override
        public void onReconnectStart() {
            debugInfo("onReconnectStart");
            RoomEvent.sendReconnectStartEvent(mEventReporter);
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onReconnectStart();
            }
        }

        @Override
        public void onReconnectFail() {
            debugInfo("onReconnectFail");
            RoomEvent.sendReconnectFailedEvent(mEventReporter);
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onReconnectFail();
            }
        }

        // After the push reconnects, the room asks to go up on the mic again. Only success sets
        // mHadUpMicDone, and failures are reported as up-mic events. The app listener is told
        // about the reconnect right away, without waiting for the upMic result.
        @Override
        public void onReconnectSucceed() {
            debugInfo("onReconnectSucceed");
            RoomEvent.sendReconnectSuccessEvent(mEventReporter);
            // Reconnect Up Mic Again
            if (mRoom != null) {
                upMic(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                    @Override
                    public void onFailure(AlivcCommonError error) {
                        debugInfo("onReconnectSucceed to upMic failed");
                        RoomEvent.MicArgs args = new RoomEvent.MicArgs();
                        args.succ = false;
                        args.requestId = error.getErrorId();
                        RoomEvent.sendUpMicEvent(mEventReporter, args);
                        RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2016);
                    }

                    @Override
                    public void onSuccess(AlivcCommonSuccess successInfo) {
                        debugInfo("onReconnectSucceed to upMic success");
                        mHadUpMicDone = true;
                        RoomEvent.MicArgs args = new RoomEvent.MicArgs();
                        args.succ = true;
                        args.requestId = successInfo.getSuccessId();
                        RoomEvent.sendUpMicEvent(mEventReporter, args);
                    }
                });
            }
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onReconnectSucceed();
            }
        }


        // Packet loss is reported only. No app listener is called.
        @Override
        public void onPacketsLost() {
            debugInfo("onPacketsLost");
            RoomEvent.sendPacketsLostEvent(mEventReporter);
        }
    };

    /**
     * Custom Beauty Filter
     */
    private AlivcLivePushCustomFilter mAlivcCustomFilter = new AlivcLivePushCustomFilter() {
        // The room's own beauty filter, installed by startPreview in STANDARD and PROFESSIONAL
        // beauty modes. A new TaoBeautyFilter is built each time the pusher calls create.
        @Override
        public void customFilterCreate() {
            mTaoBeautyFilter = new TaoBeautyFilter();
            mTaoBeautyFilter.customFilterCreate();
        }

        @Override
        public void customFilterDestroy() {
            if (mTaoBeautyFilter != null) {
                mTaoBeautyFilter.customFilterDestroy();
            }
            mTaoBeautyFilter = null;
        }

        @Override
        public void customFilterSwitch(final boolean enable) {
            if (mTaoBeautyFilter != null) {
                mTaoBeautyFilter.customFilterSwitch(enable);
            }
        }

        @Override
        public int customFilterProcess(int inputTexture, int textureWidth,
                                       int textureHeight, long extra) {

            // Without a filter, the input texture id is returned unchanged, so frames still reach
            // the encoder unprocessed.
            return mTaoBeautyFilter == null ? inputTexture : mTaoBeautyFilter.customFilterProcess(
                    inputTexture, textureWidth, textureHeight, extra);
        }

        @Override
        public void customFilterUpdateParam(float faceWidth, float faceHeight, float beautyWhite, float beautyBuffing,
                                            float ruddyStrength, float brigheyeStrength, float cheekPinkStrength) {
            if (mTaoBeautyFilter != null) {
                mTaoBeautyFilter.customFilterUpdateParam(faceWidth, faceHeight, beautyWhite, beautyBuffing,
                        ruddyStrength, brigheyeStrength, cheekPinkStrength);
            }
        }
    };

    /**
     * Custom Beauty Detect
     */
    private AlivcLivePushCustomDetect mAlivcCustomDetect = new AlivcLivePushCustomDetect() {
        // Face detection installed by startPreview only in PROFESSIONAL beauty mode. It needs
        // mContext, so init must have run first.
        @Override
        public void customDetectCreate() {
            mTaoFaceFilter = new TaoFaceFilter(mContext);
            mTaoFaceFilter.customDetectCreate();
        }

        @Override
        public void customDetectDestroy() {
            if (mTaoFaceFilter != null) {
                mTaoFaceFilter.customDetectDestroy();
            }
        }

        @Override
        public long customDetectProcess(long data, int width, int height, int rotation, int cameraId, long extra) {

            // Returns 0 when no detector exists, in place of a detection result.
            return mTaoFaceFilter == null ? 0 :
                    mTaoFaceFilter.customDetectProcess(data, width, height, rotation, cameraId, extra);
        }
    };

    /**
     * Per player notify
     */
    private IAlivcErrorListener mPlayErrorListener = new IAlivcErrorListener() {
        @Override
        public void onSDKError(Object o, AlivcCommonError error) {
            debugInfo("onSDKError - errorCode=" + error.getErrorCode() + ", erroMsg=" + error.getErrorMessage());
            HeartBeatEvent.getInstance().setStreamState(3);
            if (mIErrorListener != null) {
                mIErrorListener.onSDKError(AlivcLiveRoom.this, error);
            }
        }
    };

    /**
     * Player network notify
     */
    private IPlayerNetworkListener mPlayerNetworkListener = new IPlayerNetworkListener() {

        // Player reconnect callbacks set the heartbeat stream state to 1 on success, 2 on start
        // and 3 on failure, then notify the app's network listener.
        @Override
        public void onReconnectSucceed() {
            RoomEvent.sendReconnectSuccessEvent(mEventReporter);
            HeartBeatEvent.getInstance().setStreamState(1);
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onReconnectSucceed();
            }
        }

        @Override
        public void onReconnectStart() {
            RoomEvent.sendReconnectStartEvent(mEventReporter);
            HeartBeatEvent.getInstance().setStreamState(2);
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onReconnectStart();
            }
        }

        @Override
        public void onReconnectFail() {
            RoomEvent.sendReconnectFailedEvent(mEventReporter);
            HeartBeatEvent.getInstance().setStreamState(3);
            if (mILiveNetworkNotifyListener != null) {
                mILiveNetworkNotifyListener.onReconnectFail();
            }
        }
    };

    /**
     * Player Callback
     */
    private IAlivcPlayerNotifyListener mNotifyPlayListener = new IAlivcPlayerNotifyListener() {
        // Player start and stop callbacks set the heartbeat stream state to 1 or 0 and pass the
        // room as the player argument. The buffering callbacks pass the SDK player object on
        // unchanged.
        @Override
        public void onPlayerStarted(Object player, String uri) {
            debugInfo("Player started, notify :" + mILivePlayerNotifyListener);
            RoomEvent.sendPlayerStartedEvent(mEventReporter);
            HeartBeatEvent.getInstance().setStreamState(1);

            if (mILivePlayerNotifyListener != null) {
                mILivePlayerNotifyListener.onPlayerStarted(AlivcLiveRoom.this, uri);
            }
        }

        @Override
        public void onPlayerStopped(Object player, String uri) {
            debugInfo("Player stoped, notify :" + mILivePlayerNotifyListener);
            RoomEvent.sendPlayerStopedEvent(mEventReporter);
            HeartBeatEvent.getInstance().setStreamState(0);

            if (mILivePlayerNotifyListener != null) {
                mILivePlayerNotifyListener.onPlayerStopped(AlivcLiveRoom.this, uri);
            }
        }

        @Override
        public void onPlayerBufferingStarted(Object player, String uri) {
            RoomEvent.sendPlayerStarBufferingEvent(mEventReporter);

            if (mILivePlayerNotifyListener != null) {
                mILivePlayerNotifyListener.onPlayerBufferingStarted(player, uri);
            }
        }

        @Override
        public void onPlayerBufferingEnded(Object player, String uri) {
            RoomEvent.sendPlayerStopBufferingEvent(mEventReporter);

            if (mILivePlayerNotifyListener != null) {
                mILivePlayerNotifyListener.onPlayerBufferingEnded(player, uri);
            }
        }

    };

    /**
     * Logs only after init has fetched the log service, so calls made earlier are dropped
     * silently.
     */
    private void debugInfo(String info) {
        if (mAlivcLiveLog != null) {
            mAlivcLiveLog.debug(TAG, info);
        }
    }

    private void errorInfo(String info) {
        if (mAlivcLiveLog != null) {
            mAlivcLiveLog.error(TAG, info);
        }
    }

    /**
     * Validates config, appId and context in that order and throws before changing any field. It
     * then resets the quit and up-mic flags, gets the log and event services, initializes the room
     * with the room part of the config, and moves to ROOM_INITED.
     */
    @Override
    public void init(Context context, String appId, AlivcLiveRoomConfig config) throws IllegalArgumentException {

        if (config == null) {
            throw new IllegalArgumentException("illegal AlivcLiveRoomConfig");
        }
        // An empty appId is rejected as well as a null one.
        if (appId == null || "".equals(appId)) {
            throw new IllegalArgumentException("illegal AppId(Application ID)");
        }
        if (context == null) {
            throw new IllegalArgumentException("illegal Application Context");
        }
        mAppid = appId;
        mContext = context;
        mAlivcLiveRoomConfig = config;

        mHadQuitRoom = false;
        mHadUpMicDone = false;
        // Without a service, logging and event reporting have nothing to work with, but init still
        // completes.
        if (mAlivcLiveService != null) {
            mAlivcLiveLog = (AlivcLog) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_LOG);
            mEventReporter = (AlivcEventReporter) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_EVENT);
        }
        debugInfo("init - context=" + context + ", appId=" + appId + ", config=" + config);

        // The room is initialized before the status changes, so an exception from mRoom.init
        // leaves the status unchanged.
        mRoom.init(appId, mAlivcLiveRoomConfig.getAlivcRoomConfig());

        mStatus = AlivcLiveRoomStatus.ROOM_INITED;
        // Each init call registers mComponentCallbacks on the given context. release unregisters
        // it from mContext.
        registerComponentsCallback(context);
    }

    private void registerComponentsCallback(Context context) {
        if (context != null) {
            context.registerComponentCallbacks(mComponentCallbacks);
        }
    }

    private void unregisterComponentCallback() {
        if (mContext != null) {
            mContext.unregisterComponentCallbacks(mComponentCallbacks);
        }
    }

    /**
     * Requires init (for the config) and a pusher config. A pusher is created through the service
     * only when there is none yet or the current one is IDLE. Otherwise the existing pusher is
     * reused and only its view changes.
     */
    @Override
    public void setLocalView(AlivcSurfaceView localView) throws IllegalArgumentException {

        if (mAlivcLiveRoomConfig == null) {
            throw new IllegalArgumentException("illegal AlivcLiveRoomConfig");
        }
        if (mAlivcLiveRoomConfig.getAlivcPusherConfig() == null) {
            throw new IllegalArgumentException("illegal AlivcPusherConfig");
        }
        if (localView == null) {
            throw new IllegalArgumentException("illegal AlivcSurfaceView");
        }
        debugInfo("setLocalView - localView=" + localView);

        if (mAlivcPusher == null || mAlivcPusher.getPushStatus() == AlivcLivePushStats.IDLE) {
            if (mAlivcLiveService != null) {
                PusherConfig alivcPusherConfig = mAlivcLiveRoomConfig.getAlivcPusherConfig();
                LivePusherServiceConfig config = new LivePusherServiceConfig();
                config.setContext(mContext);
                // The pusher config is given the service session id as its trace id, so push-side
                // logs share the session's id.
                alivcPusherConfig.setTraceId(mAlivcLiveService.getSessionId());
                config.setPusherConfig(alivcPusherConfig);
                config.setAlivcErrorListener(mPushErrorListener);
                config.setPusherNotifyListener(mPusherNotifyListener);
                config.setPushNetworkListener(mPusherNetworkListener);
                // createService builds the pusher from the config. getService then returns it,
                // which gives the listeners set above effect.
                mAlivcLiveService.createService(config);
                mAlivcPusher = (AbstractPusher) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_PUSHER);
            }
        }
        // When no service exists, no pusher can be created. A failed set-local-view event is then
        // sent, and nothing is thrown.
        if (mAlivcPusher != null) {
            mAlivcPusher.setLocalView(localView);
            RoomEvent.sendSetLocalViewEvent(mEventReporter, true);
        } else {
            RoomEvent.sendSetLocalViewEvent(mEventReporter, false);
        }
    }

    /**
     * Allowed only in ROOM_INITED and only after setLocalView. The beauty mode picks the hooks:
     * STANDARD installs the custom filter, PROFESSIONAL installs both filter and detector, and
     * other modes install neither.
     */
    @Override
    public void startPreview(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback)
            throws IllegalStateException {

        debugInfo("startPreview - status=" + mStatus + ", callback=" + callback);
        if (!mStatus.equals(AlivcLiveRoomStatus.ROOM_INITED)) {
            throw new IllegalStateException("illegal RoomState, current state is " + mStatus);
        }
        if (mAlivcPusher == null) {
            throw new IllegalStateException("illegal Arguments, you should setLocalView first.");
        }
        // The status moves to PREVIEWING before the async result. A failed preview therefore still
        // leaves PREVIEWING, and a second startPreview call then throws IllegalStateException.
        mStatus = AlivcLiveRoomStatus.ROOM_PREVIEWING;
        if (AlivcBeautyMode.BEAUTY_LEVEL_STANDARD.equals(mAlivcLiveRoomConfig.getBeautyMode()) ||
                AlivcBeautyMode.BEAUTY_LEVEL_PROFESSIONAL.equals(mAlivcLiveRoomConfig.getBeautyMode())) {
            // Custom Beauty Mode
            mAlivcPusher.setCustomFilter(mAlivcCustomFilter);
        }
        if (AlivcBeautyMode.BEAUTY_LEVEL_PROFESSIONAL.equals(mAlivcLiveRoomConfig.getBeautyMode())) {
            mAlivcPusher.setCustomDetect(mAlivcCustomDetect);
        }
        mAlivcPusher.startPreview(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {

            @Override
            public void onSuccess(AlivcCommonSuccess successInfo) {
                RoomEvent.sendStartPreViewEvent(mEventReporter, true);
                if (callback != null) {
                    callback.onSuccess(successInfo);
                }
            }

            @Override
            public void onFailure(AlivcCommonError error) {
                RoomEvent.sendStartPreViewEvent(mEventReporter, false);
                // On failure, the preview event is sent, then the error under the pusher module
                // with code 2038, before the caller's callback runs.
                RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePusher, 2038);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Throws when the status is IDLE or INITED. An audience member without a pusher returns
     * quietly. Other states call the pusher directly.
     */
    @Override
    public void stopPreview() throws IllegalStateException {

        debugInfo("stopPreview");
        if (mStatus.equals(AlivcLiveRoomStatus.ROOM_INITED) || mStatus.equals(AlivcLiveRoomStatus.ROOM_IDLE)) {
            throw new IllegalStateException("you should startPreview first !");
        }
        if (mAlivcPusher == null && mAlivcLiveRole == AlivcLiveRole.ROLE_AUDIENCE) {
            return;
        }
        mAlivcPusher.stopPreview();
        RoomEvent.sendStopPreViewEvent(mEventReporter);
    }

    /**
     * A host must be in PREVIEWING or PREVIEWED, and any other non-NONE role must be in INITED.
     * After the server accepts the entry, a host starts pushing and then goes up on the mic, while
     * an audience member starts playing one stream and returns at once.
     */
    @Override
    public void enter(String roomId, String userId, String userDesp, final AlivcLiveRole userRole, IAlivcCallback<AlivcRoomInfo, AlivcCommonError> callback)
            throws IllegalArgumentException, IllegalStateException {

        debugInfo("enter - roomId=" + roomId + ", userId=" + userId + ", userDesp=" + userDesp + ", userRole=" + userRole.getLivingRoleName());

        if (roomId == null) {
            throw new IllegalArgumentException("illegal roomId");
        }
        if (userId == null) {
            throw new IllegalArgumentException("illegal userId");
        }
        if (userRole.equals(AlivcLiveRole.ROLE_NONE)) {
            throw new IllegalArgumentException("illegal AlivcLiveRole");
        }
        // Example: a host calling enter right after init, in ROOM_INITED, fails this check. An
        // audience member calling it after startPreview fails the next check, because its status
        // is PREVIEWING.
        if (userRole.equals(AlivcLiveRole.ROLE_HOST)
                && (!mStatus.equals(AlivcLiveRoomStatus.ROOM_PREVIEWING) && !mStatus.equals(AlivcLiveRoomStatus.ROOM_PREVIEWED))) {
            throw new IllegalStateException("ROLE_HOST, illegal RoomState, your state is " + mStatus);
        }
        if (!userRole.equals(AlivcLiveRole.ROLE_HOST) && !mStatus.equals(AlivcLiveRoomStatus.ROOM_INITED)) {
            throw new IllegalStateException("ROLE_AUDIENCE, illegal RoomState, your state is " + mStatus);
        }
        // These fields are set before the request. mUserId is compared later against kickout
        // targets, and mRoomId is used by getPlayUrlInfo and updateRoomInfo.
        mRoomId = roomId;
        mUserId = userId;
        mHadQuitRoom = false;
        mAlivcLiveRole = userRole;
        mStatus = AlivcLiveRoomStatus.ROOM_ENTERING;
        RoomEvent.sendStartEnterRoomEvent(mEventReporter);
        // Start time of the enter request, so both outcomes can report enterDuration in
        // milliseconds.
        final long enterRoomTime = System.currentTimeMillis();
        mRoom.enter(roomId, userId, userDesp, userRole, new IAlivcCallback<AlivcRoomInfo, AlivcCommonError>() {
            @Override
            public void onFailure(AlivcCommonError error) {

                debugInfo("Enter Room request failed, " + error.getErrorMessage());
                RoomEvent.EnterRoomArgs args = new RoomEvent.EnterRoomArgs();
                args.enterDuration = System.currentTimeMillis() - enterRoomTime;
                args.requestId = error.getErrorId();
                args.region = sLiveEnvRegion;
                args.joined = false;
                args.role = mAlivcLiveRole.getLivingRoleName();
                RoomEvent.sendEvent(mEventReporter, args);
                RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2002);
                if (callback != null) {
                    // A failure whose message contains this server text is mapped to code 1009
                    // under the room module. Other failures reach the caller unchanged.
                    if (error.getErrorMessage().contains("The specified UID is not authorized to enter room")) {
                        callback.onFailure(AlivcError.generateCommonError(1009, error.getErrorMessage(), AlivcModule.ModuleRoom.getModuleCode()));
                    } else {
                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onSuccess(final AlivcRoomInfo roomInfo) {
                RoomEvent.EnterRoomArgs args = new RoomEvent.EnterRoomArgs();
                args.enterDuration = System.currentTimeMillis() - enterRoomTime;
                args.requestId = roomInfo.requestId;
                args.region = sLiveEnvRegion;
                args.joined = true;
                args.role = mAlivcLiveRole.getLivingRoleName();
                RoomEvent.sendEvent(mEventReporter, args);

                // The IM token expiry from the room info goes to the heartbeat.
                HeartBeatEvent.getInstance().setIMTokenExpiredTime(roomInfo.tokenExpireTime);

                // Room info is merged before the role branch, so the push info, play info and
                // control status it holds are in place for reconnect and the message handlers.
                updateRoomInfo(roomInfo);
                final long afterEnterTime = System.currentTimeMillis();
                if (userRole.equals(AlivcLiveRole.ROLE_HOST)) {

                    // A host entering a room whose control status is forbid sends no push.
                    // Allow-live and live status are set to 0, and onForbidStream is posted to the
                    // main thread with userDesp as its text. The enter callback is not called on
                    // this path.
                    if (roomInfo.roomControlStatus == AlivcRoomControlStatus.RoomControlStatusForbid.getControlStatus()) {
                        // Forbid to Push Stream

                        RoomEvent.sendforbidStreamEvent(mEventReporter);
                        HeartBeatEvent.getInstance().setAllowLive(0);
                        HeartBeatEvent.getInstance().setLiveStatus(0);

                        mHandler.post(new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {

                                if (mILiveRoomNotifyListener != null) {
                                    mILiveRoomNotifyListener.onForbidStream(AlivcLiveRoom.this, userDesp);
                                }
                            }
                        });

                        return;
                    }

                    debugInfo("Enter Room request suc !, to push url " + roomInfo.pushInfo.rtmp);
                    // Pushing starts with the RTMP URL and expiry from the entry response. That
                    // expiry is what restartPushOnUrlExpired checks later.
                    mAlivcPusher.setPushUrl(roomInfo.pushInfo.rtmp, roomInfo.pushInfo.expireTime);
                    mStatus = AlivcLiveRoomStatus.ROOM_STARTPUSHING;
                    RoomEvent.sendStartPushEvent(mEventReporter, roomInfo.pushInfo.rtmp, mResolutionMode.mResolutionDesp);
                    mAlivcPusher.startPush(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {

                        @Override
                        public void onSuccess(AlivcCommonSuccess successInfo) {

                            // Push duration counts from after the enter response arrived, not from
                            // the start of enter.
                            long pushDuration = System.currentTimeMillis() - afterEnterTime;
                            RoomEvent.sendPushSucEvent(mEventReporter, pushDuration);
                            // The caller's success callback is left to enteringUpMic, so a host
                            // counts as entered only after both push and up-mic succeed.
                            enteringUpMic(roomInfo, callback);
                        }

                        @Override
                        public void onFailure(AlivcCommonError error) {

                            debugInfo("Enter Room Start push failed, error :" + error.getErrorMessage());
                            RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePusher, 2010);
                            HeartBeatEvent.getInstance().setLiveStatus(0);

                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
                } else if (userRole.equals(AlivcLiveRole.ROLE_AUDIENCE)) {

                    // For audience members, the heartbeat live status becomes 1 only when the room
                    // reports the live-on status, and 0 otherwise.
                    mStatus = AlivcLiveRoomStatus.ROOM_ENTERED;
                    if (roomInfo.roomStatus == AlivcRoomLiveStatus.AlivcRoomLiveStatusOn.getLiveStatus()) {
                        HeartBeatEvent.getInstance().setLiveStatus(1);
                    } else {
                        HeartBeatEvent.getInstance().setLiveStatus(0);
                    }
                    // To Pull Stream
                    debugInfo("Enter Room request suc !, to pull stream size " + roomInfo.playInfoMaps.size());
                    if (roomInfo.playInfoMaps.size() > 0) {

                        // Only the first value from the map's iterator is played. Further mics are
                        // handled later through setRemoteView or a mic-list message.
                        AlivcPlayInfo playInfo = roomInfo.playInfoMaps.values().iterator().next();
                        // URL and expiry are picked by the configured play resolution and URL
                        // type. The expiry is kept on the player so reconnect can detect a stale
                        // URL.
                        String url = playInfo.getSpecifiedUrl(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                        String expireTime = playInfo.getSpecifiedUrlExpireTime(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                        String micId = playInfo.appUid;

                        debugInfo("Enter Room , start to play micId " + micId + ", url " + url);

                        // View lookup: first any view reserved for this mic id through
                        // setRemoteView, then one taken from the spare pool, which is removed from
                        // the pool so no other mic receives it.
                        AlivcSurfaceView alivcSurfaceView = null;
                        if (mAlivcPlayerViewMap.containsKey(micId)) {
                            alivcSurfaceView = mAlivcPlayerViewMap.get(micId);
                        }
                        debugInfo("Enter Room ,play view Map for micId " + micId + " null, look for unComsumed view " + mUnComsumedView.size());

                        if (alivcSurfaceView == null && mUnComsumedView.size() > 0) {
                            Iterator<AlivcSurfaceView> iterator = mUnComsumedView.iterator();
                            alivcSurfaceView = iterator.next();
                            // Cached in use
                            iterator.remove();

                        }
                        debugInfo("Enter Room ,ready to play : view " + alivcSurfaceView);
                        // A player is created only when a view was found and this mic has no
                        // player yet. With no view, nothing plays, but the entry still succeeds.
                        if (alivcSurfaceView != null && mAlivcPlayerMap.get(micId) == null) {
                            AlivcPlayer player = new AlivcPlayer();
                            player.init(mContext);
                            mAlivcPlayerMap.put(micId, player);
                            if (mLiveScalingMode != null) {
                                player.setScalingMode(mLiveScalingMode);
                            }
                            player.setPlayerNotifyListener(mNotifyPlayListener);
                            player.setNetworkListener(mPlayerNetworkListener);
                            player.setErrorListener(mPlayErrorListener);
                            player.setRemoteView(micId, alivcSurfaceView);
                            mAlivcPlayerViewMap.put(micId, alivcSurfaceView);
                            if (mAlivcLiveService != null) {
                                player.setAlivcEventReporter(mAlivcLiveService.getSessionId(), mEventReporter);
                            }
                        }
                        debugInfo("Enter Room , is in play list " + mAlivcPlayerMap.containsKey(micId));
                        if (mAlivcPlayerMap.containsKey(micId)) {
                            AbstractPlayer abstractPlayer = mAlivcPlayerMap.get(micId);
                            abstractPlayer.setPlayUrl(url, expireTime);
                            // Status moves to STARTPLAYING when play is requested and to STARTED
                            // when play succeeds. A failed play sends onFailure to the caller.
                            mStatus = AlivcLiveRoomStatus.ROOM_STARTPLAYING;
                            RoomEvent.sendStartPlayEvent(mEventReporter, url);
                            final long startPlayerTime = System.currentTimeMillis();
                            abstractPlayer.startPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {
                                @Override
                                public void onFailure(AlivcCommonError error) {

                                    debugInfo("Enter Room , start play failed :" + error.getErrorMessage());
                                    RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2014);
                                    if (callback != null) {
                                        callback.onFailure(error);
                                    }
                                }

                                @Override
                                public void onSuccess(IPlayer player) {
                                    debugInfo("Enter Room , start play suc ! enterRoom done !");
                                    long playDuration = System.currentTimeMillis() - startPlayerTime;
                                    RoomEvent.sendPlaySuccessEvent(mEventReporter, playDuration);
                                    mStatus = AlivcLiveRoomStatus.ROOM_STARTED;
                                }
                            });
                        }
                    }
                    // The caller gets onSuccess as soon as the play request is issued, without
                    // waiting for the player to start.
                    if (callback != null) {
                        callback.onSuccess(roomInfo);
                    }
                    // Audience members subscribe to room messages here. Hosts subscribe only after
                    // a successful up-mic.
                    subscribeMessage();
                }
            }
        });
    }

    /**
     * Pausing the pusher swallows any exception, so an audience member without a pusher, or a
     * pusher in the wrong state, still lets every player pause.
     */
    @Override
    public void pause() {

        debugInfo("pause");
        if (mAlivcPusher != null) {
            try {
                mAlivcPusher.pause();
            } catch (Exception e) {
            }
        }
        if (mAlivcPlayerMap != null && !mAlivcPlayerMap.isEmpty()) {
            Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
            while (iterator.hasNext()) {
                IAlivcBase player = iterator.next();
                if (player != null) {
                    player.pause();
                }

            }
        }
        RoomEvent.sendPauseEvent(mEventReporter);
    }

    /**
     * Same order and exception handling as pause, with resume.
     */
    @Override
    public void resume() {

        debugInfo("resume");
        if (mAlivcPusher != null) {
            try {
                mAlivcPusher.resume();
            } catch (Exception e) {
            }
        }
        if (mAlivcPlayerMap != null && !mAlivcPlayerMap.isEmpty()) {
            Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
            while (iterator.hasNext()) {
                IAlivcBase player = iterator.next();
                if (player != null) {
                    player.resume();
                }
            }
        }
        RoomEvent.sendResumeEvent(mEventReporter);
    }

    /**
     * mHadQuitRoom is set first, so a release after this call does not quit again. A host goes
     * down on the mic, which then quits the room, and stops pushing. An audience member quits the
     * room and stops every player, but the players stay in the map.
     */
    @Override
    public void quit(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {

        debugInfo("quit - " + callback);
        mHadQuitRoom = true;
        RoomEvent.sendStartQuitRoomEvent(mEventReporter);
        // Roles are compared by their numeric role values, so ROLE_NONE matches neither branch and
        // nothing beyond the flag and the start event happens.
        if (mAlivcLiveRole.getLivingRole() == AlivcLiveRole.ROLE_HOST.getLivingRole()) {
            try {
                // Exceptions from the down-mic request are swallowed so that stopPush below still
                // runs.
                realDownMic(callback);
                RoomEvent.sendQuitPushEvent(mEventReporter);
            } catch (Exception e) {
            }
            try {
                if (mAlivcPusher != null) {
                    mAlivcPusher.stopPush(null);
                }
                RoomEvent.sendPushStopedEvent(mEventReporter);
            } catch (Exception e) {
            }
        } else if (mAlivcLiveRole.getLivingRole() == AlivcLiveRole.ROLE_AUDIENCE.getLivingRole()) {
            // The room quit is requested before the players stop. The callback reports the quit
            // result only, not the result of stopping the players.
            realQuitRoom(callback);
            RoomEvent.sendStopPlayEvent(mEventReporter);
            Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
            while (iterator.hasNext()) {
                AbstractPlayer player = iterator.next();
                player.stopPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {
                    @Override
                    public void onFailure(AlivcCommonError error) {
                        debugInfo("quit - stop player failed " + error.getErrorMessage());
                        RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2015);
                    }

                    @Override
                    public void onSuccess(IPlayer player) {
                        debugInfo("quit - stop player success " + player);
                    }
                });
            }
        }
    }

    /**
     * Throws until an enter has succeeded. A room under forbid control fails with code 1010,
     * posted to the main thread. A host refreshes an expiring push URL first and otherwise
     * reconnects the pusher. An audience member does the same for each player that has an expiry
     * time.
     */
    @Override
    public void reconnect(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) throws IllegalStateException {

        if (mAlivcRoomInfo == null) {
            throw new IllegalStateException("You should entering room first!");
        }
        debugInfo("reconnect - " + callback);
        RoomEvent.sendReconnectEvent(mEventReporter);
        HeartBeatEvent.getInstance().countReconnectAction();
        if (mAlivcRoomInfo != null && mAlivcRoomInfo.roomControlStatus ==
                AlivcRoomControlStatus.RoomControlStatusForbid.getControlStatus()) {
            final AlivcCommonError error = AlivcError.generateCommonError(1010, "forbid live", AlivcModule.ModuleRoom.getModuleCode());
            RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, -1);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
            return;
        }
        // A host without a pusher cannot reconnect, so the app's network listener is told the
        // reconnect failed and the callback gets nothing.
        if (AlivcLiveRole.ROLE_HOST.equals(mAlivcLiveRole)) {
            if (mAlivcPusher != null) {
                boolean refresh = restartPushOnUrlExpired(callback);
                if (!refresh) {
                    protectReconnectPush(callback);
                }
            } else {
                if (mILiveNetworkNotifyListener != null) {
                    mILiveNetworkNotifyListener.onReconnectFail();
                }
            }
        } else {
            // Stays true unless some player has a non-empty URL expiry. If it stays true, the
            // callback fails with code 1016, for example when no player was ever created.
            boolean noModel = true;
            if (mAlivcPlayerMap != null && !mAlivcPlayerMap.isEmpty()) {
                Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
                while (iterator.hasNext()) {
                    AbstractPlayer player = iterator.next();
                    if (player != null && !TextUtils.isEmpty(player.getPlayUrlExpireTime())) {
                        noModel = false;
                        boolean refresh = restartPlayOnUrlExpired(player);
                        if (!refresh) {
                            // Each qualifying player reconnects with the same callback, so with
                            // several players the callback can run more than once.
                            player.reconnect(callback);
                        }
                    }
                }
            }
            if (noModel) {
                if (callback != null) {
                    AlivcCommonError error = AlivcError.generateCommonError(1016, "reconnect player failed", AlivcModule.ModuleRoom.getModuleCode());
                    RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, -1);
                    callback.onFailure(error);
                }
            }
        }

    }

    /**
     * Reconnects the pusher and turns any exception into a 1017 error under the pusher module, so
     * reconnect never throws from this step.
     */
    private void protectReconnectPush(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        try {
            mAlivcPusher.reconnect(callback);
        } catch (Exception e) {
            AlivcCommonError error = AlivcError.generateCommonError(1017, e.getMessage(), AlivcModule.ModulePusher.getModuleCode());
            RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePusher, -1);
            if (callback != null) {
                callback.onFailure(error);
            }
        }
    }

    /**
     * Returns true when the stored push URL expires within 10 seconds and a new one has been
     * requested. The new URL is set on the pusher and then reconnected. On false, the caller
     * reconnects with the current URL.
     */
    private boolean restartPushOnUrlExpired(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        boolean refresh = false;
        if (mAlivcRoomInfo != null && mAlivcRoomInfo.pushInfo != null &&
                !TextUtils.isEmpty(mAlivcRoomInfo.pushInfo.expireTime)) {
            Date date = TimeUtils.getDateFromUTCString(mAlivcRoomInfo.pushInfo.expireTime);
            if (date != null) {
                // Compares the parsed UTC expiry with the NTP-corrected UTC now. For example,
                // expiry at now+8000 ms gives 8000 < 10000 and a refresh, expiry at now+15000 ms
                // gives no refresh, and an already past expiry gives a negative value and also a
                // refresh.
                if (date.getTime() - TimeUtils.getUTCTimestampWithNtpDiff() < 10 * 1000) {
                    refresh = true;
                }
            }
        }
        if (refresh) {
            // Counts the refresh in the heartbeat before the push info request is sent.
            HeartBeatEvent.getInstance().countRefreshLiveURL();
            // Refresh Push Url
            mRoom.getPushInfo(mAlivcRoomInfo.roomId, new IAlivcCallback<GetPushInfoResult, AlivcCommonError>() {
                @Override
                public void onFailure(AlivcCommonError error) {
                    HeartBeatEvent.getInstance().setStreamState(3);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(GetPushInfoResult pushInfoResult) {
                    if (pushInfoResult != null && pushInfoResult.alivcPushInfo != null) {
                        debugInfo("callback getPushInfo, Update Alivc Pusher Auth Success");
                        // The new push info replaces the stored one, so the next expiry check
                        // reads the refreshed time.
                        mAlivcRoomInfo.pushInfo = pushInfoResult.alivcPushInfo;
                        mAlivcPusher.setPushUrl(mAlivcRoomInfo.pushInfo.rtmp,
                                mAlivcRoomInfo.pushInfo.expireTime);
                        protectReconnectPush(callback);
                    }
                }

            });
        }
        return refresh;
    }

    /**
     * Works like the push check, using the player's own URL expiry and the same 10-second window.
     * On refresh, the room's play info is fetched and merged, and the player is restarted in
     * URL-request mode, which ends in a reconnect.
     */
    private boolean restartPlayOnUrlExpired(final AbstractPlayer player) {
        boolean refresh = false;
        Date date = TimeUtils.getDateFromUTCString(player.getPlayUrlExpireTime());
        if (date != null) {
            if (date.getTime() - TimeUtils.getUTCTimestampWithNtpDiff() < 10 * 1000) {
                refresh = true;
            }
        }
        if (refresh) {
            // Refresh Play Url
            HeartBeatEvent.getInstance().countRefreshLiveURL();
            mRoom.getPlayInfo(mAlivcRoomInfo.roomId, new IAlivcCallback<GetPlayInfoResult, AlivcCommonError>() {
                @Override
                public void onFailure(AlivcCommonError error) {
                    // A failed play-info request is routed through mPlayerNetworkListener, which
                    // sets stream state 3 again and tells the app the reconnect failed.
                    HeartBeatEvent.getInstance().setStreamState(3);
                    if (mPlayerNetworkListener != null) {
                        mPlayerNetworkListener.onReconnectFail();
                    }
                }

                @Override
                public void onSuccess(GetPlayInfoResult playInfoResult) {
                    if (playInfoResult != null) {
                        Iterator<AlivcPlayInfo> iterator = playInfoResult.playInfos.iterator();
                        while (iterator.hasNext()) {
                            AlivcPlayInfo info = iterator.next();
                            // Fresh play infos are merged by appUid over the stored map. Mics not
                            // in the response keep their old entries.
                            mAlivcRoomInfo.playInfoMaps.put(info.appUid, info);
                        }
                        restartPlayer(player, true);
                    }
                }
            });
        }
        return refresh;
    }

    /**
     * Runs on the main thread. It stops the player, ignoring the result, looks up the anchor's
     * play info, and sets the new URL. With requestUrl true the player then reconnects. Otherwise
     * it starts playing and reports the timing.
     */
    private void restartPlayer(final AbstractPlayer alivcPlayer, final boolean requestUrl) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    alivcPlayer.stopPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {
                        @Override
                        public void onFailure(AlivcCommonError error) {

                        }

                        @Override
                        public void onSuccess(IPlayer player) {

                        }
                    });
                } catch (IllegalStateException e) {
                    // nothing to do here.
                }
                // The URL always comes from the anchor's entry, anchorAppUid, whichever mic the
                // player was bound to.
                AlivcPlayInfo playInfo = mAlivcRoomInfo.playInfoMaps.get(mAlivcRoomInfo.anchorAppUid);
                if (playInfo != null) {
                    String url = playInfo.getSpecifiedUrl(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                    String expireTime = playInfo.getSpecifiedUrlExpireTime(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                    if (!TextUtils.isEmpty(url)) {
                        alivcPlayer.setPlayUrl(url, expireTime);
                        if (requestUrl) {
                            alivcPlayer.reconnect(null);
                        } else {
                            // Play On
                            RoomEvent.sendStartPlayEvent(mEventReporter, url);
                            final long startPlayerTime = System.currentTimeMillis();
                            try {
                                alivcPlayer.startPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {
                                    @Override
                                    public void onFailure(AlivcCommonError error) {
                                        debugInfo("restartPlayer to start player failed " + error.getErrorMessage());
                                        RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2014);
                                    }

                                    @Override
                                    public void onSuccess(IPlayer player) {
                                        debugInfo("restartPlayer to start player success " + player);
                                        long playDuration = System.currentTimeMillis() - startPlayerTime;
                                        RoomEvent.sendPlaySuccessEvent(mEventReporter, playDuration);
                                    }
                                });
                            } catch (IllegalStateException e) {
                                //nothing to do here
                            }
                        }
                        // A URL was set, so the failure path below is skipped.
                        return;
                    }
                }
                // Reached when the anchor has no play info or an empty URL. Only URL-request mode
                // reports a reconnect failure to the app.
                if (requestUrl && mPlayerNetworkListener != null) {
                    mPlayerNetworkListener.onReconnectFail();
                }
            }
        });
    }

    /**
     * Quits first if quit was not already called, ignoring any error or callback result. It then
     * releases the room, unregisters the memory callbacks, releases every player, and drops the
     * maps, the view pool, the pusher reference and all app listeners.
     */
    @Override
    public void release() {

        debugInfo("release");
        try {
            if (!mHadQuitRoom) {
                quit(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                    @Override
                    public void onSuccess(AlivcCommonSuccess successInfo) {

                    }

                    @Override
                    public void onFailure(AlivcCommonError error) {

                    }
                });
            }
        } catch (Exception e) {
        }
        // The room is released after the quit request is issued, without waiting for the quit
        // result.
        if (mRoom != null) {
            mRoom.release();
        }

        unregisterComponentCallback();
        if (mAlivcPlayerMap != null) {
            Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
            while (iterator.hasNext()) {
                IAlivcBase player = iterator.next();
                if (player != null) {
                    player.release();
                }
            }
            mAlivcPlayerMap.clear();
        }
        mAlivcPlayerMap = null;
        if (mUnComsumedView != null) {
            mUnComsumedView.clear();
        }
        mUnComsumedView = null;
        if (mAlivcPlayerViewMap != null) {
            mAlivcPlayerViewMap.clear();
        }
        mAlivcPlayerViewMap = null;
        mAlivcPusher = null;

        mExternPusherListener = null;
        mILivePlayerNotifyListener = null;
        mILiveNetworkNotifyListener = null;
        mILiveRoomNotifyListener = null;
    }

    /**
     * Rejects a null STS or one whose isAuthValid() is false before any room call.
     */
    @Override
    public void refreshSts(AlivcSts alivcSts) throws IllegalArgumentException {

        debugInfo("refreshSts - alivcSts=" + alivcSts);
        if (alivcSts == null || !alivcSts.isAuthValid()) {
            throw new IllegalArgumentException("illegal AlivcSts");
        }
        mRoom.refreshSts(alivcSts);
    }

    /**
     * Same validation as refreshSts. The login event records the STS expiry time.
     */
    @Override
    public void login(AlivcSts alivcSts) throws IllegalArgumentException {

        debugInfo("login - alivcSts=" + alivcSts);
        if (alivcSts == null || !alivcSts.isAuthValid()) {
            throw new IllegalArgumentException("illegal AlivcSts");
        }

        mRoom.login(alivcSts);
        RoomEvent.sendLoginEvent(mEventReporter, alivcSts.getStsExpireTime());
    }

    /**
     * Logs out through the room and reports it. The room status is not changed.
     */
    @Override
    public void logout() throws IllegalStateException {

        debugInfo("logout");
        mRoom.logout();
        RoomEvent.sendLogoutEvent(mEventReporter);
    }

    /**
     * The target uid is copied into a final local so both callbacks can put it in the kickout
     * event. Failures also send code 2024 under the room module.
     */
    @Override
    public void kickout(String appUid, String userData, long duration, final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback)
            throws IllegalAccessError, IllegalArgumentException, IllegalStateException {

        debugInfo("kickout - opUid=" + appUid + ", reason=" + userData + ", duration=" + duration);
        final String opAppUid = appUid;
        mRoom.kickout(appUid, userData, duration, new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
            @Override
            public void onFailure(AlivcCommonError error) {
                RoomEvent.KickoutArgs args = new RoomEvent.KickoutArgs();
                args.uk = false;
                args.mTargetUid = opAppUid;
                RoomEvent.sendEvent(mEventReporter, args);
                RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2024);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(AlivcCommonSuccess successInfo) {
                RoomEvent.KickoutArgs args = new RoomEvent.KickoutArgs();
                args.mRequestId = successInfo.getSuccessId();
                args.uk = true;
                args.mTargetUid = opAppUid;
                RoomEvent.sendEvent(mEventReporter, args);
                if (callback != null) {
                    callback.onSuccess(successInfo);
                }
            }
        });

    }

    /**
     * Reports the result with the target uid and the request or error id. Failures add code 2032
     * under the room module.
     */
    @Override
    public void cancelKickout(String appUid, final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback)
            throws IllegalAccessError, IllegalArgumentException, IllegalStateException {

        debugInfo("cancelKickout - " + appUid);
        final String opAppUid = appUid;
        mRoom.cancelKickout(appUid, new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
            @Override
            public void onFailure(AlivcCommonError error) {

                RoomEvent.sendCancelKickOutEvent(mEventReporter, false, opAppUid, error.getErrorId());
                RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2032);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(AlivcCommonSuccess successInfo) {
                RoomEvent.sendCancelKickOutEvent(mEventReporter, true, opAppUid, successInfo.getSuccessId());
                if (callback != null) {
                    callback.onSuccess(successInfo);
                }
            }
        });
    }

    /**
     * The pusher receives the mode as passed, even null, while the stored mode falls back to 540P
     * so the event always has a description. Pusher exceptions, including a missing pusher, are
     * swallowed.
     */
    @Override
    public void changePushResolutionMode(AlivcResolutionMode mode) {

        debugInfo("changePushResolutionMode " + mode);
        mResolutionMode = mode;
        if (mResolutionMode == null) {
            mResolutionMode = AlivcResolutionMode.RESOLUTION_540P;
        }
        try {
            mAlivcPusher.changePushResolutionMode(mode);
        } catch (Exception e) {
        }
        RoomEvent.sendChangeResolutionModeEvent(mEventReporter, mResolutionMode.mResolutionDesp);
    }

    /**
     * Calls the pusher directly, so setLocalView must have created it first.
     */
    @Override
    public void setBeautyOn(boolean isOn) throws IllegalStateException {

        debugInfo("setBeautyOn " + isOn);
        mAlivcPusher.setBeautyOn(isOn);
        RoomEvent.sendBeautyOnEvent(mEventReporter, isOn);
    }

    /**
     * Needs a pusher and a CUSTOM_GPU or CUSTOM_CPU_GPU beauty mode. Any other mode throws
     * IllegalArgumentException naming the mode.
     */
    @Override
    public void setCustomFilter(AlivcLivePushCustomFilter alivcFilter) throws IllegalArgumentException,
            IllegalStateException {

        if (mAlivcPusher == null) {
            throw new IllegalStateException("AlivcPusher is NULL, you should init first.");
        }
        if (mAlivcLiveRoomConfig.getBeautyMode().equals(AlivcBeautyMode.BEAUTY_LEVEL_CUSTOM_GPU)
                || mAlivcLiveRoomConfig.getBeautyMode().equals(AlivcBeautyMode.BEAUTY_LEVEL_CUSTOM_CPU_GPU)) {
            mAlivcPusher.setCustomFilter(alivcFilter);
            RoomEvent.sendCustomFilterEvent(mEventReporter);
        } else {
            throw new IllegalArgumentException("beauty mode is " + mAlivcLiveRoomConfig.getBeautyMode().toString());
        }
    }

    /**
     * The detector counterpart of setCustomFilter. It accepts only CUSTOM_CPU or CUSTOM_CPU_GPU.
     */
    @Override
    public void setCustomDetect(AlivcLivePushCustomDetect alivcDetect) throws IllegalArgumentException,
            IllegalStateException {

        if (mAlivcPusher == null) {
            throw new IllegalStateException("AlivcPusher is NULL, you should init first.");
        }
        if (mAlivcLiveRoomConfig.getBeautyMode().equals(AlivcBeautyMode.BEAUTY_LEVEL_CUSTOM_CPU)
                || mAlivcLiveRoomConfig.getBeautyMode().equals(AlivcBeautyMode.BEAUTY_LEVEL_CUSTOM_CPU_GPU)) {
            mAlivcPusher.setCustomDetect(alivcDetect);
            RoomEvent.sendCustomDetectEvent(mEventReporter);
        } else {
            throw new IllegalArgumentException("beauty mode is " + mAlivcLiveRoomConfig.getBeautyMode().toString());
        }
    }

    @Override
    public void setBeautyBeautyParams(AlivcBeautyParams alivcBeautyParams) throws IllegalStateException,
            IllegalArgumentException {

        debugInfo("setBeautyBeautyParams " + alivcBeautyParams);
        mAlivcPusher.setBeautyBeautyParams(alivcBeautyParams);
        RoomEvent.sendBeautyParamsEvent(mEventReporter, alivcBeautyParams);
    }

    /**
     * Mutes the pusher if one exists, then every player, so one call silences both capture and
     * playback. An IllegalStateException from the pusher is thrown before any player is touched.
     */
    @Override
    public void setMute(boolean isMute) throws IllegalStateException {

        try {
            if (mAlivcPusher != null) {
                mAlivcPusher.setMute(isMute);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        if (mAlivcPlayerMap != null && !mAlivcPlayerMap.isEmpty()) {
            Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
            while (iterator.hasNext()) {
                AbstractPlayer player = iterator.next();
                // Players are not null-checked here, unlike in pause and resume.
                player.setMute(isMute);
            }
        }
        RoomEvent.sendMuteEvent(mEventReporter, isMute);
    }

    /**
     * Binds a view to a mic. With a null micId, the first mic in the room's play info without a
     * view is chosen, and a view that still has no mic joins the spare pool for enter and
     * micChangeList to use later. A known mic gets a player if it has none.
     */
    @Override
    public void setRemoteView(String micId, AlivcSurfaceView alivcSurfaceView) throws IllegalArgumentException {

        if (alivcSurfaceView == null) {
            throw new IllegalArgumentException("illegal AlivcSurfaceView");
        }
        debugInfo("setRemoteView - micId=" + micId + ", view=" + alivcSurfaceView);

        // The event is reported as successful before the mic is resolved or any player is created.
        RoomEvent.sendSetRemoteViewEvent(mEventReporter, micId, true);

        // Example: play info has mics a and b and a already has a view, so micId becomes b. Before
        // entry there is no room info, so the view goes to the pool.
        if (micId == null) {
            if (mAlivcRoomInfo != null && mAlivcRoomInfo.playInfoMaps.size() > 0) {
                // Pick the first mic that has no view yet
                Iterator<String> iterator = mAlivcRoomInfo.playInfoMaps.keySet().iterator();
                while (iterator.hasNext()) {
                    String candidate = iterator.next();
                    if (!mAlivcPlayerViewMap.containsKey(candidate)) {
                        micId = candidate;
                        break;
                    }
                }
            }
        }
        if (micId != null) {
            if (mAlivcRoomInfo != null && mAlivcRoomInfo.playInfoMaps.keySet().contains(micId)) {
                // A player created here gets its listeners but has no URL yet. Playback starts
                // from the enter, mic-list or stream-state flows.
                if (mAlivcPlayerMap.get(micId) == null) {
                    AlivcPlayer player = new AlivcPlayer();
                    mAlivcPlayerMap.put(micId, player);

                    player.setPlayerNotifyListener(mNotifyPlayListener);
                    player.setNetworkListener(mPlayerNetworkListener);
                    player.setErrorListener(mPlayErrorListener);
                }
                if (mAlivcPlayerMap.containsKey(micId)) {
                    try {
                        mAlivcPlayerMap.get(micId).setRemoteView(micId, alivcSurfaceView);
                    } catch (IllegalArgumentException e) {
                        throw e;
                    }
                }
            }
        }
        // A micId the room does not yet know is still recorded, so when that mic later appears in
        // a mic-list message its reserved view is found.
        if (micId != null) {
            mAlivcPlayerViewMap.put(micId, alivcSurfaceView);
        } else {
            mUnComsumedView.add(alivcSurfaceView);
        }
    }

    @Override
    public void setPusherNotifyListener(IAlivcPusherNotifyListener listener) {

        debugInfo("setPusherNotifyListener - " + listener);
        mExternPusherListener = listener;
    }

    /**
     * Calls the pusher directly, so it needs setLocalView first. The exposure getters below return
     * 0 when there is no pusher.
     */
    @Override
    public int getMaxZoom() {

        debugInfo("getMaxZoom");
        int zoom = mAlivcPusher.getMaxZoom();
        RoomEvent.sendCameraMaxZoomEvent(mEventReporter, zoom);
        return zoom;
    }

    @Override
    public int getSupportedMaxExposure() {

        int exposure = 0;
        if (mAlivcPusher != null) {
            exposure = mAlivcPusher.getSupportedMaxExposure();
            RoomEvent.sendMaxExposureEvent(mEventReporter, exposure);
        }
        return exposure;
    }

    @Override
    public int getSupportedMinExposure() {

        int exposure = 0;
        if (mAlivcPusher != null) {
            exposure = mAlivcPusher.getSupportedMinExposure();
            RoomEvent.sendMinExposureEvent(mEventReporter, exposure);
        }
        return exposure;
    }

    @Override
    public void setZoom(int zoom) {

        debugInfo("setZoom - " + zoom);
        mAlivcPusher.setZoom(zoom);
        RoomEvent.sendCameraZoomEvent(mEventReporter, zoom);
    }

    @Override
    public void setExposure(int exposure) {

        // Without a pusher, the exposure value is dropped and no event is sent.
        if (mAlivcPusher != null) {
            mAlivcPusher.setExposure(exposure);
            RoomEvent.sendSetExposureEvent(mEventReporter, exposure);
        }
    }

    @Override
    public void setAutoFocus(boolean focusMode) {

        debugInfo("setAutoFocus - autoFocus=" + focusMode);
        mAlivcPusher.setAutoFocus(focusMode);
        RoomEvent.sendAutoFocusEvent(mEventReporter, focusMode);
    }

    @Override
    public void focusCameraAtAdjustedPoint(float x, float y, boolean manual) {

        debugInfo("focusCameraAtAdjustedPoint - x=" + x + ", y=" + y + ", autoFocus=" + manual);
        mAlivcPusher.focusCameraAtAdjustedPoint(x, y, manual);
        RoomEvent.sendAdjustFocusEvent(mEventReporter, manual, x, y);
    }

    @Override
    public int getCurrentZoom() {

        debugInfo("getCurrentZoom");
        int zoom = mAlivcPusher.getCurrentZoom();
        RoomEvent.sendCameraCurZoomEvent(mEventReporter, zoom);
        return zoom;
    }

    @Override
    public void switchCamera() {

        debugInfo("switchCamera");
        mAlivcPusher.switchCamera();
        RoomEvent.sendSwitchCameraEvent(mEventReporter);
    }

    @Override
    public AlivcLivePushCameraTypeEnum getCurrentCameraType() {

        debugInfo("getCurrentCameraType");
        AlivcLivePushCameraTypeEnum type = mAlivcPusher.getCurrentCameraType();
        // A null camera type is reported as 0 but still returned as null.
        RoomEvent.sendCameraPositionEvent(mEventReporter, type != null ? type.ordinal() : 0);
        return type;
    }

    @Override
    public int getCurrentExposure() {

        int exposure = 0;
        if (mAlivcPusher != null) {
            exposure = mAlivcPusher.getCurrentExposure();
            RoomEvent.sendGetCurExposureEvent(mEventReporter, exposure);
        }
        return exposure;
    }

    @Override
    public void setFlash(boolean flash) {

        debugInfo("setFlash - " + flash);
        mAlivcPusher.setFlash(flash);
        RoomEvent.sendCameraFlashEvent(mEventReporter, flash);
    }

    @Override
    public void setPlayerNotifyListener(IAlivcPlayerNotifyListener listener) {

        debugInfo("setPlayerNotifyListener - " + listener);
        mILivePlayerNotifyListener = listener;
    }

    @Override
    public void setLiveRoomNotifyListener(IAlivcLiveRoomNotifyListener listener) {

        debugInfo("setLiveRoomNotifyListener - " + listener);
        mILiveRoomNotifyListener = listener;
    }

    @Override
    public void setNetworkListener(IAlivcNetworkListener listener) {

        debugInfo("setNetworkListener - " + listener);
        mILiveNetworkNotifyListener = listener;
    }

    /**
     * A null mode does not replace the stored mode, but it is still passed to every player and to
     * the pusher preview, and it is reported as 0.
     */
    @Override
    public void setScalingMode(AlivcLiveScalingMode mode) {

        debugInfo("setScalingMode - mode=" + mode);
        if (mode != null) {
            mLiveScalingMode = mode;
        }
        if (mAlivcPlayerMap != null) {
            Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
            while (iterator.hasNext()) {
                IPlayer player = iterator.next();
                if (player != null) {
                    player.setScalingMode(mode);
                }
            }
        }
        if (mAlivcPusher != null) {
            mAlivcPusher.setPreviewMode(mode);
        }
        RoomEvent.sendScalingModeEvent(mEventReporter, mode != null ? mode.getScalingMode() : 0);
    }

    @Override
    public void setErrorListener(IAlivcErrorListener listener) {

        debugInfo("setErrorListener - " + listener);
        mIErrorListener = listener;
    }

    /**
     * Applies a mic-list message. Each listed mic that already has a player is told it is up,
     * stopped and restarted on its new URL. A new mic gets a player when a view is available. Each
     * existing player whose mic is no longer listed is told it is down and stopped. The stored
     * play-info map then becomes the new list.
     */
    private void micChangeList(BaseMessage message) {
        String content = message.content;
        debugInfo("Message MSG_MIC_LIST_CHANGE " + content);
        try {
            // Example: with a player for A, the list {A, B} restarts A and starts B if a view is
            // free. A later list {B} reports A as down and stops it, but its player stays in the
            // map.
            JSONObject obj = new JSONObject(content);
            JSONArray playInfos = obj.getJSONArray("playInfos");
            Map<String, AlivcPlayInfo> playMap = new HashMap<>();
            for (int i = 0; i < playInfos.length(); i++) {
                final AlivcPlayInfo alivc = new AlivcPlayInfo();
                alivc.parseMsg(playInfos.optJSONObject(i));
                playMap.put(alivc.appUid, alivc);
                // In Playing List, Change Stream Source
                if (mAlivcPlayerMap.containsKey(alivc.appUid)) {

                    debugInfo("Message MSG_MIC_LIST_CHANGE , [old mic] , notify upMic " + mILiveRoomNotifyListener);
                    RoomEvent.sendMicChangeEvent(mEventReporter, 1);
                    HeartBeatEvent.getInstance().setLiveStatus(1);
                    if (mILiveRoomNotifyListener != null) {
                        // `this` here is the room, because this code runs in a method of the room
                        // itself, not in an anonymous class.
                        mILiveRoomNotifyListener.onNotifyUpMic(this, alivc.appUid);
                    }

                    AbstractPlayer player = mAlivcPlayerMap.get(alivc.appUid);
                    // The old stream is stopped before the new URL is set, so the player never
                    // plays two sources at once. The stop result is ignored.
                    player.stopPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {

                        @Override
                        public void onSuccess(IPlayer player) {

                        }

                        @Override
                        public void onFailure(AlivcCommonError error) {

                        }
                    });
                    String url = alivc.getSpecifiedUrl(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                    String expireTime = alivc.getSpecifiedUrlExpireTime(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                    player.setPlayUrl(url, expireTime);

                    debugInfo("Message MSG_MIC_LIST_CHANGE , [mic change] start play micId " + alivc.appUid + ", play Url " + url);
                    RoomEvent.sendStartPlayEvent(mEventReporter, url);
                    final long startPlayerTime = System.currentTimeMillis();
                    try {
                        player.startPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {
                            @Override
                            public void onSuccess(IPlayer player) {

                                debugInfo("Message MSG_MIC_LIST_CHANGE ,[mic change] , micId " + alivc.appUid + ", start play suc");
                                long playDuration = System.currentTimeMillis() - startPlayerTime;
                                RoomEvent.sendPlaySuccessEvent(mEventReporter, playDuration);
                            }

                            @Override
                            public void onFailure(AlivcCommonError error) {

                                debugInfo("Message MSG_MIC_LIST_CHANGE ,[mic change] , micId " + alivc.appUid + ", start play failed " + error.getErrorMessage());
                                RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2014);
                            }
                        });
                    } catch (IllegalStateException e) {
                    }
                    // An existing mic is fully handled above, so the creation steps below apply
                    // only to new mics.
                    continue;
                }
                debugInfo("Message MSG_MIC_LIST_CHANGE , [new mic] , notify upMic " + mILiveRoomNotifyListener);
                RoomEvent.sendMicChangeEvent(mEventReporter, 1);
                HeartBeatEvent.getInstance().setLiveStatus(1);
                if (mILiveRoomNotifyListener != null) {
                    mILiveRoomNotifyListener.onNotifyUpMic(this, alivc.appUid);
                }
                // Same view lookup as in enter: a reserved view first, then a spare one taken out
                // of the pool.
                AlivcSurfaceView alivcSurfaceView = null;
                if (mAlivcPlayerViewMap.containsKey(alivc.appUid)) {
                    alivcSurfaceView = mAlivcPlayerViewMap.get(alivc.appUid);
                }
                if (alivcSurfaceView == null && mUnComsumedView.size() > 0) {

                    Iterator<AlivcSurfaceView> iterator = mUnComsumedView.iterator();
                    alivcSurfaceView = iterator.next();
                    // Cached in use
                    iterator.remove();
                }
                if (alivcSurfaceView == null) {

                    debugInfo("Message MSG_MIC_LIST_CHANGE ,[new mic] , without view ");
                    return;
                }

                AlivcPlayer player = new AlivcPlayer();
                player.init(this.mContext);
                mAlivcPlayerMap.put(alivc.appUid, player);
                mAlivcPlayerViewMap.put(alivc.appUid, alivcSurfaceView);
                String url = alivc.getSpecifiedUrl(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                String expireTime = alivc.getSpecifiedUrlExpireTime(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                player.setPlayUrl(url, expireTime);
                player.setRemoteView(alivc.appUid, alivcSurfaceView);
                player.setPlayerNotifyListener(mNotifyPlayListener);
                player.setNetworkListener(mPlayerNetworkListener);
                player.setErrorListener(mPlayErrorListener);

                player.setRemoteView(alivc.appUid, mAlivcPlayerViewMap.get(alivc.appUid));
                if (mAlivcLiveService != null) {
                    player.setAlivcEventReporter(mAlivcLiveService.getSessionId(), mEventReporter);
                }

                debugInfo("Message MSG_MIC_LIST_CHANGE ,[new mic] , micId " + alivc.appUid + ", url " + url);
                RoomEvent.sendStartPlayEvent(mEventReporter, url);
                final long startPlayerTime = System.currentTimeMillis();
                try {
                    player.startPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {
                        @Override
                        public void onSuccess(IPlayer player) {

                            debugInfo("Message MSG_MIC_LIST_CHANGE ,[new mic] , micId " + alivc.appUid + ", start play suc");
                            long playDuration = System.currentTimeMillis() - startPlayerTime;
                            RoomEvent.sendPlaySuccessEvent(mEventReporter, playDuration);
                        }

                        @Override
                        public void onFailure(AlivcCommonError error) {

                            debugInfo("Message MSG_MIC_LIST_CHANGE ,[new mic] , micId " + alivc.appUid + ", start play failed " + error.getErrorMessage());
                            RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2014);
                        }
                    });
                } catch (IllegalStateException e) {
                }
            }
            // Second pass over current players. Any mic missing from the new list counts as down
            // mic, and its player is stopped.
            for (String micId : mAlivcPlayerMap.keySet()) {

                debugInfo("Message MSG_MIC_LIST_CHANGE ,[down mic] micId " + micId + ", notify :" + mILiveRoomNotifyListener);
                if (!playMap.containsKey(micId)) {
                    RoomEvent.sendMicChangeEvent(mEventReporter, 0);
                    HeartBeatEvent.getInstance().setLiveStatus(0);
                    if (mILiveRoomNotifyListener != null) {
                        mILiveRoomNotifyListener.onNotifyDownMic(this, micId);
                    }
                    AbstractPlayer player = mAlivcPlayerMap.get(micId);
                    if (player != null) {
                        player.stopPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {

                            @Override
                            public void onSuccess(IPlayer player) {

                            }

                            @Override
                            public void onFailure(AlivcCommonError error) {

                            }
                        });
                    }
                }
            }
            // The new list replaces the old map. setRemoteView and streamStateChange then see only
            // the mics listed in this message.
            mAlivcRoomInfo.playInfoMaps = playMap;
        } catch (JSONException e) {
            // A malformed message is logged with its stack trace, and the map is left unchanged.
            errorInfo("micChangeList - " + Log.getStackTraceString(e));
        }
    }


    /**
     * The server forbade this room from going live. Push stops, the heartbeat allow-live and live
     * status become 0, and the app gets onForbidStream with the message's userData. Every
     * exception, including JSON parse errors, is swallowed.
     */
    private void forbidLiveProcess(BaseMessage message) {
        try {
            debugInfo("Message MSG_ROOM_USER_FORBID_LIVE");
            RoomEvent.sendforbidStreamEvent(mEventReporter);
            HeartBeatEvent.getInstance().setAllowLive(0);
            HeartBeatEvent.getInstance().setLiveStatus(0);
            if (mAlivcPusher != null) {
                mAlivcPusher.stopPush(null);
            }
            if (mILiveRoomNotifyListener != null) {
                // The content is parsed only when a listener exists. A missing userData key throws
                // and silently skips the notification.
                JSONObject obj = new JSONObject(message.content);
                String userData = obj.getString("userData");
                mILiveRoomNotifyListener.onForbidStream(this, userData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records a mic's stream status and name in room info. Status 0 stops that mic's player,
     * status 1 restarts it, and other values only update the record. Mics not in the play-info map
     * are ignored.
     */
    private void streamStateChange(BaseMessage message) {
        if (mAlivcRoomInfo == null) {
            return;
        }
        try {
            debugInfo("Message MSG_STREAM_STATE_CHANGE , content :" + message.content);
            JSONObject obj = new JSONObject(message.content);
            // optString and optInt give empty or 0 for missing keys, so a message without
            // streamStatus counts as status 0.
            String micId = obj.optString("appUid");
            String streamName = obj.optString("streamName");
            int streamStatus = obj.optInt("streamStatus");
            debugInfo("Message MSG_STREAM_STATE_CHANGE ,micId " + micId + ", streamStatus " + streamStatus
                    + ", in playList " + mAlivcRoomInfo.playInfoMaps.containsKey(micId));
            if (mAlivcRoomInfo.playInfoMaps.containsKey(micId)) {
                mAlivcRoomInfo.playInfoMaps.get(micId).micStreamStatus = streamStatus;
                mAlivcRoomInfo.playInfoMaps.get(micId).micStreamName = streamName;
                if ((streamStatus == 0) && mAlivcPlayerMap.containsKey(micId)) {
                    RoomEvent.sendStopPlayEvent(mEventReporter);
                    mAlivcPlayerMap.get(micId).stopPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {

                        @Override
                        public void onSuccess(IPlayer player) {
                            debugInfo("streamStateChanged to stop player success " + player);
                        }

                        @Override
                        public void onFailure(AlivcCommonError error) {
                            debugInfo("streamStateChanged to stop player failed " + error.getErrorMessage());
                            RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2015);
                        }
                    });
                } else if (streamStatus == 1) {
                    debugInfo("Message MSG_STREAM_STATE_CHANGE , not in playList and is open Stream");
                    if (mAlivcPlayerMap.containsKey(micId)) {
                        // The URL is used only for the start-play event. The player restarts with
                        // whatever URL it already holds.
                        String url = "";
                        if (mAlivcRoomInfo != null && mAlivcRoomInfo.playInfoMaps != null &&
                                mAlivcRoomInfo.playInfoMaps.get(micId) != null) {
                            url = mAlivcRoomInfo.playInfoMaps.get(micId).getSpecifiedUrl(mAlivcLiveRoomConfig.getPlayResolution(), mAlivcLiveRoomConfig.getPlayUrlType());
                        }
                        RoomEvent.sendStartPlayEvent(mEventReporter, url);
                        final long startPlayerTime = System.currentTimeMillis();
                        try {
                            mAlivcPlayerMap.get(micId).startPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {

                                @Override
                                public void onSuccess(IPlayer player) {
                                    debugInfo("Message MSG_STREAM_STATE_CHANGE, streamStateChange to start player success " + player);
                                    long playDuration = System.currentTimeMillis() - startPlayerTime;
                                    RoomEvent.sendPlaySuccessEvent(mEventReporter, playDuration);
                                }

                                @Override
                                public void onFailure(AlivcCommonError error) {
                                    debugInfo("Message MSG_STREAM_STATE_CHANGE, streamStateChanged to start player failed " + error.getErrorMessage());
                                    RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2014);
                                }
                            });
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            debugInfo("streamStateChanged - " + Log.getStackTraceString(e));
        }
    }

    /**
     * Tells the app about any kicked user. If the target is this user, every player is stopped,
     * released and removed, and the room is quit. A missing appUid throws in getString, and the
     * exception is swallowed.
     */
    private void kickoutProcess(BaseMessage message) {
        debugInfo("Message MSG_ROOM_USER_KICKOUT, " + message.content);
        try {
            JSONObject obj = new JSONObject(message.content);
            String appUid = obj.getString("appUid");
            String userData = obj.optString("userData");
            if (mILiveRoomNotifyListener != null) {
                mILiveRoomNotifyListener.onNotifyKickoutUser(this, appUid, userData);
            }
            RoomEvent.sendKickOutEvent(mEventReporter, appUid);
            if (appUid.equals(mUserId)) {
                debugInfo("Message MSG_ROOM_USER_KICKOUT ,ME ME ME ! OMG , I AM KICKED OUT");
                debugInfo("Message MSG_ROOM_USER_KICKOUT ,player list " + mAlivcPlayerViewMap.size());
                RoomEvent.sendStopPlayEvent(mEventReporter);
                if (mAlivcPlayerMap != null) {
                    Iterator<AbstractPlayer> iterator = mAlivcPlayerMap.values().iterator();
                    while (iterator.hasNext()) {
                        AbstractPlayer player = iterator.next();
                        player.stopPlay(new IAlivcCallback<IPlayer, AlivcCommonError>() {

                            @Override
                            public void onSuccess(IPlayer playeriPlayer) {
                                debugInfo("kickout to stop player success " + playeriPlayer);
                            }

                            @Override
                            public void onFailure(AlivcCommonError error) {
                                debugInfo("kickout to stop player failed " + error.getErrorMessage());
                                RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModulePlayer, 2015);
                            }
                        });
                        // Each player is released right after the stop request, without waiting
                        // for the stop callback.
                        player.release();
                    }
                    mAlivcPlayerMap.clear();
                }
                // quit handles the host case as well: downMic if the up-mic succeeded, then
                // stopPush.
                quit(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                    @Override
                    public void onSuccess(AlivcCommonSuccess alivcCommonSuccess) {

                    }

                    @Override
                    public void onFailure(AlivcCommonError alivcCommonError) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when callback is null. Otherwise it requests play info for mRoomId and returns
     * the entry whose appUid matches the anchor, or fails with 1003 when no entry matches or the
     * result is empty.
     */
    @Override
    public void getPlayUrlInfo(final IAlivcCallback<AlivcPlayInfo, AlivcCommonError> callback) throws IllegalArgumentException {

        if (callback == null) {
            return;
        }

        try {
            mRoom.getPlayInfo(mRoomId, new IAlivcCallback<GetPlayInfoResult, AlivcCommonError>() {
                @Override
                public void onSuccess(GetPlayInfoResult playInfoResult) {

                    if (playInfoResult != null && playInfoResult.playInfos != null && !playInfoResult.playInfos.isEmpty()) {
                        Iterator<AlivcPlayInfo> iterator = playInfoResult.playInfos.iterator();
                        while (iterator.hasNext()) {
                            AlivcPlayInfo info = iterator.next();
                            // mAlivcRoomInfo must have been set by enter, since the anchor uid is
                            // read from it.
                            if (info != null && info.appUid != null && info.appUid.equals(mAlivcRoomInfo.anchorAppUid)) {

                                callback.onSuccess(info);
                                return;
                            }
                        }
                    }

                    handleErrorCallback(AlivcError.generateCommonError(1003, "Requested playInfoResult empty!", AlivcModule.ModuleRoom.getModuleCode()));
                }

                @Override
                public void onFailure(AlivcCommonError error) {
                    handleErrorCallback(error);
                }

                // Funnels both the no-match case and request failures into one callback path.
                private void handleErrorCallback(AlivcCommonError error) {

                    callback.onFailure(error);
                }
            });

        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    private void upMic(IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        mRoom.upMic(callback);
    }

    /**
     * Creates room info on the first entry, then sets roomId from mRoomId and merges the server
     * info into it. Entries that the merge does not overwrite stay from earlier enters.
     */
    private void updateRoomInfo(AlivcRoomInfo roomInfo) {

        if (mAlivcRoomInfo == null) {
            mAlivcRoomInfo = new AlivcRoomInfo();
        }
        mAlivcRoomInfo.roomId = mRoomId;
        this.mAlivcRoomInfo.mergeRoomInfo(roomInfo);
    }

    /**
     * The last step of a host's entry. Status is UPMICING while the request runs. On success the
     * up-mic flag and live status are set, the caller gets the room info, messages are subscribed,
     * and status becomes STARTED. Failure sets live status 0 and passes the error on.
     */
    private void enteringUpMic(final AlivcRoomInfo roomInfo, final IAlivcCallback<AlivcRoomInfo, AlivcCommonError> callback) {
        debugInfo("Enter Room Start push suc, to up Mic !");
        mStatus = AlivcLiveRoomStatus.ROOM_UPMICING;
        // Cleared first, so a failed up-mic leaves the flag false and quit then skips downMic.
        mHadUpMicDone = false;
        upMic(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
            @Override
            public void onFailure(AlivcCommonError error) {

                debugInfo("Enter Room up Mic Failed, error :" + error.getErrorMessage());
                RoomEvent.MicArgs args = new RoomEvent.MicArgs();
                args.succ = false;
                args.requestId = error.getErrorId();
                RoomEvent.sendUpMicEvent(mEventReporter, args);
                RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2016);
                HeartBeatEvent.getInstance().setLiveStatus(0);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(AlivcCommonSuccess successInfo) {
                debugInfo("Enter Room up Mic suc, Enter room Done!");
                RoomEvent.MicArgs args = new RoomEvent.MicArgs();
                args.succ = true;
                args.requestId = successInfo.getSuccessId();
                RoomEvent.sendUpMicEvent(mEventReporter, args);
                HeartBeatEvent.getInstance().setLiveStatus(1);
                mHadUpMicDone = true;
                if (callback != null) {
                    callback.onSuccess(roomInfo);
                }

                subscribeMessage();
                mStatus = AlivcLiveRoomStatus.ROOM_STARTED;
            }
        });
    }

    /**
     * Registers the delegate only when the message-center service exists. The five names are added
     * to mEventList, which the delegate returns as its message types, so a room without that
     * service receives no room messages.
     */
    private void subscribeMessage() {
        IMessageCenter imc = null;
        if (mAlivcLiveService != null) {
            imc = (IMessageCenter) mAlivcLiveService.getService(AlivcLiveServiceType.ALIVC_MESSAGE);
        }
        if (imc != null) {
            mEventList.add(AlivcMsgEventName.MSG_MIC_LIST_CHANGE.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_MIC_CHANGE.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_ROOM_USER_FORBID_LIVE.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_ROOM_USER_KICKOUT.getMsgEventName());
            mEventList.add(AlivcMsgEventName.MSG_STREAM_STATE_CHANGE.getMsgEventName());
            imc.addMessageDelegate(mLiveRoomMessageDelegate);
        }
    }

    /**
     * Sends downMic only after a successful up-mic. Success or failure then quits the room with
     * the caller's callback, and when the flag is false neither request is made.
     */
    private void realDownMic(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        if (mHadUpMicDone) {
            mRoom.downMic(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                @Override
                public void onFailure(AlivcCommonError error) {
                    RoomEvent.MicArgs args = new RoomEvent.MicArgs();
                    args.succ = false;
                    args.requestId = error.getErrorId();
                    RoomEvent.sendDownMicEvent(mEventReporter, args);
                    RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2017);
                    realQuitRoom(callback);
                }

                @Override
                public void onSuccess(AlivcCommonSuccess successInfo) {
                    RoomEvent.MicArgs args = new RoomEvent.MicArgs();
                    args.succ = true;
                    args.requestId = successInfo.getSuccessId();
                    RoomEvent.sendDownMicEvent(mEventReporter, args);
                    realQuitRoom(callback);
                }
            });
        }
    }

    /**
     * Quits only when the status's numeric value is at least that of ROOM_ENTERED. Status becomes
     * IDLE as soon as the request is issued, without waiting for the server. IllegalState and
     * IllegalArgument exceptions are logged and not rethrown.
     */
    private void realQuitRoom(final IAlivcCallback<AlivcCommonSuccess, AlivcCommonError> callback) {
        if (mStatus.getStatus() >= AlivcLiveRoomStatus.ROOM_ENTERED.getStatus()) {
            try {
                mRoom.quit(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {

                    @Override
                    public void onFailure(AlivcCommonError error) {

                        // The quit result goes out as a success flag plus the request or error id.
                        // Failures also send code 2003 under the room module.
                        RoomEvent.sendEvent(mEventReporter, false, error.getErrorId());
                        RoomEvent.sendEvent(mEventReporter, error, AlivcModule.ModuleRoom, 2003);
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }

                    @Override
                    public void onSuccess(AlivcCommonSuccess successInfo) {

                        RoomEvent.sendEvent(mEventReporter, true, successInfo.getSuccessId());
                        if (callback != null) {
                            callback.onSuccess(successInfo);
                        }
                    }
                });
                mStatus = AlivcLiveRoomStatus.ROOM_IDLE;
            } catch (IllegalStateException | IllegalArgumentException e) {

                errorInfo("message:" + e.getMessage() + " stack:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Static, so the region applies to every room instance. It is read only when enter events are
     * reported, so calling this before enter gives those events a region.
     */
    public static void setEnvironment(AlivcLiveEnvironment env) {
        sLiveEnvRegion = env.getRegion();
    }

}
