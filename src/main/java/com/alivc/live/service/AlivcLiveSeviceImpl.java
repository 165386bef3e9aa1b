/*
 * Keeps at most one instance at a time of each live-streaming service (network manager, message
 * center, player, pusher, event reporter, log) plus one crash-handler registration, and builds or
 * tears each down on request by service type. createService and destoryService dispatch on the
 * type to private per-service methods, each guarded by its own lock object, so different services
 * can be created in parallel while one service is never built twice. Creation order matters: the
 * message center, player, pusher and crash config copy the current log, event reporter and session
 * id when they are built, so services created before the log or event service get null for those.
 * The one surface listener handed to both player and pusher tracks a shared surface lifecycle and
 * reports recreation while the app is in the background.
 */
package com.alivc.live.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.alivc.AlivcCommonError;
import com.alivc.AlivcCommonSuccess;
import com.alivc.conan.AlivcConan;
import com.alivc.conan.AlivcConanBusinessType;
import com.alivc.conan.crash.AlivcCrashConfig;
import com.alivc.conan.crash.AlivcCrashHandler;
import com.alivc.conan.event.AlivcEventReporter;
import com.alivc.conan.event.AlivcEventReporterConfig;
import com.alivc.conan.event.AlivcEventReporterListener;
import com.alivc.conan.log.AlivcLog;
import com.alivc.conan.log.AlivcLogConfig;
import com.alivc.conan.log.AlivcLogListener;
import com.alivc.live.base.AlivcModule;
import com.alivc.live.base.AlivcSurfaceView;
import com.alivc.live.base.HeartBeatEvent;
import com.alivc.live.base.IAlivcCallback;
import com.alivc.live.player.AbstractPlayer;
import com.alivc.live.player.AlivcPlayer;
import com.alivc.live.pusher.AbstractPusher;
import com.alivc.live.pusher.AlivcPusher;
import com.alivc.live.pusher.SurfaceStatus;
import com.alivc.live.service.config.LiveCrashServiceConfig;
import com.alivc.live.service.config.LiveEventServiceConfig;
import com.alivc.live.service.config.LiveLogServiceConfig;
import com.alivc.live.service.config.LiveMessageServiceConfig;
import com.alivc.live.service.config.LiveNetServiceConfig;
import com.alivc.live.service.config.LivePlayerServiceConfig;
import com.alivc.live.service.config.LivePusherServiceConfig;
import com.alivc.live.service.config.LiveSerivceConfig;
import com.alivc.message.IMessageCenter;
import com.alivc.message.impl.AlivcMessageCenter;
import com.alivc.net.AlivcNetManager;

import java.util.HashMap;
import java.util.Map;

public final class AlivcLiveSeviceImpl implements IAlivcLiveService {
    /**
     * The tag is built from the interface's name, not this class's, so log lines show the
     * interface name.
     */
    private static final String TAG = IAlivcLiveService.class.getName();
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, applied to the log in createLogService.
     */
    private static final int MAX_LOG_FILE_SIZE = 2 * 1024 * 1024;
    //network
    private final Object mNetServiceObj = new Object();
    /**
     * Each service field is volatile so getService, getSessionId and the async callbacks read the
     * latest reference without taking that service's lock; writes happen only inside the matching
     * create or destroy method.
     */
    private volatile AlivcNetManager mAlivcNetManager;
    //Message
    private final Object mMessageServiceObj = new Object();
    private volatile IMessageCenter mIMessageCenter;
    //Player
    private final Object mPlayerServiceObj = new Object();
    private volatile AbstractPlayer mAlivcPlayer;
    //Pusher
    private final Object mPusherServiceObj = new Object();
    private volatile AbstractPusher mAlivcPusher;
    /**
     * Null until createEventService runs; destoryEventService leaves it unchanged, so it keeps the
     * last reporter's session id.
     */
    private volatile String mSessionId;
    //Event
    private final Object mEventServiceObj = new Object();
    private volatile AlivcEventReporter mAlivcEventReport;
    /**
     * Only logs reporter errors and credential expiry; nothing here refreshes credentials or
     * retries.
     */
    private AlivcEventReporterListener mEventReporterListener = new AlivcEventReporterListener() {
        @Override
        public void OnStsExpired(AlivcEventReporter reporter) {
            Log.i(TAG, "OnStsExpired - " + reporter);
        }

        @Override
        public void onEventReportErrorOccur(AlivcEventReporter reporter, int errorcode) {
            Log.i(TAG, "onEventReportErrorOccur - " + reporter + " - code=" + errorcode);
        }

        @Override
        public void onStsWillExpireSoon(AlivcEventReporter reporter, long expire) {
            Log.i(TAG, "onStsWillExpireSoon - " + reporter);
        }
    };
    //Log
    private final Object mLogServiceObj = new Object();
    private volatile AlivcLog mAlivcLog;
    /**
     * Defaults to true, is overwritten from the config in createLogService, and is read by
     * destoryLogService to decide whether to upload the default log file before teardown.
     */
    private boolean mLogUploadEnable = true;
    /**
     * Only expiry and error callbacks log anything; the rest are empty.
     */
    private AlivcLogListener mLogListener = new AlivcLogListener() {
        @Override
        public void onStsExpired(AlivcLog log) {
            Log.e(TAG, "onStsExpired - " + log);
        }

        @Override
        public void onStsWillExpireSoon(AlivcLog log, long expire) {

        }

        @Override
        public void onLogErrorOccur(AlivcLog log, int errorcode) {
            Log.e(TAG, "onLogErrorOccur - " + log + " - code=" + errorcode);
        }

        @Override
        public void onAlivcLogInitComplete(AlivcLog log) {

        }

        @Override
        public void onAlivcLogCreateLogFileSuccess(AlivcLog log, String filePath) {

        }

        @Override
        public void onAlivcLogUploadLogFileSuccess(AlivcLog log, String bucket, String object) {

        }
    };
    //Crash
    private final Object mCrashServiceObj = new Object();
    /**
     * Null means no crash handler is registered; create and destroy both key off this value.
     */
    private volatile String mCrashRegisterId;
    //SurfaceView callback
    private AlivcSurfaceView.SurfaceListener mSurfaceCallback = new AlivcSurfaceView.SurfaceListener() {

        // The one listener instance is given to both player and pusher, so this state is shared by
        // them.
        SurfaceStatus mSurfaceStatus;

        @Override
        public void onChanged(SurfaceHolder holder, int width, int height) {
            // Only CREATED or RECREATED move to CHANGED; a change event in any other state leaves
            // the status as it is.
            if (mSurfaceStatus == SurfaceStatus.CREATED
                    || mSurfaceStatus == SurfaceStatus.RECREATED) {
                mSurfaceStatus = SurfaceStatus.CHANGED;
            }
        }

        @Override
        public void onPrepared(SurfaceHolder holder) {
            // UNINITED becomes CREATED on the first prepare, while DESTROYED becomes RECREATED, so
            // RECREATED marks a surface coming back after onDestroy.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
            // report a surface recreated while the app is in the background
            if (mAlivcEventReport != null && mSurfaceStatus == SurfaceStatus.RECREATED) {
                if (HeartBeatEvent.getInstance().isAppBackground()) {
                    HashMap<String, String> params = new HashMap<>();
                    mAlivcEventReport.sendEvent(2085, params);
                }
            }
        }

        @Override
        public void onDestroy() {
            // Any state becomes DESTROYED here, so the next onPrepared yields RECREATED and may
            // trigger the background event.
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };

    /**
     * Bound to the main looper; used only to run the delayed log destruction.
     */
    private Handler mMainHandler;

    public AlivcLiveSeviceImpl() {
        Log.i(TAG, TAG + " be created!");
        mCrashRegisterId = null;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int createService(LiveSerivceConfig config) {
        if (config != null) {
            AlivcLiveServiceType type = config.getServiceType();
            if (AlivcLiveServiceType.ALIVC_NET.equals(type)) {
                return createNetService((LiveNetServiceConfig) config);
            } else if (AlivcLiveServiceType.ALIVC_MESSAGE.equals(type)) {
                return createMessageService((LiveMessageServiceConfig) config);
            } else if (AlivcLiveServiceType.ALIVC_PLAYER.equals(type)) {
                return createPlayerService((LivePlayerServiceConfig) config);
            } else if (AlivcLiveServiceType.ALIVC_PUSHER.equals(type)) {
                return createPusherService((LivePusherServiceConfig) config);
            } else if (AlivcLiveServiceType.ALIVC_EVENT.equals(type)) {
                return createEventService((LiveEventServiceConfig) config);
            } else if (AlivcLiveServiceType.ALIVC_LOG.equals(type)) {
                return createLogService((LiveLogServiceConfig) config);
            } else if (AlivcLiveServiceType.ALIVC_CRASH.equals(type)) {
                return createCrashService((LiveCrashServiceConfig) config);
            }
        }
        return -1;
    }

    @Override
    public void destoryAllService() {
        // The heartbeat observer is stopped first, then message, player, pusher and log are
        // destroyed in that order; net, event and crash services stay alive, so the reporter and
        // session id remain available afterwards.
        HeartBeatEvent.getInstance().stopObserver();
        destoryService(AlivcLiveServiceType.ALIVC_MESSAGE);
        destoryService(AlivcLiveServiceType.ALIVC_PLAYER);
        destoryService(AlivcLiveServiceType.ALIVC_PUSHER);
        destoryService(AlivcLiveServiceType.ALIVC_LOG);
    }

    @Override
    public int destoryService(AlivcLiveServiceType type) {
        if (type != null) {
            if (AlivcLiveServiceType.ALIVC_NET.equals(type)) {
                return destoryNetService();
            } else if (AlivcLiveServiceType.ALIVC_MESSAGE.equals(type)) {
                return destoryMessageService();
            } else if (AlivcLiveServiceType.ALIVC_PLAYER.equals(type)) {
                return destoryPlayerService();
            } else if (AlivcLiveServiceType.ALIVC_PUSHER.equals(type)) {
                return destoryPusherService();
            } else if (AlivcLiveServiceType.ALIVC_EVENT.equals(type)) {
                return destoryEventService();
            } else if (AlivcLiveServiceType.ALIVC_LOG.equals(type)) {
                return destoryLogService();
            } else if (AlivcLiveServiceType.ALIVC_CRASH.equals(type)) {
                return destoryCrashService();
            }
        }
        return -1;
    }

    @Override
    public Object getService(AlivcLiveServiceType type) {
        if (type != null) {
            if (AlivcLiveServiceType.ALIVC_NET.equals(type)) {
                return mAlivcNetManager;
            } else if (AlivcLiveServiceType.ALIVC_MESSAGE.equals(type)) {
                return mIMessageCenter;
            } else if (AlivcLiveServiceType.ALIVC_PLAYER.equals(type)) {
                return mAlivcPlayer;
            } else if (AlivcLiveServiceType.ALIVC_PUSHER.equals(type)) {
                return mAlivcPusher;
            } else if (AlivcLiveServiceType.ALIVC_EVENT.equals(type)) {
                return mAlivcEventReport;
            } else if (AlivcLiveServiceType.ALIVC_LOG.equals(type)) {
                return mAlivcLog;
            } else if (AlivcLiveServiceType.ALIVC_CRASH.equals(type)) {
                //无
            }
        }
        return null;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * The static daily-mode flag is set only when the manager is first built; a later call with a
     * different config changes nothing and still returns 0.
     */
    private int createNetService(LiveNetServiceConfig config) {
        synchronized (mNetServiceObj) {
            if (mAlivcNetManager == null) {
                mAlivcNetManager = new AlivcNetManager(config.getStsAccessKey(),
                        config.getStsSecretKey(),
                        config.getSecurityToken(),
                        config.getStsExpireTime());
                AlivcNetManager.setDailyMode(config.isDailyMode());
            }
            return 0;
        }
    }

    private int createMessageService(LiveMessageServiceConfig messageConfig) {
        synchronized (mMessageServiceObj) {
            if (mIMessageCenter == null) {
                mIMessageCenter = new AlivcMessageCenter(messageConfig.getIMTokenId(),
                        messageConfig.getAppId(),
                        messageConfig.getRoomId(),
                        messageConfig.getIMClientId(),
                        messageConfig.getIMGroupId());
                mIMessageCenter.setNotifyListener(messageConfig.getMessageCenterListener());
                ((AlivcMessageCenter) mIMessageCenter).setAlivcLiveLog(mAlivcLog);
                // The callbacks read mAlivcEventReport when they run, not when the channel is
                // requested, so a reporter created in the meantime still receives the events.
                mIMessageCenter.createChannel(new IAlivcCallback<AlivcCommonSuccess, AlivcCommonError>() {
                    @Override
                    public void onSuccess(AlivcCommonSuccess success) {
                        if (mAlivcEventReport != null) {
                            Map<String, String> event = new HashMap<>();
                            // Event 2020 carries connected=1 on success and connected=0 on
                            // failure, each with the host url and client id.
                            event.put("connected", "1");
                            event.put("url", messageConfig.getIMHostUrl());
                            event.put("cid", messageConfig.getIMClientId());
                            mAlivcEventReport.sendEvent(2020, event);
                        }
                    }

                    @Override
                    public void onFailure(AlivcCommonError error) {
                        if (mAlivcEventReport != null) {
                            Map<String, String> event = new HashMap<>();
                            event.put("connected", "0");
                            event.put("url", messageConfig.getIMHostUrl());
                            event.put("cid", messageConfig.getIMClientId());
                            mAlivcEventReport.sendEvent(2020, event);
                            // Failure also sends event 4001 with the error code and message, the
                            // IM module name and sa set to 2020.
                            Map<String, String> result = new HashMap<>();
                            result.put("error_code", String.valueOf(error.getErrorCode()));
                            result.put("error_msg", error.getErrorMessage());
                            result.put("error_module", AlivcModule.ModuleIM.getModule());
                            result.put("sa", "2020");
                            mAlivcEventReport.sendEvent(4001, result);
                        }
                    }
                });
            }
            return 0;
        }
    }

    private int createPlayerService(LivePlayerServiceConfig config) {
        synchronized (mPlayerServiceObj) {
            if (mAlivcPlayer == null) {
                mAlivcPlayer = new AlivcPlayer();
                // The player is initialised with the context before its listeners, log, reporter
                // and surface callback are attached.
                mAlivcPlayer.init(config.getContext());
                mAlivcPlayer.setErrorListener(config.getPlayerErrorListener());
                mAlivcPlayer.setNetworkListener(config.getPlayerNetworkListener());
                mAlivcPlayer.setPlayerNotifyListener(config.getPlayerNotifyListener());
                ((AlivcPlayer) mAlivcPlayer).setAlivcLog(mAlivcLog);
                ((AlivcPlayer) mAlivcPlayer).setAlivcEventReporter(mSessionId, mAlivcEventReport);
                ((AlivcPlayer) mAlivcPlayer).setAlivcSurfaceCallback(mSurfaceCallback);
            }
            return 0;
        }
    }

    private int createPusherService(LivePusherServiceConfig config) {
        synchronized (mPusherServiceObj) {
            if (mAlivcPusher == null) {
                mAlivcPusher = new AlivcPusher();
                mAlivcPusher.init(config.getContext(), config.getPusherConfig());
                mAlivcPusher.setErrorListener(config.getAlivcErrorListener());
                mAlivcPusher.setNetworkListener(config.getPushNetworkListener());
                mAlivcPusher.setPusherNotifyListener(config.getPusherNotifyListener());
                ((AlivcPusher) mAlivcPusher).setAlivcLog(mAlivcLog);
                ((AlivcPusher) mAlivcPusher).setAlivcEventReporter(mAlivcEventReport);
                ((AlivcPusher) mAlivcPusher).setAlivcSurfaceCallback(mSurfaceCallback);
            }
            return 0;
        }
    }

    private int createEventService(LiveEventServiceConfig config) {
        synchronized (mEventServiceObj) {
            if (mAlivcEventReport == null) {
                // Both event and log creation initialise the SDK context, so either may run first.
                AlivcConan.initSDKContext(config.getContext());
                AlivcEventReporterConfig reporterConfig = new AlivcEventReporterConfig();
                reporterConfig.setBusinessType(AlivcConanBusinessType.AlivcConanBusinessIlive);//业务类型
                reporterConfig.setApplicationName(config.getApplicationName());
                reporterConfig.setUseExternalAuth(false);
                mAlivcEventReport = new AlivcEventReporter(reporterConfig);
                mAlivcEventReport.setSDKVersion(config.getSDKVersion());
                mAlivcEventReport.setEventReportListener(mEventReporterListener);
                // The session id comes from the new reporter and is assigned only here.
                mSessionId = mAlivcEventReport.refreshSessionId();
            }
            return 0;
        }
    }

    private int createLogService(LiveLogServiceConfig config) {
        synchronized (mLogServiceObj) {
            if (mAlivcLog == null) {
                AlivcConan.initSDKContext(config.getContext());
                AlivcLogConfig logConfig = new AlivcLogConfig();
                logConfig.setBusinessType(AlivcConanBusinessType.AlivcConanBusinessIlive);//业务类型
                logConfig.setStrategy(config.getLogUploadStrategy());
                logConfig.setUseExternalAuth(false);
                // Stored before the log is built; used only at destroy time.
                mLogUploadEnable = config.isLogUploadEnable();
                mAlivcLog = new AlivcLog(logConfig);
                //set log file max size
                mAlivcLog.setFileMaxSize(MAX_LOG_FILE_SIZE);
                mAlivcLog.removeLogFileAfterUpload(config.isRemovedFileUploaded());
                mAlivcLog.setLogLevel(config.getLogLevel());
                mAlivcLog.setLogMode(config.getLogMode());
                mAlivcLog.setAlivcLogListener(mLogListener);
                mAlivcLog.setTraceId(config.getTraceId());
            }
            return 0;
        }
    }

    private int createCrashService(LiveCrashServiceConfig config) {
        synchronized (mCrashServiceObj) {
            // A second call while registered does nothing and returns 0.
            if (mCrashRegisterId == null) {
                AlivcCrashConfig crashConfig = new AlivcCrashConfig();
                // The trace id, log id and reporter id are read now, so creating the crash service
                // before the event or log service leaves those ids unset or null.
                crashConfig.setCrashTraceId(mSessionId);
                if (mAlivcLog != null) {
                    crashConfig.setAlivcLogId(mAlivcLog.getLogId());
                }
                if (mAlivcEventReport != null) {
                    crashConfig.setEventReportId(mAlivcEventReport.getEventReporterId());
                }
                crashConfig.setCrashFilter("com.alivc.live");
                crashConfig.setCrashFilter("com.alivc.message");
                crashConfig.setCrashFilter("com.alivc.interactive");
                // The config is registered for an id first, then the global handler is installed,
                // then the id's trace id is set to the current session id.
                mCrashRegisterId = AlivcCrashHandler.getInstance().createWithCrashConfig(crashConfig);
                AlivcCrashHandler.getInstance().registCrashHandler();
                AlivcCrashHandler.getInstance().updateTraceId(mCrashRegisterId, mSessionId);
            }
            return 0;
        }
    }

    private int destoryNetService() {
        synchronized (mNetServiceObj) {
            if (mAlivcNetManager != null) {
                // The field is cleared whether or not a manager existed, so repeated calls are
                // harmless and return 0.
                mAlivcNetManager.release();
            }
            mAlivcNetManager = null;
            return 0;
        }
    }

    private int destoryMessageService() {
        synchronized (mMessageServiceObj) {
            if (mIMessageCenter != null) {
                // A null callback means the result of closing the channel is not reported.
                mIMessageCenter.destroyChannel(null);
            }
            mIMessageCenter = null;
            return 0;
        }
    }

    private int destoryPusherService() {
        synchronized (mPusherServiceObj) {
            if (mAlivcPusher != null) {
                mAlivcPusher.release();
            }
            mAlivcPusher = null;
            return 0;
        }
    }

    private int destoryPlayerService() {
        synchronized (mPlayerServiceObj) {
            if (mAlivcPlayer != null) {
                mAlivcPlayer.release();
            }
            mAlivcPlayer = null;
            return 0;
        }
    }

    private int destoryEventService() {
        synchronized (mEventServiceObj) {
            if (mAlivcEventReport != null) {
                mAlivcEventReport.destory();
            }
            mAlivcEventReport = null;
            return 0;
        }
    }

    private int destoryLogService() {
        synchronized (mLogServiceObj) {
            if (mAlivcLog != null) {
                // The default log file is uploaded before the instance is scheduled for
                // destruction, and only when upload was enabled in the config.
                if (mLogUploadEnable) {
                    mAlivcLog.uploadDefaultFile();
                }
                // The field is cleared at once under the lock, so getService returns null
                // immediately while the old instance stays alive about 100 ms until destory runs
                // on the main thread; modules given that log at creation still hold it.
                final AlivcLog tempLog = mAlivcLog;
                // destroy the log a little later on the main thread
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tempLog != null) {
                            tempLog.destory();
                        }
                    }
                }, 100);
            }
            mAlivcLog = null;
            return 0;
        }
    }

    private int destoryCrashService() {
        synchronized (mCrashServiceObj) {
            // Releases the config by id, unregisters the global handler, then clears the id so a
            // later ALIVC_CRASH request can register again.
            if (mCrashRegisterId != null) {
                AlivcCrashHandler.getInstance().releaseWithCrashId(mCrashRegisterId);
                AlivcCrashHandler.getInstance().unRegistCrashHandler();
                mCrashRegisterId = null;
            }
            return 0;
        }
    }
}
