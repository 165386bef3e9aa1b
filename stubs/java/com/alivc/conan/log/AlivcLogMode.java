package com.alivc.conan.log;

/*
 * Stand-in for the AlivcConan SDK class com.alivc.conan.log.AlivcLogMode (Aliyun log/event/crash reporting), which is not served by any
 * repository. Plain in-memory version: nothing is uploaded.
 */
public enum AlivcLogMode {
    AlivcLogModeLocalFile,
    AlivcLogModeFileAndPrint
}
