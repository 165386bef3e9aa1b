package com.alivc.live.base;

/** Result of an asynchronous SDK call: onSuccess with the result, or onFailure with the error. */
public interface IAlivcCallback<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
