/*
 * Receives the outcome of a share sent through a ShareSDK platform. A cancel or an error only
 * shows a toast. A completed share calls addShare on the owning fragment and then shareNum.
 */
package com.calverio.life.ui.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calverio.life.util.PopupUtil;

import java.util.HashMap;
import java.util.Map;

class CircleFragment$8 implements PlatformActionListener {
    final CircleFragment fragment;

    CircleFragment$8(CircleFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(Platform platform, int action) {
        PopupUtil.toast("分享取消");
    }

    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> result) {
        for (Map.Entry<String, Object> entry : result.entrySet()) {
        }
        // This order holds on every completed share: addShare runs first, then shareNum.
        fragment.addShare();
        fragment.shareNum();
    }

    public void onError(Platform platform, int action,
                        Throwable throwable) {
        PopupUtil.toast("分享出错");
    }
}
