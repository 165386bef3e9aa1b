/*
 * Holds the network service settings: a daily-mode switch and four STS strings for the security
 * token, access key, secret key and expiry time. The setters store values without checks, and
 * getServiceType always returns ALIVC_NET.
 */
package com.alivc.live.service.config;

import com.alivc.live.service.AlivcLiveServiceType;

/**
 * 网络服务
 */
public class LiveNetServiceConfig implements LiveSerivceConfig {

    /**
     * Explicitly false, so a new config is not in daily mode until setDailyMode(true) is called.
     */
    private boolean mDailyMode = false;

    /**
     * sts服务。
     */
    private String mSecurityToken;

    /**
     * sts服务。
     */
    private String mStsAccessKey;

    /**
     * sts服务。
     */
    private String mStsExpireTime;

    /**
     * sts服务。
     */
    private String mStsSecretKey;

    public boolean isDailyMode() {
        return mDailyMode;
    }

    public void setDailyMode(boolean mIsDailyMode) {
        this.mDailyMode = mIsDailyMode;
    }


    public String getSecurityToken() {
        return mSecurityToken;
    }

    public void setSecurityToken(String mSecurityToken) {
        this.mSecurityToken = mSecurityToken;
    }

    public String getStsAccessKey() {
        return mStsAccessKey;
    }

    public void setStsAccessKey(String mStsAccessKey) {
        this.mStsAccessKey = mStsAccessKey;
    }

    /**
     * The expiry time is kept as a String and is never parsed or compared here, so its format is
     * whatever the caller supplies.
     */
    public String getStsExpireTime() {
        return mStsExpireTime;
    }

    public void setStsExpireTime(String mStsExpireTime) {
        this.mStsExpireTime = mStsExpireTime;
    }

    public String getStsSecretKey() {
        return mStsSecretKey;
    }

    public void setStsSecretKey(String mStsSecretKey) {
        this.mStsSecretKey = mStsSecretKey;
    }

    @Override
    public AlivcLiveServiceType getServiceType() {
        return AlivcLiveServiceType.ALIVC_NET;
    }
}
