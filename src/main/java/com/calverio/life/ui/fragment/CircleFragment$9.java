/*
 * Listens for the result of a share made through a ShareSDK platform. A cancel shows a toast, and
 * so does an error. On completion the owning fragment's addShare is called, followed by shareNum.
 */
package com.calverio.life.ui.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calverio.life.util.PopupUtil;

import java.util.HashMap;
import java.util.Map;

class CircleFragment$9 implements PlatformActionListener {
    final CircleFragment fragment;

    CircleFragment$9(CircleFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(Platform platform, int action) {
        PopupUtil.toast("分享取消");
    }

    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> result) {
        for (Map.Entry<String, Object> entry : result.entrySet()) {
        }
        // Only a completed share reaches these fragment calls, and addShare always runs before
        // shareNum.
        fragment.addShare();
        fragment.shareNum();
    }

    public void onError(Platform platform, int action,
                        Throwable throwable) {
        PopupUtil.toast("分享出错");
    }
}
