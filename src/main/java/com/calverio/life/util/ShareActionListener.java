/*
 * Receives the ShareSDK callbacks for one share request started by ShareUtil: a cancel or an error
 * shows a short toast, and a completed share is passed on to the owning ShareUtil's completion
 * listener.
 */
package com.calverio.life.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.Map;

class ShareActionListener implements PlatformActionListener {
    final ShareUtil shareUtil;

    ShareActionListener(ShareUtil shareUtil) {
        this.shareUtil = shareUtil;
    }

    public void onCancel(Platform plat, int action) {
        PopupUtil.toast("分享取消");
    }

    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        for (Map.Entry<String, Object> entry : res.entrySet()) {
        }
        // The listener is read when the platform reports success, so it may be set on ShareUtil
        // after the share starts.
        if (shareUtil.mOnShareCompleteListener != null) {
            shareUtil.mOnShareCompleteListener.onShareComplete();
        }
    }

    public void onError(Platform plat, int action, Throwable t) {

        PopupUtil.toast("分享出错");
    }
}
