/*
 * Serializable comment with read-only fields and one derived check.
 */
package com.calverio.life.bean;

import com.calverio.life.model.UserModel;

import java.io.Serializable;

/**
 * 帖子评论. 回复别人的评论时带 subWriter (被回复人) 和 subContent (被回复的内容).
 */
public class CommentModel implements Serializable {

    private String id;
    private String content;
    private String createDate;
    private UserModel writer;
    /**
     * toUser is a separate field from subWriter, and hasSubComment looks only at subWriter and
     * subContent.
     */
    private UserModel toUser;
    private UserModel subWriter;
    private String subContent;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public UserModel getWriter() {
        return writer;
    }

    public UserModel getToUser() {
        return toUser;
    }

    public UserModel getSubWriter() {
        return subWriter;
    }

    public String getSubContent() {
        return subContent;
    }

    /** 是否是回复别人评论的评论 */
    public boolean hasSubComment() {
        // True when subWriter is set or subContent has text: a null writer with "" gives false,
        // and a null writer with "hi" gives true.
        return subWriter != null || (subContent != null && subContent.length() > 0);
    }
}
