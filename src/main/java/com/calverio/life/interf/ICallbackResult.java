/*
 * Single-method callback; the result arrives as an untyped Object that the receiver must cast.
 */
package com.calverio.life.interf;

/**
 * 同步任务的回调接口
 */
public interface ICallbackResult {
    void OnBackResult(Object responseObj);
}
