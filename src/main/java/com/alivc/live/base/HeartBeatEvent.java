/*
 * Process-wide collector of live-session state and event counters that a scheduled thread reports
 * as a heartbeat event. Other code updates the fields through the set and count methods.
 * startObserver resets them and starts a single thread that, 200 ms after start and then every 5
 * seconds, snapshots all fields into a map and sends it through the given reporter. Counters are
 * not cleared between heartbeats, only by startObserver and stopObserver, so each report carries
 * totals since the last start, and stopObserver drops the reporter and stops the thread.
 */
package com.alivc.live.base;

import com.alivc.conan.event.AlivcEventReporter;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class HeartBeatEvent {

    public static final int STREAM_STATE_STOP = 0;
    public static final int STREAM_STATE_RUN = 1;
    public static final int STREAM_STATE_RECONNECT = 2;
    public static final int STREAM_STATE_ERROR = 3;
    /**
     * getInstance creates this lazily, without locking.
     */
    private static HeartBeatEvent mHeartBeatEvent;
    private ScheduledThreadPoolExecutor mHearBeatExcutor;
    private AlivcEventReporter mAlivcEventReporter;

    //****实时变化的状态值****
    private int mLiveStatus;
    /**
     * This starts at 1, and reset restores it to 1 rather than 0.
     */
    private int mAllowLive = 1;
    private int mIMConnectedStatus;
    private int mStreamState;
    /**
     * reset does not touch this, so the background flag survives start and stop.
     */
    private boolean mAppBackground = false;
    private String mIMTokenExpiredTime;
    private String mSTSTokenExpiredTime;
    private String mLiveUserUrlExpired;

    //****此时段内计数****
    private int mSendMsgCount;
    private int mSendLikeCount;
    private int mReceivedChatCount;
    private int mReceivedLikeCount;
    private int mReceivedCustomCount;
    private int mReconnectCount;
    private int mRefreshIMTokenCount;
    private int mRefreshSTSTokenCount;
    private int mLiveURLRefreshCount;
    private int mSendMessageFailedCount;
    private int mForbidChatMessageCount;
    private int mAllowChatMessageCount;

    private static final long HEART_BEAT_DELY = 5 * 1000;//每间隔5秒钟上报一次

    private HeartBeatEvent() {

    }

    /**
     * Integers become strings through concatenation, while the three expiry times go in as they
     * are and are null if never set.
     */
    private HashMap<String, String> buildArguments() {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("live", "" + mLiveStatus);
        arguments.put("allow", "" + mAllowLive);
        arguments.put("itet", mIMTokenExpiredTime);
        arguments.put("stet", mSTSTokenExpiredTime);
        arguments.put("uet", mLiveUserUrlExpired);
        arguments.put("ics", "" + mIMConnectedStatus);
        arguments.put("ss", "" + mStreamState);
        arguments.put("tsmc", "" + mSendMsgCount);
        arguments.put("tslc", "" + mSendLikeCount);
        arguments.put("trmc", "" + mReceivedChatCount);
        arguments.put("trlc", "" + mReceivedLikeCount);
        arguments.put("trrnc", "" + mReceivedCustomCount);
        arguments.put("trc", "" + mReconnectCount);
        arguments.put("tirc", "" + mRefreshIMTokenCount);
        arguments.put("tsrc", "" + mRefreshSTSTokenCount);
        arguments.put("turc", "" + mLiveURLRefreshCount);
        arguments.put("tsmec", "" + mSendMessageFailedCount);
        arguments.put("cbsc", "" + mForbidChatMessageCount);
        arguments.put("lbsc", "" + mAllowChatMessageCount);

        return arguments;
    }

    public static HeartBeatEvent getInstance() {
        if (mHeartBeatEvent == null) {
            mHeartBeatEvent = new HeartBeatEvent();
        }

        return mHeartBeatEvent;
    }

    private void reset() {
        mLiveStatus = 0;
        mAllowLive = 1;
        mIMTokenExpiredTime = null;
        mSTSTokenExpiredTime = null;
        mLiveUserUrlExpired = null;
        mIMConnectedStatus = 0;
        mStreamState = 0;

        mSendMsgCount = 0;
        mSendLikeCount = 0;
        mReceivedChatCount = 0;
        mReceivedLikeCount = 0;
        mReceivedCustomCount = 0;
        mReconnectCount = 0;
        mRefreshIMTokenCount = 0;
        mRefreshSTSTokenCount = 0;
        mLiveURLRefreshCount = 0;
        mSendMessageFailedCount = 0;
        mForbidChatMessageCount = 0;
        mAllowChatMessageCount = 0;
    }


    public void countAllowChatMessageCount() {
        mAllowChatMessageCount++;
    }

    public void countForbidChatMessageCount() {
        mForbidChatMessageCount++;
    }

    public void countReceivedChatMessage() {
        mReceivedChatCount++;
    }

    public void countReceivedCustomMessage() {
        mReceivedCustomCount++;
    }

    /**
     * This adds value rather than one, so a single message can carry several likes, and
     * countSendLike works the same way.
     */
    public void countReceivedLikeMessage(int value) {
        mReceivedLikeCount += value;
    }

    public void countReconnectAction() {
        mReconnectCount++;
    }

    public void countRefreshIMToken() {
        mRefreshIMTokenCount++;
    }

    public void countRefreshLiveURL() {
        mLiveURLRefreshCount++;
    }

    public void countRefreshSTSToken() {
        mRefreshSTSTokenCount++;
    }

    public void countSendLike(int value) {
        mSendLikeCount += value;
    }

    public void countSendMessage() {
        mSendMsgCount++;
    }

    public void countSendMessageFailed() {
        mSendMessageFailedCount++;
    }

    public boolean isAppBackground() {
        return mAppBackground;
    }

    public void setAllowLive(int value) {
        mAllowLive = value;
    }

    public void setAppBackground(boolean appBackground) {
        mAppBackground = appBackground;
    }

    public void setIMConnectedStatus(int IMConnectedStatus) {
        mIMConnectedStatus = IMConnectedStatus;
    }

    public void setIMTokenExpiredTime(String time) {
        mIMTokenExpiredTime = time;
    }

    public void setLiveStatus(int liveStatus) {
        mLiveStatus = liveStatus;
    }

    public void setLiveUserUrlExpiredTime(String time) {
        mLiveUserUrlExpired = time;
    }

    public void setSTSTokenExpiredTime(String time) {
        mSTSTokenExpiredTime = time;
    }

    public void setStreamState(int state) {
        mStreamState = state;
    }

    private Runnable mHeartBeatTask = new Runnable() {

        @Override
        public void run() {
            // Reading the field once means the null check and both calls use the same reporter,
            // even if stopObserver clears the field in the meantime.
            AlivcEventReporter reporter = mAlivcEventReporter;
            if (reporter != null) {
                // Event 9001 carries the snapshot of the current fields, and sendCyclistEvent is
                // then called on the same reporter on each tick.
                reporter.sendEvent(9001, buildArguments());
                reporter.sendCyclistEvent();
            }
        }
    };

    public void startObserver(AlivcEventReporter alivcEventReporter) {
        mAlivcEventReporter = alivcEventReporter;
        // Any previous schedule is stopped first, so calling startObserver twice does not leave
        // two heartbeat threads running.
        if (mHearBeatExcutor != null && !mHearBeatExcutor.isShutdown()) {
            mHearBeatExcutor.shutdownNow();
        }

        // The reset happens before the new schedule starts, so the first report, sent after 200
        // ms, starts from zeroed counters.
        reset();

        mHearBeatExcutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread tr = new Thread(r);
                tr.setName("Heart-Beat-Thread");
                return tr;
            }
        });

        //5秒上传一次心跳事件
        mHearBeatExcutor.scheduleAtFixedRate(mHeartBeatTask, 200, HEART_BEAT_DELY, TimeUnit.MILLISECONDS);
    }

    public void stopObserver() {
        // Clearing the reporter first means a task that has not yet read the field skips sending.
        mAlivcEventReporter = null;

        if (mHearBeatExcutor != null) {
            try {
                // shutdownNow interrupts any running task and drops queued runs, and exceptions
                // are ignored so that stopping always reaches the reset.
                mHearBeatExcutor.shutdownNow();
            } catch (Throwable ignore) {
            }
        }

        mHearBeatExcutor = null;
        reset();
    }
}
