/*
 * Reports a share's outcome through the library's PlatformActionListener callbacks. A cancel or an
 * error only shows a toast, while a completed share calls the fragment's addShare and then
 * shareNum.
 */
package com.calverio.life.ui.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calverio.life.util.PopupUtil;

import java.util.HashMap;
import java.util.Map;

class ShareResultListener
  implements PlatformActionListener
{
  final AttentionFragment fragment;

  ShareResultListener(AttentionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onCancel(Platform platform, int action)
  {
    PopupUtil.toast("分享取消");
  }
  
  public void onComplete(Platform platform, int i, HashMap<String, Object> hashmap)
  {
    for (Map.Entry<String, Object> entry : hashmap.entrySet()) {}
    this.fragment.addShare();
    this.fragment.shareNum();
  }
  
  public void onError(Platform platform, int action, Throwable throwable)
  {
    PopupUtil.toast("分享出错");
  }
}
