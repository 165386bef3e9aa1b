package com.alivc.conan.log;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.log.AlivcLogLevel (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public enum AlivcLogLevel {
    AlivcLogLevelDebug,
    AlivcLogLevelInfo,
    AlivcLogLevelWarn,
    AlivcLogLevelError
}
