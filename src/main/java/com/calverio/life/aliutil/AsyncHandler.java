/*
 * Starts one background HandlerThread on the first post and queues every Runnable on its Looper,
 * so posted work runs one at a time, in posting order; the synchronized getter keeps concurrent
 * first posts from creating two threads.
 */
package com.calverio.life.aliutil;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs posted work one by one on a background thread. */
public class AsyncHandler {
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AsyncHandler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }
}
