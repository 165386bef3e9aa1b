/*
 * Holds a token's expiry string and security token, plus the bookkeeping the manager keeps for
 * each subscription: parsed expiry timestamp, notice window, listener, close-expire flag and a
 * count of expired ticks. subscribe writes the package-private members and the checker reads them,
 * both under the registry's lock. The two string fields have package visibility so that subclasses
 * in this package can use them directly.
 */
package com.alivc.auth;

import android.text.TextUtils;

import com.alivc.DoNotProguard;

import java.util.Date;

@DoNotProguard
public class AuthToken implements Cloneable {
    String mAuthExpireTime;
    String mAuthSecurityToken;

    private long mAuthClosedExpireTime;
    /**
     * Milliseconds on the same scale as the TimeUtils timestamp methods. The value is 0 until
     * subscribe sets it, and the checker skips tokens at 0.
     */
    private long mAuthExpireUTCTimestamp;
    private AlivcAuthTokenListener mAuthTokenListener;
    private int mNotifyExpiredTimes;

    private boolean mCloseExpireTimeNotified;

    private String mRequestId;

    /**
     * Count the notify times after token had expired for notification when the taskId subscribed is not removed.
     */
    void countNotifyExpiredTimes() {
        ++mNotifyExpiredTimes;
    }

    long getAuthClosedExpireTime() {
        return mAuthClosedExpireTime;
    }

    /**
     * ExpireTime for short-term access, date format.
     *
     * @return : ExpireTime
     */
    public String getAuthExpireTime() {
        return mAuthExpireTime;
    }

    long getAuthExpireUTCTimestamp() {
        return this.mAuthExpireUTCTimestamp;
    }

    /**
     * Permission token for short-term token
     *
     * @return : Permission token
     */
    public String getAuthSecurityToken() {
        return mAuthSecurityToken;
    }

    AlivcAuthTokenListener getAuthTokenListener() {
        return mAuthTokenListener;
    }

    public String getRequestId() {
        return this.mRequestId;
    }

    /**
     * True when the expiry string does not parse (its time is taken as 0) or when it lies within
     * CLOSE_EXPIRE_TIME of now. For example, 120000 ms left counts as expired, because 120000 <=
     * 180000. This check uses the static TimeUtils offset, not the manager's copy.
     */
    boolean isAuthTokenExpired() {
        Date date = TimeUtils.getDateFromUTCString(this.mAuthExpireTime);
        long expireTime = 0;
        if (date != null) {
            expireTime = date.getTime();
        }
        return expireTime <= 0 || expireTime - TimeUtils.getUTCTimestampWithNtpDiff() <= AlivcAuthManager.CLOSE_EXPIRE_TIME;
    }

    /**
     * Checks only that both strings are non-empty; subscribe checks separately that the expiry
     * parses.
     */
    boolean isAuthValid() {
        return !TextUtils.isEmpty(mAuthExpireTime) && !TextUtils.isEmpty(mAuthSecurityToken);
    }

    boolean isCloseExpireTimeNotified() {
        return mCloseExpireTimeNotified;
    }

    void resetNotifyExpiredTimes() {
        mNotifyExpiredTimes = 0;
    }

    void setAuthClosedExpireTime(long expireTime) {
        this.mAuthClosedExpireTime = expireTime;
    }

    /**
     * Set ExpireTime for short-term access, date format.
     *
     * @param expireTime : ExpireTime
     */
    public void setAuthExpireTime(String expireTime) {
        this.mAuthExpireTime = expireTime;
    }

    void setAuthExpireUTCTimestamp(long expireUTCTimeStamp) {
        this.mAuthExpireUTCTimestamp = expireUTCTimeStamp;
    }

    /**
     * Set permission token for short-term token
     *
     * @param authSecurityToken : Permission token
     */
    public void setAuthSecurityToken(String authSecurityToken) {
        this.mAuthSecurityToken = authSecurityToken;
    }

    void setAuthTokenListener(AlivcAuthTokenListener listener) {
        this.mAuthTokenListener = listener;
    }

    void setClosedExpireTimeNotified(boolean closedExpireTimeNotified) {
        this.mCloseExpireTimeNotified = closedExpireTimeNotified;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    /**
     * True on counts 0, 10, 20 and so on, which limits expired callbacks to every tenth check.
     */
    boolean shouldNotifyExpired() {
        return (mNotifyExpiredTimes % 10 == 0);
    }
}
