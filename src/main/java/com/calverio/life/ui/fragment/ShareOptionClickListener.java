/*
 * Maps a chosen share option to a share action on the fragment. Each known option id first asks
 * isAppInstalled whether the target app's package is present. If it is, the matching share method
 * on the fragment runs; if not, a toast asks the user to install that app. Unknown ids do nothing.
 */
package com.calverio.life.ui.fragment;

import android.widget.Toast;

import com.calverio.life.dialog.ShareOptionDialog$OnQuickOptionformClick;

class ShareOptionClickListener
  implements ShareOptionDialog$OnQuickOptionformClick
{
  final AttentionFragment fragment;

  ShareOptionClickListener(AttentionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onQuickOptionClick(int optionId)
  {
    switch (optionId)
    {
      case 2131493559:
        if (fragment.isAppInstalled(fragment.getActivity(), "com.tencent.mm"))
        {
          fragment.shareToWechatfriend();
          return;
        }
        Toast.makeText(fragment.getActivity(), "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
        return;
      case 2131493558:
        if (fragment.isAppInstalled(fragment.getActivity(), "com.tencent.mobileqq"))
        {
          fragment.shareToQQ();
          return;
        }
        Toast.makeText(fragment.getActivity(), "请安装手机QQ后分享", Toast.LENGTH_SHORT).show();
        return;
      case 2131493557:
        if (fragment.isAppInstalled(fragment.getActivity(), "com.sina.weibo"))
        {
          fragment.shareToSina();
          return;
        }
        Toast.makeText(fragment.getActivity(), "请安装新浪微博后分享", Toast.LENGTH_SHORT).show();
        return;
      // This option checks the same package as the first case but calls shareToWechat rather than
      // shareToWechatfriend, so the two options share one install check.
      case 2131493556:
        if (fragment.isAppInstalled(fragment.getActivity(), "com.tencent.mm"))
        {
          fragment.shareToWechat();
          return;
        }
        Toast.makeText(fragment.getActivity(), "请安装手机微信后分享", Toast.LENGTH_SHORT).show();
        return;
      default:
        return;
    }
  }
}
