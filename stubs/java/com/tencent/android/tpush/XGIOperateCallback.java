// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves.
// Push is an outside service and is not rebuilt. Only what the project calls.
package com.tencent.android.tpush;

/** Result of an XG push operation (registerPush). */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
