package com.alivc.conan.event;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.event.AlivcEventReporterListener (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public interface AlivcEventReporterListener {
    void OnStsExpired(AlivcEventReporter reporter);

    void onEventReportErrorOccur(AlivcEventReporter reporter, int errorcode);

    void onStsWillExpireSoon(AlivcEventReporter reporter, long expire);
}
