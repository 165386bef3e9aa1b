/*
 * Holds one set of temporary access credentials as Strings: a key id, a key secret, a security
 * token and an expiration, each with a plain getter and setter.
 */
package com.calverio.life.bean;

/**
 * 直播阿里云Sts
 */

public class LiveStsBean {

    /**
     * accessKeyId : string
     * accessKeySecret : string
     * expiration : string
     * securityToken : string
     */

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * expiration is stored as text, and nothing in this class parses it or compares it with the
     * clock, so judging whether the credentials are still valid is left to callers.
     */
    private String expiration;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
