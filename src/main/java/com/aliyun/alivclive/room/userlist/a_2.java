package com.aliyun.alivclive.room.userlist;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 禁言用户 (forbidden-to-speak users of the live room): a(Context, uid) tells whether uid is muted.
 * b(uid, forbid) records a forbid / allow notice.
 */
public class a_2 {

    private static a_2 instance;

    private final Set<String> forbidden = new HashSet<>();

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public synchronized boolean a(Context context, String uid) {
        return uid != null && forbidden.contains(uid);
    }

    public synchronized void b(String uid, boolean forbid) {
        if (forbid) {
            forbidden.add(uid);
        } else {
            forbidden.remove(uid);
        }
    }
}
