package com.calverio.life.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands a (possibly large) object from one screen to the next without putting it into the
 * Intent: saveData keeps it under a key by weak reference, getData gives it back (null once it
 * was collected or never saved).
 */
public class WeakDataHolder {
    private static final WeakDataHolder instance = new WeakDataHolder();
    private final Map<String, WeakReference<Object>> map = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return instance;
    }

    public void saveData(String key, Object data) {
        map.put(key, new WeakReference<Object>(data));
    }

    public Object getData(String key) {
        WeakReference<Object> ref = map.get(key);
        return ref == null ? null : ref.get();
    }
}
