/*
 * Immutable message carrying the logged-in user id and token, both set once in the constructor,
 * for push registration after login.
 */
package com.calverio.life.event;

/**
 * 登录成功后通知主页用该用户注册信鸽推送.
 */
public class RegisterXGEvent {

    private String userId;
    private String token;

    public RegisterXGEvent(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

}
