/*
 * Carries the id of a deleted post so subscribing lists can remove it.
 */
package com.calverio.life.event;

/**
 * 帖子被删除后通知列表移除该帖子.
 */
public class DeletePostEvent {

    private String postId;

    public DeletePostEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

}
