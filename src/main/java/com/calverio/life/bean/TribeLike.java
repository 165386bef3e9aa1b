/*
 * Holds one post with its author, text, images, comments, like and follow state and share data, as
 * private fields behind plain getters and setters. Getters return the stored references, so a
 * caller that changes a returned comment or image list also changes this object's list. The counts
 * are not kept in step with the lists: commentCount is not derived from commentList, and setIsLike
 * does not change likeCount.
 */
package com.calverio.life.bean;

import java.util.ArrayList;
import java.util.List;

public class TribeLike {
    /**
     * commentCount is text while likeCount is an int, so the two counts need different handling
     * when shown or incremented.
     */
    private String commentCount;
    private List<ReplyInfo> commentList;
    private String content;
    private String customerHead;
    private String customerId;
    private String customerName;
    private String id;
    /**
     * imageList is typed as ArrayList rather than List, so setImageList accepts only an ArrayList
     * or a subclass of it.
     */
    private ArrayList<String> imageList;
    private boolean isFollow;
    private boolean isLike;
    private int likeCount;
    private ShareModelBean shareModel;
    private String shareUrl;

    public String getCommentCount() {
        return commentCount;
    }

    public List<ReplyInfo> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getCustomerHead() {
        return customerHead;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ShareModelBean getShareModel() {
        return shareModel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * These getters keep the field's is prefix, giving isIsFollow and isIsLike. Under JavaBeans
     * naming, the property names are therefore isFollow and isLike, not follow and like.
     */
    public boolean isIsFollow() {
        return isFollow;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(List<ReplyInfo> commentList) {
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomerHead(String customerHead) {
        this.customerHead = customerHead;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setShareModel(ShareModelBean shareModel) {
        this.shareModel = shareModel;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
