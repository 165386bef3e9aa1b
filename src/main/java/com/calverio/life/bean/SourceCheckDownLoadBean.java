/*
 * Holds the download permission level and a like count, with plain accessors.
 */
package com.calverio.life.bean;

import java.io.Serializable;

/**
 * 资料下载权限: permission 2 可下载, 1 扣学分下载, 0 学分不足.
 */
public class SourceCheckDownLoadBean implements Serializable {

    /**
     * Defaults to 0, which reads the same as the not-enough-credit case.
     */
    private int permission;
    private int likeCount;

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

}
