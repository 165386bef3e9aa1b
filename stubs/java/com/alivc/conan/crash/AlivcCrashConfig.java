package com.alivc.conan.crash;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.crash.AlivcCrashConfig (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public class AlivcCrashConfig {
    final List<String> mFilters = new ArrayList<>();
    String mTraceId;
    long mLogId;
    long mEventReportId;

    public void setCrashTraceId(String traceId) {
        mTraceId = traceId;
    }

    public void setAlivcLogId(long logId) {
        mLogId = logId;
    }

    public void setEventReportId(long id) {
        mEventReportId = id;
    }

    public void setCrashFilter(String filter) {
        mFilters.add(filter);
    }
}
