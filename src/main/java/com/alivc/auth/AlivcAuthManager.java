/*
 * Keeps one shared registry of tokens keyed by task ID and runs two background tasks: one
 * refreshes a device-to-NTP clock offset, the other warns listeners as tokens near or pass expiry.
 * subscribe validates a token, stamps its parsed expiry, notice window and listener, then wakes
 * the checker; unsubscribe removes the entry. The map's monitor guards both the scan and every
 * change, and the checker parks on it while the map is empty.
 */
package com.alivc.auth;

import android.text.TextUtils;

import com.alivc.DoNotProguard;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlivcAuthManager {

    /**
     * Three minutes in milliseconds (180000). subscribe uses it when given a non-positive notice
     * time, and the token class's expiry check also uses it.
     */
    @DoNotProguard
    /**
     * Default time before token expiry at which the close-expire notification is sent.
     */
    public static final long CLOSE_EXPIRE_TIME = 3 * 60 * 1000;

    /**
     * Interval in seconds between refreshes of the time difference to the NTP server.
     */
    private static final int DIFF_SERVER_TIME = 20;

    /**
     * Interval in seconds between token expiry checks.
     */
    private static final int OBSEVER_HEARTBEAT_TIME = 1;

    /**
     * The JVM creates the single manager, and so starts its background tasks, on the first
     * getInstance call.
     */
    private final static class AlivcAuthManagerHolder {
        private static final AlivcAuthManager sAuthManager = new AlivcAuthManager();
    }

    @DoNotProguard
    public static AlivcAuthManager getInstance() {
        return AlivcAuthManagerHolder.sAuthManager;
    }

    private final Map<String, AuthToken> mAuthTokenListMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Written by the NTP task and read by the checker thread, hence volatile; it stays 0 until the
     * first refresh succeeds.
     */
    private volatile long mServerDiffTime = 0L; // The time difference between standard time from the NTP server and standard time from the mobile clock. Unit: Millisecond.

    private AlivcAuthManager() {
        startAuthObserverPool();
    }

    /**
     * Get the time difference between standard time from the NTP server and standard time from the mobile clock,
     * and observer every token expire time.
     */
    private void startAuthObserverPool() {
        // Two threads let a slow NTP request and a checker parked in wait each occupy a thread
        // without blocking the other task.
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(2);
        // 固定调度周期获取(NTP)服务器时间差
        scheduledThreadPoolExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mServerDiffTime = TimeUtils.getServerDiffTime();
            }
        }, 0, DIFF_SERVER_TIME, TimeUnit.SECONDS);
        scheduledThreadPoolExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                long serverDiffUTCTimestamp = TimeUtils.getUTCTimestampWithServerDiff(AlivcAuthManager.this.mServerDiffTime);
                synchronized (mAuthTokenListMap) {
                    // Iterates over a copy because listeners run on this thread while it holds the
                    // monitor. Since the lock is reentrant, a listener calling subscribe or
                    // unsubscribe would otherwise change the map in the middle of the loop.
                    for (Map.Entry<String, AuthToken> authTokenEntry: new HashMap<>(mAuthTokenListMap).entrySet()) {
                        AuthToken authToken = authTokenEntry.getValue();
                        if (authToken == null || authToken.getAuthExpireUTCTimestamp() <= 0) {
                            continue;
                        }
                        long expireTimeDiff = authToken.getAuthExpireUTCTimestamp() - serverDiffUTCTimestamp;
                        // After expiry the counter grows on every tick, but the listener fires
                        // only when the count is a multiple of 10. With the 1-second heartbeat,
                        // callbacks come at ticks 0, 10, 20 and so on until the task is
                        // unsubscribed.
                        if (expireTimeDiff < 0) {
                            if (authToken.shouldNotifyExpired() && authToken.getAuthTokenListener() != null) {
                                authToken.getAuthTokenListener().onAuthTokenExpired(authToken);
                            }
                            authToken.countNotifyExpiredTimes();
                            continue;
                        }
                        if (authToken.isCloseExpireTimeNotified()) {
                            continue;
                        }
                        // With the default 180000 ms window, a token 150000 ms from expiry gets
                        // the close-expire callback once; the flag blocks repeats until subscribe
                        // resets it.
                        if (expireTimeDiff < authToken.getAuthClosedExpireTime()) {
                            if (authToken.getAuthTokenListener() != null) {
                                authToken.getAuthTokenListener().onAuthTokenCloseExpired(authToken, expireTimeDiff);
                            }
                            authToken.setClosedExpireTimeNotified(true);
                        }
                    }
                    // Block the observer thread until a token is subscribed
                    if (mAuthTokenListMap.isEmpty()) {
                        try {
                            mAuthTokenListMap.wait();
                        } catch (InterruptedException ignore) {}
                    }
                }
            }
        }, 0, OBSEVER_HEARTBEAT_TIME, TimeUnit.SECONDS);
    }

    @DoNotProguard
    public void subscribe(String taskId, AuthToken authToken,
                          long expireNotifyTime,
                          AlivcAuthTokenListener authTokenListener) throws IllegalArgumentException {
        // Illegal arguments' check.
        if (TextUtils.isEmpty(taskId)) {
            throw new IllegalArgumentException("AuthKey must NOT null!");
        }
        if (authToken == null || !authToken.isAuthValid()) {
            throw new IllegalArgumentException("AuthToken is invalid!");
        }
        if (authTokenListener == null) {
            throw new IllegalArgumentException("AlivcAuthTokenListener must NOT null!");
        }
        // The expiry must parse with the fixed UTC pattern, so a token that passes isAuthValid can
        // still be rejected here.
        Date expireDate = TimeUtils.getDateFromUTCString(authToken.getAuthExpireTime());
        if (expireDate == null) {
            throw new IllegalArgumentException("AuthToken had illegal ExpireTime!");
        }
        if (expireNotifyTime <= 0) {
            expireNotifyTime = AlivcAuthManager.CLOSE_EXPIRE_TIME;
        }
        synchronized (mAuthTokenListMap) {
            // Get token expire UTC time stamp
            authToken.setAuthExpireUTCTimestamp(expireDate.getTime());
            authToken.setAuthClosedExpireTime(expireNotifyTime);
            authToken.setAuthTokenListener(authTokenListener);
            authToken.resetNotifyExpiredTimes();
            authToken.setClosedExpireTimeNotified(false);

            // 从map中删除，再添加，覆盖之前subscribe的值。
            mAuthTokenListMap.remove(taskId);
            mAuthTokenListMap.put(taskId, authToken);
            mAuthTokenListMap.notifyAll();
        }
    }

    @DoNotProguard
    public void unsubscribe(String taskId) {
        synchronized (mAuthTokenListMap) {
            mAuthTokenListMap.remove(taskId);
        }
    }
}
