/*
 * Serializable wrapper for share data; the nested ShareModelBean extends the top-level class of
 * the same name, and inside this class the simple name refers to the nested one.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 活动详情页的分享信息 (/cactus 接口 data).
 */
public class ActivityShare implements Serializable {

    private ShareModelBean shareModel;

    public ShareModelBean getShareModel() {
        return shareModel;
    }

    public void setShareModel(ShareModelBean shareModel) {
        this.shareModel = shareModel;
    }

    /** 分享内容 */
    public static class ShareModelBean extends com.calverio.life.bean.ShareModelBean {
    }

}
