/*
 * Holds one homework submission with its author, content, images and like state in public fields,
 * some of which can also be reached through accessors.
 */
package com.calverio.life.bean;

import java.io.Serializable;
import java.util.List;

public class HomeworkBean implements Serializable {
    public int assignmentId;
    public String customerId;
    public String customerName;
    public String headImgUrl;
    public String content;
    public String pubTimestamp;
    public boolean correct;
    public boolean likeStatus;
    public int maxContent;
    public int minContent;
    public List<String> imageUrl;
    public List<String> tipMessage;
    public int like;
    public String subjectName;
    public String detailUrl;

    /**
     * This is the only constructor, so there is no no-argument one; customerName comes before
     * customerId here. Fields it does not take, such as correct, like, likeStatus and subjectName,
     * stay false, 0 or null until set.
     */
    public HomeworkBean(int assignmentId, String customerName, String customerId, String headImgUrl, String content, String pubTimestamp, List<String> imageUrl) {
        this.assignmentId = assignmentId;
        this.customerName = customerName;
        this.customerId = customerId;
        this.headImgUrl = headImgUrl;
        this.content = content;
        this.pubTimestamp = pubTimestamp;
        this.imageUrl = imageUrl;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /**
     * Uses a get prefix on a boolean, so the bean property likeStatus is read through
     * getLikeStatus.
     */
    public boolean getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }
}
