/*
 * Wraps the single like count returned after a like action.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 点赞接口的返回: 点赞后的点赞数.
 */
public class LikeReturn implements Serializable {

    /**
     * Defaults to 0 until set.
     */
    private int likeCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

}
