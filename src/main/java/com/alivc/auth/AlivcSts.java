package com.alivc.auth;

import android.text.TextUtils;

import com.alivc.DoNotProguard;

/**
 * STS token: adds an access key and secret key to the expire time and security token held by
 * AuthToken.
 */
@DoNotProguard
public class AlivcSts extends AuthToken {
    private String mAuthAccessKey;
    private String mAuthSecretKey;

    /**
     * Stream access key for short-term access
     *
     * @return : Stream access key
     */
    @DoNotProguard
    public String getStsAccessKey() {
        return mAuthAccessKey;
    }

    /**
     * ExpireTime for short-term access, date format.
     *
     * @return : ExpireTime
     */
    @DoNotProguard
    public String getStsExpireTime() {
        // Same field as getAuthExpireTime, so either accessor reads the other's writes.
        return mAuthExpireTime;
    }

    /**
     * Stream secret key for short-term access
     *
     * @return : Stream secret key
     */
    @DoNotProguard
    public String getStsSecretKey() {
        return mAuthSecretKey;
    }

    /**
     * Permission token for short-term token
     *
     * @return : Permission token
     */
    @DoNotProguard
    public String getStsSecurityToken() {
        return mAuthSecurityToken;
    }

    /**
     * Behaviour is unchanged; the override only makes the package-private base check public.
     */
    @Override
    @DoNotProguard
    public boolean isAuthTokenExpired() {
        return super.isAuthTokenExpired();
    }

    /**
     * Public, and also requires non-empty access and secret keys, so subscribe rejects an STS
     * token missing either.
     */
    @Override
    @DoNotProguard
    public boolean isAuthValid() {
        return super.isAuthValid()
                && !TextUtils.isEmpty(mAuthAccessKey)
                && !TextUtils.isEmpty(mAuthSecretKey);
    }

    /**
     * Set stream access key for short-term access
     *
     * @param stsAccessKey : Stream access key
     */
    @DoNotProguard
    public void setStsAccessKey(String stsAccessKey) {
        this.mAuthAccessKey = stsAccessKey;
    }

    /**
     * Set ExpireTime for short-term access, date format.
     *
     * @param stsExpireTime : ExpireTime
     */
    @DoNotProguard
    public void setStsExpireTime(String stsExpireTime) {
        // Writes the same field as setAuthExpireTime.
        this.mAuthExpireTime = stsExpireTime;
    }

    /**
     * Set stream secret key for short-term access
     *
     * @param stsSecretKey : Stream secret key
     */
    @DoNotProguard
    public void setStsSecretKey(String stsSecretKey) {
        this.mAuthSecretKey = stsSecretKey;
    }

    /**
     * Set permission token for short-term token
     *
     * @param stsSecurityToken : Permission token
     */
    @DoNotProguard
    public void setStsSecurityToken(String stsSecurityToken) {
        this.mAuthSecurityToken = stsSecurityToken;
    }
}
