/*
 * Holds a follow flag, a user id and an int where code. One constructor sets all three, and each
 * can be changed later through its setter.
 */
package com.calverio.life.event;

public class FollowEvent {
    private boolean isFollow;
    private String userId;
    private int where;

    /**
     * Arguments come as (where, userId, isFollow), which is not the order the fields are assigned
     * in; swapping the int and the boolean would not compile because their types differ.
     */
    public FollowEvent(int where, String userId, boolean isFollow) {
        this.isFollow = isFollow;
        this.userId = userId;
        this.where = where;
    }

    public String getUserId() {
        return userId;
    }

    public int getWhere() {
        return where;
    }


    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWhere(int where) {
        this.where = where;
    }
}
