/*
 * Shows a share-target dialog and sends one title, link, description and image to WeChat, WeChat
 * Moments, QQ or Sina Weibo through ShareSDK. The constructor stores the content and initialises
 * the SDK, and showQuickOption builds and shows the dialog. Each button first checks that the
 * target app's package is installed, then builds that platform's share parameters, where blank
 * fields fall back to fixed text or a fixed image link. Each share gets its own
 * ShareActionListener, which calls back into this object's completion listener on success.
 */
package com.calverio.life.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calverio.life.R;
import com.calverio.life.dialog.ShareOptionDialog;

public class ShareUtil {
    /**
     * Notified from the dialog's dismiss callback; it is read at dismiss time, so it may be set
     * after showQuickOption.
     */
    OnDialogDismissListener listener;
    Context context;
    /**
     * Package-private because ShareActionListener reads it when a platform reports a completed
     * share.
     */
    OnShareCompleteListener mOnShareCompleteListener;
    private String shareTitle;
    private String shareUrl;
    private String shareDescription;
    private String shareImage;
    /**
     * Passed unchanged to the share parameters; addShareParams treats only 2 (image) and 4 (web
     * page) specially.
     */
    private int shareType;
    private ShareOptionDialog dialog;

    public ShareUtil(Context context, String shareTitle, String shareUrl, String shareDescription, String shareIcon,
                     int shareType) {
        this.context = context;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareDescription = shareDescription;
        this.shareImage = shareIcon;
        this.shareType = shareType;
        // Runs before any getPlatform call, so a ShareUtil must be constructed before sharing.
        ShareSDK.initSDK(context);
    }

    /**
     * Returns the dialog from the latest showQuickOption call, or null if showQuickOption has not
     * run yet.
     */
    public ShareOptionDialog showDialog() {
        return dialog;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.listener = listener;
    }

    public void setOnShareCompleteListener(
            OnShareCompleteListener mOnShareCompleteListener) {
        this.mOnShareCompleteListener = mOnShareCompleteListener;
    }

    public void showQuickOption() {
        // A new dialog is built on every call and replaces the previous reference.
        dialog = new ShareOptionDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismiss();
                }
            }
        });

        dialog.setOnQuickOptionformClickListener(new ShareOptionDialog.OnQuickOptionformClick() {

            public void onQuickOptionClick(int id) {
                // Ids not listed here do nothing; the friends button goes to shareToWechatfriend,
                // which posts to WechatMoments, and the weixin button goes to shareToWechat.
                switch (id) {
                    case R.id.imgbtn_share_friends:
                        // Sharing only starts if the target package is present; otherwise the user
                        // sees a toast and no SDK call is made.
                        if (isAppInstalled(context, "com.tencent.mm")) {
                            shareToWechatfriend();
                        } else {
                            PopupUtil.toast("请安装手机微信后分享");
                        }
                        break;
                    case R.id.imgbtn_share_weixin:
                        if (isAppInstalled(context, "com.tencent.mm")) {
                            shareToWechat();
                        } else {
                            PopupUtil.toast("请安装手机微信后分享");
                        }
                        break;
                    case R.id.imgbtn_share_qq:
                        if (isAppInstalled(context, "com.tencent.mobileqq")) {
                            shareToQQ();
                        } else {
                            PopupUtil.toast("请安装手机QQ后分享");
                        }
                        break;
                    case R.id.imgbtn_share_weibo:
                        if (isAppInstalled(context, "com.sina.weibo")) {
                            shareToSina();
                        } else {
                            PopupUtil.toast("请安装新浪微博后分享");
                        }
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; the catch turns that into
     * false instead of an exception.
     */
    final boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    final void shareToSina() {

        Platform.ShareParams sp = new Platform.ShareParams();
        addShareParams(sp);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The listener is set before share so that the result callbacks for this request reach it.
        weibo.setPlatformActionListener(new ShareActionListener(this));
        weibo.share(sp);


    }

    final void shareToWechat() {
        // Unlike QQ and Weibo, every field is set here with a fallback whatever shareType is,
        // instead of going through addShareParams.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(StringUtils.isNotBlank(shareTitle) ? shareTitle : "花田小憩");
        sp.setUrl(StringUtils.isNotBlank(shareUrl) ? shareUrl : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setTitleUrl(StringUtils.isNotBlank(shareImage) ? shareImage : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setText(StringUtils.isNotBlank(shareDescription) ? shareDescription : "花田小憩");
        sp.setImageUrl(StringUtils.isNotBlank(shareImage) ? shareImage : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setShareType(shareType);
        Platform wxfriend = ShareSDK.getPlatform(Wechat.NAME);
        wxfriend.setPlatformActionListener(new ShareActionListener(this));
        wxfriend.share(sp);

    }

    final void shareToWechatfriend() {
        // Same as shareToWechat but for WechatMoments and without a title URL.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(StringUtils.isNotBlank(shareTitle) ? shareTitle : "花田小憩");
        sp.setUrl(StringUtils.isNotBlank(shareUrl) ? shareUrl : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setText(StringUtils.isNotBlank(shareDescription) ? shareDescription : "花田小憩");
        sp.setImageUrl(StringUtils.isNotBlank(shareImage) ? shareImage : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
        sp.setShareType(shareType);
        Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
        wxfriend.setPlatformActionListener(new ShareActionListener(this));
        wxfriend.share(sp);
    }

    final void shareToQQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        addShareParams(sp);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new ShareActionListener(this));
        qq.share(sp);

    }

    /**
     * Fills Platform.ShareParams by shareType: 2 sets only the image, 4 sets title, text, URL,
     * title URL and image, and any other value sets only the share type.
     */
    private void addShareParams(Platform.ShareParams sp) {
        if (shareType == 2) { // image
            sp.setImageUrl(StringUtils.isNotBlank(shareImage) ? shareImage : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
        } else if (shareType == 4) { // web page
            sp.setTitle(StringUtils.isNotBlank(shareTitle) ? shareTitle : "");
            // Text is description plus space plus title; with description "D" and title "T" it is
            // "D T", and with both blank it is the fixed text followed by a single space.
            sp.setText((StringUtils.isNotBlank(shareDescription) ? shareDescription : "花田小憩") + " " + (StringUtils.isNotBlank(shareTitle) ? shareTitle : ""));
            sp.setUrl(StringUtils.isNotBlank(shareUrl) ? shareUrl : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
            sp.setTitleUrl(StringUtils.isNotBlank(shareUrl) ? shareUrl : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
            sp.setImageUrl(StringUtils.isNotBlank(shareImage) ? shareImage : "http://static.share.example/UploadFiles/2016/07/19/app_icon.png");
        }
        // Runs for every shareType, so the platform always receives the type even when no content
        // field was set.
        sp.setShareType(shareType);
    }

    public interface OnDialogDismissListener {
        public void onDialogDismiss();
    }

    public interface OnShareCompleteListener {
        public void onShareComplete();
    }
}
