/*
 * Holds one comment on an activity, with its writer and, for a reply, the user replied to, both as
 * UserModel values.
 */
package com.calverio.life.bean;

import com.calverio.life.model.UserModel;

import java.io.Serializable;

public class SysActivityCommentModel implements Serializable {
    public String actCommentId;//评论ID
    public String actId;//活动ID
    /**
     * appoint records whether the user signed up, while hasAppoint only decides whether that is
     * shown.
     */
    public int appoint;//是否报名（0-未报名、1-已报名）
    public String content;//评论内容
    public String createDate;//评论时间（yyyy-mm-dd HH:ss:mm）
    public int hasAppoint;//是否显示报名（0-不显示、1-显示）
    public UserModel writer;//评论者
    public UserModel toUser;//回复谁的评论（可以为null）

}
