package com.alivc.auth;

/** Told when an auth token is about to expire and when it has expired. */
public interface AlivcAuthTokenListener<T extends AuthToken> {
    void onAuthTokenCloseExpired(T token, long expiredTime);

    void onAuthTokenExpired(T token);
}
