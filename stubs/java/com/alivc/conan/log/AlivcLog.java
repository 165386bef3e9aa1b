/*
 * Each log gets a process-wide id and stays in a static map until destory, so getLogInstanceById
 * can find it; debug and error store lines as "D/tag: msg" and echo them to logcat only in
 * AlivcLogModeFileAndPrint mode.
 */
package com.alivc.conan.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.log.AlivcLog (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public class AlivcLog {
    private static long sNextId = 1;
    private static final Map<Long, AlivcLog> INSTANCES = new HashMap<>();

    private final long mLogId;
    private final List<String> mLines = new ArrayList<>();
    private AlivcLogLevel mLevel = AlivcLogLevel.AlivcLogLevelDebug;
    private AlivcLogMode mMode = AlivcLogMode.AlivcLogModeLocalFile;
    private AlivcLogListener mListener;
    private String mTraceId;

    public AlivcLog(AlivcLogConfig config) {
        synchronized (INSTANCES) {
            mLogId = sNextId++;
            INSTANCES.put(mLogId, this);
        }
    }

    public static AlivcLog getLogInstanceById(long id) {
        synchronized (INSTANCES) {
            return INSTANCES.get(id);
        }
    }

    public long getLogId() {
        return mLogId;
    }

    public void setLogLevel(AlivcLogLevel level) {
        mLevel = level;
    }

    public void setLogMode(AlivcLogMode mode) {
        mMode = mode;
    }

    public void setFileMaxSize(int size) {
    }

    public void removeLogFileAfterUpload(boolean remove) {
    }

    public void setAlivcLogListener(AlivcLogListener listener) {
        mListener = listener;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    public void debug(String tag, String msg) {
        add("D", tag, msg);
    }

    public void error(String tag, String msg) {
        add("E", tag, msg);
    }

    private synchronized void add(String level, String tag, String msg) {
        mLines.add(level + "/" + tag + ": " + msg);
        if (mMode == AlivcLogMode.AlivcLogModeFileAndPrint) {
            Log.println("E".equals(level) ? Log.ERROR : Log.DEBUG, tag, String.valueOf(msg));
        }
    }

    /** The lines written so far (kept in memory). */
    public synchronized List<String> getLines() {
        return new ArrayList<>(mLines);
    }

    public void uploadDefaultFile() {
    }

    public void destory() {
        synchronized (INSTANCES) {
            INSTANCES.remove(mLogId);
        }
    }
}
