package com.alivc.live.base;

import com.alivc.AlivcCommonError;

/** Errors the SDK raises outside a call's own callback (source object, error). */
public interface IAlivcErrorListener {
    void onSDKError(Object source, AlivcCommonError error);
}
