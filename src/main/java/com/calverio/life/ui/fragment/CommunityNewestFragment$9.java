/*
 * Routes a chosen share option to the matching share method on the owning fragment, but only after
 * checking that the target app's package is installed on the device; otherwise it shows a short
 * toast asking the user to install that app first.
 */
package com.calverio.life.ui.fragment;

import android.widget.Toast;

import com.calverio.life.dialog.ShareOptionDialog$OnQuickOptionformClick;

class CommunityNewestFragment$9
  implements ShareOptionDialog$OnQuickOptionformClick
{
  /**
   * Fragment that supplies both the installation check and the share methods; it is set once in
   * the constructor.
   */
  final CommunityNewestFragment fragment;

  CommunityNewestFragment$9(CommunityNewestFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onQuickOptionClick(int optionId)
  {
    // Any option id not matched by a case falls to default and does nothing.
    switch (optionId)
    {
    case 2131493556:
      if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.tencent.mm"))
      {
        this.fragment.shareToWechat();
      }
      else
      {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.fragment.getActivity(), "请安装手机微信后分享", 0).show();
      }
      break;
    case 2131493557:
      if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.sina.weibo"))
      {
        this.fragment.shareToSina();
      }
      else
      {
        Toast.makeText(this.fragment.getActivity(), "请安装新浪微博后分享", 0).show();
      }
      break;
    case 2131493558:
      if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.tencent.mobileqq"))
      {
        this.fragment.shareToQQ();
      }
      else
      {
        Toast.makeText(this.fragment.getActivity(), "请安装手机QQ后分享", 0).show();
      }
      break;
    // This case checks the same package as the first case, so both options depend on the same app
    // being installed.
    case 2131493559:
      if (this.fragment.isAppInstalled(this.fragment.getActivity(), "com.tencent.mm"))
      {
        this.fragment.shareToWechatfriend();
      }
      else
      {
        Toast.makeText(this.fragment.getActivity(), "请安装手机微信后分享", 0).show();
      }
      break;
    default:
      break;
    }
  }
}
