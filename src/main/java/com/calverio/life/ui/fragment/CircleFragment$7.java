/*
 * Handles a pick from the share options dialog. For each known share target id it checks whether
 * the app that target needs is installed, then calls the matching share method on the owning
 * fragment. If the app is missing, it shows a short toast asking the user to install it. Any other
 * id returns without doing anything.
 */
package com.calverio.life.ui.fragment;

import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.dialog.ShareOptionDialog$OnQuickOptionformClick;

class CircleFragment$7 implements ShareOptionDialog$OnQuickOptionformClick {
    final CircleFragment fragment;

    CircleFragment$7(CircleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The id is a view id from the dialog. The toast duration 0 is the short length.
     */
    public void onQuickOptionClick(int id) {
        switch (id) {
            default:
                return;
            case R.id.share_weixin:
                if (fragment.isAppInstalled(fragment.getActivity(), "com.tencent.mm"))
                    fragment.shareToWechat();
                else
                    Toast.makeText(fragment.getActivity(), "请安装手机微信后分享", 0).show();
                break;
            case R.id.share_sina:
                if (fragment.isAppInstalled(fragment.getActivity(), "com.sina.weibo"))
                    fragment.shareToSina();
                else
                    Toast.makeText(fragment.getActivity(), "请安装新浪微博后分享", 0).show();
                break;
            case R.id.share_qqweibo:
                if (fragment.isAppInstalled(fragment.getActivity(), "com.tencent.mobileqq"))
                    fragment.shareToQQ();
                else
                    Toast.makeText(fragment.getActivity(), "请安装手机QQ后分享", 0).show();
                break;
            // This option checks the same package as share_weixin, so both give the same install
            // prompt when that app is missing.
            case R.id.share_friend:
                if (fragment.isAppInstalled(fragment.getActivity(), "com.tencent.mm"))
                    fragment.shareToWechatfriend();
                else
                    Toast.makeText(fragment.getActivity(), "请安装手机微信后分享", 0).show();
        }
    }
}
