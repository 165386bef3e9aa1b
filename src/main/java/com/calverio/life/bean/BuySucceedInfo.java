/*
 * Serializable bean for the purchase-success screen, with plain getters and setters and no logic.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 报名/购买成功页的信息: chapterVal 1 未使用, 2 已使用; 卡片图与封面图; 分享信息.
 */
public class BuySucceedInfo implements Serializable {

    /**
     * A primitive int, so an absent value reads as 0, which matches neither 1 nor 2.
     */
    private int chapterVal;
    private String cardImageUrl;
    private String coverImageUrl;
    /**
     * Typed as the nested ShareModelBean subclass, which adds nothing to the top-level class of
     * the same name.
     */
    private ShareModelBean shareModel;

    public int getChapterVal() {
        return chapterVal;
    }

    public void setChapterVal(int chapterVal) {
        this.chapterVal = chapterVal;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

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
