package com.aliyun.alivclive.room.userlist;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 禁言用户 (forbidden-to-speak users of the live room): isForbidUser(Context, uid) tells whether uid is
 * muted. setForbidUser(uid, forbid) records a forbid / allow notice.
 */
public class OperateUserManager {

    private static OperateUserManager instance;

    private final Set<String> forbidden = new HashSet<>();

    public static synchronized OperateUserManager getInstance() {
        if (instance == null) {
            instance = new OperateUserManager();
        }
        return instance;
    }

    public synchronized boolean isForbidUser(Context context, String uid) {
        return uid != null && forbidden.contains(uid);
    }

    public synchronized void setForbidUser(String uid, boolean forbid) {
        if (forbid) {
            forbidden.add(uid);
        } else {
            forbidden.remove(uid);
        }
    }
}
